package com.selritec.wfoj.clean.common;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.cleaner.clean.promo.ads.bean.LocationInfoBean;
import com.selritec.wfoj.clean.app.ads.phone.CallMonitor;
import com.selritec.wfoj.clean.adohrsh.ildhk.service.AdCacheService;
import com.selritec.wfoj.clean.adohrsh.ildhk.weather.JuWeatherService;
import com.selritec.wfoj.clean.common.event.Switch;
import com.selritec.wfoj.clean.lowefer.UnlockCleanManager;
import com.selritec.wfoj.clean.main.JuApplication;
import com.selritec.wfoj.clean.main.SettingStatus;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JuPowerBoostService extends Service {

    private static final String logTag = JuPowerBoostService.class.getSimpleName();

    private UnlockCleanManager unlockCleanManager;
    private BoostNotifier boostNotifier;

    private CallMonitor phoneMonitor;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocationInfoBean info = new LocationInfoBean(this);

        HashMap params = new HashMap<>();
        params.put(StringDecoder.decode(""), info.getInfo());
        params.put(StringDecoder.decode(""), "" + JuApplication.serviceFlag);
        MobclickAgent.onEvent(this, IntentKeys.powerServiceEvent, params);

        unlockCleanManager = UnlockCleanManager.getInstance(this);

        boostNotifier = BoostNotifier.getInstance(this);

        Log.e(logTag, StringDecoder.decode(""));

        startForegroundCompat();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        switch(JuApplication.serviceFlag) {
            case 1:
                break;
            case 2:
                MobclickAgent.onResume(this);
                break;
            case 3:
                MobclickAgent.onResume(this);
                break;
            default:
                break;
        }
        if (KeyguardHelper.getAdCacheMode(this) == 1) {
            // Start the advertising cache service
            startService(new Intent(this, AdCacheService.class));
        }
        if (KeyguardHelper.isWeatherEnabled(this)) {
            // Start the weather service
            startService(new Intent(this, JuWeatherService.class));
        }
        phoneMonitor = CallMonitor.getInstance(this);
        phoneMonitor.register();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (intent != null) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        }

        boolean cleaningActive = SettingStatus.isCleaningActive(this);

        if (cleaningActive) {
            // Switch the notification off and on again after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setCleaningActive(false);
                    setCleaningActive(true);
                }
            }, 1000);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void setCleaningActive(boolean active) {
        boostNotifier.setNotificationEnabled(active);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Switch event) {
        try {
            boostNotifier.setNotificationEnabled(event.isEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startForegroundCompat() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                startForeground(9527518, null);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        stopForeground(true);

        if (unlockCleanManager != null) {
            unlockCleanManager.release();
        }

        if (boostNotifier != null) {
            boostNotifier.destroy();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        Log.e(logTag, StringDecoder.decode(""));

        if (phoneMonitor != null) {
            phoneMonitor.unregister();
        }
        super.onDestroy();
    }
}
