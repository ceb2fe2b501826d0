/*
 * Drives the real launch path under Robolectric for tests. useHostFigures seeds memory and disk
 * shadows, launch builds the startup screen from a launcher intent, nextScreen advances the main
 * looper's virtual clock until a start request is queued, and homeController builds the routed
 * activity and records any exception in the static homeStop. remoteConfig writes feature settings
 * before launch so routing and later screens read them. Every method acts on the one
 * RuntimeEnvironment application, so settings and queued intents carry across calls within a test.
 */
package com.selritec.wfoj.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;


import com.selritec.cleaner.clean.promo.ads.bean.ScheduleBean;
import com.selritec.wfoj.clean.adohrsh.ildhk.config.DeviceInfoUploader;
import com.selritec.wfoj.clean.main.JuStartupActivity;
import com.selritec.wfoj.clean.main.MainActivity;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.time.Duration;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts the app the way the launcher does, for tests: JuStartupActivity from a MAIN/LAUNCHER intent, its timers
 * run until it starts the next screen; {@link #home()} builds the MainActivity it routes to.
 * The phone's RAM and data partition are given the figures of the machine the JVM runs on.
 */
public final class AppStart {

    /** the splash polls the keyguard for at most 60 s, then routes 1 s later (JuStartupActivity DELAY_LIMIT) */
    private static final int MAX_SECONDS = 70;

    private AppStart() {
    }

    /**
     * Builds what a home-screen launcher sends: ACTION_MAIN with CATEGORY_LAUNCHER plus an
     * explicit component naming JuStartupActivity.
     */
    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), JuStartupActivity.class.getName());
        return intent;
    }

    /**
     * What the app does with the config server's answer (DeviceInfoUploader.applyServerConfig): one answer that gives
     * each named feature setting the mode (0 off, 1 on, 2 offered to the user), in ScheduleBean's own form.
     */
    public static void remoteConfig(int mode, String... names) {
        ScheduleBean bean = new ScheduleBean();
        bean.mode = mode;
        // Only mode and endHour are set; startHour, interval and repeat keep the no-argument
        // constructor's values.
        bean.endHour = 9;
        try {
            JSONObject answer = new JSONObject();
            for (String name : names) {
                // Every named key gets the same serialized bean, so one call sets several features
                // to one mode; keys not named are absent from this answer.
                answer.put(name, bean.toConfigString());
            }
            DeviceInfoUploader.applyServerConfig(RuntimeEnvironment.getApplication(), answer.toString());
        } catch (JSONException e) {
            // The checked JSONException becomes an AssertionError, so callers need no throws
            // clause and a bad build fails the test.
            throw new AssertionError(e);
        }
    }

    /** Feeds the shadows the RAM and disk figures of the host machine. */
    public static void useHostFigures() {
        Context context = RuntimeEnvironment.getApplication();
        // The cast needs the com.sun.management extension of the bean, which HotSpot-based JVMs
        // provide; on another JVM it throws ClassCastException.
        com.sun.management.OperatingSystemMXBean os =
                (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = os.getTotalMemorySize();
        memoryInfo.availMem = os.getFreeMemorySize();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);

        File host = new File(System.getProperty("user.dir"));
        // Disk space is given in 4096-byte blocks; for example, a 500 GB disk is about 122 million
        // blocks, and the int casts hold up to 2^31−1 blocks, about 8.8 TB.
        long block = 4096;
        // Free counts all free blocks, while available counts only those usable by this process,
        // matching the two figures StatFs reports.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (host.getTotalSpace() / block),
                (int) (host.getFreeSpace() / block), (int) (host.getUsableSpace() / block));
    }

    /** Launches the splash as the launcher does (created, started, resumed, visible). */
    public static ActivityController<JuStartupActivity> launch() {
        // The shadows are filled before the activity is built, so anything the startup screen
        // reads in onCreate already sees the host figures.
        useHostFigures();
        return Robolectric.buildActivity(JuStartupActivity.class, launcherIntent()).setup();
    }

    /** Runs the main looper's clock second by second until the app starts an activity; that intent, or null. */
    public static Intent nextScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Stepping one second at a time checks after each step, so the intent is returned in the
        // first second it appears rather than after all 70.
        for (int second = 0; second < MAX_SECONDS; second++) {
            // idleFor moves the paused looper's clock forward and runs every task due by then,
            // including tasks posted by the ones it runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // getNextStartedActivity removes the intent from the queue, so a later caller will not
            // see the same start.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** the exception with which MainActivity's start stopped, or null */
    public static RuntimeException homeStop;

    /**
     * The MainActivity the launcher routes to, taken through create, start and resume as far as it goes:
     * setContentView(activity_main) stops inside the ring views (ArcCircleView/CircleView parse a hidden colour,
     * Color.parseColor("") throws), and so would onResume at MainActivity:94; the stop is kept in {@link #homeStop}.
     */
    public static ActivityController<MainActivity> homeController() {
        launch();
        Intent next = nextScreen();
        // getComponent() is read without a null check, so an implicit intent with no component
        // would throw NullPointerException here rather than fail the assertion.
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the launcher did not route to MainActivity: " + next);
        }
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, next);
        // Reset before each build so a stop recorded by an earlier call is never reported for this
        // one.
        homeStop = null;
        try {
            home.setup();
        } catch (RuntimeException stopped) {
            // The exception is kept rather than rethrown so callers still get the partly built
            // activity and can inspect how far it got.
            homeStop = stopped;
        }
        return home;
    }

    public static MainActivity home() {
        return homeController().get();
    }

    /** A tap on a home button: MainActivity is the listener of each (initViews), so its onClick gets the view. */
    public static void press(MainActivity home, int id) {
        View button = home.findViewById(id);
        if (button == null) {
            // the layout did not inflate (homeStop): the same click on a view with the button's id
            button = new View(home);
            button.setId(id);
        }
        // Calling onClick directly bypasses the view's listener wiring, so the same branch runs
        // whether or not the layout inflated.
        home.onClick(button);
    }
}
