/*
 * Scans running app processes and services into AppInfo entries published on EventBus, and stops
 * packages when asked. A ProcessScanEvent starts one scan, guarded by the volatile scanning flag.
 * The scan runs scanProcesses and then scanServices, which share knownLabels, reportedPids and
 * appInfos, and it posts IntPair progress, one ConfigHolder per entry, then CountHolder and
 * ValueHolder(2). A Group event leads to handleGroup, which either kills by pid using the lists
 * left by the last scan or stops packages by name. register() must run before any event arrives,
 * and unregister() drops the singleton.
 */
package com.selritec.wfoj.clean.bodg.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.common.JuSecurityLocalService;
import com.selritec.wfoj.clean.common.event.CountHolder;
import com.selritec.wfoj.clean.common.event.ConfigHolder;
import com.selritec.wfoj.clean.common.event.Group;
import com.selritec.wfoj.clean.common.event.IntPair;
import com.selritec.wfoj.clean.common.event.StopScanEvent;
import com.selritec.wfoj.clean.common.event.ValueHolder;
import com.selritec.wfoj.clean.common.bean.SettingsBean;
import com.selritec.cleaner.clean.common.util.StoragePaths;
import com.selritec.cleaner.clean.common.util.ProcessMemoryUtil;
import com.selritec.cleaner.clean.common.util.PackageUtil;
import com.selritec.cleaner.clean.common.util.SystemUtil;
import com.selritec.wfoj.clean.juwef.junk.JunkWhitelistManager;
import com.selritec.wfoj.clean.juwef.model.ProcessCheckReplyEvent;
import com.selritec.wfoj.clean.juwef.model.ProcessScanEvent;
import com.selritec.wfoj.clean.juwef.model.ProcessCheckEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DefaultPackageProvider {

	private static DefaultPackageProvider instance;
	/**
	 * Static and filled lazily by whichever method first needs it, so every instance and every
	 * static helper shares this one manager.
	 */
	private static ActivityManager activityManager;
	private List runningProcesses;
	private List runningServices;
	private Set criticalPackages;
	private Set systemPackages;
	private Set extraPackages;
	/**
	 * Labels of every entry reported in the current scan; scanServices uses it together with
	 * reportedPids to spot services already covered by a process.
	 */
	private Set<String> knownLabels;
	private Set<String> scannedPackages;
	/**
	 * Pids kept as strings, added for each reported process and for each service whose memory
	 * passes the threshold.
	 */
	private Set<String> reportedPids;
	private Set<String> whitelistedPackages;
	private long lastRefreshTime;
	private HashMap lastSeenTimes;
	/**
	 * Written from EventBus async threads; each scan loop reads it on every iteration, so a
	 * StopScanEvent ends the loop early.
	 */
	private volatile boolean scanning;
	private JuSecurityLocalService service;
	private PackageManager packageManager;
	private ArrayList<AppInfo> appInfos;
	private int total;
	private int progress;
	private ArrayList<AppInfo> serviceInfos;

	private DefaultPackageProvider(JuSecurityLocalService juSecurityService) {
		scanning = false;
		appInfos = new ArrayList<AppInfo>();
		total = 0;
		progress = 0;
		serviceInfos = new ArrayList<AppInfo>();
		scanning = false;
		whitelistedPackages = new HashSet<String>();
		scannedPackages = new HashSet<String>();
		extraPackages = new HashSet<>();
		systemPackages = new HashSet<>();
		knownLabels = new HashSet<String>();
		reportedPids = new HashSet<>();
		lastSeenTimes = new HashMap<>();
		service = juSecurityService;
		activityManager = (ActivityManager) juSecurityService.getSystemService(StringDecoder.decode(""));
		criticalPackages = PackageUtil.getCriticalPackages();
		whitelistedPackages = PackageUtil.getWhitelistedPackages();
		// The resolved launcher package joins the whitelist when one is found; a null result adds
		// nothing.
		String launcher = getLauncherPackage(juSecurityService);
		if (launcher != null) {
			whitelistedPackages.add(launcher);
		}
		systemPackages = PackageUtil.getSystemPackages(juSecurityService);
	}

	/**
	 * Works in three passes. First, the first appInfos entry with this pid and a non-empty package
	 * is stopped through every available route, and its pid is killed. Second, if its label was
	 * recorded, every serviceInfos entry with the same label is stopped. Third, every serviceInfos
	 * entry with the same pid is stopped. Both lists come from the last scan, so a pid that was
	 * not scanned matches nothing. Each stop step sits in its own try so one failure does not
	 * block the others.
	 */
	private void killByPid(int pid) {
		Method method;
		String label = null;
		if (activityManager == null) {
			activityManager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
		}
		int i = 0;
		while (i < appInfos.size()) {
			if (appInfos.get(i).getPid() == pid) {
				String packageName = appInfos.get(i).getPackageName();
				if (packageName != null && packageName.length() != 0) {
					try {
						// The method name comes from StringDecoder; it is looked up on the
						// concrete manager class and made accessible before invoking.
						method = activityManager.getClass().getDeclaredMethod(StringDecoder.decode(""), String.class);
						method.setAccessible(true);
						method.invoke(activityManager, packageName);

					} catch (Exception exception) {

					}

					try {
						activityManager.restartPackage(packageName);
						killProcessByName(packageName);
						activityManager.killBackgroundProcesses(packageName);
						// The label is set only if all three calls before it return without
						// throwing; otherwise the label pass below is skipped.
						label = appInfos.get(i).getLabel();
					} catch (Exception exception) {
					}
					// Reached only for the first matching entry with a usable package name,
					// because of the break right after it.
					android.os.Process.killProcess(pid);
					break;
				}
			}
			i++;
		}

		if (label != null && !label.isEmpty()) {
			//close by label
			for (int j = 0; j < serviceInfos.size(); j++) {
				// scanServices starts every label as an empty string, so getLabel() here is not
				// null for entries it added.
				if (serviceInfos.get(j).getLabel().equals(label)) {
					String packageName = serviceInfos.get(j).getPackageName();
					if (packageName != null && packageName.length() != 0) {
						try {
							method = activityManager.getClass().getDeclaredMethod(StringDecoder.decode(""), String.class);
							method.setAccessible(true);
							method.invoke(activityManager, packageName);

						} catch (Exception exception) {

						}

						try {
							// Records the stop time for this package before the stop calls run.
							markRestarted(packageName);
							activityManager.restartPackage(packageName);
							killProcessByName(packageName);
							activityManager.killBackgroundProcesses(packageName);

						} catch (Exception exception) {

						}
					}
				}
			}
		}

		//close services running under the same id
		for (int k = 0; k < serviceInfos.size(); k++) {
			if (serviceInfos.get(k).getPid() == pid) {
				String packageName = serviceInfos.get(k).getPackageName();
				if (packageName != null && packageName.length() != 0) {
					try {
						method = activityManager.getClass().getDeclaredMethod(StringDecoder.decode(""), String.class);
						method.setAccessible(true);
						method.invoke(activityManager, packageName);

					} catch (Exception exception) {

					}

					try {
						markRestarted(packageName);
						activityManager.restartPackage(packageName);
						killProcessByName(packageName);
						activityManager.killBackgroundProcesses(packageName);

					} catch (Exception exception) {

					}
				}
			}
		}
	}

	/**
	 * Acts only on groups that are not selected. Modes 0 and 10 kill by the group's pid, mode 1
	 * stops each SettingsBean package, mode 2 treats the title as a package name, and mode 3 stops
	 * each name in the group. Any other mode does nothing. Any exception, including an interrupted
	 * sleep, silently ends the rest of the batch.
	 */
	private void handleGroup(Group group) {
		boolean selected;

		selected = group.isSelected();
		try {
			if (!selected) {
				switch (group.getMode()) {
					case 0:
					case 10:
						killByPid(group.getPid());
						break;
					case 1: {
						Iterator iterator = group.getItems().iterator();
						while (iterator.hasNext()) {
							SettingsBean setting = (SettingsBean) iterator.next();
							Thread.sleep(5);
							forceStop(setting.packageName);
						}
						break;
					}
					case 2: {
						forceStop(group.getTitle());
						break;
					}
					case 3: {
						int i = 0;
						// Copies the names into a list so they can be walked by index.
						ArrayList<String> names = new ArrayList<String>(group.getNames());
						while (i < names.size()) {
							Thread.sleep(5);
							forceStop(names.get(i));
							i++;
						}
						break;
					}
				}
			}

			return;
		} catch (Exception e) {
		}

	}

	/**
	 * The reflective call shares a try with restartPackage, so it is skipped if restartPackage
	 * throws; the two kill calls after the try always run.
	 */
	private void forceStop(String packageName) {
		if (activityManager == null) {
			activityManager = (ActivityManager) service.getSystemService(StringDecoder.decode(""));
		}
		try {
			activityManager.restartPackage(packageName);

			Method method = activityManager.getClass().getDeclaredMethod(StringDecoder.decode(""), String.class);
			method.setAccessible(true);
			method.invoke(activityManager, packageName);
		} catch (Exception exception) {

		}
		//kill process
		killProcessByName(packageName);
		activityManager.killBackgroundProcesses(packageName);
	}


	public static List getRunningServices(Context context) {
		if (activityManager == null) {
			activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
		}
		// Integer.MAX_VALUE asks for every running service with no cap.
		return activityManager.getRunningServices(Integer.MAX_VALUE);
	}


	/**
	 * The argument is used only when no instance exists yet; after unregister() clears the field,
	 * the next call builds a fresh provider.
	 */
	public static DefaultPackageProvider getInstance(JuSecurityLocalService juSecurityService) {
		if (instance != null) {
			return instance;
		}
		instance = new DefaultPackageProvider(juSecurityService);
		return instance;
	}

	/**
	 * Resolves the default activity for an intent built from decoded action and category strings.
	 * Returns null when the context is null, nothing resolves, or the resolved package equals
	 * another decoded name.
	 */
	public static String getLauncherPackage(Context context) {
		if (context == null) {
			return null;
		}

		Intent mainIntent = new Intent(StringDecoder.decode(""));
		mainIntent.addCategory(StringDecoder.decode(""));
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(mainIntent, 0);
		String launcherPackage = null;
		if (resolveInfo != null && resolveInfo.activityInfo != null && !resolveInfo.activityInfo.packageName.equals(StringDecoder.decode(""))) {
			launcherPackage = resolveInfo.activityInfo.packageName;
		}
		return launcherPackage;
	}

	public static Set<String> getJunkWhitelist(Context context) {
		return new HashSet(JunkWhitelistManager.getInstance(context).getWhitelistedPackages());
	}

	/**
	 * Builds a fresh union of the whitelisted packages, the critical packages, the entries from
	 * StoragePaths.getScanPaths(), the launcher and the package of every installed input method.
	 * Duplicates collapse in the set.
	 */
	public static Set<String> getExcludedPackages(Context context) {
		Set packageSet = new HashSet<String>();
		packageSet.addAll(PackageUtil.getWhitelistedPackages());
		packageSet.addAll(PackageUtil.getCriticalPackages());
		packageSet.addAll(StoragePaths.getScanPaths());
		String launcher = getLauncherPackage(context);
		if (launcher != null) {
			packageSet.add(launcher);
		}
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(StringDecoder.decode(""));
		List<InputMethodInfo> inputMethodInfos = inputMethodManager.getInputMethodList();
		if (inputMethodInfos != null)
			for (int i = 0; i < inputMethodInfos.size(); i++) {
				String inputMethodPackageName = inputMethodInfos.get(i).getPackageName();
				packageSet.add(inputMethodPackageName);
			}

		return packageSet;
	}

	public void postCountEvent() {
		EventBus.getDefault().post(new CountHolder(1));
	}

	/**
	 * Matches only a process whose name equals the package name exactly, so a process named with a
	 * suffix is not signalled. Only the first match gets SIGNAL_KILL.
	 */
	public void killProcessByName(String packageName) {
		ActivityManager.RunningAppProcessInfo process;
		if (activityManager == null) {
			activityManager = (ActivityManager) service.getSystemService(StringDecoder.decode(""));
		}
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		Iterator processesIterator = processes.iterator();
		while (processesIterator.hasNext()) {
			process = (ActivityManager.RunningAppProcessInfo) processesIterator.next();
			if (process.processName.equals(packageName)) {
				android.os.Process.sendSignal(process.pid, android.os.Process.SIGNAL_KILL);
				break;
			}
		}
	}

	public List getRunningAppProcesses(Context context) {

		if (activityManager == null) {
			activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
		}
		return activityManager.getRunningAppProcesses();
	}

	/**
	 * Rebuilds appInfos from scratch and resets progress. Progress counts every process visited,
	 * including ones skipped later. For example, with 40 processes it posts (0,40) first, then
	 * (3,40) on the third iteration whether or not that process is reported.
	 */
	public void scanProcesses(Set<String> systemPkgs, Set<String> excludedPkgs) {
		reportedPids.clear();
		appInfos.clear();
		runningProcesses = getRunningAppProcesses(service);
		progress = 0;
		total = runningProcesses.size();
		EventBus.getDefault().post(new IntPair(progress, total));
		if (!knownLabels.isEmpty()) {
			knownLabels.clear();
		}
		packageManager = service.getPackageManager();

		for (int i = 0; i < runningProcesses.size(); i++) {
			if (!scanning) {
				break;
			}
			progress++;
			EventBus.getDefault().post(new IntPair(progress, total));
			int pid = ((ActivityManager.RunningAppProcessInfo) runningProcesses.get(i)).pid;
			try {
				// Looks the process name up as a package name; a process whose name is not an
				// installed package throws NameNotFoundException and is skipped by the catch
				// below.
				ApplicationInfo appInfo = packageManager.getApplicationInfo(((ActivityManager.RunningAppProcessInfo) runningProcesses.get(i)).processName, 0);
				AppInfo appInfoModel = new AppInfo();
				String packageName = ((ActivityManager.RunningAppProcessInfo) runningProcesses.get(i)).processName;
				// A package in the excluded set is still scanned when it also appears in
				// scannedPackages.
				if (!excludedPkgs.contains(packageName) || scannedPackages.contains(packageName)) {

					appInfoModel.setPackageName(packageName);
					long processPss = ProcessMemoryUtil.getProcessPss(service, pid);
					// Entries whose PSS from ProcessMemoryUtil is below 1024 are dropped: a value
					// of 1023 is skipped and 1024 is kept.
					if (processPss >= 1024) {
						String label = appInfo.loadLabel(packageManager).toString();
						appInfoModel.setLabel(label);
						appInfoModel.setPid(pid);
						appInfoModel.setMemorySize(processPss);
						// Pre-checked when the package is in the constructor's systemPackages set;
						// the system-app flag below depends instead on the first set argument.
						appInfoModel.setChecked(systemPackages.contains(packageName));
						if (systemPkgs.contains(packageName) && !scannedPackages.contains(packageName)) {
							appInfoModel.setSystemApp(true);
						}
						knownLabels.add(label);
						if (System.currentTimeMillis() - lastRefreshTime < 25000) {
							double lastTime = 0;
							try {
								lastTime = (Double) lastSeenTimes.get(packageName);
							} catch (Exception e) {
							}
							if (System.currentTimeMillis() - lastTime < 20000) {
							}
						}
						reportedPids.add(String.valueOf(pid));
						EventBus.getDefault().post(new ConfigHolder(appInfoModel));
						EventBus.getDefault().post(new IntPair(progress, total));
						appInfos.add(appInfoModel);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				continue;
			}
		}
		return;
	}

	/**
	 * Must run after scanProcesses, because it reuses that scan's knownLabels, reportedPids,
	 * appInfos and packageManager. serviceInfos receives only services whose label and pid were
	 * already reported; those are not reported again. Other services pass the same memory
	 * threshold and are added to appInfos as new entries.
	 */
	public void scanServices(Set<String> systemPkgs, Set<String> excludedPkgs) {
		serviceInfos.clear();
		runningServices = getRunningServices(service);
		for (ActivityManager.RunningServiceInfo runningService : (ArrayList<ActivityManager.RunningServiceInfo>) runningServices) {
			if (!scanning) {
				break;
			}
			int pid = runningService.pid;
			String packageName = runningService.service.getPackageName();
			// Skips services with no package name, and excluded packages unless they also appear
			// in scannedPackages.
			if (packageName == null || packageName.length() == 0 || excludedPkgs.contains(packageName) && !scannedPackages.contains(packageName)) {
				continue;
			}
			// Set by scanProcesses normally; this covers a run where that scan never assigned it.
			if (packageManager == null) {
				packageManager = service.getPackageManager();
			}
			ApplicationInfo appInfo;
			try {
				appInfo = packageManager.getApplicationInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				continue;
			}
			AppInfo appInfoModel = new AppInfo();
			String label = "";
			try {
				label = appInfo.loadLabel(packageManager).toString();
			} catch (Exception exception) {

			}
			appInfoModel.setPid(pid);
			appInfoModel.setLabel(label);
			appInfoModel.setPackageName(packageName);
			// Label and pid both already seen means a process entry covers this service, so it is
			// kept only for killByPid and no new entry is posted.
			if (knownLabels.contains(label) && reportedPids.contains(String.valueOf(pid))) {
				serviceInfos.add(appInfoModel);
				continue;
			}
			long processPss = ProcessMemoryUtil.getProcessPss(service, pid);
			if (processPss < 1024) {
				continue;
			}
			appInfoModel.setMemorySize(processPss);
			reportedPids.add(String.valueOf(pid));
			appInfoModel.setChecked(systemPackages.contains(packageName));
			if (systemPkgs.contains(packageName) && !scannedPackages.contains(packageName)) {
				appInfoModel.setSystemApp(true);
			}
			knownLabels.add(label);
			appInfos.add(appInfoModel);
			if (System.currentTimeMillis() - lastRefreshTime < 25000) {
				double lastTime = 0;
				try {
					lastTime = (Double) lastSeenTimes.get(packageName);
				} catch (Exception exception) {

				}
				if (System.currentTimeMillis() - lastTime < 20000) {
				}
			}
			EventBus.getDefault().post(new ConfigHolder(appInfoModel));
		}
		return;
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(StopScanEvent event) {
		if (scanning) {
			scanning = false;
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(Group group) {
		SystemUtil systemUtil;
		String launcherPackage;
		SystemClock.sleep(1500);
		if (group.getMode() != 3) {
			System.currentTimeMillis();
			systemUtil = new SystemUtil(service);
			launcherPackage = systemUtil.getLauncherPackage();
			try {
				handleGroup(group);
				String foregroundPackage = systemUtil.getForegroundPackage();
				if (!foregroundPackage.equals(launcherPackage) && !foregroundPackage.equals(StringDecoder.decode(""))) {
				}
				SystemClock.sleep(50);
				return;
			} catch (Exception e) {
			}
		} else {
			handleGroup(group);
		}

	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(ProcessCheckEvent processCheckEvent) {
		// Answers each check with a reply event, so a sender can tell that this subscriber is
		// registered.
		EventBus.getDefault().post(new ProcessCheckReplyEvent());
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(ProcessScanEvent processScanEvent) {
		boolean idle;
		// Check-and-set under the lock lets only one scan start; an event arriving while a scan
		// runs is ignored.
		synchronized (this) {
			idle = !scanning;
			scanning = true;
		}
		if (idle) {

			Set<String> junkWhitelist = getJunkWhitelist(service);
			Set<String> excludedPkgs = getExcludedPackages(service);
			// Clears the old set before swapping in the service's current set, which later widens
			// the exclusion filters.
			scannedPackages.clear();
			scannedPackages = service.getScannedPackages();
			scanProcesses(junkWhitelist, excludedPkgs);
			scanServices(junkWhitelist, excludedPkgs);
			postCountEvent();
			EventBus.getDefault().post(new ValueHolder(2));
			// Cleared only after both scans and the completion events, so a new scan cannot start
			// while these run.
			scanning = false;
		}
	}


	/**
	 * Stores the current time as a Double per package, replacing any earlier value, and updates
	 * lastRefreshTime to the same moment.
	 */
	public void markRestarted(String pkg) {

		if (lastSeenTimes.containsKey(pkg)) {
			lastSeenTimes.remove(pkg);
		}
		lastSeenTimes.put(pkg, (double) System.currentTimeMillis());
		lastRefreshTime = System.currentTimeMillis();
	}

	public void register() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void unregister() {
		// Clearing the singleton first means getInstance builds a new provider, which must be
		// registered again.
		instance = null;
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
