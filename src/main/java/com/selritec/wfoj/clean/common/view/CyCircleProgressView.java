/*
 * Draws a circular gauge: a 300-degree outer arc starting at 120 degrees, tick marks, a large
 * center text, a smaller bottom text and a thick progress arc whose sweep in degrees is the
 * progress field. Progress is set either by setProgress or by a 5-second animator that sweeps from
 * 0 to 300 and also updates the center percent text. When the animator finishes, it notifies the
 * registered listener. onSizeChanged fixes the radius and center that every draw step uses.
 */
package com.selritec.wfoj.clean.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;

public class CyCircleProgressView extends View {

    /**
     * Shared by all arc and tick drawing; each step sets its own stroke width first, so widths
     * never carry over between steps.
     */
    private Paint strokePaint;
    private int radius;
    private int centerX;
    private int centerY;
    private int padding;
    private String centerDesc;
    private String bottomDesc;
    private ValueAnimator animator;
    private TextPaint textPaint;
    /**
     * Sweep angle in degrees; 0 to 300 maps to 0 to 100 percent.
     */
    private float progress;

    private AnimationEndListener animationEndListener;

    public interface AnimationEndListener {
        void onProgressAnimationEnd();
    }

    public CyCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CyCircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setBackgroundColor(getResources().getColor(R.color.transparent));
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(5);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        padding = 0;
        centerDesc = StringDecoder.decode("");
        bottomDesc = StringDecoder.decode("");
        progress = 0;
        initAnimator();
    }

    private void initAnimator() {
        // The range 300 equals the outer arc's sweep, so the animation ends exactly at a full
        // gauge.
        animator = ValueAnimator.ofFloat(0, 300);
        animator.setDuration(5000);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                progress = (float) animator.getAnimatedValue();
                // 150 degrees gives 150/300*100 = 50, shown as the center text; the fraction is
                // truncated.
                setCenterDesc(((int) (progress / 300F * 100)) + StringDecoder.decode(""));
                invalidate();
            }

        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Called without a null check, so setOnAnimationEnd must be registered before the
                // animation ends.
                animationEndListener.onProgressAnimationEnd();
            }
        });
    }

    public void setProgress(int progress) {
        setCenterDesc(progress + StringDecoder.decode(""));
        // Percent to degrees: 50 becomes 150, half of the 300-degree arc.
        this.progress = progress * 3;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //计算圆的半径
        radius = Math.min(w, h) / 2 - padding;
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawOuterArc(canvas);
        drawTicks(canvas);
        drawTexts(canvas);
        // Drawn last so the progress arc covers the ticks beneath it.
        drawProgressArc(canvas);
    }

    /**
     * 画外边弧
     */
    private void drawOuterArc(Canvas canvas) {
        strokePaint.setStrokeWidth(5);
        // 0 degrees points right and angles run clockwise, so starting at 120 with a 300-degree
        // sweep leaves a 60-degree gap at the bottom; with radius 150 the box half-size is 120-10
        // = 110.
        canvas.drawArc(new RectF(centerX - radius * 4 / 5 + 10, centerY - radius * 4 / 5 + 10, centerX + radius * 4 / 5 - 10, centerY + radius * 4 / 5 - 10), 120, 300, false, strokePaint);
    }

    /**
     * 画进度刻度
     */
    private void drawTicks(Canvas canvas) {
        strokePaint.setStrokeWidth(15);
        // Runs from 120 to 420 in steps of 4, giving 76 ticks; 420 equals 60, the arc's end. With
        // radius 150 each tick runs from 125 to 135.
        for (int i = 120; i <= 420; i += 4) {
            Point p1 = pointOnCircle(centerX, centerY, i, radius * 5 / 6);
            Point p2 = pointOnCircle(centerX, centerY, i, radius * 9 / 10);
            canvas.drawLine(p1.x, p1.y, p2.x, p2.y, strokePaint);
        }
    }

    /**
     * 画文字
     */
    private void drawTexts(Canvas canvas) {
        // measureText reads this paint, so it works only after drawTexts has run once.
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(300);
        canvas.drawText(centerDesc, centerX - measureText(centerDesc) / 2, centerY + radius / 6, textPaint);
        textPaint.setTextSize(100);
        // Angle 90 is straight down in screen coordinates, so this point is the bottom of the
        // circle; the text baseline sits radius/6 above it.
        Point pointOn270 = pointOnCircle(centerX, centerY, 90, radius);
        canvas.drawText(bottomDesc, centerX - measureText(bottomDesc) / 2, pointOn270.y - radius / 6, textPaint);
    }

    private void drawProgressArc(Canvas canvas) {
        // With radius 150 the stroke is 135-125 = 10. Insetting the box by stroke/2 centers the
        // stroke at 130, so the band covers exactly the tick span.
        int stroke = radius * 9 / 10 - radius * 5 / 6;
        strokePaint.setStrokeWidth(stroke);
        canvas.drawArc(new RectF(centerX - radius * 9 / 10 + stroke / 2, centerY - radius * 9 / 10 + stroke / 2, centerX + radius * 9 / 10 - stroke / 2, centerY + radius * 9 / 10 - stroke / 2), 120, progress, false, strokePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    /**
     * EXACTLY keeps the given size, AT_MOST caps it at 200 px, and UNSPECIFIED uses 200.
     */
    private int measureSize(int measureSpec) {
        int size = View.MeasureSpec.getSize(measureSpec);
        final int mode = View.MeasureSpec.getMode(measureSpec);
        final int contentSize = 200;
        switch (mode) {
            case View.MeasureSpec.EXACTLY: {
                break;
            }
            case View.MeasureSpec.AT_MOST: {
                size = Math.min(contentSize, size);
                break;
            }
            case View.MeasureSpec.UNSPECIFIED: {
                size = contentSize;
                break;
            }
        }
        return size;
    }

    /**
     * 根据坐标和半径计算不同角度所在的圆上点的坐标
     */
    private Point pointOnCircle(double x, double y, int angle, int distance) {
        // Converts degrees to radians and adds y downward, so increasing angles move clockwise;
        // coordinates are truncated to int.
        return new Point((int) (distance * Math.cos(Math.PI * angle / 180) + x), (int) (distance * Math.sin(Math.PI * angle / 180) + y));
    }

    private float measureText(String text) {
        return textPaint.measureText(text);
    }

    public void setPadding(int padding) {
        // radius only uses the new padding at the next onSizeChanged.
        this.padding = padding;
        invalidate();
    }

    public void setCenterDesc(String centerDesc) {
        this.centerDesc = centerDesc;
        invalidate();
    }

    public void setBottomDesc(String bottomDesc) {
        this.bottomDesc = bottomDesc;
        invalidate();
    }

    public void setOnAnimationEnd(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    public int getRadius() {
        // In pixels; it stays 0 until the first size change.
        return radius;
    }
}
