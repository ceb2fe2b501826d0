/*
 * Drives the app-manager screen end to end under Robolectric. One plain package and one system
 * package go into the shadow package manager first. The test then presses the home activity's
 * app-manager entry, builds the screen from the intent that press started, and waits for the user
 * list to fill. It checks the rows, the tab switch and the count, then the uninstall request.
 * Finally it removes the package and sends ACTION_PACKAGE_REMOVED, expecting the list and count to
 * follow.
 */
package com.selritec.wfoj.clean.smanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.selritec.wfoj.clean.AppStart;
import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    /**
     * The label goes in nonLocalizedLabel, which ApplicationInfo.loadLabel returns as-is; flags
     * become exactly FLAG_SYSTEM or 0.
     */
    private static void install(String pkg, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Inflates a fresh row (no convertView) and reads its R.id.app_name text.
     */
    private static String rowLabel(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.app_name)).getText().toString();
    }

    @Test
    public void listsUserAndSystemAppsAndUninstallSendsTheRequestAndTheListFollows() throws Exception {
        install("com.example.notes", "Notes", false);
        install("com.example.dialer", "Dialer", true);
        MainActivity home = AppStart.home();
        AppStart.press(home, R.id.ll_app_manager);
        // Pops the intent the press started, so the screen is created with exactly what home sent.
        Intent opened = shadowOf(home).getNextStartedActivity();
        JuAppManageActivity activity = Robolectric.buildActivity(JuAppManageActivity.class, opened).setup().get();
        ListView list = activity.findViewById(R.id.user_listview);
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Dialer, installed as system, must not be in the user list.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Notes", rowLabel(list, 0));
        assertEquals("1", ((TextView) activity.findViewById(R.id.app_count)).getText().toString());

        activity.findViewById(R.id.system_app_btn).performClick();
        assertEquals("Dialer", rowLabel(list, 0));
        // Back to user apps so the uninstall click below hits Notes.
        activity.findViewById(R.id.user_app_btn).performClick();

        list.getAdapter().getView(0, null, list).findViewById(R.id.app_uninstall).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // A data string such as package:com.example.notes passes.
        assertTrue(request.getDataString().endsWith("com.example.notes"));

        // the system removes the app and says so
        shadowOf(activity.getPackageManager()).deletePackage("com.example.notes");
        // The package is removed before the broadcast, so anything that re-reads the package
        // manager on receipt finds no Notes.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        // Runs the broadcast delivery and whatever it posts before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("0", ((TextView) activity.findViewById(R.id.app_count)).getText().toString());
    }
}
