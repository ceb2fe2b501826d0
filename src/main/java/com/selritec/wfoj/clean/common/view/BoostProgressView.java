/*
 * Draws a circular boost gauge: a sweep-gradient disc that turns once every three seconds, a
 * centred dial bitmap, a gradient progress arc that starts at twelve o'clock, and a size string
 * followed by a unit string in the middle. One infinite ValueAnimator drives the disc angle and
 * the particle list on each frame and then invalidates the view. The constructor starts it, and
 * onAttachedToWindow starts it again if it is not running. onSizeChanged derives the centre,
 * radius, rectangles, path and text positions from the new size. setProgress, setCacheSize and
 * setCacheUnit change the state that onDraw reads.
 */
package com.selritec.wfoj.clean.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.selritec.wfoj.clean.R;

import java.util.ArrayList;

/**
 * Boost Progress View
 */
public class BoostProgressView  extends View {

    private static final String TAG = BoostProgressView.class.getSimpleName();

    private int centerX = 0;
    private int centerY = 0;
    private int radius = 0;
    private int ringWidth = 25;
    RectF arcBounds;
    private Rect innerRect;
    private Path ringPath;
    private Matrix matrix;

    private SweepGradient sweepGradient;

    int tickCount = 0;
    /**
     * segmentCount 大范围的一圈总线数
     */
    private int segmentCount = 80;
    /**
     * strokeWidth 线条Stroke外圆线
     */
    private int strokeWidth = 5;
    /**
     * radiusRate 外圆半径比例
     */
    private float radiusRate = 0.68f;

    private boolean rotating = true;
    float rotation = 0;

    private Paint  arcPaint;
    private Paint  strokePaint;
    private Paint  circlePaint;
    private Paint  fillPaint;

    private Paint  bitmapPaint;
    private Bitmap dialBitmap;

    private long              lastParticleTime;
    ArrayList<Particle> particles = new ArrayList<>(8);

    //文字绘制
    private Paint sizeTextPaint;
    /**
     * The starting value of -500 keeps the size text from being drawn until updateSizeText has
     * placed it, because onDraw draws it only when its x position is not negative.
     */
    private int   sizeTextX = -500;
    private int   sizeTextY = -500;
    private Paint unitTextPaint;
    private int   unitTextX;
    private int   unitTextY;

    float sweepAngle;
    private ValueAnimator rotationAnimator;

    /**
     * Twenty dp converted to pixels with the current display metrics; it insets the progress arc's
     * linear gradient on each side.
     */
    private float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

    private int[]  gradientColors   = new int[]{0xFF4EE9CE, 0x5548D3D8};
    String cacheSize        = "";
    private String cacheUnit        = "";
    ProgressUpdateListener progressListener;

    public BoostProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(attrs, 0);
    }

    public BoostProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(attrs, defStyleAttr);
    }

    private void initPaints(AttributeSet attrs, int defStyleAttr) {

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        dialBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dial);

        sizeTextPaint = new TextPaint();
        sizeTextPaint.setColor(0xFFFFFFFF);

        this.unitTextPaint = new TextPaint();
        this.unitTextPaint.setColor(0xFFFFFFFF);

        ringPath = new Path();

        strokePaint = new Paint();
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);

        arcPaint = new Paint();
        arcPaint.setStrokeWidth(ringWidth);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);

        matrix = new Matrix();

        // The animated value runs linearly from 0 to 1 over 3000 ms and repeats forever. onDraw
        // multiplies it by 360, so the disc turns one full circle per cycle, and every frame also
        // moves the particles.
        rotationAnimator = ValueAnimator.ofFloat(0, 1f);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue();
                updateParticles();
                invalidate();
            }
        });
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(3000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.start();
    }

    /**
     * Set radius ratio of the progress view.
     * @param radiusRate
     */
    public void setRadiusRate(float radiusRate){
        // The value is only stored here; onSizeChanged derives the radius from it, so a new rate
        // takes effect at the next size change.
        this.radiusRate = radiusRate;
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.centerX = w / 2;
        this.centerY = h / 2;

        // The radius is the smaller half-dimension scaled by radiusRate. For example, a 600x400
        // view gives a centre of (300, 200) and a radius of (int)(200 * 0.68) = 136.
        this.radius = (int) (Math.min(centerX, centerY) * radiusRate);

        // The text sizes and positions depend on the radius, so they are recomputed after the
        // radius is known.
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
        // onDetachedFromWindow cancels the animator, so it is restarted here when the view is
        // attached again; the check avoids restarting the run the constructor began.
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
        // Each tick runs inward from the radius by ringWidth. For radius 136 and ringWidth 25, the
        // inner end sits at (136 - 25) / 136 ≈ 0.82 of the radius.
        float tickLengthRate = (float) (radius - ringWidth) / radius;
        // 360 / 80 is integer division and gives 4, so the 81 steps (i from 0 to 80) cover 0 to
        // 320 degrees. Each step adds one tick above the horizontal centre line and its mirror
        // below it.
        float tickAngle = 360 / segmentCount;

        for(int i = 0; i <= segmentCount;i ++){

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

    private void computeArcBounds(){
        arcBounds = new RectF();
        // The bounds are inset by half the ring width (25 / 2 = 12 in integer math), so the
        // stroke, which is centred on these bounds, stays inside the radius.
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

        // The gradient runs from a fully transparent colour to the same colour at full opacity.
        // Its centre is fixed when it is built, so it is rebuilt on every size change.
        sweepGradient = new SweepGradient(centerX, centerY, 0x001FD5FF, 0xFF1FD5FF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sweepGradient != null && rotating) {
            // Only the shader's local matrix rotates, not the canvas; the disc keeps a radius of
            // radius - 2 * ringWidth, for example 136 - 50 = 86.
            matrix.setRotate(rotation * 360, centerX, centerY);
            sweepGradient.setLocalMatrix(matrix);
            circlePaint.setShader(sweepGradient);
            canvas.drawCircle(centerX, centerY, radius - ringWidth * 2, circlePaint);
        }
        canvas.drawBitmap(dialBitmap, centerX - dialBitmap.getWidth() / 2, centerY - dialBitmap.getHeight() / 2, bitmapPaint);
        // A new gradient is built on every frame, spanning from the padded top-left corner to the
        // padded bottom-right corner of the measured view.
        LinearGradient mLinearGradient = new LinearGradient(padding, padding, getMeasuredWidth()-padding, getMeasuredHeight()-padding, gradientColors,
                null, Shader.TileMode.REPEAT);

        arcPaint.setShader(mLinearGradient);
        // A start angle of -90 puts the arc's start at twelve o'clock, and a positive sweepAngle
        // runs clockwise.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, arcPaint);

        // The size text is also skipped when it is wider than the view, because its centred x
        // position then becomes negative.
        if (sizeTextX >= 0 && cacheSize != null) {
            canvas.drawText(cacheSize, sizeTextX, sizeTextY, sizeTextPaint);
        }

        if (unitTextX >= 0 && cacheUnit != null) {
            canvas.drawText(cacheUnit, unitTextX, unitTextY, unitTextPaint);
        }

    }

    public void setCacheUnit(String cacheUnit) {
        this.cacheUnit = cacheUnit;
        updateUnitText();
    }

    private void updateUnitText() {
        if (radius > 0)
            unitTextPaint.setTextSize(radius * 1 / 4);
        else
            unitTextPaint.setTextSize(70);
        // The unit text starts where the centred size string ends, so the width is measured on
        // cacheSize with sizeTextPaint, not on the unit itself.
        unitTextX = (int) (getWidth() / 2 + sizeTextPaint.measureText(cacheSize) / 2);
        // Because of operator precedence, only ascent is halved here: the y offset is descent plus
        // half of ascent.
        unitTextY = (int) (getHeight() / 2 + (unitTextPaint.descent() + unitTextPaint.ascent() / 2));
        invalidate();
    }

    public void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
        updateSizeText();
        // The unit position depends on the width of the size string, so it is recomputed as well.
        updateUnitText();
    }

    public String getText() {
        return cacheSize + cacheUnit;
    }

    private void updateSizeText() {
        if (radius > 0)
            sizeTextPaint.setTextSize(radius * 2 / 4);
        else
            sizeTextPaint.setTextSize(150);
        sizeTextX = (int) (getWidth() / 2 - sizeTextPaint.measureText(cacheSize) / 2);
        // ascent is negative and descent is positive, so subtracting half their sum moves the
        // baseline down and centres the glyphs vertically.
        sizeTextY = (int) (getHeight() / 2 - (sizeTextPaint.descent() + sizeTextPaint.ascent()) / 2);
        invalidate();
    }

    public void setProgress(int progress) {
        // The percentage is converted to degrees: 25 gives 90 and 100 gives a full 360. The value
        // is not clamped.
        this.sweepAngle = progress / 100.0f * 360;
        invalidate();
    }

    private Particle createParticle() {
        // The lifetime is 100 plus the current milliseconds modulo 50, so it lies between 100 and
        // 149.
        Particle particle = new Particle(0, 0, 100 + (System.currentTimeMillis() % 50));
        // The clock modulo 4 picks the starting edge: 0 is the top, 1 the right, 2 the bottom and
        // 3 the left. The position along that edge is the clock modulo the edge length plus one,
        // so it stays within 0 to the width or height.
        if (System.currentTimeMillis() % 4 == 0) {
            particle.startY = 0;
            particle.startX = System.currentTimeMillis() % (getWidth() + 1);
        } else if (System.currentTimeMillis() % 4 == 1) {
            particle.startX = getWidth();
            particle.startY = System.currentTimeMillis() % (getHeight() + 1);
        } else if (System.currentTimeMillis() % 4 == 2) {
            particle.startY = getHeight();
            particle.startX = System.currentTimeMillis() % (getWidth() + 1);
        } else if (System.currentTimeMillis() % 4 == 3) {
            particle.startX = 0;
            particle.startY = System.currentTimeMillis() % (getHeight() + 1);
        }
        particle.colorShift = ((int) (System.currentTimeMillis()) % 79 + 80) << 24 + 0xFFFFFF;
        return particle;
    }

    private void updateParticles() {
        // An empty list is seeded with one particle 100 pixels in from the bottom-right corner,
        // and the spawn timer is reset.
        if (particles.size() <= 0) {
            Particle p = new Particle(getWidth() - 100, getHeight() - 100, 100);
            particles.add(p);
            lastParticleTime = System.currentTimeMillis();
        }
        // A new particle is added at most once every 300 ms, and only while fewer than 20 exist.
        if (particles.size() < 20 && System.currentTimeMillis() - lastParticleTime > 300) {
            particles.add(createParticle());
            lastParticleTime = System.currentTimeMillis();
        }
        for (int i = 0; i < particles.size(); i++) {
            Particle p = particles.get(i);
            if (!p.update()) {
                particles.remove(p);
                // After a removal, the next particle shifts into slot i, so i is decremented to
                // visit it.
                i--;
            }
        }
    }

    /**
     * ProgressUpdateListener declares no methods, and this setter only stores the reference.
     */
    public void setOnProgressUpdateListener(BoostProgressView.ProgressUpdateListener listener) {
        this.progressListener = listener;
    }

    public interface ProgressUpdateListener {

    }

    /**
     * A particle moves in a straight line from its start point toward the view centre. Its x and y
     * are set from the start point only by update.
     */
    private class Particle {

        int   color     = 0x00FFFFFF;
        float x;
        float y;
        float startX;
        float startY;
        float lifetime;
        float scale;
        float size;
        int   colorShift;

        Particle(float x, float y, float lifetime) {
            this.x = x;
            this.startX = x;
            this.y = y;
            this.startY = y;
            this.lifetime = lifetime;
            this.scale = 1f;
        }

        boolean update() {
            // scale drops by 0.02 per frame, so starting from 1 it nears 0 after about 50 frames.
            // At a scale of 0.5 the particle is halfway between its start and the centre.
            if (scale > 0) scale -= 0.02f;
            // The method returns false, which makes the caller remove the particle, once the
            // particle is within 0.6 pixels of the centre on both axes. The test uses the position
            // from the previous update.
            if (Math.abs(x - centerX) < .6f && Math.abs(y - centerY) < .6f) return false;
            x = centerX + (startX - centerX) * scale;
            y = centerY + (startY - centerY) * scale;
            // The size shrinks with scale; for example, a lifetime of 120 at scale 0.5 gives a
            // size of 60.
            size = lifetime * scale;
            return true;
        }
    }


}
