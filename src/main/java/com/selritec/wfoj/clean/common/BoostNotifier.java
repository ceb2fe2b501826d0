/*
 * Keeps a single ongoing notification for JuPowerBoostService whose buttons open app screens
 * through JuStartupActivity or hide the bar. getInstance creates the one instance, which registers
 * a broadcast receiver and, if notifications are enabled, posts message 1 to its handler after 500
 * ms. The receiver and setNotificationEnabled queue that same delayed message, and the handler
 * redraws or cancels the notification depending on both SettingStatus and the KeyguardHelper flag.
 * destroy must be called to drop pending messages, remove the notification, clear the instance and
 * unregister the receiver.
 */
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
    private static final String closeAction = StringDecoder.decode("") + JuApplication.context.getPackageName();
    /**
     * Shared instance; getInstance reuses it even when passed a different service, until destroy
     * sets it back to null.
     */
    private static BoostNotifier instance = null;
    private final BroadcastReceiver actionReceiver = new ActionReceiver(this);
    private Handler handler = new NotificationHandler(this);
    /**
     * Set only by the receiver from an int extra: values 2 and 5 make it true, anything else
     * false.
     */
    private boolean powerConnected = false;
    /**
     * Last value taken from the receiver's int extra, scaled down to at most 100 when positive.
     */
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
        iFilter.addAction(closeAction);
        // Registered on the service, so it stays live until destroy unregisters it.
        this.service.registerReceiver(this.actionReceiver, iFilter);
        if (SettingStatus.isNotificationEnabled(this.service)) {
            this.handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    private void showNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.service);
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setWhen(this.startTime);
        RemoteViews remoteViews = new RemoteViews(this.service.getPackageName(), R.layout.notification_bar);
        remoteViews.setImageViewResource(R.id.imageView, R.drawable.logo);
        remoteViews.setTextViewText(R.id.optimize_text, this.service.getResources().getString(R.string.notifybar_clean));
        Intent mainIntent = new Intent(this.service, JuStartupActivity.class);
        // NEW_TASK is needed because the intent fires from the notification, not from an activity;
        // CLEAR_TASK makes JuStartupActivity start in a fresh task each time.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        // The second extra carries the simple name of the target activity, so every button reuses
        // JuStartupActivity and differs only by extras.
        mainIntent.putExtra(StringDecoder.decode(""), MainActivity.class.getSimpleName());
        // Request codes 1, 2, 5, 6 and 7 stay distinct because these intents differ only in
        // extras, which PendingIntent matching ignores; with equal codes FLAG_UPDATE_CURRENT would
        // make buttons share one PendingIntent carrying the last extras.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(this.service, 1, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.liner_main, mainPendingIntent);
        Intent boostIntent = new Intent(this.service, JuStartupActivity.class);
        boostIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        boostIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        boostIntent.putExtra(StringDecoder.decode(""), JuPBActivity.class.getSimpleName());
        PendingIntent juPBPendingIntent = PendingIntent.getActivity(this.service, 2, boostIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.liner_memory_speed, juPBPendingIntent);
        Intent junkIntent = new Intent(this.service, JuStartupActivity.class);
        junkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        junkIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        junkIntent.putExtra(StringDecoder.decode(""), JuJCActivity.class.getSimpleName());
        PendingIntent juJCPendingIntent = PendingIntent.getActivity(this.service, 5, junkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.liner_rubbish_clean, juJCPendingIntent);
        Intent appManagerIntent = new Intent(this.service, JuStartupActivity.class);
        appManagerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appManagerIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        appManagerIntent.putExtra(StringDecoder.decode(""), JuAppManageActivity.class.getSimpleName());
        remoteViews.setOnClickPendingIntent(R.id.notify_appmanager, PendingIntent.getActivity(this.service, 6, appManagerIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        Intent browserIntent = new Intent(this.service, JuStartupActivity.class);
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        browserIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        browserIntent.putExtra(StringDecoder.decode(""), JuBrowserNavigationActivity.class.getSimpleName());
        PendingIntent browserPendingIntent = PendingIntent.getActivity(this.service, 7, browserIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notify_browser, browserPendingIntent);
        Intent closeActionIntent = new Intent(closeAction);
        // Request code 6 repeats the app manager's, but a broadcast PendingIntent is kept apart
        // from an activity one, so the two do not collide.
        remoteViews.setOnClickPendingIntent(R.id.fl_close, PendingIntent.getBroadcast(this.service, 6, closeActionIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setContent(remoteViews);
        builder.setSmallIcon(R.drawable.notification_logo);
        Notification notification = builder.build();
        // Plain assignment replaces whatever flags the builder set, leaving only the ongoing flag
        // before posting under id 10002.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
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

    /**
     * Removes the notification under the same id that showNotification posts.
     */
    private void cancelNotification() {
        ((NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(10002);
    }

    /**
     * Stores the choice through KeyguardHelper, then hides at once or schedules a redraw 500 ms
     * later; the handler still checks SettingStatus before drawing.
     */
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
        // On ICE_CREAM_SANDWICH and older nothing is shown or cancelled here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (KeyguardHelper.isNotificationBarEnabled(this.service)) {
                // Failures while building or posting are only logged, so any notification already
                // shown stays as it was.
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
        // Pending messages are removed first so a queued redraw cannot repost the notification
        // after it is cancelled.
        this.handler.removeCallbacksAndMessages(null);
        cancelNotification();
        instance = null;
        // unregisterReceiver throws if the receiver is not registered; the exception is only
        // logged.
        try {
            this.service.unregisterReceiver(this.actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Integer division that also stores its result; for example 2500 with divisor 10 becomes 250,
     * and 57 becomes 5.
     */
    private static int reduceProgress(BoostNotifier notifier, int divisor) {
        int i = notifier.progress / divisor;
        notifier.progress = i;
        return i;
    }

    /**
     * Handles the close broadcast directly and maps the other registered actions to a code: 0
     * updates progress and power state, 2 and 3 only queue a redraw.
     */
    class ActionReceiver extends BroadcastReceiver {
        final BoostNotifier outer;

        ActionReceiver(BoostNotifier outer) {
            this.outer = outer;
        }

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The close action cancels and reports only when an instance exists, but always turns
            // the bar flag off, so later redraws cancel instead of showing it.
            if (TextUtils.equals(action, BoostNotifier.closeAction)) {
                if (BoostNotifier.instance != null) {
                    BoostNotifier.instance.cancelNotification();
                    LocationInfoBean locationInfoBean = new LocationInfoBean(JuApplication.context);
                    HashMap<String, String> values = new HashMap<>();
                    values.put(StringDecoder.decode(""), locationInfoBean.getInfo());
                    // Reports the close as an analytics event with the location info under one
                    // key.
                    MobclickAgent.onEvent(JuApplication.context, IntentKeys.EVENT_NOTIFICATION_CLOSE, values);
                }
                KeyguardHelper.setNotificationBarEnabled(context, false);
                return;
            }
            // 65535 matches no case in the second switch, so an action not matched below falls to
            // default and is ignored.
            char c = 65535;
            // The hash code only picks a candidate; equals confirms the exact string, so a
            // colliding action leaves c unchanged.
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
                    // Reads the count with 0 as fallback and stores the unscaled value in
                    // JuApplication.scanTotal before any scaling.
                    this.outer.progress = intent.getIntExtra(StringDecoder.decode(""), 0);
                    JuApplication.scanTotal = this.outer.progress;
                    // For example 2500 becomes 250 then 25; zero and negative values are kept as
                    // read.
                    if (this.outer.progress > 0) {
                        // Scale the value down until it fits within 100.
                        while (this.outer.progress > 100) {
                            BoostNotifier.reduceProgress(this.outer, 10);
                        }
                    }
                    // A missing extra defaults to 1, which leaves powerConnected false.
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
                    // As with codes 2 and 3, the redraw is queued 500 ms later instead of drawn
                    // now.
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

    /**
     * Static nested class holding the notifier explicitly; the no-argument Handler constructor
     * binds it to the looper of the thread that built the notifier.
     */
    private static class NotificationHandler extends Handler {
        final BoostNotifier outer;

        NotificationHandler(BoostNotifier outer) {
            this.outer = outer;
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Message 1 redraws only when SettingStatus allows it; otherwise the existing
                    // notification is left as is, not cancelled.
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
