/*
 * Draws a particle effect over an activity. The first emit or oneShot adds a full-size
 * ParticleField view to the content frame and starts a frame Runnable that reposts itself every 16
 * ms; on each frame it spawns new particles, drops expired ones and invalidates the view. A
 * particle stores only its birth time, start point and velocity, and onDraw derives its position,
 * rotation, scale and alpha from its age through every ParticleAnimator. Set the ranges before
 * emitting. Once emission has stopped and every particle has expired, the view removes itself, and
 * a later emit adds it again; all calls touch views, so they belong on the UI thread.
 */
package com.selritec.wfoj.clean.Particle.system;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.selritec.wfoj.clean.Particle.modifier.ParticleAnimator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 粒子发射器: draws up to maxParticles copies of a drawable over the activity's content, each living
 * timeToLive ms, flying from the emit point with a random speed (px per ms), angle, scale and rotation.
 */

public class ParticleEmitter {
    /**
     * Delay between frames, about 60 frames a second.
     */
    private static final long FRAME_MILLIS = 16;

    private final ViewGroup parent;
    private final Drawable drawable;
    private final int maxParticles;
    private final long timeToLive;
    private final Random random = new Random();
    /**
     * Live particles, shared by oneShot, the frame Runnable and onDraw without any locking.
     */
    private final List<Particle> particles = new ArrayList<>();
    private final List<ParticleAnimator> modifiers = new ArrayList<>();

    /**
     * Scale defaults to 1 and the angle to the full circle; speed and rotation stay 0 until their
     * setters are called.
     */
    private float minScale = 1f;
    private float maxScale = 1f;
    private float minSpeed;
    private float maxSpeed;
    private int minAngle = 0;
    private int maxAngle = 360;
    private int minRotation;
    private int maxRotation;

    /**
     * Non-null exactly while the overlay is attached and the frame loop is running; start checks
     * it, so a second emit adds no second view.
     */
    private ParticleField field;
    private boolean emitting;
    private int emitX;
    private int emitY;
    private int perSecond;
    /**
     * lastFrame and pending carry spawn timing from one frame to the next; pending holds the
     * fraction of a particle not yet spawned.
     */
    private long lastFrame;
    private float pending;

    public ParticleEmitter(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        // Particles are placed in the coordinates of this content frame, not of the screen.
        this.parent = (ViewGroup) activity.findViewById(android.R.id.content);
        this.drawable = activity.getResources().getDrawable(drawableRes);
        this.maxParticles = maxParticles;
        this.timeToLive = timeToLive;
    }

    public ParticleEmitter setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    public ParticleEmitter setSpeedRange(float minSpeed, float maxSpeed) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        return this;
    }

    /**
     * Angles are in degrees; 0 points right and, because canvas y grows downward, 90 points down.
     */
    public ParticleEmitter setSpeedAndAngleRange(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    public ParticleEmitter setRotationRange(int minRotation, int maxRotation) {
        this.minRotation = minRotation;
        this.maxRotation = maxRotation;
        return this;
    }

    /**
     * Modifiers run in the order they were added: the last one's alpha wins, while their scale
     * factors multiply.
     */
    public ParticleEmitter addModifier(ParticleAnimator modifier) {
        modifiers.add(modifier);
        return this;
    }

    /** emits perSecond particles a second from (x, y) in screen pixels until stopEmitting */
    public void emit(int x, int y, int perSecond) {
        this.perSecond = perSecond;
        this.emitting = true;
        updateEmitPoint(x, y);
        start();
    }

    /**
     * Converts screen coordinates into the frame's own by subtracting its on-screen origin; e.g.
     * (500, 540) with the frame at (0, 80) gives (500, 460).
     */
    public void updateEmitPoint(int x, int y) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        this.emitX = x - location[0];
        this.emitY = y - location[1];
    }

    /**
     * Only stops new particles; the existing ones live out timeToLive, and the frame loop then
     * removes the view.
     */
    public void stopEmitting() {
        emitting = false;
    }

    /** throws count particles at once from the centre of the anchor */
    public void oneShot(View anchor, int count) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        updateEmitPoint(location[0] + anchor.getWidth() / 2, location[1] + anchor.getHeight() / 2);
        long now = SystemClock.uptimeMillis();
        // Any particles beyond maxParticles are skipped without notice.
        for (int i = 0; i < count && particles.size() < maxParticles; i++) {
            particles.add(newParticle(now));
        }
        start();
    }

    /**
     * Does nothing while the view exists, because the running loop already picks up new particles
     * and the emitting flag.
     */
    private void start() {
        if (field == null) {
            field = new ParticleField(parent.getContext());
            parent.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Resetting lastFrame keeps the first frame from counting the time spent stopped
            // toward emission.
            lastFrame = SystemClock.uptimeMillis();
            field.postDelayed(frame, FRAME_MILLIS);
        }
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            if (emitting) {
                // Accumulates fractional particles: at 30 per second and a 16 ms frame, 0.48 is
                // added, so one particle appears about every other frame.
                pending += perSecond * (now - lastFrame) / 1000f;
                // While the cap is reached, pending keeps growing, and the backlog comes out in
                // one burst as slots free up.
                while (pending >= 1 && particles.size() < maxParticles) {
                    particles.add(newParticle(now));
                    pending--;
                }
            }
            lastFrame = now;
            Iterator<Particle> iterator = particles.iterator();
            while (iterator.hasNext()) {
                // A particle is dropped once its age reaches timeToLive; with 1000 ms, one born at
                // 5000 goes on the first frame at or after 6000.
                if (now - iterator.next().born >= timeToLive) {
                    iterator.remove();
                }
            }
            // This is the only place the view is removed and field cleared, which lets start
            // attach a fresh view later.
            if (!emitting && particles.isEmpty()) {
                parent.removeView(field);
                field = null;
                return;
            }
            field.invalidate();
            // Post delays drift, which is why both spawning and motion work from real elapsed
            // time, not from a frame count.
            field.postDelayed(this, FRAME_MILLIS);
        }
    };

    private Particle newParticle(long now) {
        Particle particle = new Particle();
        particle.born = now;
        particle.x = emitX;
        particle.y = emitY;
        // Speed is in px per ms, drawn uniformly from [minSpeed, maxSpeed).
        float speed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed);
        // The bound is maxAngle - minAngle + 1, so both ends can be picked (0..360 gives 361
        // values); maxAngle must not be below minAngle, or nextInt throws.
        double angle = Math.toRadians(minAngle + random.nextInt(maxAngle - minAngle + 1));
        particle.speedX = (float) (speed * Math.cos(angle));
        particle.speedY = (float) (speed * Math.sin(angle));
        particle.scale = minScale + random.nextFloat() * (maxScale - minScale);
        // The same inclusive rule applies here; with both rotation bounds at 0 the bound is 1 and
        // the rotation is always 0.
        particle.rotation = minRotation + random.nextInt(maxRotation - minRotation + 1);
        return particle;
    }

    /**
     * Holds only the starting state; the current position is derived from age in onDraw.
     */
    private static class Particle {
        long born;
        float x;
        float y;
        float speedX;
        float speedY;
        float scale;
        int rotation;
    }

    private class ParticleField extends View {

        ParticleField(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            long now = SystemClock.uptimeMillis();
            int halfWidth = drawable.getIntrinsicWidth() / 2;
            int halfHeight = drawable.getIntrinsicHeight() / 2;
            // Bounds centred on the origin make rotate and scale act around the particle's centre
            // after translate.
            drawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
            for (Particle particle : particles) {
                long age = now - particle.born;
                float scale = particle.scale;
                // With no modifiers the alpha stays 255 and the scale is the particle's own.
                int alpha = 255;
                for (ParticleAnimator modifier : modifiers) {
                    alpha = modifier.alphaAt(age);
                    scale *= modifier.scaleAt(age);
                }
                canvas.save();
                // Position is linear in age: start + speed * ms, so speedX 0.2 moves a particle
                // 100 px in 500 ms.
                canvas.translate(particle.x + particle.speedX * age, particle.y + particle.speedY * age);
                canvas.rotate(particle.rotation);
                canvas.scale(scale, scale);
                // Clamped because a modifier can return values outside 0..255.
                drawable.setAlpha(Math.max(0, Math.min(255, alpha)));
                drawable.draw(canvas);
                // restore undoes this particle's transform before the next particle is drawn.
                canvas.restore();
            }
        }
    }
}
