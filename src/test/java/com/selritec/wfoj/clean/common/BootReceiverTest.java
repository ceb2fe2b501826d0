/*
 * Checks that a BOOT_COMPLETED broadcast makes the app start JuPowerBoostService, read from the
 * next service start the application records.
 */
package com.selritec.wfoj.clean.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootBroadcastStartsTheNotificationService() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts recorded earlier, for example during the app's own start, are cleared so the next
        // one can only come from the broadcast.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast to its receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JuPowerBoostService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
