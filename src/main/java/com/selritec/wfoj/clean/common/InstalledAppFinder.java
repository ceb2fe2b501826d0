package com.selritec.wfoj.clean.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class InstalledAppFinder {
	private List<ApplicationInfo> installedApps;

	public InstalledAppFinder(Context context) {
		PackageManager pm = context.getPackageManager();
		this.installedApps = pm
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
	}

	public ApplicationInfo findByProcessName(String processName) {
		if (processName != null) {
			for (ApplicationInfo item : installedApps) {
				if (processName.equals(item.processName)) {
					return item;
				}
			}
		}
		return null;
	}
}
