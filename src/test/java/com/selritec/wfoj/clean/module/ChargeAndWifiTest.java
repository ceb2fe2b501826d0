/*
 * Checks that the charger and Wi-Fi receivers each open their screen once and then hold off for an
 * interval. Each test sends the system broadcast to the application, lets the main looper run the
 * receiver, and reads the started activity from the application's shadow. The charging test
 * shortens its interval through server config and waits on the real clock. The Wi-Fi test only
 * checks that a second broadcast inside the interval starts nothing.
 */
package com.selritec.wfoj.clean.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.adohrsh.ildhk.charge.ChargeActivity;
import com.selritec.wfoj.clean.adohrsh.ildhk.config.DeviceInfoUploader;
import com.selritec.wfoj.clean.module.ads.wifi.WifiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChargeAndWifiTest {

    @Test
    public void chargerConnectedOpensTheChargingScreenOnceAnInterval() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Idling the main looper lets the receiver handle the broadcast before the started
        // activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());

        // The charging screen is built from the intent the receiver produced. It must have a
        // background on its root and an ad container.
        ActivityController<ChargeActivity> charge = Robolectric.buildActivity(ChargeActivity.class, next).setup();
        assertNotNull(charge.get().findViewById(R.id.root).getBackground());
        assertNotNull(charge.get().findViewById(R.id.ad_container));

        // the user closes it: no second screen within the interval (4 h), one again once it has passed (1 s here, on the wall clock that the receiver reads)
        charge.get().close(null);
        // The screen is closed first and then torn down, so the close is recorded before the next
        // broadcast.
        charge.pause().stop().destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Setting config_charge_seconds to 1 shortens the interval to one second. Sleeping 1100 ms
        // lets real time pass beyond it, since looper time would not move the clock the receiver
        // reads.
        DeviceInfoUploader.applyServerConfig(app, "{\"config_charge_seconds\": 1}");
        Thread.sleep(1100);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChargeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wifiConnectedOpensTheNetworkScreenOnceAnInterval() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as a connected Wi-Fi network, so the receiver sees Wi-Fi
        // when it checks connectivity.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // 3 s of looper time covers any delay before the network screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WifiActivity.class.getName(), next.getComponent().getClassName());

        WifiActivity wifi = Robolectric.buildActivity(WifiActivity.class, next).setup().get();
        // After one more second, the body must show some text, the speed the screen measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        TextView speed = wifi.findViewById(R.id.tv_body);
        assertTrue(speed.getText().length() > 0);

        // the throttle it writes is the one it reads: no second screen within the interval
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Sent within the same interval, the second broadcast must start nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
