/*
 * Rebuilds a list of ScanOptions from a JSON array string kept in SharedPreferences. Activities
 * read the application's global preferences through JuApplication, and services open a named
 * preference file. Each array element becomes one ScanOptions holding text fields, six flags and
 * an optional list of strings.
 */
package com.selritec.wfoj.clean.juwef.junk;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.juwef.bean.ScanOptions;
import com.selritec.wfoj.clean.main.JuApplication;

import java.util.ArrayList;

import org.json.JSONArray;

public final class EntryLoader
{
    /**
     * Only Activity and Service contexts get preferences. For any other context sharedPreferences
     * stays null, and the getString call below throws.
     */
    public static ArrayList loadEntries(final Context context) {
        final ArrayList<ScanOptions> list = new ArrayList<ScanOptions>();
        SharedPreferences sharedPreferences = null;
        if (context instanceof Activity) {
            sharedPreferences = ((JuApplication)((Activity)context).getApplication()).getGlobalSettingPreference();
        }
        else if (context instanceof Service) {
            sharedPreferences = context.getSharedPreferences(StringDecoder.decode(""), 0);
        }
        final String json = sharedPreferences.getString(StringDecoder.decode(""), StringDecoder.decode(""));
        // When the stored string equals the decoded default, no parsing happens and an empty list
        // is returned.
        if (!json.equals(StringDecoder.decode(""))) {
            // A parse or cast error stops the loop but keeps the entries added so far, so the
            // returned list can be partial.
            try {
                final JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    final ScanOptions scanOptions = new ScanOptions();
                    // optString and optBoolean return an empty string or false for missing keys,
                    // so incomplete objects still produce entries.
                    scanOptions.summary = jsonArray.getJSONObject(i).optString(StringDecoder.decode(""));
                    scanOptions.title = jsonArray.getJSONObject(i).optString(StringDecoder.decode(""));
                    scanOptions.checked = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    scanOptions.allFiles = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    scanOptions.deepScan = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    scanOptions.topLevelOnly = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    scanOptions.silent = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    scanOptions.includeFolder = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    // items is assigned only when the key is present. Otherwise it keeps whatever
                    // ScanOptions starts with.
                    if (jsonArray.getJSONObject(i).opt(StringDecoder.decode("")) != null) {
                        // The cast throws if the value is not a JSONArray, and the catch below
                        // ends the whole load at that point.
                        final JSONArray itemArray = (JSONArray)jsonArray.getJSONObject(i).get(StringDecoder.decode(""));
                        final ArrayList items = new ArrayList();
                        for (int j = 0; j < itemArray.length(); ++j) {
                            // Empty strings are dropped, so items can be shorter than the JSON
                            // array.
                            if (!TextUtils.isEmpty(itemArray.optString(j))) {
                                items.add(itemArray.optString(j));
                            }
                        }
                        scanOptions.items = items;
                    }
                    list.add(scanOptions);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return list;
    }
}
