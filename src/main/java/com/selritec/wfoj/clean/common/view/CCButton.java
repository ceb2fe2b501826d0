/*
 * An abstract RippleView base whose constructor calls applyAttributes right after super. Subclass
 * overrides therefore run before the subclass constructor bodies. createContentBitmap allocates an
 * ARGB_8888 bitmap 6 dp narrower and 7 dp shorter than the view and returns the result of
 * drawRipple on it.
 */
package com.selritec.wfoj.clean.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.cleaner.clean.common.util.DensityUtil;

public abstract class CCButton extends RippleView {
    public abstract TextView getTextView();

    public CCButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public Bitmap createContentBitmap(){
        // The view must be wider than 6 dp and taller than 7 dp, because Bitmap.createBitmap
        // throws IllegalArgumentException for zero or negative sizes.
        Bitmap contentBitmap = Bitmap.createBitmap(getWidth() - DensityUtil.dpToPx(6, getResources()), getHeight() - DensityUtil.dpToPx(7, getResources()), Bitmap.Config.ARGB_8888);
        return drawRipple(contentBitmap);
    }

    protected void applyAttributes(AttributeSet attrs) {

        setAttributes(attrs);
    }

    @Override
    protected void initDefaults() {

        backgroundColor = Color.parseColor(StringDecoder.decode(""));
    }
}
