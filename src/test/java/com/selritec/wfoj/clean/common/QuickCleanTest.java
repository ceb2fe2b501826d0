/*
 * Runs the quick clean screen that the home-screen shortcut opens, with AndroidProcesses answered
 * by ShadowAndroidProcesses so that a chosen app appears to be running. One test follows the
 * shortcut to the memory-clean service, checks that the running app is killed, and waits for the
 * hand-off to the launcher; the other cancels and checks that no screen opens. Both tests poll
 * with real sleeps as well as main-looper idling, because the screen's wait spans worker threads
 * and posted work.
 */
package com.selritec.wfoj.clean.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.selritec.wfoj.clean.AppStart;
import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.main.JuStartupActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidProcesses.class, instrumentedPackages = "com.jaredrummler.android.processes")
public class QuickCleanTest {

    private void installRunningApp(String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.processName = packageName;
        // The package manager and the process list both get the same name, pid 4242 and uid 10099,
        // so they agree on one running app.
        shadowOf(app.getPackageManager()).installPackage(info);
        ShadowAndroidProcesses.addRunning(packageName, 4242, 10099);
    }

    /** the home-screen shortcut the launcher made (KeyguardHelper.ensureShortcut), or null */
    private Intent shortcut(Application app) {
        // Scans every broadcast sent so far and returns the target carried in
        // EXTRA_SHORTCUT_INTENT by the first one that has it.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            Intent target = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            if (target != null) {
                return target;
            }
        }
        return null;
    }

    @Test
    public void killsWhatItFindsAndHandsOnToItsResultScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The test relies on this config for the app's launch to broadcast the shortcut, which is
        // asserted just after.
        AppStart.remoteConfig(1, "config_shortcut");
        installRunningApp("com.example.game");
        AppStart.launch();
        Intent shortcut = shortcut(app);
        assertNotNull(shortcut);
        // Moving past the launcher's next screen and clearing recorded service starts leaves the
        // quick clean's own service start as the next one.
        AppStart.nextScreen();
        shadowOf(app).clearStartedServices();

        JuQuickCleanActivity quick = Robolectric.buildActivity(JuQuickCleanActivity.class, shortcut).setup().get();
        Intent clean = shadowOf(app).getNextStartedService();
        assertEquals(JuClearMemoryService.class.getName(), clean.getComponent().getClassName());
        // Robolectric records service starts without running them, so the service is created and
        // started by hand from the intent the screen sent.
        Robolectric.buildService(JuClearMemoryService.class, clean).create().startCommand(0, 1);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow ActivityManager keeps the last package passed to killBackgroundProcesses,
        // which must be the app added above.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());

        // 2 s + 2 s of animation on two worker threads, then the hand-off to the launcher
        Intent next = null;
        // At most 100 rounds, each of 100 ms of real sleep and 100 ms of looper time, give up to
        // 10 s of each; the loop stops at the first started activity.
        for (int i = 0; i < 100 && next == null; i++) {
            sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(quick).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(JuStartupActivity.class.getName(), next.getComponent().getClassName());
        // The launcher is told which screen comes next by the finish screen's simple class name,
        // carried under the decoded key.
        assertEquals(JuQuickFinishActivity.class.getSimpleName(), next.getStringExtra(StringDecoder.decode("")));
    }

    @Test
    public void cancelDuringTheScanOpensNoFurtherScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<JuQuickCleanActivity> quick = Robolectric.buildActivity(JuQuickCleanActivity.class).setup();
        quick.get().findViewById(R.id.quick_cancel_button).performClick();
        // The activity goes through pause, stop and destroy after the cancel, so any later start
        // would have to come from work that outlived it.
        quick.pause().stop().destroy();
        // Drops starts recorded so far, so only a start made after cancelling can fail the check
        // below.
        shadowOf(app).clearNextStartedActivities();

        // longer than the 2 s + 2 s the screen waits before its hand-off
        for (int i = 0; i < 50; i++) {
            sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it, so later code on this thread
            // still sees the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
