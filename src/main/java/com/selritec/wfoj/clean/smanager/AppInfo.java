/*
 * Plain mutable holder for one installed package, filled field by field by the loader. Its size
 * may be written later from a package-stats callback while the list reads it.
 */
package com.selritec.wfoj.clean.smanager;

import android.graphics.drawable.Drawable;

public class AppInfo {
	private Drawable icon;
	private String label;
	/**
	 * Sum in bytes of cache, code and data sizes. It stays 0 until the stats callback for this
	 * package runs, or forever if that callback never runs.
	 */
	private long size;
	private String packageName;
	private String versionName;
	/**
	 * True when the application's FLAG_EXTERNAL_STORAGE flag is clear, false when it is set.
	 */
	private boolean uninstallable;
	private boolean userApp;
	/**
	 * The package's firstInstallTime, in milliseconds since the epoch, as passed to formatDate for
	 * display.
	 */
	private long installTime;
	private int uid;

	public long getInstallTime() {
		return installTime;
	}

	public void setInstallTime(long installTime) {
		this.installTime = installTime;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public boolean isUninstallable() {
		return uninstallable;
	}

	public void setUninstallable(boolean uninstallable) {
		this.uninstallable = uninstallable;
	}

	public void setUserApp(boolean userApp) {
		this.userApp = userApp;
	}
}
