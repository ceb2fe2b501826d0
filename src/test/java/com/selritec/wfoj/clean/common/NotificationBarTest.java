/*
 * Checks the ongoing notification bar posted by JuPowerBoostService. Its main area must open the
 * app through the launcher screen, and its close button must remove the bar and turn the bar
 * setting off. postedBar starts the service, advances the main looper, and inflates the posted
 * RemoteViews into a real view so its buttons can be clicked; close presses the close button and
 * checks both effects. A second service instance, built after the first is destroyed, must post
 * and close the bar in the same way.
 */
package com.selritec.wfoj.clean.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.selritec.wfoj.clean.AppStart;
import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.wfoj.clean.main.JuStartupActivity;
import com.selritec.wfoj.clean.main.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NotificationBarTest {

    /**
     * Both fields are set when JUnit creates the test instance, after Robolectric has set up the
     * application for the test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** the bar a newly created and started JuPowerBoostService posts, as the status bar shows it */
    private View postedBar(ServiceController<JuPowerBoostService> service) {
        service.create().startCommand(0, 1);
        // Two seconds of looper time let delayed posting run before the bar is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 10002 is the id under which the test expects the bar; if it is missing, assertNotNull
        // fails here.
        Notification bar = shadowOf(nm).getNotification(10002);
        assertNotNull(bar);
        assertTrue((bar.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // apply inflates the RemoteViews under a throwaway parent, so its click targets can be
        // clicked like ordinary views.
        return bar.contentView.apply(app, new FrameLayout(app));
    }

    /** the close button takes the bar away and turns the user's bar flag off */
    private void close(View barView) {
        barView.findViewById(R.id.fl_close).performClick();
        // Runs the work the click posted before the bar and the flag are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(10002));
        assertFalse(KeyguardHelper.isNotificationBarEnabled(app));
    }

    @Test
    public void servicePostsTheOngoingBarWhoseButtonOpensItsFeatureThroughTheLauncher() {
        // remote config: notification bar on by default (ScheduleBean mode 1)
        AppStart.remoteConfig(1, "config_notification");
        ServiceController<JuPowerBoostService> service = Robolectric.buildService(JuPowerBoostService.class);
        View barView = postedBar(service);
        barView.findViewById(R.id.liner_main).performClick();
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(JuStartupActivity.class.getName(), launcher.getComponent().getClassName());

        Robolectric.buildActivity(JuStartupActivity.class, launcher).setup();
        // The screen the launcher passes the user on to must be MainActivity.
        Intent feature = AppStart.nextScreen();
        assertEquals(MainActivity.class.getName(), feature.getComponent().getClassName());
        close(barView);

        // the system creates the service again: its bar and close button work as on the first run
        service.destroy();
        // A fresh controller means a new service object, which must post its own bar under the
        // same id and close it.
        ServiceController<JuPowerBoostService> again = Robolectric.buildService(JuPowerBoostService.class);
        close(postedBar(again));
        again.destroy();
    }
}
