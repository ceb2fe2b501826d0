package com.selritec.wfoj.clean.module.ads.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.DebugLog;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;

public class JuWifiReceiver extends BroadcastReceiver {

    public static final String EXTRA_KEY = StringDecoder.decode("");
    private final String tag;

    public JuWifiReceiver() {
        tag = getClass().getSimpleName();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = StringDecoder.decode("");
            String msg = StringDecoder.decode("") + Math.random();
            Log.i(action, msg);
        }
        // 检测当前的网络状态
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        DebugLog.logError(tag, StringDecoder.decode(""));
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.isConnected()) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    // 链接WiFi
                    DebugLog.logError(tag, StringDecoder.decode(""));
                    launchWifiActivity(context, "");
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // 数据流量连接
                    DebugLog.logError(tag, StringDecoder.decode(""));
                    launchWifiActivity(context, StringDecoder.decode(""));
                }
            } else {
                DebugLog.logError(tag, StringDecoder.decode(""));
            }
        } else {
            DebugLog.logError(tag, StringDecoder.decode(""));
        }
    }

    private void launchWifiActivity(final Context context, final String msg) {
        boolean shouldShow = shouldShow(context);
        if (!shouldShow) {
            return;
        }
        KeyguardHelper.setWifiShowTime(context, System.currentTimeMillis());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WifiActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_KEY, msg);
                context.startActivity(intent);
            }
        }, 3000);
    }

    public boolean shouldShow(Context context) {
        boolean screenEnabled = KeyguardHelper.isWifiScreenEnabled(context);
        DebugLog.logError(tag, StringDecoder.decode("") + screenEnabled);
        if (screenEnabled) {
            int intervalSeconds = KeyguardHelper.getWifiScreenIntervalSeconds(context);
            DebugLog.logError(tag, StringDecoder.decode("") + intervalSeconds);
            long lastShowTime = KeyguardHelper.getWifiShowTime(context);
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastShowTime > intervalSeconds * 1000) {
                return true;
            }
        }
        return false;
    }
}
