/*
 * Runs a timed cleaning screen: it reads a size and unit from the launching intent, shows them,
 * pulses three ring views and a star view, and counts the number down to zero over the same span
 * as the rings. When the first ring's scale-X animator ends, the screen opens JuJCFinishActivity
 * and closes itself. repeatCount is settled in onCreate before initViews and startCountAnimation
 * read it, so that order must be kept. A banner ad at slot 29 is loaded on create, shown on each
 * resume and released on destroy, together with the looping star animators.
 */
package com.selritec.wfoj.clean.juwef;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.ildhk.service.AdCacheService;
import com.selritec.wfoj.clean.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class JuCleaningJunkActivity extends BaseActivity {

    private ImageView outer1;
    private ImageView outer2;
    private ImageView inner1;
    private ImageView inner2;

    /**
     * Extra repeats after the first 2000 ms ring cycle: 3 gives four cycles (8000 ms), while 0
     * gives a single cycle (2000 ms).
     */
    private int repeatCount = 3;

    private TextView sizeText;
    private int junkSize;
    private String junkUnit;

    private Context context;

    private FrameLayout adBannerLayout;

    /**
     * Holds the looping star sets so onDestroy can cancel them, since they repeat without end.
     */
    private final List<Animator> starAnimators = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning_junk);
        initAdBanner();

        context = this;
        junkSize = this.getIntent().getIntExtra(StringDecoder.decode(""), 0);
        junkUnit = this.getIntent().getStringExtra(StringDecoder.decode(""));
        sizeText = (TextView) findViewById(R.id.junk_cleaning_size);
        sizeText.setText(junkSize + junkUnit);
        // Small results shorten the run: the rings play once when junkSize is below 50 with one
        // decoded unit, or at any size with another decoded unit.
        if((junkSize < 50 && junkUnit.equalsIgnoreCase(StringDecoder.decode(""))) || junkUnit.equalsIgnoreCase(StringDecoder.decode(""))) {
            repeatCount = 0;
        }

        // Must come after the repeatCount decision, since both calls read it when building their
        // animators.
        initViews();
        startCountAnimation();
    }


    protected void initAdBanner() {
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loads slot 29 early; showAdBanner and releaseAdBanner use the same slot and the layout
        // found next.
        AdCacheService.loadAd(29);
        adBannerLayout = (FrameLayout) findViewById(R.id.ad_banner_layout);
    }

    protected void showAdBanner() {
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdCacheService.showAd(29, adBannerLayout);
    }

    protected void releaseAdBanner() {
        AdCacheService.releaseAd(29);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the banner each time the screen comes to the front, not only on first start.
        showAdBanner();
    }

    @Override
    protected void onDestroy() {
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        releaseAdBanner();
        // Each animateRing call added one endless star set, so all of them are cancelled here
        // before the activity goes away.
        for (Animator animator : starAnimators) {
            animator.cancel();
        }
        super.onDestroy();
    }

    private void initViews() {
        outer1 = (ImageView) findViewById(R.id.junk_cleaning_outer1);
        outer2 = (ImageView) findViewById(R.id.junk_cleaning_outer2);
        inner1 = (ImageView) findViewById(R.id.junk_cleaning_inner1);
        inner2 = (ImageView) findViewById(R.id.junk_cleaning_inner2);

        animateRing(outer1, 1.3f);
        animateRing(outer2, 1.3f);
        // Three rings are animated, so three end callbacks will arrive; openFinishPage absorbs the
        // extra ones.
        animateRing(inner1, 1.5f);
    }

    /**
     * Scales the view from 1.0 to max on both axes and fades it from alpha 1.0 to 0.5, in 2000 ms
     * cycles repeated repeatCount times. Only the X animator carries the listener that ends the
     * screen, and each call also starts a new looping star set.
     */
    private void animateRing(View view, float max) {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, max);
        objectAnimatorX.setDuration(2000);
        objectAnimatorX.setRepeatMode(ValueAnimator.RESTART);
        objectAnimatorX.setRepeatCount(repeatCount);
        objectAnimatorX.setInterpolator(new LinearInterpolator());
        objectAnimatorX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                outer1.clearAnimation();
                outer2.clearAnimation();
                inner1.clearAnimation();
                inner2.clearAnimation();
                openFinishPage();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });
        objectAnimatorX.start();


        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, max);
        objectAnimatorY.setDuration(2000);
        objectAnimatorY.setRepeatMode(ValueAnimator.RESTART);
        objectAnimatorY.setRepeatCount(repeatCount);
        objectAnimatorY.setInterpolator(new LinearInterpolator());
        objectAnimatorY.start();

        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.5f);
        objectAnimatorAlpha.setDuration(2000);
        objectAnimatorAlpha.setRepeatMode(ValueAnimator.RESTART);
        objectAnimatorAlpha.setRepeatCount(repeatCount);
        objectAnimatorAlpha.setInterpolator(new LinearInterpolator());
        objectAnimatorAlpha.start();


        // The 1200 ms duration set on the AnimatorSet overrides each child's own, and the INFINITE
        // repeats mean the set never ends by itself.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator star1 = ObjectAnimator.ofFloat(findViewById(R.id.stars), StringDecoder.decode(""), 2.5f, 0.2f);
        star1.setRepeatCount(ValueAnimator.INFINITE);
        star1.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator star2 = ObjectAnimator.ofFloat(findViewById(R.id.stars), StringDecoder.decode(""), 2.5f, 0.2f);
        star2.setRepeatCount(ValueAnimator.INFINITE);
        star2.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator starAlpha = ObjectAnimator.ofFloat(findViewById(R.id.stars), StringDecoder.decode(""), 0.0f, 1.0f);
        starAlpha.setRepeatCount(ValueAnimator.INFINITE);
        starAlpha.setRepeatMode(ValueAnimator.RESTART);

        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(1200);
        animatorSet.playTogether(star1, star2, starAlpha);
        animatorSet.start();
        starAnimators.add(animatorSet);

        findViewById(R.id.stars).setVisibility(View.VISIBLE);
    }

    private void startCountAnimation() {
        // Counts from junkSize down to 0 over (repeatCount + 1) * 2000 ms, the same span as the
        // rings. For example, 120 with repeatCount 3 falls to 0 over 8000 ms, and the shown number
        // leaves out the unit.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(junkSize, 0);
        valueAnimator.setDuration((repeatCount + 1) * 2000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int num = (int) animation.getAnimatedValue();
                sizeText.setText(num + "");
            }
        });
        valueAnimator.start();
    }

    private void openFinishPage() {
        // Guards the repeated end callbacks: the first call runs finish(), after which
        // isFinishing() is true and later calls return, so only one finish page opens.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(JuCleaningJunkActivity.this, JuJCFinishActivity.class);
        // Passes the size with its unit as one string, the simple class name of JuJCActivity and a
        // false flag.
        intent.putExtra(StringDecoder.decode(""), junkSize + junkUnit);
        intent.putExtra(StringDecoder.decode(""), JuJCActivity.class.getSimpleName());
        intent.putExtra(StringDecoder.decode(""), false);
        startActivity(intent);
        // Closes this screen so Back does not return to the animation.
        finish();
    }
}
