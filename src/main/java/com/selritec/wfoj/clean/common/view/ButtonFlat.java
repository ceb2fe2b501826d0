/*
 * A flat ButtonRectangle that draws its ripple as a circle directly on the canvas instead of using
 * the parent's bitmap. The circle grows every frame, and when it covers the width the click
 * listener fires if clickAfterRipple is set. initDefaults gives it a transparent background
 * resource, a minimum size of 36 by 88, and a ripple speed of 6.
 */
package com.selritec.wfoj.clean.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;

public class ButtonFlat extends ButtonRectangle {

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A rippleX of -1 means no ripple is active. The invalidate call at the end runs on every
        // draw, which keeps frames coming while the circle grows.
        if(rippleX != -1){
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            if(rippleColor == null){
                paint.setColor(Color.parseColor(StringDecoder.decode("")));
            }else{
                paint.setColor(rippleColor);
            }
            canvas.drawCircle(rippleX, rippleY, rippleRadius, paint);
            // The radius grows by rippleSpeed per frame only once it exceeds height / rippleSize.
            // When it reaches the view width, the ripple ends and the radius returns to that
            // starting size.
            if(rippleRadius > getHeight()/rippleSize){
                rippleRadius += rippleSpeed;
            }
            if(rippleRadius >= getWidth()){
                rippleX = -1;
                rippleRadius = -1;
                rippleRadius = getHeight()/rippleSize;
                if(isEnabled() && clickAfterRipple && onClickListener != null){
                    onClickListener.onClick(this);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void initDefaults() {
        textView = new TextView(getContext());
        minHeight = 36;
        minWidth = 88;
        rippleSpeed = 6;
        defaultTextColor = Color.parseColor(StringDecoder.decode(""));
        backgroundResId = R.drawable.background_transparent;
        rippleColor = Color.parseColor(StringDecoder.decode(""));
    }

    @Override
    public void setBackgroundColor(int color){
        super.setBackgroundColor(color);
        if(hasCustomRippleColor == false){
            rippleColor = Color.parseColor(StringDecoder.decode(""));
        }
    }

}
