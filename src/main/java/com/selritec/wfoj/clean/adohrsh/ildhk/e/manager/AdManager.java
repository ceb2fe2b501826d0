/*
 * Coordinates ad loading and bookkeeping for numbered display types. loadAds fetches the placement
 * list for a type on a background thread, then walks it on the main thread through tryLoad.
 * tryLoad skips unusable placements, stops if the cache already holds an unshown ad, and otherwise
 * hands one job to the Loader; a no fill or an error moves the walk to the next placement through
 * a shared counter. The static record methods report events as ads load, show, get clicked or are
 * dismissed. They also update the cache that all instances share and notify per-type listeners.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.e.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.selritec.cleaner.clean.common.util.AppUtils;
import com.selritec.cleaner.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.DebugLog;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.EventReporter;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.cleaner.clean.promo.ads.loader.LocationLoader;
import com.selritec.wfoj.clean.adohrsh.ildhk.ads.AdFactory;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.AdItem;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Callback;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Job;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;
import com.selritec.wfoj.clean.common.PrefKeys;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdManager {
    private Context context;
    /**
     * Static, so every AdManager instance and the static record methods work on one cache.
     */
    private static AdCache cache = new AdCache();
    private static SparseArray<ShownListener> shownListeners = new SparseArray<>();
    private static SparseArray<ReleaseListener> releaseListeners = new SparseArray<>();
    private static SparseArray<DoneListener> doneListeners = new SparseArray<>();
    /**
     * Unlike the other listener arrays this one belongs to each instance, so a finished load
     * notifies only the load listeners of the manager that started it.
     */
    private SparseArray<LoadListener> loadListeners = new SparseArray<>();

    private Loader loader;
    public static final String EVENT_LOAD = StringDecoder.decode("");
    public static final String EVENT_SHOW = StringDecoder.decode("");

    public AdManager(Context context) {
        this.context = context;
        loader = new Loader(this.context);
    }

    /**
     * Stamps the load time and adds the ad to the cache, which trims itself right away.
     */
    public static void recordLoaded(int type, AdItem ad) {
        EventReporter.reportResult(ad);
        ad.setLoadTime(System.currentTimeMillis());
        cache.add(ad);

        EventReporter.reportStatus(type, ad.getKey().getKind(), ad.getKey().getIndex());
    }

    public static void recordLoadError(int type, AdItem ad, String tag) {
        EventReporter.reportResult(ad, tag);
        EventReporter.reportStatusValue(type, ad.getKey().getKind(), ad.getKey().getIndex(), tag);
    }

    /**
     * Removes the ad from the cache and notifies the release listener registered for the ad's
     * type.
     */
    public static void recordDismiss(AdItem ad) {
        EventReporter.reportSuccess(ad);
        EventReporter.reportStatusEnd(ad.getType(), ad.getKey().getKind(), ad.getKey().getIndex());
        cache.remove(ad);
        ReleaseListener listener = releaseListeners.get(ad.getType());
        if (listener != null) {
            listener.onRelease();
        }
    }

    public static void recordShown(AdItem ad) {
        EventReporter.reportFailure(ad);
        // The status is reported with the previous shown time before the current time is stored,
        // so the first show of an ad reports zero.
        EventReporter.reportStatusFlag(ad.getType(), ad.getKey().getKind(), ad.getKey().getIndex(), ad.getShownTime());
        ad.setShownTime(System.currentTimeMillis());
        ShownListener listener = shownListeners.get(ad.getType());
        if (listener != null) {
            listener.onShown();
        }
        // Some placement kinds are dropped from the cache as soon as they are hidden
        int kind = ad.getKey().getKind();
        if (kind == 2 || kind == 8 || kind == 12) {
            KeyguardHelper.incrementCounter(2);
            cache.remove(ad);
        } else if (kind == 3 || kind == 9) {
            KeyguardHelper.incrementCounter(3);
        }

        // A placement with index 4 is removed after a show whatever its kind.
        if (ad.getKey().getIndex() == 4) {
            cache.remove(ad);
        }
    }

    /**
     * Reports the click and calls the done listener registered for the ad's type.
     */
    public static void recordClick(AdItem ad) {
        EventReporter.buildStatusName(ad.getType(), ad.getKey().getKind(), ad.getKey().getIndex());
        DoneListener listener = doneListeners.get(ad.getType());
        if (listener != null) {
            listener.onDone();
        }
    }

    /**
     * Returns at once when there is no network. Otherwise it trims the cache, loads the placement
     * list on a new thread and posts the walk back to the main looper, so tryLoad runs on the main
     * thread.
     */
    public void loadAds(final int type) {
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }
        cache.trim();

        new Thread(new Runnable() {
            @Override
            public void run() {
                DebugLog.logWarnAlt(StringDecoder.decode(""), StringDecoder.decode("") + EventReporter.getTypeName(type));
                final ArrayList<Placement> keys = LocationLoader.loadLocationItems(type);
                // A null or empty list ends the load with no callback and no event.
                if (keys == null || keys.size() <= 0) {
                    return;
                }
                // Every retry of this load shares this counter, so each placement in the list is
                // attempted at most once.
                final AtomicInteger counter = new AtomicInteger(0);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // One callback instance serves the whole chain. onNoFill and onError pass
                        // it back to tryLoad so the next placement is tried, while onLoaded ends
                        // the chain and calls this manager's load listener for the type.
                        tryLoad(type, keys, counter, new Callback() {
                            @Override
                            public void onLoaded(Job job, AdItem ad) {
                                LoadListener listener = loadListeners.get(type);
                                if (listener != null) {
                                    listener.onLoaded(ad);
                                }
                            }

                            @Override
                            public void onNoFill(Job job) {
                                tryLoad(type, keys, counter, this);
                            }

                            @Override
                            public void onError(Job job, AdItem ad, String error) {
                                tryLoad(type, keys, counter, this);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    // Tries the placements in order until one job is scheduled or all have been tried
    private void tryLoad(int type, ArrayList<Placement> keys, AtomicInteger counter, Callback callback) {
        // Example: with three placements the counter reaches 3 after the last attempt, and the
        // next call reports exhaustion and stops.
        if (keys.size() <= counter.get()) {
            EventReporter.reportEventWithValue(PrefKeys.EVENT_LOAD_EXHAUSTED, EventReporter.getTypeName(type));
            return;
        }

        // Stops the chain when any of these placements already holds an unshown ad, including one
        // cached while earlier attempts ran.
        if (cache.hasActiveItem(keys)) {
            DebugLog.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + EventReporter.getTypeName(type) + StringDecoder.decode(""));
            return;
        }

        Placement placement = keys.get(counter.getAndIncrement());
        // Placements of kind 0 are passed over without a job or an event.
        if (placement.getKind() == 0) {
            tryLoad(type, keys, counter, callback);
            return;
        }

        // A job for this placement is already running, so this type's callback is attached to it
        // and gets that job's result; an earlier callback for the same type is replaced.
        if (loader.isRunning(placement)) {
            loader.addCallback(placement, type, callback);
            DebugLog.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + EventReporter.getTypeName(type) + StringDecoder.decode(""));
            return;
        }

        Job job = AdFactory.create(placement);
        // When the factory has no job for the placement, an event carrying the app version and
        // kind name is sent and the next placement is tried. If the package info cannot be read,
        // the event is sent without that entry.
        if (job == null) {
            HashMap<String, String> argument = new HashMap<>();
            PackageManager pm = context.getPackageManager();
            try {
                argument.put(StringDecoder.decode(""), pm.getPackageInfo(context.getPackageName(), 0).versionName + StringDecoder.decode("") + EventReporter.getKindName(placement.getKind()));
            } catch (Exception e) {
            }
            MobclickAgent.onEvent(context, EVENT_LOAD, argument);
            tryLoad(type, keys, counter, callback);
            return;
        }

        // Sends an event naming the placement that failed the name check, then moves to the next
        // one.
        if (!job.isPlacementValid()) {
            HashMap<String, String> argument = new HashMap<>();
            argument.put(StringDecoder.decode(""), type + StringDecoder.decode("") + placement.toString());
            MobclickAgent.onEvent(context, EVENT_SHOW, argument);
            tryLoad(type, keys, counter, callback);
            return;
        }

        job.setType(type);
        // The callback is registered before scheduling, because schedule may report no fill at
        // once and the job may finish inside schedule.
        loader.addCallback(placement, type, callback);
        loader.schedule(job);
    }

    /**
     * Gathers the cached items for all placements of the type and returns the one that sorts first
     * by shown time, so an unshown item wins over shown ones. It returns null when the placement
     * list is missing or nothing is cached. Reading the cache also trims it.
     */
    public AdItem peekBestItem(int type) {
        final ArrayList<Placement> locations = LocationLoader.loadLocationItems(type);
        ArrayList<AdItem> all = new ArrayList<>();
        if (locations == null) {
            return null;
        }
        for (Placement key : locations) {
            ArrayList<AdItem> caches = cache.getItems(key);
            if (caches != null) {
                all.addAll(caches);
            }
        }
        if (all.size() == 0) {
            return null;
        }
        Collections.sort(all, AdItem.COMPARATOR);
        return all.get(0);
    }

    /**
     * Listeners are keyed by type, so a second listener for the same type replaces the first.
     */
    public void setLoadListener(int type, LoadListener listener) {
        loadListeners.put(type, listener);
    }

    public void removeLoadListener(int type) {
        loadListeners.remove(type);
    }

    public void setDoneListener(int type, DoneListener listener) {
        doneListeners.put(type, listener);
    }

    public void removeDoneListener(int type) {
        doneListeners.remove(type);
    }

    public void removeShownListener(int type) {
        shownListeners.remove(type);
    }

    public void setReleaseListener(int type, ReleaseListener listener) {
        releaseListeners.put(type, listener);
    }

    public void removeReleaseListener(int type) {
        releaseListeners.remove(type);
    }

    public interface LoadListener {
        void onLoaded(AdItem ad);
    }

    public interface DoneListener {
        void onDone();
    }

    public interface ShownListener {
        void onShown();
    }

    public interface ReleaseListener {
        void onRelease();
    }

}
