/*
 * Shows a confirmation screen for turning off the boost-charge setting. The disable control
 * switches it off through KeyguardHelper, logs an analytics event with the current location and
 * the source tag taken from the launching intent, returns result code 2 and closes. The not-now
 * control only closes.
 */
package com.selritec.wfoj.clean.lowefer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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

public class JuLockCloseActivity extends BaseActivity implements View.OnClickListener {
  private static final String screenName = JuLockCloseActivity.class.getSimpleName();
    private LocationInfoBean locationInfo;
    /**
     * Read once in onCreate from the launching intent under a decoded key; if the intent has no
     * such extra it stays null and is put into the analytics map as null.
     */
    private String sourceTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_off);
        locationInfo = new LocationInfoBean(this);
        sourceTag = getIntent().getStringExtra(StringDecoder.decode(""));
        initViews();
        JuApplication.instance.setScreenName(JuLockCloseActivity.screenName);
    }

    private void initViews() {
        TextView tvDisable = (TextView) findViewById(R.id.tv_disable);
        LinearLayout layoutNotNow = (LinearLayout) findViewById(R.id.ll_not_now);
        tvDisable.setOnClickListener(this);
        layoutNotNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_disable:
                // set lock
                KeyguardHelper.setBoostChargeEnabled(this, false);
                HashMap<String, String> map = new HashMap<>();
                map.put(StringDecoder.decode(""), locationInfo.getLocation());
                map.put(StringDecoder.decode(""), sourceTag);
                MobclickAgent.onEvent(this, IntentKeys.eventLockDisabled, map);
                // Result code 2 with an empty intent tells a caller that used
                // startActivityForResult that the setting was turned off; the not-now path sets no
                // result, so that caller gets the default canceled result instead.
                setResult(2, new Intent());
                finish();
                break;
            case R.id.ll_not_now:
                finish();
                break;
        }
    }
}
