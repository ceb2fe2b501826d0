/*
 * Starts JuPowerBoostService for each broadcast it receives, after recording the kind of broadcast
 * in the shared JuApplication.serviceFlag: 3 for the primary action and 2 for any other action.
 */
package com.selritec.wfoj.clean.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.main.JuApplication;

public class JuBootReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			Log.i(StringDecoder.decode(""),
					StringDecoder.decode("") + Math.random());

		}
			String action = intent.getAction();
			if (action.equals(IntentKeys.PRIMARY_ACTION)) {
				JuApplication.serviceFlag = 3;
			} else {
				JuApplication.serviceFlag = 2;
			}
			Intent serviceIntent = new Intent(context, JuPowerBoostService.class);
			context.startService(serviceIntent);
	}

}
