/*
 * Builds the settings screen from two sources per feature: a remote state from SettingStatus and
 * the user's stored choice from KeyguardHelper. Each row is hidden, forced on, or a live switch.
 * Switch changes are written back through KeyguardHelper. The boost-charge switch instead opens an
 * opt-in or opt-out screen and rereads the stored value when that screen returns. One
 * onCheckedChanged serves all five switches.
 */
package com.selritec.wfoj.clean.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.wfoj.clean.common.BaseActivity;
import com.selritec.wfoj.clean.common.event.Switch;
import com.selritec.wfoj.clean.lowefer.JuLockCloseActivity;
import com.selritec.wfoj.clean.lowefer.JuLockOpenActivity;
import com.selritec.wfoj.clean.main.SettingStatus;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings: one switch per feature the remote config offers to the user (state 2);
 * a feature that is off (0) is not listed, one that is on by default (1) shows on and fixed.
 */
public class JuSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Context context = getApplicationContext();
        bindRow(R.id.setting_boostcharge_row, R.id.setting_boostcharge_switch,
                SettingStatus.getBoostChargeState(context), KeyguardHelper.isBoostChargeEnabled(context));
        bindRow(R.id.setting_unlock_row, R.id.setting_unlock_switch,
                SettingStatus.getUnlockState(context), KeyguardHelper.isUnlockCleanEnabled(context));
        bindRow(R.id.setting_apkclean_row, R.id.setting_apkclean_switch,
                SettingStatus.getApkCleanState(context), KeyguardHelper.isApkCleanEnabled(context));
        bindRow(R.id.setting_shortcut_row, R.id.setting_shortcut_switch,
                SettingStatus.getShortcutState(context), KeyguardHelper.isShortcutAdded(context));
        bindRow(R.id.setting_notification_row, R.id.setting_notification_switch,
                SettingStatus.getNotificationState(context), KeyguardHelper.isNotificationBarEnabled(context));
    }

    /**
     * State 0 hides the row, and 1 shows it checked and disabled. Any other value checks it by the
     * user's choice, but enables it only when the state is exactly 2, so a state of 3 would show
     * the user's value locked.
     */
    private void bindRow(int rowId, int switchId, int state, boolean userEnabled) {
        View row = findViewById(rowId);
        CheckBox checkBox = (CheckBox) findViewById(switchId);
        if (state == 0) {
            row.setVisibility(View.GONE);
            return;
        }
        checkBox.setChecked(state == 1 || userEnabled);
        checkBox.setEnabled(state == 2);
        // The listener is attached after setChecked, so the initial value triggers no save and no
        // launch.
        checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request code. Resetting the switch to the stored value fires
        // onCheckedChanged again, but isChecked then matches the stored value, so nothing is
        // launched.
        super.onActivityResult(requestCode, resultCode, data);
        ((CheckBox) findViewById(R.id.setting_boostcharge_switch))
                .setChecked(KeyguardHelper.isBoostChargeEnabled(getApplicationContext()));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Context context = getApplicationContext();
        switch (buttonView.getId()) {
            case R.id.setting_boostcharge_switch:
                // the opt-in screens decide; on return the switch shows what they stored
                if (isChecked != KeyguardHelper.isBoostChargeEnabled(context)) {
                    startActivityForResult(new Intent(this,
                            isChecked ? JuLockOpenActivity.class : JuLockCloseActivity.class), 1);
                }
                break;
            case R.id.setting_unlock_switch:
                // The unlock and apk switches save at once, with no confirmation.
                KeyguardHelper.setUnlockCleanEnabled(context, isChecked);
                break;
            case R.id.setting_apkclean_switch:
                KeyguardHelper.setApkCleanEnabled(context, isChecked);
                break;
            case R.id.setting_shortcut_switch:
                // The shortcut switch acts on the launcher rather than only a flag: on makes sure
                // the shortcut exists, and off asks for its removal.
                if (isChecked) {
                    KeyguardHelper.ensureShortcut(this);
                } else {
                    KeyguardHelper.sendShortcutRemovalIfEnabled(this);
                }
                break;
            case R.id.setting_notification_switch:
                KeyguardHelper.setNotificationBarEnabled(context, isChecked);
                // After saving, a Switch event carrying the new value is posted on the default
                // EventBus so subscribers can follow the change.
                Switch statusSwitch = new Switch();
                statusSwitch.setEnabled(isChecked);
                EventBus.getDefault().post(statusSwitch);
                break;
        }
    }
}
