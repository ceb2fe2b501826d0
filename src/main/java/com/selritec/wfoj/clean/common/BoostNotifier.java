package com.selritec.wfoj.clean.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.cleaner.clean.promo.ads.bean.LocationInfoBean;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.wfoj.clean.bodg.JuPBActivity;
import com.selritec.wfoj.clean.juwef.JuJCActivity;
import com.selritec.wfoj.clean.main.JuApplication;
import com.selritec.wfoj.clean.main.JuStartupActivity;
import com.selritec.wfoj.clean.main.MainActivity;
import com.selritec.wfoj.clean.main.SettingStatus;
import com.selritec.wfoj.clean.smanager.JuAppManageActivity;
import com.selritec.wfoj.clean.browser.navigation.JuBrowserNavigationActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class BoostNotifier {
    // Broadcast action fired by the notification's close button.
    private static final String packageAction = StringDecoder.decode("") + JuApplication.context.getPackageName();
    private static BoostNotifier instance = null;
    private final BroadcastReceiver actionReceiver = new ActionReceiver(this);
    private Handler handler = new NotificationHandler(this);
    private boolean powerConnected = false;
    private int progress;
    private long startTime = 0;
    private JuPowerBoostService service;

    private BoostNotifier(JuPowerBoostService service) {
        this.service = service;
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(StringDecoder.decode(""));
        iFilter.addAction(StringDecoder.decode(""));
        iFilter.addAction(StringDecoder.decode(""));
        iFilter.addAction(StringDecoder.decode(""));
        iFilter.addAction(packageAction);
        this.service.registerReceiver(this.actionReceiver, iFilter);
        if (SettingStatus.isNotificationEnabled(this.service)) {
            this.handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    private void showNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.service);
        builder.setOngoing(true);
        builder.setPriority(2);
        builder.setWhen(this.startTime);
        RemoteViews remoteViews = new RemoteViews(this.service.getPackageName(), R.layout.notification_bar);
        remoteViews.setImageViewResource(R.id.imageView, R.drawable.logo);
        remoteViews.setTextViewText(R.id.optimize_text, this.service.getResources().getString(R.string.notifybar_clean));
        Intent mainIntent = new Intent(this.service, JuStartupActivity.class);
        mainIntent.setFlags(268468224);
        mainIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        mainIntent.putExtra(StringDecoder.decode(""), MainActivity.class.getSimpleName());
        PendingIntent mainPendingIntent = PendingIntent.getActivity(this.service, 1, mainIntent, 134217728);
        remoteViews.setOnClickPendingIntent(R.id.liner_main, mainPendingIntent);
        Intent intent = new Intent(this.service, JuStartupActivity.class);
        intent.setFlags(268468224);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), JuPBActivity.class.getSimpleName());
        PendingIntent juPBPendingIntent = PendingIntent.getActivity(this.service, 2, intent, 134217728);
        remoteViews.setOnClickPendingIntent(R.id.liner_memory_speed, juPBPendingIntent);
        Intent intent1 = new Intent(this.service, JuStartupActivity.class);
        intent1.setFlags(268468224);
        intent1.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent1.putExtra(StringDecoder.decode(""), JuJCActivity.class.getSimpleName());
        PendingIntent juJCPendingIntent = PendingIntent.getActivity(this.service, 5, intent1, 134217728);
        remoteViews.setOnClickPendingIntent(R.id.liner_rubbish_clean, juJCPendingIntent);
        Intent intent2 = new Intent(this.service, JuStartupActivity.class);
        intent2.setFlags(268468224);
        intent2.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent2.putExtra(StringDecoder.decode(""), JuAppManageActivity.class.getSimpleName());
        remoteViews.setOnClickPendingIntent(R.id.notify_appmanager, PendingIntent.getActivity(this.service, 6, intent2, 134217728));
        Intent intent3 = new Intent(this.service, JuStartupActivity.class);
        intent3.setFlags(268468224);
        intent3.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent3.putExtra(StringDecoder.decode(""), JuBrowserNavigationActivity.class.getSimpleName());
        PendingIntent JuBrowserNavigationActivityPendingIntent = PendingIntent.getActivity(this.service, 7, intent3, 134217728);
        remoteViews.setOnClickPendingIntent(R.id.notify_browser, JuBrowserNavigationActivityPendingIntent);
        Intent closeActionIntent = new Intent(packageAction);
        remoteViews.setOnClickPendingIntent(R.id.fl_close, PendingIntent.getBroadcast(this.service, 6, closeActionIntent, 134217728));
        builder.setContent(remoteViews);
        builder.setSmallIcon(R.drawable.notification_logo);
        Notification notification = builder.build();
        notification.flags = 2;
        ((NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(10002, notification);
    }

    static BoostNotifier getInstance(JuPowerBoostService service) {
        if (instance != null) {
            return instance;
        }
        instance = new BoostNotifier(service);
        return instance;
    }

    private void cancelNotification() {
        ((NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(10002);
    }

    void setNotificationEnabled(boolean enabled) {
        if (!enabled) {
            KeyguardHelper.setNotificationBarEnabled(this.service, false);
            cancelNotification();
            return;
        }
        KeyguardHelper.setNotificationBarEnabled(this.service, true);
        this.handler.sendEmptyMessageDelayed(1, 500);
    }

    private void refreshNotification() {
        if (Build.VERSION.SDK_INT > 14) {
            if (KeyguardHelper.isNotificationBarEnabled(this.service)) {
                try {
                    showNotification();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                cancelNotification();
            }
        }
    }

    public void destroy() {
        this.handler.removeCallbacksAndMessages(null);
        cancelNotification();
        instance = null;
        try {
            this.service.unregisterReceiver(this.actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int reduceProgress(BoostNotifier notifier, int divisor) {
        int i = notifier.progress / divisor;
        notifier.progress = i;
        return i;
    }

    class ActionReceiver extends BroadcastReceiver {
        final BoostNotifier outer;

        ActionReceiver(BoostNotifier outer) {
            this.outer = outer;
        }

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, BoostNotifier.packageAction)) {
                if (BoostNotifier.instance != null) {
                    BoostNotifier.instance.cancelNotification();
                    LocationInfoBean locationInfoBean = new LocationInfoBean(JuApplication.context);
                    HashMap<String, String> values = new HashMap<>();
                    values.put(StringDecoder.decode(""), locationInfoBean.getInfo());
                    MobclickAgent.onEvent(JuApplication.context, IntentKeys.keyUpperL, values);
                }
                KeyguardHelper.setNotificationBarEnabled(context, false);
                return;
            }
            char c = 65535;
            switch (action.hashCode()) {
                case -1538406691:
                    if (action.equals(StringDecoder.decode(""))) {
                        c = 0;
                        break;
                    }
                    break;
                case -1296653402:
                    if (action.equals(StringDecoder.decode(""))) {
                        c = 2;
                        break;
                    }
                    break;
                case 522124605:
                    if (action.equals(StringDecoder.decode(""))) {
                        c = 1;
                        break;
                    }
                    break;
                case 1981657274:
                    if (action.equals(StringDecoder.decode(""))) {
                        c = 3;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    this.outer.progress = intent.getIntExtra(StringDecoder.decode(""), 0);
                    JuApplication.scanTotal = this.outer.progress;
                    if (this.outer.progress > 0) {
                        // Scale the value down until it fits within 100.
                        while (this.outer.progress > 100) {
                            BoostNotifier.reduceProgress(this.outer, 10);
                        }
                    }
                    switch (intent.getIntExtra(StringDecoder.decode(""), 1)) {
                        case 2:
                        case 5:
                            this.outer.powerConnected = true;
                            break;
                        default:
                            this.outer.powerConnected = false;
                            break;
                    }
                    if (this.outer.powerConnected) {
                        switch (intent.getIntExtra(StringDecoder.decode(""), 1)) {
                            default:
                                break;
                        }
                    }
                    this.outer.handler.sendEmptyMessageDelayed(1, 500);
                    return;
                case 2:
                case 3:
                    this.outer.handler.sendEmptyMessageDelayed(1, 500);
                    return;
                default:
                    return;
            }
        }
    }

    private static class NotificationHandler extends Handler {
        final BoostNotifier outer;

        NotificationHandler(BoostNotifier outer) {
            this.outer = outer;
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (SettingStatus.isNotificationEnabled(JuApplication.context)) {
                        this.outer.refreshNotification();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
