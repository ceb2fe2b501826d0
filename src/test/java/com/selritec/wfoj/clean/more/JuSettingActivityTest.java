package com.selritec.wfoj.clean.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;


import com.selritec.cleaner.clean.promo.ads.bean.ScheduleBean;
import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.wfoj.clean.common.JuQuickCleanActivity;
import com.selritec.wfoj.clean.main.SettingStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JuSettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** a remote config string in ScheduleBean's own form, with the given mode (0 off, 1 on, 2 offered) */
    private void setMode(String config, int mode) {
        ScheduleBean bean = new ScheduleBean();
        bean.startHour = mode;
        bean.endHour = 9;
        app.getSharedPreferences("keyguard_helper", 0).edit().putString(config, bean.toConfigString()).commit();
    }

    @Test
    public void featureStateDecidesWhetherTheUsersFlagCounts() {
        KeyguardHelper.setAutoCleanEnabled(app, true);
        setMode("config_notification", 0);
        assertFalse(SettingStatus.isNotificationEnabled(app));
        setMode("config_notification", 2);
        assertTrue(SettingStatus.isNotificationEnabled(app));
        KeyguardHelper.setAutoCleanEnabled(app, false);
        assertFalse(SettingStatus.isNotificationEnabled(app));
        setMode("config_notification", 1);
        assertTrue(SettingStatus.isNotificationEnabled(app));
    }

    @Test
    public void settingsListTheOfferedFeaturesAndTheShortcutSwitchAddsAndRemovesIt() {
        setMode("config_notification", 0);
        setMode("config_unlock", 1);
        setMode("config_shortcut", 2);
        JuSettingActivity settings = Robolectric.buildActivity(JuSettingActivity.class).setup().get();

        assertEquals(View.GONE, settings.findViewById(R.id.setting_notification_row).getVisibility());
        CheckBox unlock = (CheckBox) settings.findViewById(R.id.setting_unlock_switch);
        assertTrue(unlock.isChecked());
        assertFalse(unlock.isEnabled());

        CheckBox shortcut = (CheckBox) settings.findViewById(R.id.setting_shortcut_switch);
        assertFalse(shortcut.isChecked());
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
        Intent target = sent.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(JuQuickCleanActivity.class.getName(), target.getComponent().getClassName());
        assertFalse(KeyguardHelper.isShortcutAdded(app));
    }
}
