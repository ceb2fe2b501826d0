/*
 * Launch screen that starts background services, loads two ad slots and then forwards the user to
 * another screen picked from two intent extras (a source and a target name). onCreate records a
 * start time and sends one message, and the handler callback keeps re-polling the keyguard every
 * 200 ms while the device is locked. Once unlocked, a RouteTask runs one second later and may show
 * ad 5 first. If the 60-second limit passes, the activity routes at once. routeToTarget reads
 * locationInfo, which startBackgroundServices fills in, so that call has to happen in onCreate
 * before any routing can run.
 */
package com.selritec.wfoj.clean.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.FrameLayout;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.manager.AdManager;
import com.selritec.cleaner.clean.promo.ads.bean.LocationInfoBean;
import com.selritec.cleaner.clean.promo.ads.bean.ScheduleBean;
import com.selritec.wfoj.clean.adohrsh.ildhk.service.AdCacheService;
import com.selritec.wfoj.clean.bodg.JuPBActivity;
import com.selritec.wfoj.clean.common.BaseActivity;
import com.selritec.wfoj.clean.common.IntentKeys;
import com.selritec.wfoj.clean.common.JuPowerBoostService;
import com.selritec.wfoj.clean.common.JuQuickCleanActivity;
import com.selritec.wfoj.clean.common.JuQuickFinishActivity;
import com.selritec.wfoj.clean.common.JuSecurityLocalService;
import com.selritec.cleaner.clean.common.util.AppUtils;
import com.selritec.wfoj.clean.juwef.JuJCActivity;
import com.selritec.wfoj.clean.lowefer.JuUnLockCleanActivity;
import com.selritec.wfoj.clean.lowefer.JuUnlockFinishActivity;
import com.selritec.wfoj.clean.lowefer.LockStateUtils;
import com.selritec.wfoj.clean.outsds.JuOutCleanActivity;
import com.selritec.wfoj.clean.outsds.JuOutCleanFinishActivity;
import com.selritec.wfoj.clean.smanager.JuAppManageActivity;
import com.selritec.wfoj.clean.browser.navigation.JuBrowserNavigationActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 作为客户端启动界面
 */
public class JuStartupActivity extends BaseActivity {

    /**
     * Simple class name, used as the log tag in routeToTarget and as the screen name reported in
     * onResume.
     */
    private static final String className = JuStartupActivity.class.getSimpleName();

    /**
     * Created in startBackgroundServices. Each analytics event in routeToTarget reads its location
     * string, so routing assumes onCreate has already run.
     */
    private LocationInfoBean locationInfo;
    private String sourceActivity;
    private String targetActivity;

    private FrameLayout adBannerLayout;

    /**
     * Upper bound on keyguard polling, measured from startTime. Once this passes, pollKeyguard
     * stops waiting and routes directly.
     */
    private static final long DELAY_LIMIT = 60 * 1000L;

    /**
     * Created in onCreate and set to null in onDestroy. It carries both the retry messages and the
     * delayed RouteTask, so one call to removeCallbacksAndMessages(null) cancels both.
     */
    private Handler handler;
    private long startTime;

    /**
     * Lets onPause write its preference only on the first pause of this instance. A new instance
     * starts at true again.
     */
    private boolean firstPause = true;

    /**
     * Deferred routing step posted by pollKeyguard. It holds the activity weakly, so a pending
     * post does not keep a destroyed activity alive, and it does nothing if the activity is gone
     * or finishing.
     */
    private static class RouteTask implements Runnable {
        WeakReference<JuStartupActivity> activityRef = null;

        private RouteTask(JuStartupActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (activityRef == null) {
                return;
            }
            JuStartupActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // With no network, or with any non-empty source name, routing happens at once and no
            // ad is tried. Only an empty or absent source reaches the ad branch.
            if (!AppUtils.isNetworkAvailable(activityRef.get())) {
                activity.routeToTarget();
            } else if (!TextUtils.isEmpty(activity.sourceActivity)) {
                activityRef.get().routeToTarget();
            } else {
                // Asks the ad service to show slot 5 and route when it reports done. A false
                // return means nothing was shown, so routing happens right away and the user is
                // not left waiting for a callback.
                if (!AdCacheService.showAdWithCallback(5, activity, new AdManager.DoneListener() {
                    @Override
                    public void onDone() {
                        activityRef.get().routeToTarget();
                    }
                })) {
                    activityRef.get().routeToTarget();
                }
            }
        }
    }

    /**
     * Routes every message to pollKeyguard whatever its what value, so the first message (what
     * 200) and the retries (what 1) are handled the same way. Returning false lets the Handler's
     * own handleMessage run too.
     */
    @SuppressLint("HandlerLeak")
    private Handler.Callback handlerCallback =
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {

                    JuStartupActivity.this.pollKeyguard(
                            JuStartupActivity.this, message);

                    return false;
                }
            };

    // Polls while the keyguard is locked; routes on once unlocked or after the time limit
    private void pollKeyguard(
            Context context, Message message) {
        // A startTime of 0 means no start was recorded; it is treated as still inside the limit.
        // Example: with startTime T, a poll at T+60000 gives 60000 <= 60000 and keeps waiting,
        // while a poll at T+60200 routes directly.
        long now = System.currentTimeMillis();
        if (startTime == 0 || (now - startTime <= DELAY_LIMIT)) {
            if (LockStateUtils.isKeyguardLocked(
                    context.getApplicationContext())) {
                // Still locked: schedule the next check in 200 ms. That allows roughly 300 checks
                // before the 60-second limit ends the loop.
                handler.sendEmptyMessageDelayed(1, 200);
            } else {
                // Any pending retry is dropped first, so only one RouteTask is queued. It waits
                // one second after the unlock is seen.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new RouteTask(this), 1000);
            }
        } else {
            // Time limit reached while still locked. Queued work is cleared so no RouteTask fires
            // after this direct routing.
            handler.removeCallbacksAndMessages(null);
            routeToTarget();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the queue drops any pending RouteTask or poll, so neither runs against a
        // destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // The log call is wrapped so an exception from it is printed and the rest of teardown
        // still runs.
        try {
            Log.i(StringDecoder.decode(""),
                    StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Releases both ad slots that onCreate loaded.
        AdCacheService.destroyAdWithFixedId(5);
        AdCacheService.destroyAdWithFixedId(32);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launcher);
        adBannerLayout = (FrameLayout)findViewById(R.id.ad_banner_layout);
        try {
            Log.i(StringDecoder.decode(""),
                    StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Slot 5 is later shown by RouteTask. Slot 32 is the banner placed into adBannerLayout in
        // onResume.
        AdCacheService.loadAdWithFixedId(5);
        AdCacheService.loadAdWithFixedId(32);
        // Either extra may be absent. The equality checks in routeToTarget are called on the
        // literal or class name side, so a missing value just fails to match.
        sourceActivity = getIntent().getStringExtra(StringDecoder.decode(""));
        targetActivity = getIntent().getStringExtra(StringDecoder.decode(""));
        startBackgroundServices();
        // The handler must exist before the first message is sent, and startTime must be set so
        // the 60-second window is measured from this point.
        handler = new Handler(handlerCallback);
        startTime = System.currentTimeMillis();
        // The what value 200 is not a delay: the message is delivered right away and starts the
        // keyguard polling loop.
        handler.sendEmptyMessage(200);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Log.i(StringDecoder.decode(""),
                    StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The banner is attached on every resume, into the container found in onCreate.
        AdCacheService.addBannerAdToContainerWithFixedId(32, adBannerLayout);
        JuApplication.instance.setScreenName(className);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result delivered back to this activity triggers routing right away, without waiting
        // for polling or the ad.
        super.onActivityResult(requestCode, resultCode, data);
        routeToTarget();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preference under keyA is written as false only once per instance, on the first
        // pause.
        if (firstPause) {
            AppUtils.putPreference(this,
                    IntentKeys.keyA, StringDecoder.decode(""), false);
            firstPause = false;
        }
    }

    /**
     * Picks the next screen from sourceActivity and targetActivity, starts it and finishes this
     * activity. Most branches also send an analytics event tagged with the location string.
     */
    private void routeToTarget() {
        Log.e(className, sourceActivity + StringDecoder.decode("") + targetActivity);
        // These first three source checks compare class simple names case-insensitively. Only the
        // matching finish screen is started; any other target leaves the branch without starting
        // anything or finishing.
        if (JuUnLockCleanActivity.class.getSimpleName().equalsIgnoreCase(sourceActivity)) {
            if (JuUnlockFinishActivity.class.getSimpleName().equalsIgnoreCase(targetActivity)) {
                Intent intent =
                        new Intent(this, JuUnlockFinishActivity.class);
                // NEW_TASK together with CLEAR_TASK replaces the whole existing task, so Back from
                // the finish screen cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(StringDecoder.decode(""), sourceActivity);
                startActivity(intent);
                finish();
            }
        }else if (JuQuickCleanActivity.class.getSimpleName().equalsIgnoreCase(sourceActivity)) {
            if (JuQuickFinishActivity.class.getSimpleName().equalsIgnoreCase(targetActivity)) {
                Intent intent =
                        new Intent(this, JuQuickFinishActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(StringDecoder.decode(""), sourceActivity);
                startActivity(intent);
                finish();
            }
        } else if (JuOutCleanActivity.class.getSimpleName().equalsIgnoreCase(sourceActivity)) {
            if (JuOutCleanFinishActivity.class.getSimpleName().equalsIgnoreCase(targetActivity)) {
                Intent intent =
                        new Intent(this, JuOutCleanFinishActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(StringDecoder.decode(""), sourceActivity);
                startActivity(intent);
                finish();
            }
        } else {
            // From here on, source and target comparisons use equals and are case-sensitive,
            // unlike the three branches above.
            if (StringDecoder.decode("").equals(sourceActivity)) {
                if (MainActivity.class.getSimpleName().equals(targetActivity)) {
                    // A fresh map holding a single location entry is built for each event. The
                    // event key (keyM to keyQ) records which target was chosen.
                    final Map<String, String> m = new HashMap<>();
                    m.put(StringDecoder.decode(""), locationInfo.getLocationString());
                    MobclickAgent.onEvent(this, IntentKeys.keyM, m);

                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity(intent);
                    finish();
                } else if (JuPBActivity.class.getSimpleName().equals(targetActivity)) {
                    final Map<String, String> m = new HashMap<>();
                    m.put(StringDecoder.decode(""), locationInfo.getLocationString());
                    MobclickAgent.onEvent(this, IntentKeys.keyN, m);
                    Intent intent = new Intent(this, JuPBActivity.class);
                    // SINGLE_TOP reuses an instance of the target that is already on top of the
                    // task instead of stacking another copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity(intent);
                    finish();
                } else if (JuJCActivity.class.getSimpleName().equals(targetActivity)) {
                    final Map<String, String> m = new HashMap<>();
                    m.put(StringDecoder.decode(""), locationInfo.getLocationString());
                    MobclickAgent.onEvent(this, IntentKeys.keyO, m);
                    Intent intent = new Intent(this, JuJCActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity(intent);
                    finish();
                } else if (JuAppManageActivity.class.getSimpleName().equals(targetActivity)) {
                    final Map<String, String> m = new HashMap<>();
                    m.put(StringDecoder.decode(""), locationInfo.getLocationString());
                    MobclickAgent.onEvent(this, IntentKeys.keyP, m);
                    Intent intent = new Intent(this, JuAppManageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity(intent);
                    finish();
                } else if (JuBrowserNavigationActivity.class.getSimpleName().equals(targetActivity)) {
                    final Map<String, String> m = new HashMap<>();
                    m.put(StringDecoder.decode(""), locationInfo.getLocationString());
                    MobclickAgent.onEvent(this, IntentKeys.keyQ, m);
                    Intent intent = new Intent(this, JuBrowserNavigationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity(intent);
                    finish();
                } else {
                    // Unknown target for this source: open MainActivity with no flags, no extras
                    // and no event.
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            } else if (StringDecoder.decode("").equals(sourceActivity)) {
                if (JuPBActivity.class.getSimpleName().equals(targetActivity)) {
                    final Map<String, String> m = new HashMap<>();
                    m.put(StringDecoder.decode(""), locationInfo.getLocationString());
                    MobclickAgent.onEvent(this, IntentKeys.keyU, m);
                    Intent intent = new Intent(this, JuPBActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity(intent);
                    finish();
                } else if (JuJCActivity.class.getSimpleName().equals(targetActivity)) {
                    final Map<String, String> m = new HashMap<>();
                    m.put(StringDecoder.decode(""), locationInfo.getLocationString());
                    MobclickAgent.onEvent(this, IntentKeys.keyV, m);
                    Intent intent = new Intent(this, JuJCActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity(intent);
                    finish();
                } else if (JuAppManageActivity.class.getSimpleName().equals(targetActivity)) {
                    // Unlike the neighbouring branches, this target sends no analytics event
                    // before starting.
                    Intent intent = new Intent(this, JuAppManageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity(intent);
                    finish();
                } else if (JuBrowserNavigationActivity.class.getSimpleName().equals(targetActivity)) {
                    final Map<String, String> m = new HashMap<>();
                    m.put(StringDecoder.decode(""), locationInfo.getLocationString());
                    MobclickAgent.onEvent(this, IntentKeys.keyW, m);
                    Intent intent = new Intent(this, JuBrowserNavigationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity(intent);
                    finish();
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            } else if (StringDecoder.decode("").equals(sourceActivity)) {
                // In this group the target is compared with decoded strings rather than class
                // names. The intents set no flags, so the new screen opens in the current task.
                if (StringDecoder.decode("").equals(targetActivity)) {
                    Intent intent = new Intent(this, JuJCActivity.class);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity(intent);
                    finish();
                } else if (StringDecoder.decode("").equals(targetActivity)) {
                    Intent intent = new Intent(this, JuPBActivity.class);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity(intent);
                    finish();
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            } else if ("".equals(sourceActivity)) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                // Any other source falls through to here: a keyR event with the location is sent,
                // then MainActivity opens.
                final Map<String, String> m = new HashMap<>();
                m.put(StringDecoder.decode(""), locationInfo.getLocationString());
                MobclickAgent.onEvent(this, IntentKeys.keyR, m);

                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    /**
     * Called once from onCreate. Besides starting two services, it builds locationInfo, which
     * routeToTarget depends on, and updates the shortcut according to the stored schedule mode.
     */
    private void startBackgroundServices() {
        Intent powerBoostService = new Intent(this, JuPowerBoostService.class);
        // The flag is set before the service is started, so the flag already holds 1 when
        // startService is called.
        JuApplication.serviceFlag = 1;
        startService(powerBoostService);

        Intent securityLocalService = new Intent(this, JuSecurityLocalService.class);
        startService(securityLocalService);

        // Sends the keyS event with this location as soon as the activity starts, before any
        // routing.
        locationInfo = new LocationInfoBean(this);
        final Map<String, String> m = new HashMap<>();
        m.put(StringDecoder.decode(""), locationInfo.getLocationString());
        MobclickAgent.onEvent(this, IntentKeys.keyS, m);

        // Mode 1 makes sure the shortcut exists and mode 0 requests its removal. Any other mode
        // value leaves the shortcut untouched.
        ScheduleBean scheduleBean = new ScheduleBean(KeyguardHelper.getShortcutConfig(this));
        if (scheduleBean.mode == 1) {
            KeyguardHelper.ensureShortcut(this);
        } else if (scheduleBean.mode == 0) {
            KeyguardHelper.sendShortcutRemovalIfEnabled(this);
        }
    }
}
