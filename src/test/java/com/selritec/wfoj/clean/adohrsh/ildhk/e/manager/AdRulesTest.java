/*
 * Unit tests for the ad cache, Loader and ScheduleBean parsing, built on small test subclasses.
 * Item lets a test set the shown time and expiry and records removal, AnsweringJob calls its
 * callback synchronously inside execute, and Answers logs each callback as text. Because
 * AnsweringJob answers inline, results are asserted right after loader.schedule with no looper
 * idling. sharedCache reaches AdManager's static cache by reflection, since that is where Loader
 * puts loaded items.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.e.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selritec.cleaner.clean.promo.ads.bean.ScheduleBean;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.AdItem;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Callback;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Job;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Renderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    /**
     * A shown time of 0 makes an item count as not yet shown in the cache tests below.
     */
    static class Item extends AdItem {
        boolean expired;
        boolean hidden;

        Item(Placement placement, long shownTime) {
            super(placement);
            setShownTime(shownTime);
        }

        @Override
        protected Renderer createRenderer(Context context) {
            // No renderer, since none of these tests draws an item.
            return null;
        }

        @Override
        public boolean isExpired() {
            return expired;
        }

        @Override
        public void onRemoved() {
            // The cache calls onRemoved when it evicts an item, and the flag lets a test see which
            // items left.
            hidden = true;
        }
    }

    // answers at once with a loaded item or an error
    static class AnsweringJob extends Job {
        final AdItem item;
        final boolean loads;
        final long delay;
        /**
         * Counts execute calls so a test can prove a job was never run.
         */
        int runs;

        AnsweringJob(AdItem item, boolean loads, long delay) {
            // The job is keyed by the item's placement, the same key Loader uses to find the
            // callbacks registered for it.
            super(item.getKey());
            this.item = item;
            this.loads = loads;
            this.delay = delay;
        }

        @Override
        public long getDelay() {
            return delay;
        }

        @Override
        public void execute(Context context, Callback callback) {
            runs++;
            if (loads) {
                callback.onLoaded(this, item);
            } else {
                callback.onError(this, item, "3");
            }
        }
    }

    static class Answers implements Callback {
        final List<String> got = new ArrayList<>();

        @Override
        public void onLoaded(Job job, AdItem ad) {
            got.add("loaded");
        }

        @Override
        public void onNoFill(Job job) {
            got.add("nofill");
        }

        @Override
        public void onError(Job job, AdItem ad, String error) {
            got.add("error " + error);
        }
    }

    static AdCache sharedCache() throws Exception {
        Field field = AdManager.class.getDeclaredField("cache");
        field.setAccessible(true);
        // get(null) works only because the field is static; setAccessible lifts the access check
        // on it.
        return (AdCache) field.get(null);
    }

    @Test
    public void cacheKeepsThreePerPlacementDroppingTheLongestShownFirst() {
        AdCache cache = new AdCache();
        Placement placement = AdsJobsTest.placement(3, 1, "three");
        Item shownLate = new Item(placement, 200);
        Item shownEarly = new Item(placement, 50);
        Item shownMiddle = new Item(placement, 100);
        Item fresh1 = new Item(placement, 0);
        Item fresh2 = new Item(placement, 0);
        for (Item item : Arrays.asList(shownLate, shownEarly, shownMiddle, fresh1, fresh2)) {
            cache.add(item);
        }
        List<AdItem> kept = cache.getItems(placement);
        assertEquals(3, kept.size());
        assertTrue(kept.containsAll(Arrays.asList(fresh1, fresh2, shownLate)));
        assertTrue(shownEarly.hidden && shownMiddle.hidden);
    }

    @Test
    public void cacheDropsExpiredItemsAndCountsOnlyNotYetShownOnesAsActive() {
        AdCache cache = new AdCache();
        Placement placement = AdsJobsTest.placement(2, 3, "active");
        ArrayList<Placement> keys = new ArrayList<>(Arrays.asList(placement));
        Item shown = new Item(placement, 10);
        cache.add(shown);
        // An item with shown time 10 is cached but not active, so hasActiveItem turns true only
        // once a never-shown item is added.
        assertFalse(cache.hasActiveItem(keys));
        Item fresh = new Item(placement, 0);
        cache.add(fresh);
        assertTrue(cache.hasActiveItem(keys));
        fresh.expired = true;
        // Expiry is checked when the cache is read: once fresh is marked expired it drops out of
        // both hasActiveItem and getItems.
        assertFalse(cache.hasActiveItem(keys));
        assertEquals(Arrays.asList(shown), cache.getItems(placement));
    }

    @Test
    public void loaderPutsALoadedItemInTheCacheAndTellsEveryWaitingType() throws Exception {
        Loader loader = new Loader(RuntimeEnvironment.getApplication());
        Item item = new Item(AdsJobsTest.placement(17, 1, "loads"), 0);
        AnsweringJob job = new AnsweringJob(item, true, 0);
        job.setType(9);
        Answers first = new Answers();
        Answers second = new Answers();
        loader.addCallback(item.getKey(), 9, first);
        loader.addCallback(item.getKey(), 10, second);
        loader.schedule(job);
        assertEquals(Arrays.asList("loaded"), first.got);
        assertEquals(Arrays.asList("loaded"), second.got);
        // The item takes type 9 from the job even though a second callback waits under type 10,
        // and both callbacks are told.
        assertEquals(9, item.getType());
        assertTrue(sharedCache().getItems(item.getKey()).contains(item));
        // False at once, because AnsweringJob finished inside schedule.
        assertFalse(loader.isRunning(item.getKey()));
    }

    @Test
    public void loaderAnswersNoFillAtOnceWhileAPlacementCoolsDownAfterAnError() throws Exception {
        Loader loader = new Loader(RuntimeEnvironment.getApplication());
        Item item = new Item(AdsJobsTest.placement(2, 3, "cools"), 0);
        Answers answers = new Answers();
        loader.addCallback(item.getKey(), 1, answers);
        loader.schedule(new AnsweringJob(item, false, 60000));
        assertEquals(Arrays.asList("error 3"), answers.got);
        // An error leaves nothing cached for the placement: getItems returns null, not an empty
        // list.
        assertTrue(sharedCache().getItems(item.getKey()) == null);

        AnsweringJob again = new AnsweringJob(item, true, 60000);
        loader.addCallback(item.getKey(), 1, answers);
        loader.schedule(again);
        assertEquals(Arrays.asList("error 3", "nofill"), answers.got);
        // The second schedule answers nofill without calling execute, since runs stays 0 while the
        // placement cools down.
        assertEquals(0, again.runs);
    }

    @Test
    public void scheduleBeanTakesExactlyFiveNumbersElseKeepsItsDefaults() {
        // the separator is hidden (empty), so each character is one field
        ScheduleBean parsed = new ScheduleBean("10231");
        assertEquals(Arrays.asList(1, 0, 2, 3, 1), Arrays.asList(parsed.mode, parsed.startHour,
                parsed.endHour, parsed.interval, parsed.repeat));
        for (String wrong : Arrays.asList("1023", "102311", "", null)) {
            ScheduleBean bean = new ScheduleBean(wrong);
            assertEquals(Arrays.asList(0, 0, 24, 1, 1), Arrays.asList(bean.mode, bean.startHour,
                    bean.endHour, bean.interval, bean.repeat));
        }
        // a field that is no number stops the parse there; the fields before it are kept
        ScheduleBean partial = new ScheduleBean("11x21");
        // The parse stops at the third field, endHour, so the first two fields take 1 and endHour,
        // interval and repeat keep 24, 1 and 1.
        assertEquals(Arrays.asList(1, 1, 24, 1, 1), Arrays.asList(partial.mode, partial.startHour,
                partial.endHour, partial.interval, partial.repeat));
    }
}
