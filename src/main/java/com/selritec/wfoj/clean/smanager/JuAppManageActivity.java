/*
 * Lists installed packages on a background thread and sorts them into user and system lists,
 * leaving out this app's own package. The list on screen is appList, the same instance the adapter
 * holds: the tabs and the package-removed receiver change its contents and then refresh the
 * adapter. Package sizes come in later through a stats method found by reflection; each callback
 * updates its AppInfo and refreshes the list and the summary on the UI thread. Ad slots 14 and 15
 * are loaded at creation. Slot 15 is shown after loading or on back press, depending on the launch
 * extra, and is released in onDestroy.
 */
package com.selritec.wfoj.clean.smanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.ildhk.service.AdCacheService;
import com.selritec.wfoj.clean.common.BaseActivity;
import com.selritec.wfoj.clean.main.MainActivity;
import com.selritec.wfoj.clean.smanager.widget.AnimListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JuAppManageActivity extends BaseActivity implements View.OnClickListener {
	private AnimListView listView;
	/**
	 * The instance passed to the adapter. It must be cleared and refilled, never reassigned, or
	 * the adapter would keep showing the old list.
	 */
	private List<AppInfo> appList;
	private List<AppInfo> userApps;
	private List<AppInfo> systemApps;
	private Button userAppBtn;
	private Button systemAppBtn;
	/**
	 * Found by reflection in loadApps. If the lookup fails it stays null, each invoke then throws
	 * inside the caught block, and every size stays 0.
	 */
	private Method statsMethod;
	private AppListAdapter adapter;
	private TextView appCountText;
	private TextView appOccupiedText;
	private String fromExtra;

	// the list follows an app that the uninstall button had the system remove
	private BroadcastReceiver packageRemovedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// ACTION_PACKAGE_REMOVED carries a package: URI, so the scheme-specific part is the
			// package name. Matches are removed from all three lists, so the entry disappears from
			// both tabs and from the list on screen.
			String pkg = intent.getData().getSchemeSpecificPart();
			for (List<AppInfo> list : new List[] { userApps, systemApps, appList }) {
				Iterator<AppInfo> iterator = list.iterator();
				while (iterator.hasNext()) {
					if (pkg.equals(iterator.next().getPackageName())) {
						iterator.remove();
					}
				}
			}
			// The lists are still pruned before the adapter exists, but the view is refreshed only
			// once loadApps has created the adapter.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
				updateSummary(appList);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		try {
			Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
		} catch (Exception e) {
			e.printStackTrace();
		}
		AdCacheService.loadAd(14);
		AdCacheService.loadAd(15);

		fromExtra = getIntent().getStringExtra(StringDecoder.decode(""));

		appList = new ArrayList<AppInfo>();
		userApps = new ArrayList<AppInfo>();
		systemApps = new ArrayList<AppInfo>();

		listView = (AnimListView) findViewById(R.id.user_listview);
		userAppBtn = (Button) findViewById(R.id.user_app_btn);
		systemAppBtn = (Button) findViewById(R.id.system_app_btn);
		appCountText = (TextView) findViewById(R.id.app_count);
		appOccupiedText = (TextView) findViewById(R.id.app_occupied);
		userAppBtn.setSelected(true);
		systemAppBtn.setSelected(false);
		// Sets the starting text colours to the user tab, which matches appList being filled from
		// userApps in loadApps.
		updateTabSelection(true);
		userAppBtn.setOnClickListener(this);
		systemAppBtn.setOnClickListener(this);

		ProgressBar progressBar = (ProgressBar) findViewById(R.id.empty_progress_bar);
		progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		// The progress bar is shown while the adapter is missing or the list is empty, which
		// covers the background load.
		listView.setEmptyView(progressBar);
		listView.setLayoutAnimation(createLayoutAnimation());

		findViewById(R.id.user_back).setOnClickListener(this);

		// Loading runs off the UI thread because it walks every installed package, loads its icon
		// and label, and pauses between stats requests.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadApps();
			}
		}).start();

		IntentFilter removedFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		// Without the package data scheme, the filter would not match removal broadcasts, because
		// those carry a package: data URI.
		removedFilter.addDataScheme("package");
		registerReceiver(packageRemovedReceiver, removedFilter);
	}

	/**
	 * Each row fades in while sliding up from one row height below its place, over 300 ms. The 0.2
	 * delay is a fraction of that duration, so each next row starts 60 ms after the previous one.
	 */
	protected LayoutAnimationController createLayoutAnimation() {
		AnimationSet set = new AnimationSet(true);
		Animation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(300);
		set.addAnimation(alpha);
		Animation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnim.setDuration(300);
		set.addAnimation(translateAnim);
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.2f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	private void loadApps() {
		// load application info
		PackageManager pm = getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		try {
			statsMethod = getPackageManager().getClass().getMethod(StringDecoder.decode(""),
					new Class[] { String.class, IPackageStatsObserver.class });
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		for (PackageInfo packageInfo : packages) {
			final AppInfo appInfo = new AppInfo();

			Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
			appInfo.setIcon(icon);
			appInfo.setInstallTime(packageInfo.firstInstallTime);
			int flags = packageInfo.applicationInfo.flags;
			appInfo.setUid(packageInfo.applicationInfo.uid);

			if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				appInfo.setUserApp(false); // system app
			} else {
				appInfo.setUserApp(true); // user app
			}

			if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
				appInfo.setUninstallable(false);
			} else {
				appInfo.setUninstallable(true);
			}

			String label = packageInfo.applicationInfo.loadLabel(pm).toString();
			appInfo.setLabel(label);

			String pkg = packageInfo.packageName;
			// This app's own package gets no stats request and is added to neither list, so it
			// never appears.
			if (!pkg.equalsIgnoreCase(getPackageName())) {
				appInfo.setPackageName(pkg);
				appInfo.setVersionName(packageInfo.versionName);

				try {
					IPackageStatsObserver.Stub statsObserver = new IPackageStatsObserver.Stub() {
						@Override
						public void onGetStatsCompleted(PackageStats stats, boolean succeeded) throws RemoteException {
							// The callback comes from a binder thread. The lock on appInfo guards
							// the write to size, while the UI thread reads size in the adapter and
							// in updateSummary.
							synchronized (appInfo) {
								appInfo.setSize(stats.cacheSize + stats.codeSize + stats.dataSize);
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Callbacks that arrive before the adapter exists skip this
									// refresh. Their sizes still show once the adapter is built,
									// because updateSummary reads them then.
									if (adapter != null) {
										adapter.notifyDataSetChanged();
										updateSummary(appList);
									}
								}
							});
						}
					};
					statsMethod.invoke(getPackageManager(), new Object[] { pkg, statsObserver });
					// Sleeps 5 ms after each request, so 200 packages add at least one second to
					// the load.
					Thread.sleep(5);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					appInfo.setUserApp(false);
					systemApps.add(appInfo);
				} else {
					appInfo.setUserApp(true);
					userApps.add(appInfo);
				}
			}
		}

		// Shows the user tab first. Sizes may still be arriving when this runs.
		appList.clear();
		appList.addAll(userApps);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Slot 15 is shown after loading unless fromExtra equals one of the two decoded
				// values; onBackPressed shows it for exactly those two values.
				if (!StringDecoder.decode("").equals(fromExtra)
						&& !StringDecoder.decode("").equals(fromExtra)) {
					AdCacheService.showAdWithCallback(15, JuAppManageActivity.this, null);
				}

				adapter = new AppListAdapter(JuAppManageActivity.this, appList);
				listView.setAdapter(adapter);
				updateSummary(appList);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_back:
			finish();
			break;
		case R.id.user_app_btn:
			// Taps before loading finishes are ignored, because the adapter is still null. Both
			// tabs replace the contents of appList, not the instance, so the adapter sees the
			// change.
			if (adapter != null) {
				appList.clear();
				appList.addAll(userApps);
				listView.startLayoutAnimation();
				adapter.notifyDataSetChanged();
				updateSummary(appList);
				updateTabSelection(true);
			}
			break;
		case R.id.system_app_btn:
			if (adapter != null) {
				appList.clear();
				appList.addAll(systemApps);
				listView.startLayoutAnimation();
				adapter.notifyDataSetChanged();
				updateSummary(appList);
				updateTabSelection(false);
			}
			break;
		}
	}

	private void updateTabSelection(boolean userTab) {
		userAppBtn.setSelected(userTab);
		if (userTab) {
			systemAppBtn.setSelected(false);
			userAppBtn.setTextColor(getResources().getColor(R.color.white));
			systemAppBtn.setTextColor(getResources().getColor(R.color.black_3));
		} else {
			userAppBtn.setTextColor(getResources().getColor(R.color.black_3));
			systemAppBtn.setTextColor(getResources().getColor(R.color.white));
			systemAppBtn.setSelected(true);
		}
	}

	/**
	 * Counts the rows and adds up their sizes; apps whose stats have not arrived count as 0 bytes.
	 * For example, sizes of 1024 and 2048 give a count of 2 and a total of 3072 bytes, passed to
	 * SizeFormatter.
	 */
	private void updateSummary(List<AppInfo> infoList) {
		int count = 0;
		long size = 0;
		for (AppInfo info : infoList) {
			size = size + info.getSize();
			count++;
		}
		appCountText.setText(String.valueOf(count));
		appOccupiedText.setText(SizeFormatter.format(size));
	}

	@Override
	public void onBackPressed() {
		// For either matching extra, MainActivity is brought forward with CLEAR_TOP and slot 15 is
		// shown. In every case this screen then finishes.
		if (StringDecoder.decode("").equals(fromExtra) || StringDecoder.decode("").equals(fromExtra)) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
			startActivity(intent);

			AdCacheService.showAdWithCallback(15, this, null);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
		} catch (Exception e) {
			e.printStackTrace();
		}
		AdCacheService.releaseAd(15);
		// Pairs with the registration in onCreate. The receiver must be unregistered here or it
		// leaks with the destroyed activity.
		unregisterReceiver(packageRemovedReceiver);
	}
}
