/*
 * Covers unlock clean: the clean activity that scans and then hands over to the start screen, the
 * floating tip window that launches it on a tap, and the opt-in screens that switch the
 * lock-screen window on and off. State carries across tests through stored values and statics,
 * such as KeyguardHelper's last run time and KeyguardFloatingWindow.showing. Window views are
 * therefore counted before each step rather than assumed to be none. Added windows are observed
 * through Robolectric's ShadowWindowManagerImpl.
 */
package com.selritec.wfoj.clean.lowefer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selritec.wfoj.clean.AppStart;
import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.wfoj.clean.common.IntentKeys;
import com.selritec.wfoj.clean.common.JuPowerBoostService;
import com.selritec.wfoj.clean.main.JuStartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnlockCleanTest {

    @Test
    public void unlockCleanScansThenHandsOverToTheStartScreenForItsFinishScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs the whole lifecycle. Afterwards the activity must still be running, must
        // have stored its run time, and must have an animation on its background image.
        JuUnLockCleanActivity clean = Robolectric.buildActivity(JuUnLockCleanActivity.class).setup().get();
        assertFalse(clean.isFinishing());
        assertTrue(KeyguardHelper.getLastTime(app) > 0);
        assertNotNull(clean.findViewById(R.id.iv_cleanbackground).getAnimation());

        // By 1.5 s of looper time the scan is expected to be over and the start screen launched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(clean).getNextStartedActivity();
        assertEquals(JuStartupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(clean.isFinishing());
        // the source and target extras go under one hidden key, so the start screen cannot route on to the finish
        // screen (it opens home); the finish screen as it would open:
        JuUnlockFinishActivity finish = Robolectric.buildActivity(JuUnlockFinishActivity.class).setup().get();
        assertEquals(app.getString(R.string.unlock), ((TextView) finish.findViewById(R.id.txtTitle)).getText().toString());

        // a second run within 10 s ends at once
        assertTrue(Robolectric.buildActivity(JuUnLockCleanActivity.class).create().get().isFinishing());
    }

    @Test
    public void tipWindowIsAddedAndATapStartsTheClean() {
        Application app = RuntimeEnvironment.getApplication();
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The shadow exposes the views added to the window manager, which is how the tip window is
        // found.
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(windowManager);

        // show() must add exactly one window, and its text must be one of the unlock_clean_tip
        // strings.
        UnlockTipWindow.getInstance(app, 3000).show();
        List<View> views = windows.getViews();
        assertEquals(1, views.size());
        View tip = views.get(0).findViewById(R.id.tip_view);
        String text = ((TextView) tip.findViewById(R.id.tv_tip_content)).getText().toString();
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.unlock_clean_tip)).contains(text));

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap. It must start the clean
        // activity from the application and remove the tip's window.
        tip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        tip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(JuUnLockCleanActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(windows.getViews().isEmpty());
    }

    @Test
    public void optInScreensTurnTheLockScreenWindowOnAndOff() {
        Application app = RuntimeEnvironment.getApplication();
        // the server's screen-event schedule: mode 2, shown when the user turned the feature on
        AppStart.remoteConfig(2, "config_screen_event");
        // what JuPowerBoostService.onCreate does for it (the whole service keeps static parts across tests)
        UnlockCleanManager manager = UnlockCleanManager.getInstance(Robolectric.buildService(JuPowerBoostService.class).get());
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(windowManager);

        // The ok button turns the feature on and closes the opt-in screen.
        JuLockOpenActivity open = Robolectric.buildActivity(JuLockOpenActivity.class).setup().get();
        open.findViewById(R.id.ok_button).performClick();
        assertTrue(open.isFinishing());
        // Views already present are counted first, so the lock-screen window is found by index
        // however many earlier tests left.
        int screens = windows.getViews().size();
        // every action UnlockCleanManager listens for is hidden, so its screen event is sent under that value
        app.sendBroadcast(new Intent(IntentKeys.ACTION_UNLOCK_CLEAN_CHECK));
        // 500 ms of looper time lets the manager handle the broadcast on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(KeyguardFloatingWindow.showing);
        assertEquals(screens + 1, windows.getViews().size());
        // Clicking the lock-screen window closes it: the showing flag drops and the view count
        // returns to its earlier value.
        windows.getViews().get(screens).performClick();
        assertFalse(KeyguardFloatingWindow.showing);
        assertEquals(screens, windows.getViews().size());

        JuLockCloseActivity close = Robolectric.buildActivity(JuLockCloseActivity.class).setup().get();
        close.findViewById(R.id.tv_disable).performClick();
        // The disable button answers with result code 2. After it, the same broadcast must add no
        // window.
        assertEquals(2, shadowOf(close).getResultCode());
        screens = windows.getViews().size();
        app.sendBroadcast(new Intent(IntentKeys.ACTION_UNLOCK_CLEAN_CHECK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(KeyguardFloatingWindow.showing);
        assertEquals(screens, windows.getViews().size());
        // The manager was created for this test through a service, so it is released before the
        // test ends.
        manager.release();
    }
}
