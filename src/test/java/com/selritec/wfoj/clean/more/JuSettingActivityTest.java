/*
 * Tests the settings screen and how a feature's server mode, set by AppStart.remoteConfig(mode,
 * key), combines with the user's own flag. The first test traces modes 0, 1 and 2 against the
 * notification flag. The others check which rows appear, what the shortcut switch broadcasts, and
 * how the lock-screen switch waits for an opt-in screen's answer, which answer() carries back as
 * an activity result.
 */
package com.selritec.wfoj.clean.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;


import com.selritec.wfoj.clean.AppStart;
import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.wfoj.clean.common.JuQuickCleanActivity;
import com.selritec.wfoj.clean.lowefer.JuLockCloseActivity;
import com.selritec.wfoj.clean.lowefer.JuLockOpenActivity;
import com.selritec.wfoj.clean.main.MainActivity;
import com.selritec.wfoj.clean.main.SettingStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class JuSettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void featureStateDecidesWhetherTheUsersFlagCounts() {
        KeyguardHelper.setNotificationBarEnabled(app, true);
        AppStart.remoteConfig(0, "config_notification");
        assertFalse(SettingStatus.isNotificationEnabled(app));
        AppStart.remoteConfig(2, "config_notification");
        assertTrue(SettingStatus.isNotificationEnabled(app));
        KeyguardHelper.setNotificationBarEnabled(app, false);
        assertFalse(SettingStatus.isNotificationEnabled(app));
        AppStart.remoteConfig(1, "config_notification");
        assertTrue(SettingStatus.isNotificationEnabled(app));
    }

    @Test
    public void settingsListTheOfferedFeaturesAndTheShortcutSwitchAddsAndRemovesIt() {
        AppStart.remoteConfig(0, "config_notification");
        AppStart.remoteConfig(1, "config_unlock");
        AppStart.remoteConfig(2, "config_shortcut");
        JuSettingActivity settings = Robolectric.buildActivity(JuSettingActivity.class).setup().get();

        // Mode 0 hides the notification row. Mode 1 shows the unlock switch checked and disabled.
        // Mode 2 lets the shortcut switch start unchecked and clickable.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_notification_row).getVisibility());
        CheckBox unlock = (CheckBox) settings.findViewById(R.id.setting_unlock_switch);
        assertTrue(unlock.isChecked());
        assertFalse(unlock.isEnabled());

        CheckBox shortcut = (CheckBox) settings.findViewById(R.id.setting_shortcut_switch);
        assertFalse(shortcut.isChecked());
        // Two clicks send an install and then an uninstall broadcast. Only broadcasts carrying
        // EXTRA_SHORTCUT_INTENT are counted, and the stored flag ends false.
        shortcut.performClick();
        shortcut.performClick();
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.hasExtra(Intent.EXTRA_SHORTCUT_INTENT)) {
                sent.add(intent);
            }
        }
        assertEquals(2, sent.size());
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.get(0).getAction());
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", sent.get(1).getAction());
        // The installed shortcut must open the quick clean activity.
        Intent target = sent.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(JuQuickCleanActivity.class.getName(), target.getComponent().getClassName());
        assertFalse(KeyguardHelper.isShortcutAdded(app));
    }

    /** the opt-in screen the settings opened for a result, answered with one of its buttons, and its answer returned */
    private int answer(JuSettingActivity settings, Class<? extends Activity> screen, int button) {
        // Precondition: settings has just started an activity for result. This reads and consumes
        // that start.
        ShadowActivity.IntentForResult opened = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(screen.getName(), opened.intent.getComponent().getClassName());
        Activity optIn = Robolectric.buildActivity(screen, opened.intent).setup().get();
        optIn.findViewById(button).performClick();
        assertTrue(optIn.isFinishing());
        ShadowActivity answered = shadowOf(optIn);
        // The opt-in screen's code and data are handed back to settings as its activity result.
        // The code is returned so callers can check it.
        shadowOf(settings).receiveResult(opened.intent, answered.getResultCode(), answered.getResultIntent());
        return answered.getResultCode();
    }

    @Test
    public void lockScreenRowHandsItsDecisionToTheOptInScreens() {
        // Mode 2 shows the lock-screen row and lets it follow the user's choice.
        AppStart.remoteConfig(2, "config_boost_charge");
        MainActivity home = AppStart.home();
        AppStart.press(home, R.id.img_setting);
        JuSettingActivity settings = Robolectric.buildActivity(JuSettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        CheckBox lock = (CheckBox) settings.findViewById(R.id.setting_boostcharge_switch);

        // Switching on opens JuLockOpenActivity. Cancel leaves the switch off, while ok checks it
        // and stores the feature as enabled.
        lock.performClick();
        answer(settings, JuLockOpenActivity.class, R.id.cancel_button);
        assertFalse(lock.isChecked());
        lock.performClick();
        answer(settings, JuLockOpenActivity.class, R.id.ok_button);
        assertTrue(lock.isChecked());
        assertTrue(KeyguardHelper.isBoostChargeEnabled(app));

        // Switching off opens JuLockCloseActivity. "Not now" keeps it on, while disable answers 2
        // and turns both the switch and the stored flag off.
        lock.performClick();
        answer(settings, JuLockCloseActivity.class, R.id.ll_not_now);
        assertTrue(lock.isChecked());
        lock.performClick();
        assertEquals(2, answer(settings, JuLockCloseActivity.class, R.id.tv_disable));
        assertFalse(lock.isChecked());
        assertFalse(KeyguardHelper.isBoostChargeEnabled(app));
    }
}
