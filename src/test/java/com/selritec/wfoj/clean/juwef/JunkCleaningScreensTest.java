/*
 * Starts the cleaning animation activity with the extras the junk screen sends, then checks where
 * it leads. When left to run for ten looper seconds, it must start the finish screen exactly once
 * and finish itself, and the finish screen's title must be the junk clean string. When backed out
 * and destroyed before any frame runs, it must start nothing.
 */
package com.selritec.wfoj.clean.juwef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The cleaning animation and the result screen it leads to. */
@RunWith(RobolectricTestRunner.class)
public class JunkCleaningScreensTest {

    /**
     * Builds the launch intent with three extras: the amount 12, the unit "MB", and the simple
     * name of JuJCActivity as the source screen.
     */
    private static Intent cleaningIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JuCleaningJunkActivity.class);
        // the extras JuJCActivity.goCleaning puts
        intent.putExtra(StringDecoder.decode(""), 12);
        intent.putExtra(StringDecoder.decode(""), "MB");
        intent.putExtra(StringDecoder.decode(""), JuJCActivity.class.getSimpleName());
        return intent;
    }

    @Test
    public void cleaningAnimationOpensTheResultScreenOnce() {
        JuCleaningJunkActivity cleaning = Robolectric.buildActivity(JuCleaningJunkActivity.class, cleaningIntent()).setup().get();

        // Ten seconds of looper time covers the whole animation, so its end callback has run by
        // the time the started activities are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Intent next = shadowOf(cleaning).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(JuJCFinishActivity.class.getName(), next.getComponent().getClassName());
        // A second read returning null shows the end of the animation did not start the result
        // screen twice.
        assertNull("the result screen opens once", shadowOf(cleaning).getNextStartedActivity());
        assertTrue(cleaning.isFinishing());

        // The finish screen is built from the very intent the animation produced, so its title
        // check also covers the extras passed on.
        JuJCFinishActivity finish = Robolectric.buildActivity(JuJCFinishActivity.class, next).setup().get();
        assertEquals(finish.getString(R.string.junk_clean),
                ((TextView) finish.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void backDuringTheAnimationOpensNothing() {
        ActivityController<JuCleaningJunkActivity> controller =
                Robolectric.buildActivity(JuCleaningJunkActivity.class, cleaningIntent()).create().start().postCreate(null).resume();
        JuCleaningJunkActivity cleaning = controller.get();

        // before the first frame: Robolectric runs an animation's frames at once when the looper idles
        cleaning.onBackPressed();
        // Destroying before idling means any callbacks still queued would run on a finished
        // activity; the assertion below requires that they start nothing.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertNull("no result screen after the user left", shadowOf(cleaning).getNextStartedActivity());
    }
}
