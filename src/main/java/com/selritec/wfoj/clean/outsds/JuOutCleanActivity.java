/*
 * Forwards to JuStartupActivity with two extras, this class's simple name and JuOutCleanActivity's
 * finish screen's simple name, under keys read through StringDecoder, then finishes itself.
 */
package com.selritec.wfoj.clean.outsds;

import android.content.Intent;
import android.os.Bundle;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.common.BaseActivity;
import com.selritec.wfoj.clean.main.JuStartupActivity;

/**
 * Start of the out-clean flow: hands on to JuStartupActivity, which routes
 * (source JuOutCleanActivity, target JuOutCleanFinishActivity) to the finish screen.
 */
public class JuOutCleanActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, JuStartupActivity.class);
		intent.putExtra(StringDecoder.decode(""),
				JuOutCleanActivity.class.getSimpleName());
		intent.putExtra(StringDecoder.decode(""),
				JuOutCleanFinishActivity.class.getSimpleName());
		startActivity(intent);
		// Calling finish() right after startActivity keeps this pass-through screen off the back
		// stack, so pressing back never returns to it.
		finish();
	}
}
