// Stand-in for com.facebook.appevents.AppEventsLogger (Facebook SDK app events), not rebuilt here:
// records nothing.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
