/*
 * Abstract touch view that tracks the finger as a ripple centre and grows a circle each time
 * drawRipple is called. It fires the click listener either on release or when the circle reaches
 * the view's width. Subclasses set colours and sizes in initDefaults and must call drawRipple from
 * their own drawing, or the ripple never advances. onTouchEvent and drawRipple share the state
 * through the protected fields.
 */
package com.selritec.wfoj.clean.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A view that draws a growing circle (ripple) from the touch point and clicks when it is done.
 */
public abstract class RippleView extends CustomView {

    // no field initialisers: CustomView's constructor sets them through initView() -> initDefaults()
    protected float rippleX;
    protected float rippleY;
    protected float rippleRadius;
    protected float rippleSpeed;
    protected Integer rippleColor;
    protected int rippleSize;
    protected boolean clickAfterRipple;
    protected boolean hasCustomRippleColor;
    protected OnClickListener onClickListener;
    protected int backgroundResId;
    protected int backgroundColor;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setWillNotDraw(false) lets onDraw run even when the view has no background. initDefaults
     * comes last so subclasses can override any value set above.
     */
    @Override
    protected void initView() {
        rippleX = -1;
        rippleY = -1;
        rippleRadius = -1;
        rippleSpeed = 10f;
        rippleSize = 3;
        clickAfterRipple = true;
        backgroundResId = -1;
        setWillNotDraw(false);
        initDefaults();
    }

    protected void initDefaults() {
    }

    @Override
    protected void setAttributes(AttributeSet attrs) {
        backgroundRes = backgroundResId;
        baseColor = backgroundColor;
        super.setAttributes(attrs);
    }

    /**
     * Kept here instead of being passed to View, so only this class decides when the click fires.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        onClickListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The start radius is the height divided by rippleSize in integer math. For
                // example, a 48-pixel-high view with size 3 starts at 16.
                rippleRadius = getHeight() / rippleSize;
                rippleX = event.getX();
                rippleY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight()) {
                    // Raising the radius above the start value is what tells drawRipple to begin
                    // growing it. A release outside the bounds cancels the ripple instead.
                    rippleRadius++;
                    if (!clickAfterRipple && onClickListener != null) {
                        onClickListener.onClick(this);
                    }
                } else {
                    rippleX = -1;
                    rippleY = -1;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                rippleX = -1;
                rippleY = -1;
                break;
        }
        invalidate();
        return true;
    }

    public Bitmap drawRipple(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(rippleColor != null ? rippleColor : darkenColor(100));
        canvas.drawCircle(rippleX, rippleY, rippleRadius, paint);
        // Growth happens only after release, by rippleSpeed per draw. For example, from 17 at
        // speed 10 the radius reaches 97 after eight draws, so a view 100 pixels wide finishes on
        // the ninth.
        if (rippleRadius > getHeight() / rippleSize) {
            rippleRadius += rippleSpeed;
        }
        // Once the circle covers the width, the centre and radius are reset and the delayed click
        // fires, if the view is enabled.
        if (rippleRadius >= getWidth()) {
            rippleX = -1;
            rippleY = -1;
            rippleRadius = getHeight() / rippleSize;
            if (isEnabled() && clickAfterRipple && onClickListener != null) {
                onClickListener.onClick(this);
            }
        }
        return bitmap;
    }
}
