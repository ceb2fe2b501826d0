/*
 * Receives a broadcast and ignores it, since onReceive has an empty body.
 */
package com.selritec.wfoj.clean.juwef;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageRemovedReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
