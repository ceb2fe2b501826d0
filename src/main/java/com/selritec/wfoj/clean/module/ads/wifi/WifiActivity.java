package com.selritec.wfoj.clean.module.ads.wifi;

import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.DebugLog;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.cleaner.clean.promo.ads.bean.LocationInfoBean;
import com.selritec.wfoj.clean.adohrsh.ildhk.service.AdCacheService;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.manager.AdManager;
import com.selritec.wfoj.clean.applock.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class WifiActivity extends BaseActivity {

    private ViewGroup adContainer;
    private Handler handler;
    private final String tag;
    private TextView mBodyView;
    private long lastRxBytes = 0;
    private long lastTime = 0;

    private Runnable speedRunnable = new Runnable() {
        @Override
        public void run() {
            long bytes = getTotalRxBytes();
            long time = System.currentTimeMillis();
            long diffBytes = bytes - lastRxBytes;
            long diffTime = time == lastTime ? time : time - lastTime;
            long speed = 1000 * diffBytes / (diffTime);
            mBodyView.setText(Formatter.formatFileSize(getApplicationContext(), speed) + StringDecoder.decode(""));
            lastTime = time;
            lastRxBytes = bytes;
            handler.postDelayed(speedRunnable, 1000);
        }
    };

    public WifiActivity() {
        tag = getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String action = StringDecoder.decode("");
            String msg = StringDecoder.decode("") + Math.random();
            Log.i(action, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdCacheService.loadAd(22);
        AdCacheService.loadAd(27);
        setContentView(R.layout.activity_wifi);
        String networkLabel = getIntent().getStringExtra(JuWifiReceiver.EXTRA_KEY);
        TextView tvNumber = this.findViewById(R.id.tv_number);
        tvNumber.setText(networkLabel);
        adContainer = this.findViewById(R.id.ad_container);
        mBodyView = (TextView) findViewById(R.id.tv_body);
        handler = new Handler();
        handler.post(speedRunnable);
        LocationInfoBean bean = new LocationInfoBean(this);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringDecoder.decode(""), bean.getInfo());
        MobclickAgent.onEvent(this, StringDecoder.decode("") + getClass().getSimpleName() + StringDecoder.decode(""), paramsMap);
    }

    public void close(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            String action = StringDecoder.decode("");
            String msg = StringDecoder.decode("") + Math.random();
            Log.i(action, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdCacheService.showAd(22, adContainer);

    }

    @Override
    protected void onDestroy() {
        showExitAd();
        try {
            String action = StringDecoder.decode("");
            String msg = StringDecoder.decode("") + Math.random();
            Log.i(action, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdCacheService.releaseAd(22);
        handler.removeCallbacks(speedRunnable);
        super.onDestroy();
    }

    private long getTotalRxBytes() {
        return TrafficStats.getUidRxBytes(getApplicationInfo().uid)==TrafficStats.UNSUPPORTED ? 0 :(TrafficStats.getTotalRxBytes());
    }

    private void showExitAd() {
        boolean adEnabled = KeyguardHelper.isWifiAdEnabled(getApplicationContext());
        DebugLog.logError(tag, StringDecoder.decode("") + (adEnabled ? StringDecoder.decode("") : StringDecoder.decode("")));
        if (adEnabled) {
            AdCacheService.showAdWithCallback(27, getApplicationContext(), new AdManager.DoneListener() {
                @Override
                public void onDone() {
                    AdCacheService.releaseAd(27);
                    AdCacheService.loadAd(27);
                }
            });
        }
    }
}
