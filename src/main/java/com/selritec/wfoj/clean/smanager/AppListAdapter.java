/*
 * Feeds a list view with application rows, and puts one ad row in front of them while an ad item
 * for slot 14 is held. Position handling shifts by one while the ad exists, so getCount, getItem
 * and the view types must agree on whether adItem is null. The app list is the caller's own
 * instance, so the caller changes the rows by editing that list and calling notifyDataSetChanged.
 */
package com.selritec.wfoj.clean.smanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.AdItem;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Renderer;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.manager.AdManager;
import com.selritec.wfoj.clean.adohrsh.ildhk.service.AdCacheService;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
	LayoutInflater inflater = null;
	private Context context;
	public List<AppInfo> appList;
	/**
	 * Static, so every new adapter replaces it with an empty list, and any earlier adapter's
	 * selections are lost.
	 */
	public static List<Integer> selectedPositions;
	/**
	 * Null means no ad row. When it is set, it becomes row 0 and every app row moves down one
	 * position.
	 */
	private AdItem adItem = null;

	public AppListAdapter(Context context, List<AppInfo> appList) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		selectedPositions = new ArrayList<Integer>();

		this.appList = appList;

		final AdManager adManager = AdCacheService.getAdManager();
		// When an ad loads later, storing it and refreshing adds the ad row at the top. The count
		// grows by one and all app rows shift.
		adManager.setLoadListener(14, new AdManager.LoadListener() {
			@Override
			public void onLoaded(AdItem adItem) {
				AppListAdapter.this.adItem = adItem;
				notifyDataSetChanged();
			}
		});
		// Once the held ad is released, a new load for the same slot is requested at once, so an
		// ad row can come back.
		adManager.setReleaseListener(14, new AdManager.ReleaseListener() {
			@Override
			public void onRelease() {
				adManager.loadAds(14);
			}
		});
		// Uses an ad that is already cached if there is one, and otherwise starts a load that will
		// report through the listener above.
		adItem = adManager.peekBestItem(14);
		if (adItem == null) {
			adManager.loadAds(14);
		}

	}

	@Override
	public int getCount() {
		// With an ad and 5 apps this returns 6; without an ad it returns 5.
		if (adItem != null) {
			return appList.size() + 1;
		} else {
			return appList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (adItem != null) {
			if (position == 0)
				return adItem;
			// Turns the list position into an app index. With an ad, position 3 reads appList
			// index 2.
			position--;
		}
		return appList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the ad row and type 1 is an app row, so recycled views are only passed back
		// for the same kind of row. This is why getViewTypeCount returns 2.
		return getItem(position) instanceof AdItem ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			// A recycled ad view is kept only if its tag is the current adItem. After a new ad
			// loads, the tag no longer matches, so the row is inflated and bound again. A matching
			// view skips bind altogether.
			if (convertView == null || convertView.getTag() != adItem) {
				Renderer renderer = adItem.prepareRenderer(context, 14);
				convertView = renderer.inflate(parent);
				convertView.setTag(adItem);
				renderer.bind(((AdItem) getItem(position)).getData());
			}
		} else {
			ViewHolder holder;
			// New app rows cache their child views in a holder stored as the tag. Recycled rows
			// reuse it and skip the findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listview_software, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
				holder.name = (TextView) convertView.findViewById(R.id.app_name);
				holder.size = (TextView) convertView.findViewById(R.id.app_size);
				holder.installTime = (TextView) convertView.findViewById(R.id.app_install_time);
				holder.uninstall = (ImageView) convertView.findViewById(R.id.app_uninstall);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final AppInfo appInfo = (AppInfo) getItem(position);
			if (appInfo != null) {
				holder.icon.setImageDrawable(appInfo.getIcon());
				holder.name.setText(appInfo.getLabel());
				holder.installTime.setText(formatDate(appInfo.getInstallTime()));
				if (appInfo.isUninstallable() == false) {
					holder.size.setText(SizeFormatter.format(appInfo.getSize()));
				} else {
					holder.size.setText(SizeFormatter.format(appInfo.getSize()));
				}
			}

			// The listener is set again on each bind, so a recycled row always acts on the app it
			// now shows. It starts an activity whose data URI is a decoded prefix followed by that
			// app's package name.
			holder.uninstall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setAction(StringDecoder.decode(""));
					intent.setAction(StringDecoder.decode(""));
					intent.addCategory(StringDecoder.decode(""));
					intent.setData(Uri.parse(StringDecoder.decode("") + appInfo.getPackageName()));
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView size;
		TextView installTime;
		ImageView uninstall;
	}

	/**
	 * Formats a millisecond timestamp with a decoded SimpleDateFormat pattern. If formatting
	 * throws, the stack trace is printed and an empty string is returned.
	 */
	public static String formatDate(long timestamp) {
		Timestamp date = new Timestamp(timestamp);
		String text = "";
		DateFormat format = new SimpleDateFormat(StringDecoder.decode(""));
		try {
			text = format.format(date);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return text;
	}
}
