/*
 * Tracks one running job per placement and fans each result out to the callbacks waiting on that
 * placement, one per display type. schedule refuses a placement still in its cooldown by reporting
 * no fill at once; otherwise it marks the job running and executes it with the shared inner
 * callback. That callback clears the running mark and, after a load or error, sets a cooldown from
 * the job's delay. It then records the result with AdManager, notifies the waiting callbacks and
 * discards them.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.e.manager;

import android.content.Context;
import android.util.SparseArray;

import com.selritec.cleaner.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.DebugLog;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.EventReporter;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.AdItem;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Callback;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Job;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;

import java.util.HashMap;

public class Loader {

    private Context context;
    /**
     * A placement counts as running from schedule until its job reports an outcome.
     */
    private HashMap<Placement, Job> jobs = new HashMap<>();
    /**
     * Maps a placement to the time in milliseconds before which it may not be scheduled again.
     */
    private HashMap<Placement, Long> cooldowns = new HashMap<>();
    /**
     * Holds the waiting callbacks for each placement, keyed by display type.
     */
    private HashMap<Placement, SparseArray<Callback>> callbacks = new HashMap<>();

    public Loader(Context context) {
        this.context = context;
    }

    public boolean isRunning(Placement placement) {
        return jobs.containsKey(placement);
    }

    void schedule(Job job) {
        if (cooldowns.containsKey(job.getPlacement())) {
            // Example: a delay of 30000 applied at time 1000 blocks scheduling until 31000; after
            // that the entry is dropped.
            if (System.currentTimeMillis() < cooldowns.get(job.getPlacement())) {
                DebugLog.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + EventReporter.getTypeName(job.getType()) + StringDecoder.decode(""));
                // Goes through the shared callback, so waiting callbacks are notified and cleared
                // just as for a real no fill.
                callback.onNoFill(job);
                return;
            } else {
                cooldowns.remove(job.getPlacement());
            }
        }
        // The job is marked running before it executes, because a job that answers synchronously
        // clears the mark inside tryExecute.
        jobs.put(job.getPlacement(), job);
        job.tryExecute(context, callback);
        DebugLog.logWarnAlt(StringDecoder.decode(""), job.getClass().getSimpleName() + StringDecoder.decode("") + job.getPlacement().toString() + StringDecoder.decode("") + jobs.containsKey(job.getPlacement()));
    }

    Callback callback = new Callback() {
        @Override
        public void onLoaded(Job job, AdItem ad) {
            applyCooldown(job);
            // The ad takes the type of the job that loaded it, which can differ from the types of
            // other callbacks waiting on the placement.
            ad.setType(job.getType());
            AdManager.recordLoaded(job.getType(), ad);
            SparseArray<Callback> items = getCallbacks(job);
            // The entry is removed before the loop, so callbacks added while it runs go into a new
            // set and do not receive this result.
            callbacks.remove(job.getPlacement());
            for (int i = 0; i < items.size(); i++) {
                items.valueAt(i).onLoaded(job, ad);
            }
        }

        private void applyCooldown(Job job) {
            jobs.remove(job.getPlacement());
            long delay = job.getDelay();
            // A delay of zero leaves no cooldown entry.
            if (delay != 0) {
                cooldowns.put(job.getPlacement(), delay + System.currentTimeMillis());
            }
        }

        @Override
        public void onNoFill(Job job) {
            // No fill clears the running mark but sets no cooldown, unlike a load or an error.
            jobs.remove(job.getPlacement());
            SparseArray<Callback> items = getCallbacks(job);
            callbacks.remove(job.getPlacement());
            for (int i = 0; i < items.size(); i++) {
                items.valueAt(i).onNoFill(job);
            }
        }

        @Override
        public void onError(Job job, AdItem ad, String error) {
            applyCooldown(job);
            ad.setType(job.getType());
            AdManager.recordLoadError(job.getType(), ad, error);
            SparseArray<Callback> items = getCallbacks(job);
            callbacks.remove(job.getPlacement());
            for (int i = 0; i < items.size(); i++) {
                items.valueAt(i).onError(job, ad, error);
            }
        }

        // When no callback was registered it stores and returns an empty set, which the caller
        // then removes from the map.
        SparseArray<Callback> getCallbacks(Job job) {
            SparseArray<Callback> items = callbacks.get(job.getPlacement());
            if (items == null) {
                items = new SparseArray<>();
                callbacks.put(job.getPlacement(), items);
            }
            return items;
        }
    };

    void addCallback(Placement placement, int type, Callback callback) {
        SparseArray<Callback> items = callbacks.get(placement);
        if (items == null) {
            items = new SparseArray<>();
            callbacks.put(placement, items);
        }
        items.put(type, callback);
    }
}
