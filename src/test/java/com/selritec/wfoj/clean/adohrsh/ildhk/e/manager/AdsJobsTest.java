/*
 * Integration tests that run the real ad stack under Robolectric: app startup, the launcher's ad
 * requests, every loader AdFactory builds, rendering cached items into containers, the full-screen
 * native path through InterstitialActivity, and event reporting. The RecordingMobclickAgent shadow
 * from @Config captures the analytics agent's static calls into static lists of event ids and
 * contexts, which setUp clears so each test counts only its own. placement() builds the Placement
 * these tests and AdRulesTest share.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.e.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selritec.cleaner.clean.common.util.AppUtils;
import com.selritec.cleaner.clean.promo.ads.loader.LocationLoader;
import com.selritec.wfoj.clean.AppStart;
import com.selritec.wfoj.clean.PlutoJobService;
import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.EventReporter;
import com.selritec.wfoj.clean.adohrsh.ildhk.act.InterstitialActivity;
import com.selritec.wfoj.clean.adohrsh.ildhk.ads.AdFactory;
import com.selritec.wfoj.clean.adohrsh.ildhk.ads.item.AdmobBannerAd;
import com.selritec.wfoj.clean.adohrsh.ildhk.ads.item.MopubNativeAd;
import com.selritec.wfoj.clean.adohrsh.ildhk.ads.item.PlacementAd;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.AdItem;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Callback;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Job;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.Placement;
import com.selritec.wfoj.clean.adohrsh.ildhk.mopub.MoPubNativeRenderer;
import com.selritec.wfoj.clean.adohrsh.ildhk.service.AdCacheService;
import com.selritec.wfoj.clean.main.JuApplication;
import com.selritec.wfoj.clean.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * instrumentedPackages makes Robolectric instrument com.umeng.analytics, which it does not do for
 * third-party packages by default, so the shadow can take over its static methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng.analytics", shadows = RecordingMobclickAgent.class)
public class AdsJobsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The lists are static and live for the whole Robolectric run, so without clearing them
        // the counts would include earlier tests' events.
        RecordingMobclickAgent.eventIds.clear();
        RecordingMobclickAgent.contexts.clear();
    }

    /**
     * Kind and index choose the Job class in AdFactory.create, for example kind 3 with index 1
     * gives AdMobBannerLoader and kind 14 with index 3 gives MoPubNativeLoader.
     */
    static Placement placement(int kind, int index, String id) {
        Placement placement = new Placement();
        placement.setKind(kind);
        placement.setIndex(index);
        placement.setName(id);
        return placement;
    }

    @Test
    public void appStartRunsAppInitializerToItsEnd() {
        // Robolectric creates the application from the manifest before each test, so this only
        // inspects what its initializer left behind.
        assertTrue(app instanceof JuApplication);
        // EventReporter.init ran, and the last step, PlutoJobService.schedule, put the job in place
        assertSame(app, EventReporter.context);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        // Exactly one pending job: the initializer schedules PlutoJobService once, as a periodic
        // job.
        assertEquals(1, jobs.size());
        assertEquals(PlutoJobService.class.getName(), jobs.get(0).getService().getClassName());
        assertTrue(jobs.get(0).isPeriodic());
    }

    @Test
    public void launcherAsksForItsAdsAndRoutesOnWhenNoneCanBeShown() {
        // onCreate: AdCacheService.loadAdWithFixedId(5) and (32); onResume: the banner container for 32
        AppStart.launch();
        // the route task asks AdCacheService.showAdWithCallback(5): no ad to show, so it routes on
        Intent next = AppStart.nextScreen();
        // next is used without a null check, so if no route came within AppStart's limit this
        // throws NullPointerException rather than an assertion failure.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the placements come from a database whose name is hidden: it does not open, nothing is read
        assertNull(LocationLoader.loadLocationItems(5));
    }

    @Test
    public void eachLoaderAnswersThroughItsStandInToTheLoaderCallback() throws Exception {
        // the app's start caches the app labels in prefs under hidden names (a background thread)
        for (int wait = 0; wait < 100 && AppUtils.getCachedLabel(app, app.getPackageName()) == null; wait++) {
            Thread.sleep(50);
        }
        // The three arrays line up by index: kindIndex[i] is the placement, loaders[i] the class
        // AdFactory must build, errors[i] the error expected back or null where schedule must
        // throw; for example i = 5 is kind 14, index 3, MoPubNativeLoader, expecting
        // "NETWORK_NO_FILL/22".
        int[][] kindIndex = {{2, 1}, {3, 1}, {11, 2}, {2, 3}, {3, 3}, {14, 3}, {2, 4}, {3, 4}, {14, 4}};
        String[] loaders = {"FacebookBannerLoader", "AdMobBannerLoader", "AdMobBannerLoader",
                "FacebookNativeLoader", "AdMobNativeExpressLoader", "MoPubNativeLoader",
                "FacebookInterstitialLoader", "AdMobInterstitialLoader", "MoPubInterstitialLoader"};
        // the Facebook native and interstitial loaders first read their throttle time from prefs under
        // hidden names, which now hold the label cache's text: they stop there (ClassCastException)
        String[] errors = {"1001", "3", "3", null, "3", "NETWORK_NO_FILL", null, "3", "NO_FILL"};
        Loader loader = new Loader(app);
        final List<String> answers = new ArrayList<>();
        for (int i = 0; i < kindIndex.length; i++) {
            Placement placement = placement(kindIndex[i][0], kindIndex[i][1], "unit-" + i);
            Job job = AdFactory.create(placement);
            assertEquals(loaders[i], job.getClass().getSimpleName());
            // The same type 22 goes on the job and on the callback, and the item takes the job's
            // type, so error answers read "<error>/22".
            job.setType(22);
            loader.addCallback(placement, 22, new Callback() {
                @Override
                public void onLoaded(Job job, AdItem ad) {
                    answers.add("loaded");
                }

                @Override
                public void onNoFill(Job job) {
                    answers.add("nofill");
                }

                @Override
                public void onError(Job job, AdItem ad, String error) {
                    answers.add(error + "/" + ad.getType());
                }
            });
            if (errors[i] == null) {
                try {
                    loader.schedule(job);
                    fail();
                } catch (ClassCastException expected) {
                    // The null placeholder keeps answers aligned with i, so answers.get(i) still
                    // matches errors[i] for later rows.
                    answers.add(null);
                }
                continue;
            }
            loader.schedule(job);
            // Unlike AnsweringJob, these loaders answer through the main looper: the placement is
            // still running after schedule and is done only once idle() runs the posted answer.
            assertTrue(loader.isRunning(placement));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(loader.isRunning(placement));
            assertEquals(errors[i] + "/22", answers.get(i));
        }
        // each error was reported through EventReporter to the analytics stand-in
        assertTrue(RecordingMobclickAgent.eventIds.size() >= kindIndex.length);
    }

    @Test
    public void cachedItemsRenderIntoAContainerThroughTheirRenderers() {
        FrameLayout container = new FrameLayout(app);
        AdmobBannerAd banner = new AdmobBannerAd(placement(3, 1, "banner"));
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(app);
        banner.setData(adView);
        // showView adds a wrapper layout to the container, and the AdView sits inside that
        // wrapper's ad_container; showing also stamps the shown time.
        banner.showView(28, container);
        ViewGroup adContainer = container.getChildAt(0).findViewById(R.id.ad_container);
        assertSame(adView, adContainer.getChildAt(0));
        assertTrue(banner.getShownTime() > 0);

        MopubNativeAd nativeAd = new MopubNativeAd(placement(14, 3, "native"));
        // A NativeAd built from MoPubNativeRenderer and an empty StaticNativeAd is enough for
        // showView to inflate a row with a title and a download button.
        nativeAd.setData(new com.mopub.nativeads.NativeAd(new MoPubNativeRenderer(),
                new com.mopub.nativeads.StaticNativeAd()));
        FrameLayout list = new FrameLayout(app);
        nativeAd.showView(1, list);
        View row = list.getChildAt(0);
        assertNotNull(row.findViewById(R.id.tv_ad_title));
        assertTrue(row.findViewById(R.id.btn_ad_download) instanceof TextView);
        assertTrue(nativeAd.getShownTime() > 0);
    }

    @Test
    public void fullScreenNativeAdShowsInInterstitialActivityAndItsClickAndCloseReachTheListeners() {
        PlacementAd item = new PlacementAd(placement(2, 3, "full"));
        item.setData(new com.facebook.ads.NativeAd(app, "full"));
        final boolean[] finished = {false, false};
        // Both listeners are registered under 5, the number later passed to loadData: finished[1]
        // is set by the done listener on click, finished[0] by the release listener on teardown.
        AdCacheService.getAdManager().setDoneListener(5, new FinishListener() {
            @Override
            public void onFinish() {
                finished[1] = true;
            }
        });
        AdCacheService.getAdManager().setReleaseListener(5, new AdManager.ReleaseListener() {
            @Override
            public void onRelease() {
                finished[0] = true;
            }
        });
        item.loadData(5, app);
        // A full-screen native ad is shown by starting InterstitialActivity, so the queued intent
        // is checked rather than a view.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<InterstitialActivity> controller =
                Robolectric.buildActivity(InterstitialActivity.class, started).setup();
        assertNotNull(controller.get().findViewById(R.id.nativeAdCallToAction));
        assertTrue(item.getShownTime() > 0);
        // recordClick alone reaches the done listener; no view click is simulated.
        AdManager.recordClick(item);
        assertTrue(finished[1]);
        // The release listener has fired once the activity has gone through pause, stop and
        // destroy.
        controller.pause().stop().destroy();
        assertTrue(finished[0]);
        AdCacheService.releaseAd(5);
    }

    @Test
    public void eventReporterHandsItsEventsToTheAnalyticsStandIn() {
        EventReporter.reportEvent("scan");
        EventReporter.reportEventWithValue("clean", "12");
        assertEquals(2, RecordingMobclickAgent.eventIds.size());
        assertEquals("scan", RecordingMobclickAgent.eventIds.get(0));
        assertEquals("clean", RecordingMobclickAgent.eventIds.get(1));
        // The event carries the application as its context, the same context EventReporter.init
        // stored at startup.
        assertSame(app, RecordingMobclickAgent.contexts.get(0));
    }
}
