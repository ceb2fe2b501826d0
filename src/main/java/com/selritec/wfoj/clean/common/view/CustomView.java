/*
 * Abstract RelativeLayout base whose constructor runs the subclass's initView. It offers two
 * helpers to subclasses. darkenColor builds a dimmer shade of baseColor. setAttributes applies dp
 * minimum sizes, an optional background resource and then a background color read from the
 * attribute set.
 */
package com.selritec.wfoj.clean.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.cleaner.clean.common.util.DensityUtil;

public abstract class CustomView extends RelativeLayout {

    /**
     * Fallback background color when the attributes give none, and the source color for
     * darkenColor.
     */
    protected int baseColor;
    /**
     * -1 means no background resource is applied.
     */
    protected int backgroundRes = -1;

    protected int minWidth;
    protected int minHeight;

    public boolean pressed = false;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView runs before subclass field initializers, so fields a subclass sets here are
        // overwritten by any initializer it declares.
        initView();
    }

    protected abstract void initView();

    /**
     * Each RGB channel drops by 30 and stops at 0, and baseColor's own alpha is replaced by the
     * argument; e.g. channels 100,20,50 become 70,0,20.
     */
    protected int darkenColor(int alpha) {
        int red = (baseColor >> 16) & 0xFF;
        int green = (baseColor >> 8) & 0xFF;
        int blue = (baseColor >> 0) & 0xFF;
        red = red - 30 < 0 ? 0 : red - 30;
        green = green - 30 < 0 ? 0 : green - 30;
        blue = blue - 30 < 0 ? 0 : blue - 30;
        return Color.argb(alpha, red, green, blue);
    }

    protected void setAttributes(AttributeSet attrs) {
        setMinimumHeight(DensityUtil.dpToPx(minHeight, getResources()));
        setMinimumWidth(DensityUtil.dpToPx(minWidth, getResources()));

        // Every branch of setBackgroundAttributes ends in setBackgroundColor, which replaces this
        // resource.
        if (backgroundRes != -1 && !isInEditMode()) {
            setBackgroundResource(backgroundRes);
        }

        setBackgroundAttributes(attrs);
    }

    protected void setBackgroundAttributes(AttributeSet attrs) {
        // A color resource reference wins first, then a raw int color, then baseColor.
        int matResID = attrs.getAttributeResourceValue(StringDecoder.decode(""), StringDecoder.decode(""), -1);
        if (matResID != -1) {
            setBackgroundColor(getResources().getColor(matResID));
        } else {
            matResID = attrs.getAttributeIntValue(StringDecoder.decode(""), StringDecoder.decode(""), -1);
            // In the layout editor the raw int color is skipped and baseColor is used.
            if (matResID != -1 && !isInEditMode()) {
                setBackgroundColor(matResID);
            } else {
                setBackgroundColor(baseColor);
            }
        }
    }
}
