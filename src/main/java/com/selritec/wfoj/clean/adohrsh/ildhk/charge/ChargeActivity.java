/*
 * Full-screen activity shown while the device charges. On creation it requests two ad slots, 46
 * for an inline ad and 47 for an exit ad, sets a random background and sends an analytics event
 * that carries location info. onResume shows slot 46 inside the ad container. onDestroy records
 * the close time, which JuChargeReceiver compares against its interval before launching this
 * screen again, then shows the exit ad if enabled and releases slot 46.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.charge;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.DebugLog;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.wfoj.clean.adohrsh.ads.RandomBackground;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.manager.AdManager;
import com.selritec.cleaner.clean.promo.ads.bean.LocationInfoBean;
import com.selritec.wfoj.clean.adohrsh.ildhk.service.AdCacheService;
import com.selritec.wfoj.clean.common.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ChargeActivity extends BaseActivity {
    private static final String TAG = StringDecoder.decode("");
    private ViewGroup adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both slots are requested up front so they have time to load before onResume shows slot
        // 46 and onDestroy shows slot 47.
        AdCacheService.loadAd(46);
        AdCacheService.loadAd(47);
        adContainer = (ViewGroup) findViewById(R.id.ad_container);
        // The root view is null-checked, so a layout without that id just skips the random
        // background.
        View root = findViewById(R.id.root);
        if (root != null) {
            root.setBackgroundResource(RandomBackground.getRandomBackground());
        }

        LocationInfoBean bean = new LocationInfoBean(this);
        Map<String, String> keys = new HashMap<>();
        keys.put(StringDecoder.decode(""), bean.getLocationInfo());
        // The event name is built from getClass().getSimpleName(), so a subclass would report
        // under its own class name.
        MobclickAgent.onEvent(this, StringDecoder.decode("") + this.getClass().getSimpleName() + StringDecoder.decode(""), keys);

    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // adContainer was assigned in onCreate, which always runs before onResume.
        AdCacheService.showAd(46, adContainer);
    }

    @Override
    protected void onDestroy() {
        // JuChargeReceiver.shouldLaunchCharge measures its interval from this timestamp. It is
        // saved before the exit ad, so it is recorded even if that step throws.
        KeyguardHelper.setChargeCloseTime(getApplicationContext(), System.currentTimeMillis());
        showExitAd();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdCacheService.releaseAd(46);
        super.onDestroy();
    }

    private void showExitAd() {
        boolean adEnabled = KeyguardHelper.isChargeAdEnabled(getApplicationContext());
        DebugLog.logError(TAG, StringDecoder.decode("") + (adEnabled ? StringDecoder.decode("") : StringDecoder.decode("")));
        if (adEnabled) {
            AdCacheService.showAdWithCallback(47, getApplicationContext(), new AdManager.DoneListener() {
                @Override
                public void onDone() {
                    // Once the exit ad is done, slot 47 is released and requested again, so a
                    // fresh exit ad is cached for the next charge screen.
                    AdCacheService.releaseAd(47);
                    AdCacheService.loadAd(47);
                }
            });
        }
    }

    /**
     * Public with a View parameter so it can serve as a click handler. Finishing leads to
     * onDestroy and therefore to the exit ad check.
     */
    public void close(View view) {
        finish();
    }
}
