/*
 * Checks that feature settings written through AppStart.remoteConfig reach the app. Two answers
 * are applied before launch, then the shortcut broadcast, the rows of the settings screen and the
 * boost service's notification are checked. The second answer names other keys, so the test also
 * shows that the first answer's settings survive it.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.selritec.wfoj.clean.AppStart;
import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.common.JuPowerBoostService;
import com.selritec.wfoj.clean.main.MainActivity;
import com.selritec.wfoj.clean.more.JuSettingActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    @Test
    public void serverAnswerTurnsOnWhatItNamesAndKeepsWhatItLeavesOut() {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.remoteConfig(1, "config_shortcut", "config_notification");
        // a later answer that leaves those two out changes nothing of them
        AppStart.remoteConfig(2, "config_unlock", "config_apk_clean");

        // home() launches and routes once, and the launch() after it starts the startup screen a
        // second time; the broadcast list holds both, yet exactly one install is expected, so the
        // second launch sends no new shortcut request.
        MainActivity home = AppStart.home();
        AppStart.launch();
        int installs = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                installs++;
            }
        }
        assertEquals(1, installs);

        AppStart.press(home, R.id.img_setting);
        // press made home queue the settings start, so the intent is taken from home's shadow and
        // used to build JuSettingActivity.
        JuSettingActivity settings = Robolectric.buildActivity(JuSettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // boostcharge was named in neither answer and is GONE, while unlock and apkclean (mode 2)
        // and notification (mode 1) are all VISIBLE.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_boostcharge_row).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_unlock_row).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_apkclean_row).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_notification_row).getVisibility());

        ServiceController<JuPowerBoostService> service =
                Robolectric.buildService(JuPowerBoostService.class).create().startCommand(0, 1);
        // Two virtual seconds let the work the service posted on the main looper run before the
        // notification is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(10002));
        service.destroy();
    }
}
