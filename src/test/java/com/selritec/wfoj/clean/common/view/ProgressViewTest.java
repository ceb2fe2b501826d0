/*
 * Checks that the two spinning dials, BoostProgressView and CircleProgressView, stop redrawing
 * while detached from the window and start again once re-attached. For each dial, the invalidation
 * flag is cleared before the main looper is advanced one second, so only frames scheduled after
 * the attach or detach are counted.
 */
package com.selritec.wfoj.clean.common.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressViewTest {

    @Test
    public void spinningDialsStopWhenTakenOffTheScreenAndSpinAgainWhenPutBack() {
        // A fully set-up activity gives the dials a real window to attach to. Views under a root
        // that was never set as content view would never be attached.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        for (View dial : new View[]{new BoostProgressView(activity, null), new CircleProgressView(activity, null)}) {
            root.addView(dial, new FrameLayout.LayoutParams(400, 400));
            root.removeView(dial);
            // Clearing right after removal discards any invalidation from the detach itself, so
            // the assertion sees only frames posted afterwards.
            shadowOf(dial).clearWasInvalidated();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(shadowOf(dial).wasInvalidated());

            root.addView(dial, new FrameLayout.LayoutParams(400, 400));
            shadowOf(dial).clearWasInvalidated();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(shadowOf(dial).wasInvalidated());
            // Removing the dial at the end leaves the root empty for the next dial and stops this
            // one's animation.
            root.removeView(dial);
        }
    }
}
