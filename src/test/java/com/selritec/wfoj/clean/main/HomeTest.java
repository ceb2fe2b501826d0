/*
 * Covers the launcher and home screen through AppStart helpers: launch routing, the target of each
 * home button, double-back exit, the lottery wheel spin and the scan view's points.
 * AppStart.home() supplies a ready MainActivity and press() clicks a view by id. Each started
 * intent is read from the home activity's shadow right after its press, so one press matches one
 * check.
 */
package com.selritec.wfoj.clean.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.selritec.wfoj.clean.AppStart;
import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.bodg.JuPBActivity;
import com.selritec.wfoj.clean.browser.navigation.JuBrowserNavigationActivity;
import com.selritec.wfoj.clean.juwef.JuJCActivity;
import com.selritec.wfoj.clean.more.JuSettingActivity;
import com.selritec.wfoj.clean.smanager.JuAppManageActivity;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launcherRoutesToHomeAfterItsTimers() {
        AppStart.launch();
        // After launch, the next screen must be MainActivity.
        Intent next = AppStart.nextScreen();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachHomeButtonOpensItsFeature() {
        MainActivity home = AppStart.home();
        // A LinkedHashMap keeps the buttons in insertion order. Each press's intent is consumed
        // before the next press, so targets cannot be mixed up.
        Map<Integer, Class<?>> features = new LinkedHashMap<>();
        features.put(R.id.img_setting, JuSettingActivity.class);
        features.put(R.id.img_gift, JuLotteryActivity.class);
        features.put(R.id.ll_garbage_collection, JuJCActivity.class);
        features.put(R.id.ll_memory_boost, JuPBActivity.class);
        features.put(R.id.ll_app_manager, JuAppManageActivity.class);
        features.put(R.id.ll_screaty_collection, JuBrowserNavigationActivity.class);
        for (Map.Entry<Integer, Class<?>> feature : features.entrySet()) {
            AppStart.press(home, feature.getKey());
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(feature.getValue().getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
        MainActivity home = AppStart.home();
        // The first back shows the quithint toast and keeps the screen. The second comes straight
        // after, well inside two seconds, and finishes it.
        home.onBackPressed();
        assertEquals(home.getString(R.string.quithint), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void lotteryWheelSpinsWhenThePointerIsTapped() {
        MainActivity home = AppStart.home();
        AppStart.press(home, R.id.img_gift);
        JuLotteryActivity lottery = Robolectric.buildActivity(JuLotteryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View dial = lottery.findViewById(R.id.lottery_dial);
        // After a tap on the pointer and 7 s of looper time, the dial must rest between 2000 and
        // 2500 degrees, that is, between about 5.6 and 6.9 full turns.
        lottery.findViewById(R.id.lottery_pointer).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue("dial at " + dial.getRotation(), dial.getRotation() >= 2000f && dial.getRotation() <= 2500f);
    }

    @Test
    public void scanViewSweepsAndScattersItsPoints() {
        ScanAnimationView scan = new ScanAnimationView(AppStart.home(), null);
        // six points, then the sweep image; its first frame (drawn by hand: it repeats for ever) moves the points
        Animation sweep = scan.getChildAt(6).getAnimation();
        sweep.getTransformation(SystemClock.uptimeMillis(), new Transformation());
        // After that one frame, each of the six points must have an animation of its own.
        for (int i = 0; i < 6; i++) {
            assertNotNull(scan.getChildAt(i).getAnimation());
        }
    }
}
