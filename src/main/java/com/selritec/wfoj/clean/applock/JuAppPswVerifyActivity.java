/*
 * Lock screen shown for another app. The target package name comes from an intent extra and is
 * used to show that app's icon and label. Input from NumberPasswordViewApp is compared with the
 * password saved under KEY_PASSWORD. On a match, an ACTION_APP_UNLOCKED broadcast carries the
 * package name and the screen finishes. The Back key, and the case where the view reports more
 * than four wrong tries, both start an intent built from StringDecoder values instead of returning
 * to the locked app.
 */
package com.selritec.wfoj.clean.applock;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.cleaner.clean.common.util.AppUtils;

public class JuAppPswVerifyActivity extends BaseActivity {
    private ImageView appIconView;
    private TextView appNameView;
    private NumberPasswordViewApp passwordView;
    private FrameLayout adContainer;
    /**
     * Starts empty and is set in onCreate. The listener reads it when input finishes, so it is
     * also the value put into the unlock broadcast.
     */
    private String packageName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_apppwd);
        initViews();
        // Reading the extra after initViews is harmless, because the listener reads packageName
        // only when input completes, not when it is registered.
        packageName = getIntent().getStringExtra(AppLockKeys.KEY_PACKAGE_NAME);
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo;
        try {
            // If the package cannot be found, the exception is caught and printed. The icon and
            // name then keep their layout defaults, and password entry still works.
            packageInfo = pm.getPackageInfo(packageName, 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            Drawable appIcon = applicationInfo.loadIcon(pm);
            String appName = applicationInfo.loadLabel(pm).toString();
            appIconView.setImageDrawable(appIcon);
            appNameView.setText(appName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean dispatched = false;
        // Back is consumed by returning true without calling super, so this screen is not
        // finished. The new activity is simply started on top of it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            startActivity(intent);
            dispatched = true;
        } else {
            dispatched = super.onKeyDown(keyCode, event);
        }
        return dispatched;
    }

    private void initViews() {
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        appIconView = (ImageView) findViewById(R.id.app_icon);
        appNameView = (TextView) findViewById(R.id.app_name);
        passwordView = (NumberPasswordViewApp) findViewById(R.id.cv_password);
        passwordView.setOnFinishInput(new NumberPasswordViewApp.FinishInputListener() {
            @Override
            public void onInputFinished(String psw, int wrongtimes) {
                if (psw.equals(AppUtils.getStringPref(JuAppPswVerifyActivity.this,
                        AppLockKeys.KEY_PASSWORD, ""))) {
                    ToastUtil.showToast(R.string.password_setting_success);
                    Intent intent = new Intent();
                    // Any receiver registered for ACTION_APP_UNLOCKED gets the unlocked package
                    // under KEY_PACKAGE_NAME.
                    intent.setAction(AppLockKeys.ACTION_APP_UNLOCKED);
                    intent.putExtra(AppLockKeys.KEY_PACKAGE_NAME, packageName);
                    sendBroadcast(intent);
                    finish();
                } else {
                    // The wrong-try count comes from the password view. For example, a count of 5
                    // takes this branch, while 4 only shows the ordinary mistake toast.
                    if (wrongtimes > 4) {
                        ToastUtil.showToast(R.string.password_mistake_five);
                        Intent intent = new Intent();
                        // Builds the same intent as the Back handler, but here finish also removes
                        // the lock screen after it starts.
                        intent.setAction(StringDecoder.decode(""));
                        intent.addCategory(StringDecoder.decode(""));
                        intent.addCategory(StringDecoder.decode(""));
                        intent.addCategory(StringDecoder.decode(""));
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showToast(R.string.password_setting_mistake);
                    }
                }
            }
        });
    }
}
