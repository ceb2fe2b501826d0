/*
 * Sends analytics events through MobclickAgent, each tagged with a location string taken from a
 * shared LocationInfoBean. init stores the Context and creates that bean, and it must run before
 * any report method, since every report reads both static fields. Status events build their key by
 * joining the names that getTypeName, getKindName and getIndexName map from integer codes, then
 * adding a suffix constant. Ad events keyed by an AdItem's kind are each followed by a second
 * event from reportDetail keyed by the item's type, so every result, failure or success call sends
 * two events.
 */
package com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics;

import android.content.Context;

import com.selritec.tool.clean.StringDecoder;
import com.selritec.cleaner.clean.promo.ads.bean.LocationInfoBean;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.AdItem;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventReporter {

    /**
     * Decoded once at class load; eventTagB closes every ad event key built from a kind or type
     * name.
     */
    public static final String eventTagA = StringDecoder.decode("");
    public static final String eventTagB = StringDecoder.decode("");
    public static final String adRequestEvent = StringDecoder.decode("");
    public static final String eventSuffixClick = StringDecoder.decode("");
    public static final String eventSuffixSuccess = StringDecoder.decode("");
    public static final String eventSuffixFlag = StringDecoder.decode("");
    public static final String eventSuffixValue = StringDecoder.decode("");
    private static final String tag = EventReporter.class.getSimpleName();
    /**
     * Shared Context passed to every MobclickAgent.onEvent call; it stays null until init runs.
     */
    public static Context context;
    /**
     * Created in init from the stored Context; any report made before init throws
     * NullPointerException on getLocationInfo.
     */
    private static LocationInfoBean locationInfo;

    /**
     * init
     *
     * @param ctx Context
     */
    public static void init(Context ctx) {
        // Calling init again replaces both the Context and the location bean for all later
        // reports.
        context = ctx;
        locationInfo = new LocationInfoBean(context);
    }

    /**
     * report Event
     *
     * @param key eventId
     */
    public static void reportEvent(String key) {
        // Goes to DebugLog, which drops it while its gate returns false; the event below is sent
        // regardless.
        DebugLog.logError(tag, key);
        HashMap<String, String> map = new HashMap<>();
        // The only attribute is the location string, read from the bean again on each call.
        map.put(StringDecoder.decode(""), locationInfo.getLocationInfo());
        MobclickAgent.onEvent(context, key, map);
    }

    /**
     * Like reportEvent, but adds the caller's value as a second attribute and logs key and value
     * together.
     */
    public static void reportEventWithValue(String key, String value) {
        DebugLog.logError(tag, key + StringDecoder.decode("") + value);
        HashMap<String, String> map = new HashMap<>();
        // The value is stored as given; HashMap accepts null, so a null value goes into the map
        // unchanged.
        map.put(StringDecoder.decode(""), value);
        map.put(StringDecoder.decode(""), locationInfo.getLocationInfo());
        MobclickAgent.onEvent(context, key, map);
    }

    public static void reportStatus(int type, int kind, int index) {
        // Key example: reportStatus(2, 3, 1) joins getTypeName(2), a separator, getKindName(3), a
        // separator, getIndexName(1) and eventSuffixClick; codes missing from a switch fall to its
        // default name.
        String key = getTypeName(type) + StringDecoder.decode("") + getKindName(kind) + StringDecoder.decode("") + getIndexName(index) + eventSuffixClick;
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), locationInfo.getLocationInfo());
        MobclickAgent.onEvent(context, key, map);
    }

    public static void reportStatusEnd(int type, int kind, int index) {
        // Same key shape as reportStatus but ending in eventSuffixSuccess, so a reportStatus and
        // reportStatusEnd pair with the same codes reports under two keys that differ only in
        // suffix.
        String key = getTypeName(type) + StringDecoder.decode("") + getKindName(kind) + StringDecoder.decode("") + getIndexName(index) + eventSuffixSuccess;
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), locationInfo.getLocationInfo());
        MobclickAgent.onEvent(context, key, map);
    }

    public static void reportStatusFlag(int type, int kind, int index, long lastShownTime) {
        String key = getTypeName(type) + StringDecoder.decode("") + getKindName(kind) + StringDecoder.decode("") + getIndexName(index) + eventSuffixFlag;
        // Any nonzero lastShownTime, negative ones included, counts as shown before.
        boolean shownBefore = lastShownTime != 0;
        HashMap<String, String> map = new HashMap<>();
        // The flag entry is added only when true: lastShownTime 0 sends just the location entry,
        // while 5000 also sends the text true produced by concatenating the boolean with an empty
        // string.
        if (shownBefore) {
            map.put(StringDecoder.decode(""), shownBefore + "");
        }
        map.put(StringDecoder.decode(""), locationInfo.getLocationInfo());
        MobclickAgent.onEvent(context, key, map);
    }

    public static void reportStatusValue(int type, int kind, int index, String value) {
        // Same key shape with eventSuffixValue; the value travels as a map attribute, not in the
        // key.
        String key = getTypeName(type) + StringDecoder.decode("") + getKindName(kind) + StringDecoder.decode("") + getIndexName(index) + eventSuffixValue;
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), value);
        map.put(StringDecoder.decode(""), locationInfo.getLocationInfo());
        MobclickAgent.onEvent(context, key, map);
    }

    public static void buildStatusName(int type, int kind, int index) {
        String key = getTypeName(type) + StringDecoder.decode("") + getKindName(kind) + StringDecoder.decode("") + (getIndexName(index)) + StringDecoder.decode("") + StringDecoder.decode("");
    }

    public static void reportResult(AdItem adItem, String tip) {
        // Key is the upper-cased kind name of the item's key plus eventTagB; adItem and its getKey
        // result must be non-null, or this throws before anything is sent.
        String key = getKindName(adItem.getKey().getKind()).toUpperCase() + eventTagB;//kind key
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), locationInfo.getLocationInfo() + StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), locationInfo.getLocationInfo());
        // tip is the only attribute this overload adds over reportResult(AdItem).
        map.put(StringDecoder.decode(""), tip);
        map.put(StringDecoder.decode(""), getTypeName(adItem.getType()) + StringDecoder.decode(""));
        MobclickAgent.onEvent(context, key, map);

        // Second event keyed by type: for an item of type 3 and kind 2, the first key comes from
        // getKindName(2) and this one from getTypeName(3).
        reportDetail(adItem, StringDecoder.decode(""));
    }

    public static void reportResult(AdItem adItem) {
        // Same as the tip overload, without the tip entry.
        String key = getKindName(adItem.getKey().getKind()).toUpperCase() + eventTagB;//kind key
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), locationInfo.getLocationInfo() + StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), locationInfo.getLocationInfo());
        map.put(StringDecoder.decode(""), getTypeName(adItem.getType()) + StringDecoder.decode(""));
        MobclickAgent.onEvent(context, key, map);
        reportDetail(adItem, StringDecoder.decode(""));
    }

    public static void reportFailure(AdItem adItem) {
        String key = getKindName(adItem.getKey().getKind()).toUpperCase() + eventTagB;
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), locationInfo.getLocationInfo() + StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), locationInfo.getLocationInfo());
        // The extra entry is added only for items whose isUnshown returns false.
        if (!adItem.isUnshown()) {
            map.put(StringDecoder.decode(""), "");
        }
        map.put(StringDecoder.decode(""), getTypeName(adItem.getType()) + StringDecoder.decode(""));
        MobclickAgent.onEvent(context, key, map);
        reportDetail(adItem, StringDecoder.decode(""));
    }

    public static void reportSuccess(AdItem adItem) {
        // Same shape as reportResult(AdItem), with the item's type name as the last attribute
        // before reportDetail runs.
        String key = getKindName(adItem.getKey().getKind()).toUpperCase() + eventTagB;
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), locationInfo.getLocationInfo() + StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), locationInfo.getLocationInfo());
        map.put(StringDecoder.decode(""), getTypeName(adItem.getType()) + StringDecoder.decode(""));
        MobclickAgent.onEvent(context, key, map);
        reportDetail(adItem, StringDecoder.decode(""));
    }

    /**
     * Builds the second event of each ad report with the roles swapped: the key uses the
     * upper-cased type name, while the kind name, suffixed with status, goes into the attributes;
     * status is also appended to the location string.
     */
    private static void reportDetail(AdItem adItem, String status) {
        String key = getTypeName(adItem.getType()).toUpperCase() + eventTagB;
        DebugLog.logError(tag, key);
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), locationInfo.getLocationInfo() + status);
        map.put(StringDecoder.decode(""), status);
        map.put(StringDecoder.decode(""), locationInfo.getLocationInfo());
        map.put(StringDecoder.decode(""), getKindName(adItem.getKey().getKind()) + status);
        MobclickAgent.onEvent(context, key, map);
    }

    /**
     * Maps a numeric type code to its event name; codes 7, 8, 17 to 19, 33 to 45, zero, negatives
     * and any other unlisted value share the default name.
     */
    public static String getTypeName(int type) {
        String showValue;
        switch (type) {
            case 1:
                showValue = StringDecoder.decode("");
                break;
            case 2:
                showValue = StringDecoder.decode("");
                break;
            case 3:
                showValue = StringDecoder.decode("");
                break;
            case 4:
                showValue = StringDecoder.decode("");
                break;
            case 5:
                showValue = StringDecoder.decode("");
                break;
            case 6:
                showValue = StringDecoder.decode("");
                break;
            case 9:
                showValue = StringDecoder.decode("");
                break;
            case 10:
                showValue = StringDecoder.decode("");
                break;
            case 11:
                showValue = StringDecoder.decode("");
                break;
            case 12:
                showValue = StringDecoder.decode("");
                break;
            case 13:
                showValue = StringDecoder.decode("");
                break;
            case 14:
                showValue = StringDecoder.decode("");
                break;
            case 15:
                showValue = StringDecoder.decode("");
                break;
            case 16:
                showValue = StringDecoder.decode("");
                break;
            case 20:
                showValue = StringDecoder.decode("");
                break;
            case 21:
                showValue = StringDecoder.decode("");
                break;
            case 22:
                showValue = StringDecoder.decode("");
                break;
            case 23:
                showValue = StringDecoder.decode("");
                break;
            case 24:
                showValue = StringDecoder.decode("");
                break;
            case 25:
                showValue = StringDecoder.decode("");
                break;
            case 26:
                showValue = StringDecoder.decode("");
                break;
            case 27:
                showValue = StringDecoder.decode("");
                break;
            case 28:
                showValue = StringDecoder.decode("");
                break;
            case 29:
                showValue = StringDecoder.decode("");
                break;
            case 30:
                showValue = StringDecoder.decode("");
                break;
            case 31:
                showValue = StringDecoder.decode("");
                break;
            case 32:
                showValue = StringDecoder.decode("");
                break;
            case 46:
                showValue = StringDecoder.decode("");
                break;
            case 47:
                showValue = StringDecoder.decode("");
                break;
            case 2001:
                showValue = StringDecoder.decode("");
                break;
            default:
                showValue = StringDecoder.decode("");
                break;
        }

        return showValue;
    }

    /**
     * Kind codes 0, 2, 3, 8, 9 and 11 to 14 have their own decoded names, 17 uses a plain literal
     * instead of a decoded one, and all other kinds, such as 1 or 5, fall to the default.
     */
    public static String getKindName(int kind) {
        String showValue;
        switch (kind) {
            case 0:
                showValue = StringDecoder.decode("");
                break;
            case 2:
                showValue = StringDecoder.decode("");
                break;
            case 3:
                showValue = StringDecoder.decode("");
                break;
            case 8:
                showValue = StringDecoder.decode("");
                break;
            case 9:
                showValue = StringDecoder.decode("");
                break;
            case 11:
                showValue = StringDecoder.decode("");
                break;
            case 12:
                showValue = StringDecoder.decode("");
                break;
            case 13:
                showValue = StringDecoder.decode("");
                break;
            case 14:
                showValue = StringDecoder.decode("");
                break;
            case 17:
                showValue = "";
                break;
            default:
                showValue = StringDecoder.decode("");
        }
        return showValue;
    }

    /**
     * Only index codes 1 to 4 have distinct names; 0, 5 and negatives all yield the default.
     */
    public static String getIndexName(int index) {
        String showValue;
        switch (index) {
            case 1:
                showValue = StringDecoder.decode("");
                break;
            case 2:
                showValue = StringDecoder.decode("");
                break;
            case 3:
                showValue = StringDecoder.decode("");
                break;
            case 4:
                showValue = StringDecoder.decode("");
                break;
            default:
                showValue = StringDecoder.decode("");
                break;
        }

        return showValue;
    }

}
