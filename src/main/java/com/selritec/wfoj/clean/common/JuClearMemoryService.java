/*
 * Kills the background processes of other, non-system apps each time the service is started. On
 * Android versions newer than Lollipop it hands off to killBackgroundApps, which lists processes
 * through the AndroidProcesses library. On Lollipop and older it walks ActivityManager's
 * running-process list and also calls a method found by reflection for each package. The service
 * can only be started; onBind returns null.
 */
package com.selritec.wfoj.clean.common;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.main.JuApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class JuClearMemoryService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			Log.i(StringDecoder.decode(""),
					StringDecoder.decode("") + Math.random());
		}

		// Strictly greater than LOLLIPOP, so API 22 and up take this path, and API 21 uses the
		// loop below.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			killBackgroundApps();
		} else {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> infos = am.getRunningAppProcesses();

			PackageManager packageManager = JuApplication.getContext()
					.getPackageManager();
			if (infos != null) {
				for (int i = 0; i < infos.size(); i++) {
					RunningAppProcessInfo info = infos.get(i);

					// don't kill the system service
					ApplicationInfo appInfo;
					try {
						// The lookup uses the process name as a package name. If that fails, the
						// exception is logged and the process is not skipped; it falls through to
						// the importance check.
						appInfo = packageManager.getApplicationInfo(
								info.processName, 0);
						// 不能杀系统进程和自己
						if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
							continue;
						} else if (JuApplication.getContext().getPackageName()
								.equals(appInfo.packageName)) {
								continue;
						}
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}

					// Larger importance values mean less important, so only processes below
					// foreground level are killed, and each package inside such a process is
					// handled.
					if (info.importance > RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						String[] pkgList = info.pkgList;
						for (String pkgName : pkgList) {
							am.killBackgroundProcesses(pkgName);
							try {

								// The method name is resolved at run time. Any reflection failure
								// is logged, and the loop goes on to the next package.
								Method hiddenMethod = am.getClass()
										.getDeclaredMethod(
												StringDecoder
														.decode(""), String.class);
								hiddenMethod.setAccessible(true);
								hiddenMethod.invoke(am, pkgName);

							} catch (NoSuchMethodException | IllegalAccessException
									| IllegalArgumentException
									| InvocationTargetException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@SuppressWarnings("deprecation")
	public static void killBackgroundApps() {
		ActivityManager am = (ActivityManager) JuApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		
		InstalledAppFinder finder = new InstalledAppFinder(JuApplication.getContext());
		List<AndroidAppProcess> appList = AndroidProcesses.getRunningAppProcesses();
		if (!appList.isEmpty() && appList.size() != 0) {
			for (AndroidAppProcess process : appList) {
				ApplicationInfo appInfo = finder.findByProcessName(process.name);
				if (appInfo != null && !JuApplication.getContext().getPackageName().equals(appInfo.packageName) && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
					am.killBackgroundProcesses(appInfo.packageName);
				}
			}
		}
	}
}
