/*
 * Wraps one lazily created AdManager in static calls keyed by an int ad type, so any screen can
 * load, preload, show or release ads without holding the service. Loading fills the manager's
 * cache, and showing reads the best cached item through peekBestItem. Releasing only clears the
 * four per-type listeners and leaves the cache as it is. The Service part just creates the manager
 * early and asks the system to keep the service running.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.AdItem;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.manager.AdManager;
import com.selritec.wfoj.clean.main.JuApplication;

/**
 * Keeps the app's ads: one AdManager shared by every screen, reached through the static calls.
 * Each screen asks by its type; the ads loaded for a type stay in AdManager's cache until shown.
 */
public class AdCacheService extends Service {
    private static AdManager adManager;

    /**
     * Synchronized so two threads never build two managers. It is built with the application
     * context, so it keeps no screen alive.
     */
    public static synchronized AdManager getAdManager() {
        if (adManager == null) {
            adManager = new AdManager(JuApplication.getContext());
        }
        return adManager;
    }

    public static void loadAd(int type) {
        getAdManager().loadAds(type);
    }

    // Loads only when nothing is cached for the type yet
    public static void preloadAd(int type) {
        if (getAdManager().peekBestItem(type) == null) {
            loadAd(type);
        }
    }

    /**
     * Any listener set by showAdWithCallback or addBannerAdToContainerWithFixedId for this type is
     * dropped here, so later events for the type reach no caller.
     */
    public static void releaseAd(int type) {
        AdManager manager = getAdManager();
        manager.removeLoadListener(type);
        manager.removeDoneListener(type);
        manager.removeReleaseListener(type);
        manager.removeShownListener(type);
    }

    // Shows the best cached ad of the type in the container; nothing when none is cached
    public static void showAd(int type, ViewGroup container) {
        AdItem item = getAdManager().peekBestItem(type);
        if (item != null && container != null) {
            item.showView(type, container);
        }
    }

    /**
     * Shows the cached full-screen ad of the type. Returns false when there is none to show (a load
     * is started for next time); otherwise the listener hears when the ad is clicked or closed.
     */
    public static boolean showAdWithCallback(int type, Context context, final AdManager.DoneListener listener) {
        AdManager manager = getAdManager();
        AdItem item = manager.peekBestItem(type);
        // An item that was already shown counts as none. A fresh load is started and the caller
        // gets false, so it must carry on without the ad.
        if (item == null || !item.isUnshown()) {
            manager.loadAds(type);
            return false;
        }
        // The same listener is registered both as the done and as the release listener, so onDone
        // is reached through either of AdManager's paths. Both stay set until releaseAd for the
        // type.
        if (listener != null) {
            manager.setDoneListener(type, listener);
            manager.setReleaseListener(type, new AdManager.ReleaseListener() {
                @Override
                public void onRelease() {
                    listener.onDone();
                }
            });
        }
        // True is returned once loadData has been asked to run for the item. It does not mean the
        // ad has already closed.
        item.loadData(type, context);
        return true;
    }

    /**
     * Identical to loadAd, with the id used as the type.
     */
    public static void loadAdWithFixedId(int id) {
        loadAd(id);
    }

    public static void destroyAdWithFixedId(int id) {
        releaseAd(id);
    }

    // Shows the cached ad of the id in the container now, or as soon as its load ends
    public static void addBannerAdToContainerWithFixedId(final int id, final FrameLayout container) {
        // The load listener covers the case where nothing is cached yet. showAd below draws a
        // cached ad at once, and any later load draws into the same container until
        // destroyAdWithFixedId removes the listener.
        AdManager manager = getAdManager();
        manager.setLoadListener(id, new AdManager.LoadListener() {
            @Override
            public void onLoaded(AdItem ad) {
                ad.showView(id, container);
            }
        });
        showAd(id, container);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Touching the manager here makes it exist as soon as the service is created.
        getAdManager();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
