/*
 * Draws a gauge made of two concentric arcs. A thin background arc sweeps 310 degrees, and a
 * thicker foreground arc starts at the same angle with a length set through setSweepAngle. Both
 * paints are built once in the constructor and the square bounds are recomputed in onSizeChanged.
 * onDraw only reads that state, so each setter just updates a field or paint and calls invalidate
 * to schedule a redraw.
 */
package com.selritec.wfoj.clean.lowefer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;

public class ArcCircleView extends View {

    private String paintColor = StringDecoder.decode("");
    private Paint arcPaint;
    private Paint backgroundPaint;

    /**
     * Square area that both arcs are drawn in; it stays all zero until onSizeChanged fills it, so
     * nothing visible is drawn before the first size change.
     */
    private RectF arcBounds;
    //圆弧扫过的角度
    private int sweepAngle = 120;

    public ArcCircleView(Context context) {
        super(context);
        initPaints();
    }

    public ArcCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ArcCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        //画笔
        arcPaint = new Paint();
        //画笔宽度
        arcPaint.setStrokeWidth(dpToPx(getContext(), 5));
        // The foreground stroke is 5dp and the background only 3dp, so the progress arc covers the
        // track it runs along; setPaintColor later replaces this colour.
        arcPaint.setColor(getContext().getResources().getColor(R.color.white));
        //锯齿
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        // Round caps extend each end of an arc by half the stroke width past its nominal angle.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        //绘制区域
        arcBounds = new RectF();

        //背景画笔
        backgroundPaint = new Paint();
        //画笔宽度
        backgroundPaint.setStrokeWidth(dpToPx(getContext(), 3));
        backgroundPaint.setColor(Color.parseColor(StringDecoder.decode("")));
        //锯齿
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: a 200x100 view with 10px padding on every side gives maxRadius = min(180, 80) /
        // 2 = 40 and centre (100, 50), so the bounds are (60, 10) to (140, 90); strokes straddle
        // the bounds, so half the stroke width reaches past them.
        super.onSizeChanged(w, h, oldw, oldh);
        //可以绘制的最大圆半径
        int maxRadius = Math.min(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        //控件中心坐标
        int centerX = getMeasuredWidth() / 2;
        int centerY = getMeasuredHeight() / 2;
        //控件中心为圆心绘制
        arcBounds.left = centerX - maxRadius;
        arcBounds.top = centerY - maxRadius;
        arcBounds.right = centerX + maxRadius;
        arcBounds.bottom = centerY + maxRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Angles are in degrees, clockwise from 3 o'clock; the track runs from -20 to 290, leaving
        // a 50-degree gap at the upper right, and a sweepAngle above 310 would draw into that gap.
        super.onDraw(canvas);
        //绘制背景
        canvas.drawArc(arcBounds, -20, 310, false, backgroundPaint);
        //绘制Circle
        canvas.drawArc(arcBounds, -20, sweepAngle, false, arcPaint);
    }

    /**
     * The value is not clamped; Canvas.drawArc draws a negative sweep counter-clockwise and treats
     * 360 or more as a full circle.
     */
    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    /**
     * Only the foreground arc changes; a string Color.parseColor rejects throws
     * IllegalArgumentException before invalidate runs.
     */
    public void setPaintColor(String paintColor) {
        this.paintColor = paintColor;
        arcPaint.setColor(Color.parseColor(paintColor));
        invalidate();
    }

    //像素点
    private int dpToPx(Context context, float value) {
        // Rounds half up for positive values, e.g. 5dp at density 2.75 gives 13.75 + 0.5 = 14.25,
        // cast to 14 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }
}
