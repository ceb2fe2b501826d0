/*
 * Draws a circular progress gauge: a white sweep-gradient disc that turns once every 1.8 seconds,
 * a ring of short white ticks, a white progress arc from twelve o'clock, and a centred size string
 * followed by its unit string. An infinite animator sets the rotation fraction each frame and
 * invalidates the view. The constructor starts it, and attaching restarts it when it is not
 * running. onSizeChanged rebuilds the tick path, arc bounds, gradient and text positions from the
 * new size. setProgress, setCacheSize and setCacheUnit change what onDraw reads.
 */
package com.selritec.wfoj.clean.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

public class CircleProgressView extends View {

    private static final String TAG = CircleProgressView.class.getSimpleName();

    int centerX = 0;
    int centerY = 0;
    int radius = 0;
    int ringWidth =30;
    RectF arcBounds;
    private Rect innerRect;
    private Path ringPath;
    private Matrix matrix;

    private SweepGradient sweepGradient;

    int tickCount = 0;
    /**
     * segmentCount 大范围的一圈总线数
     */
    int segmentCount = 80;
    /**
     * strokeWidth 线条Stroke外圆线
     */
    int strokeWidth = 5;
    /**
     * radiusRate 外圆半径比例
     */
    float radiusRate = 0.9f;

    private boolean rotating = true;
    float rotation = 0;

    private Paint progressPaint;
    private Paint borderPaint;
    private Paint circlePaint;
    private Paint fillPaint;

    ArrayList<Object> items = new ArrayList<>(8);

    //文字绘制
    private Paint sizeTextPaint;
    /**
     * The starting value of -500 keeps the size text hidden until updateSizeText places it,
     * because onDraw skips it while x is negative.
     */
    private int   sizeTextX = -500;
    private int   sizeTextY = -500;
    private Paint unitTextPaint;
    private int   unitTextX;
    private int   unitTextY;

    float sweepAngle;
    private ValueAnimator rotationAnimator;

    String cacheSize = "";
    private String cacheUnit = "";
    ProgressUpdateListener progressListener;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(attrs, defStyleAttr);
    }

    private void initPaints(AttributeSet attrs, int defStyleAttr) {
        sizeTextPaint = new TextPaint();
        sizeTextPaint.setColor(0xFFFFFFFF);

        this.unitTextPaint = new TextPaint();
        this.unitTextPaint.setColor(0xFFFFFFFF);


        ringPath = new Path();
        borderPaint = new Paint();
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint();
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(0xFFFFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);

        matrix = new Matrix();

        // The value runs linearly from 0 to 1 in 1800 ms and repeats forever; onDraw turns it into
        // 0 to 360 degrees.
        rotationAnimator = ValueAnimator.ofFloat(0, 1f);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(1800);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.start();

    }

    /**
     * Set radius ratio of the progress view.
     *
     * @param radiusRate
     */
    public void setRadiusRate(float radiusRate) {
        // The rate is read only in onSizeChanged, so a new rate shows after the next size change.
        this.radiusRate = radiusRate;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.centerX = w / 2;
        this.centerY = h / 2;

        // For example, a 500x500 view gives a centre of (250, 250) and a radius of (int)(250 *
        // 0.9) = 225.
        this.radius = (int) (Math.min(centerX, centerY) * radiusRate);

        computeTicks();
        computeArcBounds();
        computeInnerRect();
        computeGradient();
        updateSizeText();
        updateUnitText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This restarts the animator that onDetachedFromWindow cancelled when the view is attached
        // again.
        if (!rotationAnimator.isStarted()) {
            rotationAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        rotationAnimator.cancel();
        super.onDetachedFromWindow();
    }

    private void computeTicks() {
        ringPath = new Path();
        // Each tick runs inward from the radius by ringWidth. For radius 225, the inner end sits
        // at (225 - 30) / 225 ≈ 0.87 of the radius.
        float tickLengthRate = (float) (radius - ringWidth) / radius;
        // 360 / 80 is integer division and gives 4, so i from 0 to 80 spans 0 to 320 degrees. Each
        // step adds a tick above the horizontal centre line and its mirror below it.
        float tickAngle = 360 / segmentCount;

        for (int i = 0; i <= segmentCount; i++) {

            float angle = i * tickAngle;

            float x1 = (float) Math.cos(angle * Math.PI / 180) * radius;
            float y1 = (float) Math.sin(angle * Math.PI / 180) * radius;

            float x2 = tickLengthRate * x1;
            float y2 = tickLengthRate * y1;

            ringPath.moveTo(centerX - x1, centerY - y1);
            ringPath.lineTo(centerX - x2, centerY - y2);

            ringPath.moveTo(centerX - x1, centerY + y1);
            ringPath.lineTo(centerX - x2, centerY + y2);
        }

        ringPath.close();
    }

    private void computeArcBounds() {
        arcBounds = new RectF();
        // Half of the 30-pixel stroke (15) is inset so the arc stroke stays inside the radius.
        arcBounds.left = centerX - radius + ringWidth / 2;
        arcBounds.right = centerX + radius - ringWidth / 2;
        arcBounds.top = centerY - radius + ringWidth / 2;
        arcBounds.bottom = centerY + radius - ringWidth / 2;
    }

    private void computeInnerRect() {
        innerRect = new Rect();
        innerRect.left = centerX - radius + ringWidth * 2;
        innerRect.right = centerX + radius - ringWidth * 2;
        innerRect.top = centerY - radius + ringWidth * 2;
        innerRect.bottom = centerY + radius - ringWidth * 2;
    }

    private void computeGradient() {
        // The gradient's centre is fixed when it is built, so it is recreated on every size
        // change.
        sweepGradient = new SweepGradient(centerX, centerY, 0x00FFFFFF, 0x8FFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sweepGradient != null && rotating) {
            // Only the shader rotates; the disc keeps a radius of radius - 2 * ringWidth, for
            // example 225 - 60 = 165.
            matrix.setRotate(rotation * 360, centerX, centerY);
            sweepGradient.setLocalMatrix(matrix);
            circlePaint.setShader(sweepGradient);
            canvas.drawCircle(centerX, centerY, radius - ringWidth * 2, circlePaint);
        }
        canvas.drawPath(ringPath, borderPaint);
        // A start angle of -90 is twelve o'clock, and the arc runs clockwise by sweepAngle
        // degrees.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);


        if (sizeTextX >= 0 && cacheSize != null) {
            canvas.drawText(cacheSize, sizeTextX, sizeTextY, sizeTextPaint);
        }

        if (unitTextX >= 0 && cacheUnit != null) {
            canvas.drawText(cacheUnit, unitTextX, unitTextY, unitTextPaint);
        }

    }

    /**
     * 设置单位
     * @param cacheUnit
     */
    public void setCacheUnit(String cacheUnit) {
        this.cacheUnit = cacheUnit;
        updateUnitText();
    }

    private void updateUnitText() {
        if (radius > 0)
            unitTextPaint.setTextSize(radius * 1 / 4);
        else
            unitTextPaint.setTextSize(70);
        // The unit text is placed where the centred size string ends, so the width is measured on
        // cacheSize with sizeTextPaint.
        unitTextX = (int) (getWidth() / 2 + sizeTextPaint.measureText(cacheSize) / 2);
        // Because of operator precedence, only ascent is halved: the offset is descent plus half
        // of ascent.
        unitTextY = (int) (getHeight() / 2 + (unitTextPaint.descent() + unitTextPaint.ascent() / 2));
        invalidate();
    }

    /**
     * 设置缓存大小
     * @param cacheSize
     */
    public void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
        updateSizeText();
        // The unit sits right after the size string, so its position must follow the string's new
        // width.
        updateUnitText();
    }

    /**
     * 获取显示文本
     * @return
     */
    public String getText() {
        return cacheSize + cacheUnit;
    }

    /**
     * 更新文本
     */
    private void updateSizeText() {
        if (radius > 0)
            sizeTextPaint.setTextSize(radius * 2 / 4);
        else
            sizeTextPaint.setTextSize(150);
        sizeTextX = (int) (getWidth() / 2 - sizeTextPaint.measureText(cacheSize) / 2);
        // ascent is negative, so subtracting half the sum of ascent and descent lowers the
        // baseline and centres the glyphs.
        sizeTextY = (int) (getHeight() / 2 - (sizeTextPaint.descent() + sizeTextPaint.ascent()) / 2);
        invalidate();
    }

    public void setProgress(int progress) {
        // 25 percent gives 90 degrees and 100 gives 360; the value is not clamped.
        this.sweepAngle = progress / 100.0f * 360;
        invalidate();
    }

    public void setOnProgressUpdateListener(CircleProgressView.ProgressUpdateListener listener) {
        // The listener interface has no methods, and this setter only stores the reference.
        this.progressListener = listener;
    }

    public interface ProgressUpdateListener {

    }

}
