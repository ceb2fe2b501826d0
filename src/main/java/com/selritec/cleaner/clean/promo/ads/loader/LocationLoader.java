/*
 * Loads location records for a panel type and turns them into Placement items. Stored rows from
 * LocationDbHelper are used when there are any; otherwise MessageListFactory.createMessages
 * supplies the list. Each record becomes a Placement carrying its kind, index and a name, which is
 * the stored label or, when that is empty, text from MessageTextResolver.
 */
package com.selritec.cleaner.clean.promo.ads.loader;

import com.selritec.cleaner.clean.promo.ads.db.LocationDbHelper;
import com.selritec.cleaner.clean.promo.ads.db.LocationRecord;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.startup.MessageListFactory;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.startup.MessageTextResolver;
import com.selritec.cleaner.clean.common.util.StringUtil;
import com.selritec.wfoj.clean.main.JuApplication;

import java.util.ArrayList;

/**
 * 地点加载器
 * 
 * 
 */
public class LocationLoader {
	/**
	 * 加载地点信息
	 */
	public static ArrayList<LocationRecord> loadLocations(int panelType) {
		// Stays null if an exception is thrown, which is printed and not rethrown.
		ArrayList<LocationRecord> locationInfoList = null;
		try {
			// A new helper is made on each call, using the application-wide context.
			LocationDbHelper dbHelper = new LocationDbHelper(JuApplication.context);
			ArrayList<LocationRecord> list = dbHelper.queryRecords(panelType);
			// An empty result counts the same as no result, so the factory list is used when the
			// table has no rows for this type.
			if (list != null && list.size() > 0) {
				locationInfoList = list;
			} else {
				locationInfoList = MessageListFactory.createMessages(panelType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return locationInfoList;
	}

	/**
	 * 加载地点信息
	 */
	public static ArrayList<Placement> loadLocationItems(int panelType) {
		ArrayList<Placement> items = null;
		ArrayList<LocationRecord> locationInfoList = loadLocations(panelType);
		// Null is passed straight through, so callers can tell a failed load apart from an empty
		// list.
		if (locationInfoList == null) {
			return null;
		}
		items = new ArrayList<Placement>();
		for (LocationRecord info : locationInfoList) {
			Placement item = toLocationItem(info);
			items.add(item);
		}
		return items;
	}

	private static Placement toLocationItem(LocationRecord info) {
		Placement item = new Placement();
		int kind = info.kind;
		item.setKind(kind);
		int index = info.index;
		item.setIndex(index);
		String text = info.label;
		// A stored label always wins; the resolver is asked only when the label is empty.
		if (StringUtil.isEmptyText(text)) {
			text = MessageTextResolver.resolveText(info);
		}
		item.setName(text);
		return item;
	}
}
