/*
 * Maps a particle's age in ms to an alpha and a scale factor in three phases: a fade-in up to
 * fadeInMillis, a hold at peakAlpha, then a fade and growth from fadeOutStartMillis to endMillis.
 * Both curves use progress, which runs the linear fraction of a phase through the interpolator and
 * pins it at 1 once the phase is over or has no length. ParticleEmitter asks every animator for
 * both values on each frame.
 */
package com.selritec.wfoj.clean.Particle.modifier;

import android.view.animation.Interpolator;

/**
 * 粒子动画: the alpha of a particle rises from initialAlpha to peakAlpha in the first fadeInMillis,
 * then from fadeOutStartMillis to endMillis falls to finalAlpha while the particle grows to
 * finalScalePercent of its size.
 */

public class ParticleAnimator {
    private final int initialAlpha;
    private final int peakAlpha;
    private final int fadeInMillis;
    private final int finalAlpha;
    private final int fadeOutStartMillis;
    private final int finalScalePercent;
    private final int endMillis;
    private final Interpolator interpolator;

    public ParticleAnimator(int initialAlpha, int peakAlpha, int fadeInMillis, int finalAlpha,
                            int fadeOutStartMillis, int finalScalePercent, int endMillis, Interpolator interpolator) {
        this.initialAlpha = initialAlpha;
        this.peakAlpha = peakAlpha;
        this.fadeInMillis = fadeInMillis;
        this.finalAlpha = finalAlpha;
        this.fadeOutStartMillis = fadeOutStartMillis;
        this.finalScalePercent = finalScalePercent;
        this.endMillis = endMillis;
        this.interpolator = interpolator;
    }

    public int alphaAt(long millis) {
        if (millis < fadeInMillis) {
            // Example with initialAlpha 0, peakAlpha 255, fadeInMillis 200 and a linear
            // interpolator: at 50 ms the fraction is 0.25, so the alpha is (int) 63.75 = 63.
            return (int) (initialAlpha + (peakAlpha - initialAlpha) * progress(millis, 0, fadeInMillis));
        }
        if (millis < fadeOutStartMillis) {
            return peakAlpha;
        }
        // Once endMillis has passed, progress is 1 and the alpha stays at finalAlpha.
        return (int) (peakAlpha + (finalAlpha - peakAlpha) * progress(millis, fadeOutStartMillis, endMillis));
    }

    public float scaleAt(long millis) {
        if (millis < fadeOutStartMillis) {
            return 1f;
        }
        // Example: with finalScalePercent 150, halfway through the fade and a linear interpolator,
        // the factor is 1 + 0.5 * 0.5 = 1.25; at 100 percent the size never changes.
        return 1f + (finalScalePercent / 100f - 1f) * progress(millis, fadeOutStartMillis, endMillis);
    }

    private float progress(long millis, int start, int end) {
        // A zero-length or reversed phase counts as finished, which also keeps the division below
        // from dividing by zero.
        if (end <= start || millis >= end) {
            return 1f;
        }
        return interpolator.getInterpolation((millis - start) / (float) (end - start));
    }
}
