/*
 * Settings screen for the app lock. It shows a switch image that reflects whether JuAppLockService
 * is running, and tapping the lock-service row starts or stops the lock through AppLockManager.
 * The reset-password row opens JuSetPasswordActivity, and the back icon closes the screen.
 * initViews must run before refreshSwitchState, because it is initViews that assigns switchImage.
 */
package com.selritec.wfoj.clean.applock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;

public class JuAppLockSettingActivity extends Activity implements View.OnClickListener {
    private TextView titleView;
    private ImageButton settingButton;
    private ImageView backButton;
    private RelativeLayout lockServiceLayout;
    private ImageView switchImage;
    private RelativeLayout resetPasswordLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_lock);
        initViews();
        refreshSwitchState();
    }

    /**
     * The state comes from asking AppLockManager whether a service with JuAppLockService's class
     * name is running, so the image follows the live service rather than a stored flag.
     */
    private void refreshSwitchState() {
        if (AppLockManager.getInstance().isServiceRunning(this, JuAppLockService.class.getName())) {
            switchImage.setImageResource(R.drawable.switch_on);
        } else {
            switchImage.setImageResource(R.drawable.switch_off);
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        settingButton = (ImageButton) findViewById(R.id.ib_setting);
        backButton = (ImageView) findViewById(R.id.iv_back);
        switchImage = (ImageView) findViewById(R.id.iv_applock);
        lockServiceLayout = (RelativeLayout) findViewById(R.id.rl_lock_service);
        resetPasswordLayout = (RelativeLayout) findViewById(R.id.rl_reset_password);

        // The shared title bar's settings button is hidden because this screen is itself the
        // settings.
        settingButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        lockServiceLayout.setOnClickListener(this);
        resetPasswordLayout.setOnClickListener(this);
    }

    /**
     * The running state is queried again on every tap instead of being kept in a field. The image
     * is then set directly to the opposite state without checking again whether startLock or
     * stopLock succeeded.
     */
    public void changeApplockStatus() {
        if (AppLockManager.getInstance().isServiceRunning(this, JuAppLockService.class.getName())) {
            AppLockManager.getInstance().stopLock(this);
            switchImage.setImageResource(R.drawable.switch_off);
        } else {
            AppLockManager.getInstance().startLock(this);
            switchImage.setImageResource(R.drawable.switch_on);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three views wired in initViews send clicks here, so titleView never reaches
        // this switch.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.rl_lock_service:
                changeApplockStatus();
                break;

            case R.id.rl_reset_password:
                startActivity(new Intent(this, JuSetPasswordActivity.class));
                break;
            default:
                break;
        }
    }
}
