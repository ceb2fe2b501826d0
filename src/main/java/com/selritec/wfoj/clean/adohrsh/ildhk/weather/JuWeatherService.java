/*
 * Has no work of its own: it declares no start handling, and onBind returns null, so no client can
 * bind to it.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.weather;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Weather service started by JuPowerBoostService when KeyguardHelper.isWeatherEnabled is set.
 * Nothing asks it for data.
 */
public class JuWeatherService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
