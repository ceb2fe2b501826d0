/*
 * Shows an offer screen for turning on the boost-charge setting. The ok control enables it through
 * KeyguardHelper, logs an analytics event with the current location and closes. The cancel control
 * or the back key close the screen without changing the setting.
 */
package com.selritec.wfoj.clean.lowefer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.cleaner.clean.promo.ads.bean.LocationInfoBean;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.wfoj.clean.common.BaseActivity;
import com.selritec.wfoj.clean.common.IntentKeys;
import com.selritec.wfoj.clean.main.JuApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class JuLockOpenActivity extends BaseActivity implements View.OnClickListener {
  private static final String screenName = JuLockOpenActivity.class.getSimpleName();
    private LocationInfoBean locationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        locationInfo = new LocationInfoBean(this);
        initViews();
        // Registers this class's simple name as the current screen name on the application
        // singleton, the same way the disable screen does.
        JuApplication.instance.setScreenName(JuLockOpenActivity.screenName);
    }

    private void initViews() {
        ImageView cancelButton = (ImageView) findViewById(R.id.cancel_button);
        TextView okButton = (TextView) findViewById(R.id.ok_button);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_button:
                // set lock
                KeyguardHelper.setBoostChargeEnabled(this, true);
                HashMap<String, String> map = new HashMap<>();
                // Only the location goes into this event's map; this activity reads no intent
                // extras, so unlike the disable event there is no source tag.
                map.put(StringDecoder.decode(""), locationInfo.getLocation());
                MobclickAgent.onEvent(this, IntentKeys.eventLockEnabled, map);
                finish();
                break;
            case R.id.cancel_button:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
