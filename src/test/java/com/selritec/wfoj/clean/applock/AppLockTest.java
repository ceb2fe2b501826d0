/*
 * Drives the app-lock screens under Robolectric: the keypad that sets a four-digit password, the
 * lock settings switch, the PIN check for a locked app, and the lock list's loading of launcher
 * apps. Tests that depend on the app's start first wait for it to fill the preferences. Keypad
 * input goes through type, which clicks digit buttons, and typeAndWait, which then advances the
 * main looper so the screen's delayed reset runs before the next entry. Results are read from
 * started intents, stored preferences, toasts and the prompt text.
 */
package com.selritec.wfoj.clean.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritec.cleaner.clean.common.util.AppUtils;
import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.wdgp.bookmark.JuBookmarkListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The app-lock screens are built directly: from the launcher, the bookmark gate that leads to them
 * (JuBrowserNavigationActivity:204) and the lock list (JuAppLockActivity:100) read the hidden key "" as a boolean
 * where the app's start has stored its label map under the same key, and stop there.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /**
     * Index d holds the button for digit d, so a typed character maps straight to its key.
     */
    private static final int[] KEYS = {R.id.bt_0, R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4,
            R.id.bt_5, R.id.bt_6, R.id.bt_7, R.id.bt_8, R.id.bt_9};

    /** Waits until the app's start has cached the app labels in the preferences. */
    private static void awaitAppStart() throws InterruptedException {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("", 0);
        // Polls at most 300 times 10 ms, about 3 s, and returns without failing if the preferences
        // are still empty, so a slow start shows up only in a later assertion.
        for (int i = 0; i < 300 && prefs.getAll().isEmpty(); i++) {
            Thread.sleep(10);
        }
    }

    private static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // For '7', c - '0' is 7 and R.id.bt_7 is clicked; a character outside '0'..'9' gives
            // an index outside the array and throws ArrayIndexOutOfBoundsException.
            activity.findViewById(KEYS[c - '0']).performClick();
        }
    }

    private static void typeAndWait(Activity activity, String digits) {
        type(activity, digits);
        // the keypad clears its four boxes a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String title(Activity activity) {
        // The prompt above the keypad is how the tests tell the first entry from the confirmation.
        return ((TextView) activity.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void passwordTypedTwiceAlikeIsStoredAndOpensTheBookmarks() throws Exception {
        awaitAppStart();
        JuSetPasswordActivity activity = Robolectric.buildActivity(JuSetPasswordActivity.class).setup().get();
        // The first entry must use typeAndWait so the delayed clearing runs and the prompt
        // switches to the confirmation hint checked next.
        typeAndWait(activity, "1234");
        assertEquals(activity.getString(R.string.digital_hint_again), title(activity));
        // The matching second entry is not followed by a wait: the stored password and the started
        // bookmark list are checked straight after the fourth digit, so the screen must act on
        // them at once.
        type(activity, "1234");

        // A null default means a password that was never saved fails as null rather than matching
        // by chance.
        assertEquals("1234", AppUtils.getStringPref(activity, AppLockKeys.KEY_PASSWORD, null));
        assertEquals(JuBookmarkListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordsThatDifferAreRefusedAndAskedAgain() throws Exception {
        awaitAppStart();
        JuSetPasswordActivity activity = Robolectric.buildActivity(JuSetPasswordActivity.class).setup().get();
        typeAndWait(activity, "1234");
        // A second entry that differs from the first must bring the error toast, the first prompt
        // again, and no started screen.
        typeAndWait(activity, "4321");

        assertEquals(activity.getString(R.string.digital_hint_error), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.digital_hint), title(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lockSettingsSwitchStartsAndStopsTheLockServiceAndLeadsToANewPassword() {
        JuAppLockSettingActivity activity = Robolectric.buildActivity(JuAppLockSettingActivity.class).setup().get();
        ImageView switchImage = activity.findViewById(R.id.iv_applock);
        // getCreatedFromResId tells which drawable resource the switch image was made from, which
        // is how on and off are told apart.
        assertEquals(R.drawable.switch_off, shadowOf(switchImage.getDrawable()).getCreatedFromResId());

        // With no running service listed, the first click starts JuAppLockService and turns the
        // image on.
        activity.findViewById(R.id.rl_lock_service).performClick();
        assertEquals(JuAppLockService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.switch_on, shadowOf(switchImage.getDrawable()).getCreatedFromResId());

        // the system now runs the service
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(activity, JuAppLockService.class);
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // The second click is tested against this list: with the service listed as running, the
        // same row stops it and turns the image off.
        shadowOf(am).setServices(Collections.singletonList(running));

        activity.findViewById(R.id.rl_lock_service).performClick();
        assertEquals(JuAppLockService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.switch_off, shadowOf(switchImage.getDrawable()).getCreatedFromResId());

        // The reset-password row opens the keypad screen JuSetPasswordActivity.
        activity.findViewById(R.id.rl_reset_password).performClick();
        assertEquals(JuSetPasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sixWrongPinsTypedOnALockedAppDoNotLeadToANewPassword() throws Exception {
        awaitAppStart();
        // With 1234 stored as the password, every 9999 entry below is wrong.
        AppUtils.putStringPref(RuntimeEnvironment.getApplication(), AppLockKeys.KEY_PASSWORD, "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JuAppPswVerifyActivity.class)
                .putExtra(AppLockKeys.KEY_PACKAGE_NAME, RuntimeEnvironment.getApplication().getPackageName());
        JuAppPswVerifyActivity activity = Robolectric.buildActivity(JuAppPswVerifyActivity.class, intent).setup().get();
        EditText[] boxes = {activity.findViewById(R.id.et_input1), activity.findViewById(R.id.et_input2),
                activity.findViewById(R.id.et_input3), activity.findViewById(R.id.et_input4)};
        // The loop below writes only into a focused box, so without focus on the first box no
        // digit would land.
        boxes[0].requestFocus();
        // the user types 9999 six times into the four boxes, each digit into the box that has the focus
        for (int digit = 0; digit < 24; digit++) {
            for (EditText box : boxes) {
                if (box.isFocused()) {
                    box.setText("9");
                    break;
                }
            }
        }

        // After six wrong tries the screen finishes without starting any screen, so in particular
        // none for setting a new password.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockListLoadsALauncherAppWhoseLabelIsStyledText() throws Exception {
        awaitAppStart();
        // the lock list's first run (the key is hidden, shared with the app start's cache)
        AppUtils.putBooleanPref(RuntimeEnvironment.getApplication(), AppLockKeys.KEY_FIRST_RUN, true);
        // A launcher entry whose label is a SpannableString rather than a plain String, registered
        // so that a query for MAIN and LAUNCHER activities returns it.
        ResolveInfo styled = new ResolveInfo();
        styled.activityInfo = new ActivityInfo();
        styled.activityInfo.packageName = "com.example.styled";
        styled.activityInfo.name = "com.example.styled.Main";
        SpannableString label = new SpannableString("Styled");
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styled.nonLocalizedLabel = label;
        Intent launcher = new Intent(Intent.ACTION_MAIN, null);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, styled);

        // Threads alive before the screen starts, kept so the ones it starts itself can be picked
        // out afterwards.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        JuAppLockActivity activity = Robolectric.buildActivity(JuAppLockActivity.class).setup().get();
        // let the screen's own loading thread end first
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only new threads with the default name prefix of an unnamed Thread are joined, each
            // for at most 5 s, so a stuck loader delays the test instead of hanging it.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(5000);
            }
        }

        // Runs the loader again on the test thread; the test has no assertion, so it passes as
        // long as this returns without throwing on the styled label.
        activity.queryAppInfo();
    }
}
