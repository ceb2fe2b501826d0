/*
 * Reads a stored JSON string from the location preferences once, at construction, and exposes one
 * string entry of it. getInfo, getLocation and getLocationString all return the same lookup as
 * getLocationInfo. getLocationOrDefault adds a fallback to the system country code when that
 * lookup gives empty text.
 */
package com.selritec.cleaner.clean.promo.ads.bean;

import android.content.Context;

import com.selritec.cleaner.clean.StringDecoder;
import com.selritec.cleaner.clean.common.PrefConstants;
import com.selritec.cleaner.clean.common.util.AppUtils;
import com.selritec.cleaner.clean.common.util.StringUtil;
import com.selritec.cleaner.clean.common.util.SystemInfo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 地点
 * 
 */
public class LocationInfoBean implements Serializable {
	/**
	 * Stays null when the stored preference is null, empty or not valid JSON, and getLocationInfo
	 * then returns its default value.
	 */
	private JSONObject jsonInfo;

	public LocationInfoBean(Context context) {
		String jsonString = (String) AppUtils.getPreference(context.getApplicationContext(),
				PrefConstants.LOCATION_PREFS_NAME, StringDecoder.decode(""), String.class, "");
		if (jsonString != null && jsonString.length() > 0) {
			JSONObject json = null;
			try {
				json = new JSONObject(jsonString);
			} catch (Exception e) {
			}
			// A parse failure leaves json null, so jsonInfo is set to null rather than to a partly
			// built object.
			jsonInfo = json;
		}
	}

	public String getLocationOrDefault() {
		String ret = getLocationInfo();
		// The fallback is used when the JSON entry is absent, the object is null, or the stored
		// value counts as empty text to StringUtil.isEmptyText.
		if (StringUtil.isEmptyText(ret)) {
			ret = SystemInfo.getCountryCode();
		}
		return ret;
	}

	public String getInfo() {
		return getLocationInfo();
	}

	public String getLocation() {
		return getLocationInfo();
	}

	public String getLocationString() {
		return getLocationInfo();
	}

	public String getLocationInfo() {
		String location = StringDecoder.decode("");
		// Any exception during the lookup is swallowed, so callers get the default value instead
		// of an error.
		try {
			if (jsonInfo != null) {
				if (jsonInfo.has(StringDecoder.decode(""))) {
					location = jsonInfo.getString(
							StringDecoder.decode(""));
				}
			}
		} catch (Exception e) {
		}
		return location;
	}
}
