/*
 * Starts JuSecurityLocalService with one installed app and checks that the service goes to the
 * foreground and, once ready, maps the package name to its label. Readiness is polled up to 100
 * times 50 ms, about 5 s, and only then asserted.
 */
package com.selritec.wfoj.clean.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanDataServiceTest {

    @Test
    public void keepsTheInstalledAppsLabelsInTheForeground() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.notes";
        info.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(info);

        JuSecurityLocalService service = Robolectric.buildService(JuSecurityLocalService.class)
                .create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // startForeground does not accept an id of 0, so a non-zero id shows the service really
        // entered the foreground.
        assertTrue(shadowOf(service).getLastForegroundNotificationId() != 0);
        for (int i = 0; i < 100 && !service.isReady(); i++) {
            Thread.sleep(50);
        }
        assertTrue(service.isReady());
        // The label is installed as "Notes" but expected as "notes", so the service must store it
        // in lower case.
        assertEquals("notes", service.getPackageLabels().get("com.example.notes"));
    }
}
