/*
 * Draws a scanning animation. A center image rotates from -210 to 210 degrees every 2 seconds,
 * over and over, and when that rotation starts, six dot images jump to random spots and pulse by
 * shrinking and fading. Everything is set up in the constructor: initPoints adds the dots and then
 * the center image, initRotation builds the rotation, and init starts it at once. The view
 * measures itself as a square sized to the center image's larger side.
 */
package com.selritec.wfoj.clean.main;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selritec.wfoj.clean.R;

import java.util.Random;

public class ScanAnimationView extends FrameLayout {


    private ImageView pointView1;
    private ImageView pointView2;
    private ImageView pointView3;
    private ImageView pointView4;
    private ImageView pointView5;
    private ImageView pointView6;
    private RotateAnimation rotateAnimation;
    private ImageView centerImage;
    private boolean animating = false;
    /**
     * Flipped on each start of the rotation. The dots are relaunched only when it turns true, that
     * is, on every other start.
     */
    private boolean toggled = false;

    public ScanAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScanAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * initPoints creates centerImage and initRotation creates rotateAnimation. Both must exist
     * before the animation starts.
     */
    private void init(Context context) {
        initPoints(context);
        initRotation(context);
        centerImage.startAnimation(rotateAnimation);
    }

    private void initRotation(Context context) {
        // The pivot is the image's own center, so each 2-second pass turns it 420 degrees, easing
        // in and out.
        rotateAnimation = new RotateAnimation(-210, 210, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        int reapeat = new Random().nextInt(2) + 5;
        // Repeats forever in the default restart mode, jumping back to -210 at each pass.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                toggled = !toggled;
                if (toggled) {
                    animatePoint(pointView1);
                    animatePoint(pointView2);
                    animatePoint(pointView3);

                    animatePoint(pointView4);
                    animatePoint(pointView5);
                    animatePoint(pointView6);
                }


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * Moves a dot to one spot on a 6 x 3 grid. The left margin is 80 to 280 dp in steps of 40 and
     * the top margin is 50, 95 or 140 dp. For example, nextInt results 2 and 1 give 160 dp and 95
     * dp.
     */
    private void animatePoint(final View view) {
        view.setVisibility(VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        Random random = new Random();
        layoutParams.leftMargin = dpToPx(random.nextInt(6) * 40 + 80);
        layoutParams.topMargin = dpToPx(random.nextInt(3) * 45 + 50);
        view.setLayoutParams(layoutParams);
        // Each child pulses from full size and opacity down to 40% scale and 20% alpha every 2
        // seconds, centered on the dot and repeating forever.
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.4f, 1, 0.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.2f);
        set.addAnimation(alphaAnimation);
        scaleAnimation.setDuration(2000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the set ends, the animation is cleared and the dot is hidden.
                view.clearAnimation();
                view.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(set);
    }

    /**
     * Adds a square dot of random size, 30 to 59 dp, at the layout's top-left. It stays there,
     * with no margins, until animatePoint moves it.
     */
    private ImageView createPoint(Context context, int res) {
        Random random = new Random();
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(res);
        int size = dpToPx(random.nextInt(30) + 30);
        addView(imageView, new ViewGroup.LayoutParams(size, size));
        return imageView;
    }

    private void initPoints(Context context) {
        pointView1 = createPoint(context, R.drawable.main_scan_point_1);
        pointView2 = createPoint(context, R.drawable.main_scan_point_2);
        pointView3 = createPoint(context, R.drawable.main_scan_point_1);
        pointView4 = createPoint(context, R.drawable.main_scan_point_2);
        pointView5 = createPoint(context, R.drawable.main_scan_point_1);
        pointView6 = createPoint(context, R.drawable.main_scan_point_2);
        centerImage = new ImageView(context);
        centerImage.setImageResource(R.drawable.scan_left);
        // Added after the six dots, so it draws on top of them.
        addView(centerImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // addView turned the plain ViewGroup.LayoutParams into FrameLayout.LayoutParams, which is
        // what makes this cast valid.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) centerImage.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        centerImage.setLayoutParams(layoutParams);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Squares the view to the larger measured side of the center image. For example, 300 x 200
        // px gives 300 x 300, and the dots' margins are not counted.
        int max = Math.max(centerImage.getMeasuredHeight(), centerImage.getMeasuredWidth());

        setMeasuredDimension(max, max);
    }

    private int dpToPx(int dpVal) {
        // Unlike MainActivity.dip2px, this truncates with no rounding offset. For example, 45 dp
        // at density 2.625 is 118.125 px, which becomes 118.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getContext().getResources().getDisplayMetrics());
    }
}
