/*
 * Plays a particle sweep after browsing data is cleared, then opens the navigation screen.
 * onCreate starts an emitter near the bottom-right corner, and a 1300 ms timer ticking every 40 ms
 * moves the emit point upward along a cosine path, stopping emission once it passes the top. When
 * the timer finishes, a one-shot burst plays in the container and navigation opens 700 ms later.
 * onDestroy stops emission, the timer and pending callbacks, then shows ad slot 13 and releases it
 * when done.
 */
package com.selritec.wfoj.clean.wdgp.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.selritec.wfoj.clean.Particle.modifier.ParticleAnimator;
import com.selritec.wfoj.clean.Particle.system.ParticleEmitter;
import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.manager.AdManager;
import com.selritec.wfoj.clean.adohrsh.ildhk.service.AdCacheService;
import com.selritec.wfoj.clean.common.BaseActivity;
import com.selritec.wfoj.clean.browser.navigation.JuBrowserNavigationActivity;

public class JuClearAnimationActivity extends BaseActivity {
    private ParticleEmitter particles;
    private ParticleEmitter finalParticles;
    private FrameLayout container;
    private CountDownTimer timer;
    /**
     * Posts the delayed hand-off to navigation; onDestroy clears it so the navigation screen is
     * not opened after this screen has gone.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_animation);
        this.container = (FrameLayout) findViewById(R.id.clean_container);
        this.particles = new ParticleEmitter(this, 150,R.mipmap.star, 700)
            .setScaleRange(0.3f,0.5f).setSpeedRange(0.01f,0.7f)
            .addModifier(new ParticleAnimator(50,200,50,0,300,200,700, new DecelerateInterpolator()))
            .setSpeedAndAngleRange(0.07f,0.08f,0,180).setRotationRange(90,180);

        int width= this.getResources().getDisplayMetrics().widthPixels;
        int height = this.getResources().getDisplayMetrics().heightPixels;

        // Starts emitting 100 pixels in from the right and bottom edges.
        particles.emit(width-100,height-100,150);
        timer = new CountDownTimer(1300, 40) {
            // Starts at the bottom and drops by height/20 per tick; with a height of 2000 the step
            // is 100, so after 20 ticks (800 ms) h reaches 0 and emission stops.
            int h = height;
            @Override
            public void onTick(long millisUntilFinished) {
                if(h > 0){
                    // sweep the emitter upwards along a cosine curve
                    particles.updateEmitPoint((int) (width * (0.8 * Math.cos(h * 3 * Math.PI / height) + 1.0) / 2.0), h);
                    h -= height / 20;
                } else {
                    particles.stopEmitting();
                }
            }

            @Override
            public void onFinish() {
                JuClearAnimationActivity.this.particles.stopEmitting();
                JuClearAnimationActivity.this.finalParticles = new ParticleEmitter(JuClearAnimationActivity.this, 150,R.mipmap.star, 700);
                JuClearAnimationActivity.this.finalParticles.setScaleRange(0.3f,0.5f).setSpeedRange(0.01f,0.7f)
                    .setRotationRange(90,180)
                    .addModifier(new ParticleAnimator(50,200,50,0,300,200,700, new DecelerateInterpolator()));
                // The burst is played in the container view.
                JuClearAnimationActivity.this.finalParticles.oneShot(JuClearAnimationActivity.this.container, 150);
                // Gives the burst 700 ms on screen before leaving.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openNavigation();
                    }
                },700);
            }
        }.start();
    }


    /**
     * Finishing keeps this animation out of the back stack.
     */
    private void openNavigation() {
        startActivity(new Intent(this, JuBrowserNavigationActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        particles.stopEmitting();
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        // The ad is shown using this activity and released through its done callback.
        AdCacheService.showAdWithCallback(13,this, new AdManager.DoneListener() {
            @Override
            public void onDone() {
                AdCacheService.releaseAd(13);
            }
        });
    }
}
