/*
 * Runs the launch path once and saves a screenshot of each screen reached, printing progress to
 * stdout. AppStart supplies launch and routing; save measures, lays out and draws an activity's
 * decor view into a bitmap off screen and writes it as PNG. The home screen is saved even when its
 * setup threw, so the image shows whatever had been built before the stop.
 */
package com.selritec.wfoj.clean;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.selritec.wfoj.clean.main.JuStartupActivity;
import com.selritec.wfoj.clean.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone does (README: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false):
 * Robolectric creates JuApplication from the manifest, JuStartupActivity is launched, its timers run until it routes
 * on, and each screen reached is saved as a PNG under target/screens/. A runner, not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        ActivityController<JuStartupActivity> launcher = AppStart.launch();
        save(launcher.get(), "1-launcher");
        Intent next = AppStart.nextScreen();
        // The route is printed before the check so a run that stops early still reports where, or
        // whether, the launcher went.
        System.out.println("StartApp: the launcher routed to " + (next == null ? "nothing" : next.getComponent().getClassName()));
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            // Any route other than MainActivity ends the run after the first screenshot, without
            // failing.
            return;
        }
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, next);
        try {
            home.setup();
        } catch (RuntimeException stopped) {
            // a hidden string stops the home screen (see AppStart.homeController)
            System.out.println("StartApp: MainActivity stopped: " + stopped);
            // Walks the cause chain so that, when the lifecycle exception wraps others, every
            // inner error down to the root is printed.
            for (Throwable cause = stopped.getCause(); cause != null; cause = cause.getCause()) {
                System.out.println("StartApp:   caused by " + cause);
            }
        }
        save(home.get(), "2-home");
    }

    private static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Measure and layout are done by hand so the view tree has a size before drawing; with the
        // w360dp-h640dp-xhdpi qualifiers (xhdpi is a factor of 2) that is 720 by 1280 pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored; if the directory cannot be made, the FileOutputStream
        // below throws FileNotFoundException, an IOException that start declares.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: saved target/screens/" + name + ".png (" + activity.getClass().getSimpleName() + ")");
    }
}
