/*
 * Runs a lottery screen in which a spinning dial alternates with ad display. While the dial is
 * idle, a blink animator repeats every 300 ms and turns the bulb image 9 degrees on each repeat.
 * Tapping the pointer starts the dial spin and cancels the blink. When the spin ends, the ad in
 * slot 13 is shown. Once the ad is done, that slot is released and reloaded and the blink
 * restarts, ready for the next tap.
 */
package com.selritec.wfoj.clean.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.manager.AdManager;
import com.selritec.wfoj.clean.adohrsh.ildhk.service.AdCacheService;
import com.selritec.wfoj.clean.common.BaseActivity;

import java.util.Random;

public class JuLotteryActivity extends BaseActivity implements View.OnClickListener {

    private ImageView bulbImage;
    private ObjectAnimator spinAnimator;
    private ValueAnimator blinkAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        initViews();
        // The 0 to 1 values are never read; only the repeat callbacks matter. At 9 degrees every
        // 300 ms the bulb turns 30 degrees a second, one full turn every 12 seconds.
        blinkAnimator = ValueAnimator.ofFloat(0, 1f);
        blinkAnimator.setDuration(300);
        blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
        blinkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                bulbImage.setRotation(bulbImage.getRotation() + 9f);
            }
        });
        // The delay applies only to the first cycle after each start.
        blinkAnimator.setStartDelay(200);
        blinkAnimator.start();
    }

    private void initViews() {
        try {
            Log.i(StringDecoder.decode(""),
                    StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Preloads slot 13 so that an ad is ready when the first spin ends.
        AdCacheService.loadAd(13);
        findViewById(R.id.icon_back).setOnClickListener(this);
        findViewById(R.id.lottery_pointer).setOnClickListener(this);
        ImageView dialView = (ImageView) findViewById(R.id.lottery_dial);
        bulbImage = (ImageView) findViewById(R.id.lottery_bulb);
        // Built once per activity, so the random duration and end angle are chosen once and every
        // spin on this screen repeats them.
        spinAnimator = createSpinAnimator(dialView);
        spinAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after each spin that ends; onDestroy removes this listener before
                // cancelling.
                AdCacheService.showAdWithCallback(
                        13,
                        getApplicationContext(),
                        new AdManager.DoneListener() {
                            @Override
                            public void onDone() {
                                // Releasing and then reloading gives the next spin a fresh ad in
                                // the same slot.
                                AdCacheService.releaseAd(13);
                                AdCacheService.loadAd(13);
                                // The isStarted check keeps a blink that is already running from
                                // being restarted.
                                if (null !=blinkAnimator &&!blinkAnimator.isStarted()) {
                                    blinkAnimator.start();
                                }
                            }
                        });
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.lottery_pointer:
                // Taps during a spin are ignored. Cancelling the blink leaves the bulb at its
                // current angle.
                if (null != spinAnimator && !spinAnimator.isStarted()) {
                    spinAnimator.start();
                    if (null !=blinkAnimator && blinkAnimator.isStarted()) {
                        blinkAnimator.cancel();
                    }
                }
                break;
        }
    }

    // Spin with a random duration and a random end angle
    private ObjectAnimator createSpinAnimator(View target) {
        // nextInt(1000) returns 0 to 999, so the duration is 5000 to 5999 ms. The end angle is
        // 2000 to 2499 degrees; for example, 2250 is six full turns plus 90 degrees.
        int duration = new Random().nextInt(1000) + 5000;
        final float endRotation = 2000f + new Random().nextInt(500);
        // The first keyframe is 0, so each spin starts from rotation 0 and the dial jumps back
        // there if it was resting at the previous end angle.
        Keyframe kf0 = Keyframe.ofFloat(0f, 0f);
        Keyframe kf1 = Keyframe.ofFloat(1f, endRotation);
        PropertyValuesHolder pvh = PropertyValuesHolder.ofKeyframe(View.ROTATION, kf0, kf1);
        ObjectAnimator spinAnimator = ObjectAnimator.ofPropertyValuesHolder(target, pvh);
        spinAnimator.setDuration(duration);
        // Decelerating makes the dial slow gradually to its end angle.
        spinAnimator.setInterpolator(new DecelerateInterpolator());
        return spinAnimator;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != spinAnimator && spinAnimator.isStarted()) {
            // cancel also ends the spin: no ad and no new blink for a closed screen
            spinAnimator.removeAllListeners();
            spinAnimator.cancel();
        }
        // Stops the endless blink so it does not keep running after the screen is destroyed.
        if (null != blinkAnimator && blinkAnimator.isStarted()) {
            blinkAnimator.cancel();
        }
    }
}
