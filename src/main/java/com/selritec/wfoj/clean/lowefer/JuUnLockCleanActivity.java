/*
 * Runs an automatic memory clean when opened while the keyguard is unlocked. onCreate first
 * throttles itself with the last-run time kept by KeyguardHelper and finishes at once if too
 * recent, locked, or KeyguardFloatingWindow is showing. Otherwise it starts a rotating scan
 * animation and kills other apps' background processes, choosing the process source by API level.
 * After 1.5 s it opens JuStartupActivity with extras naming this screen and
 * JuUnlockFinishActivity, then finishes.
 */
package com.selritec.wfoj.clean.lowefer;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.wfoj.clean.common.BaseActivity;
import com.selritec.wfoj.clean.common.InstalledAppFinder;
import com.selritec.wfoj.clean.common.bean.SettingsBean;
import com.selritec.wfoj.clean.main.JuApplication;
import com.selritec.wfoj.clean.main.JuStartupActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JuUnLockCleanActivity extends BaseActivity {
  private ImageView cleanBackground;
    private FrameLayout scanLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long keyTime = KeyguardHelper.getLastTime(getApplicationContext());
        // Skip if the last run was under 10 s ago, the keyguard is locked or the floating window is showing
        if (System.currentTimeMillis() - keyTime < 10000 || LockStateUtils.isKeyguardLocked(getApplicationContext()) || KeyguardFloatingWindow.showing) {
            finish();
            return;
        }
        // The run time is stored before any other work, so a launch at 12000 ms after a run at
        // 5000 ms finds 7000 < 10000 and finishes at once. The same time is also saved as the scan
        // interval value.
        KeyguardHelper.setLastTime(getApplicationContext(), System.currentTimeMillis());
        KeyguardHelper.setScanIntervalMillis(getApplicationContext(), System.currentTimeMillis());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_unlock_clean);
        initViews();
        openBoxDialog();
        startCleanAnimation();
        // From API 22 on, getRunningAppProcesses returns only this app's own processes, so newer
        // devices list processes through the AndroidProcesses library instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            killBackgroundApps();
        } else {
            List<SettingsBean> runningProcessList = getRunningProcessList();
            if (runningProcessList != null && runningProcessList.size() > 0) {
                killProcess(runningProcessList);
            }
        }
    }

    public void openBoxDialog() {
        Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void initViews() {
        scanLayout = (FrameLayout) findViewById(R.id.fl_layout);
        cleanBackground = (ImageView) findViewById(R.id.iv_cleanbackground);
    }

    private void startCleanAnimation() {
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_scan);
        // This duration replaces any duration set in the rotate_scan resource, so one rotation
        // takes 450 ms within the 1500 ms before the next screen opens.
        rotateAnimation.setDuration(450);
        cleanBackground.startAnimation(rotateAnimation);
        cleanBackground.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed runnable can still fire after the user has closed the screen, so
                // isFinishing keeps it from launching the next screen from a closing activity.
                if (!isFinishing()) {
                    scanLayout.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent(JuUnLockCleanActivity.this, JuStartupActivity.class);
                    intent.putExtra(StringDecoder.decode(""), JuUnLockCleanActivity.class.getSimpleName());
                    intent.putExtra(StringDecoder.decode(""), JuUnlockFinishActivity.class.getSimpleName());
                    startActivity(intent);
                    finish();
                }
            }
        }, 1500);
    }

    public List<SettingsBean> getRunningProcessList() {
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = this.getPackageManager();

        List<SettingsBean> models = new ArrayList<>();
        List<RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        if (procList != null && procList.size() > 0) {
            Iterator<RunningAppProcessInfo> i = procList.iterator();
            while (i.hasNext()) {
                RunningAppProcessInfo processInfo = i.next();
                String processName = processInfo.processName;
                // getTotalPrivateDirty reports kilobytes, so multiplying by 1024 gives bytes; for
                // example 2048 kB becomes 2097152 bytes.
                long memorySize = activityManager.getProcessMemoryInfo(new int[]{processInfo.pid})[0].getTotalPrivateDirty() * 1024;
                try {
                    // Process names that are not installed package names throw
                    // NameNotFoundException and are skipped, so every entry added refers to an
                    // installed package.
                    ApplicationInfo appinfo = pm.getApplicationInfo(processName, 0);
                    String name = appinfo.loadLabel(pm).toString();
                    SettingsBean settingsBean = new SettingsBean();
                    settingsBean.setPackageName(appinfo.packageName);
                    settingsBean.setMemorySize(memorySize);
                    models.add(settingsBean);
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return models;
    }

    /**
     * Requests a background kill for each package, sums the recorded memory sizes and returns the
     * total formatted for display; three entries of 10485760 bytes give a string of about 31 MB,
     * with units depending on platform. Every entry is collected in returnList and then removed,
     * so the passed list ends up empty.
     */
    public String killProcess(List<SettingsBean> runningProcesses) {
        List<SettingsBean> returnList = new ArrayList<>();
        long totalKill = 0;
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (SettingsBean process : runningProcesses) {
            activityManager.killBackgroundProcesses(process.getPackageName());
            returnList.add(process);
            totalKill += process.getMemorySize();
        }
        runningProcesses.removeAll(returnList);
        return Formatter.formatFileSize(this, totalKill);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Uses the application context, since the method is static. It skips processes with no
     * matching installed app, this app's own package and apps flagged FLAG_SYSTEM, and requests a
     * background kill for the rest.
     */
    public static void killBackgroundApps() {
        Context context = JuApplication.getContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        InstalledAppFinder finder = new InstalledAppFinder(JuApplication.getContext());
        List<AndroidAppProcess> procList = AndroidProcesses.getRunningAppProcesses();
        if (procList.isEmpty() || procList.size() == 0) {
            return;
        }
        for (AndroidAppProcess proc : procList) {
            ApplicationInfo appInfo = finder.findByProcessName(proc.name);
            if (appInfo == null) {
                continue;
            }
            if (JuApplication.getContext().getPackageName().equals(appInfo.packageName)) {
                continue;
            }
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                continue;
            }
            activityManager.killBackgroundProcesses(appInfo.packageName);
        }

    }
}
