/*
 * Keeps loaded ads grouped by placement and prunes them on every read and add. trim first drops
 * items that report themselves expired. It then cuts any list longer than three by removing shown
 * items, earliest shown first; unshown items are never cut for size. hasActiveItem uses the pruned
 * lists to tell whether a placement still holds an unshown ad.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.e.manager;

import com.selritec.cleaner.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.DebugLog;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.AdItem;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AdCache {
    private static final String TAG = AdCache.class.getSimpleName();
    HashMap<Placement, ArrayList<AdItem>> items = new HashMap<>();

    /**
     * Trims every list before returning the one for this placement, which is null if nothing was
     * ever added under it.
     */
    ArrayList<AdItem> getItems(Placement placement) {
        trim();
        return items.get(placement);
    }

    /**
     * Returns true at the first placement holding an unshown item; AdManager uses this to stop
     * loading while a fresh ad is already waiting.
     */
    boolean hasActiveItem(ArrayList<Placement> keys) {
        for (Placement key : keys) {
            ArrayList<AdItem> adItems = getItems(key);
            if (adItems == null) {
                continue;
            }
            for (AdItem item : adItems) {
                if (key.equals(item.getKey()) && item.isUnshown()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void remove(AdItem item) {
        Placement key = item.getKey();
        ArrayList<AdItem> ads = items.get(key);
        if (ads != null) {
            try {
                ads.remove(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        item.onRemoved();
    }

    public void add(AdItem item) {
        Placement key = item.getKey();
        ArrayList<AdItem> ads = items.get(key);
        if (ads == null) {
            ads = new ArrayList<>();
            items.put(key, ads);
        }
        ads.add(item);
        trim();
    }

    public void trim() {
        int count = 0;
        for (ArrayList<AdItem> ads : items.values()) {
            if (ads != null) {
                removeExpired(ads);

                // Keep at most three items per placement, dropping shown ones, the earliest shown first
                if (ads.size() > 3) {
                    Collections.sort(ads, AdItem.COMPARATOR);
                    int index = 0;
                    // After sorting, unshown items lead the list and are skipped, and shown items
                    // behind them are removed at the current index. Example: shown times 0, 0,
                    // 100, 300, 200 sort to 0, 0, 100, 200, 300; removing 100 and then 200 leaves
                    // three. If four or more items are unshown, the loop ends when index passes
                    // the end, and the list stays above three.
                    while (ads.size() > 3 && index < ads.size()) {
                        AdItem ad = ads.get(index);
                        if (ad.getShownTime() == 0) {
                            index++;
                            continue;
                        }
                        ad.onRemoved();
                        ads.remove(index);
                        count++;
                    }
                }
            }
        }
        if (count > 0) {
            DebugLog.logError(TAG, StringDecoder.decode("") + count);
        }
    }

    private void removeExpired(ArrayList<AdItem> ads) {
        ArrayList<AdItem> expired = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            AdItem ad = ads.get(i);
            if (ad.isExpired()) {
                expired.add(ad);
            }
        }
        // Expired items are collected first and removed afterwards, so the list is not changed
        // while it is being indexed.
        ads.removeAll(expired);
    }
}
