package com.selritec.wfoj.clean.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.cleaner.clean.promo.ads.bean.LocationInfoBean;
import com.selritec.cleaner.clean.common.util.AppUtils;
import com.selritec.wfoj.clean.juwef.JuJCActivity;
import com.selritec.wfoj.clean.main.JuStartupActivity;

public class JuQuickCleanActivity extends BaseActivity {
	protected Context mContext;
	protected LocationInfoBean info;
	private Intent clearMemoryIntent;
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (isFinishing() || isDestroyed()) {
				return true;
			}
			switch (msg.what) {
			case 1:
				new JumpDelayThread().start();
				break;
			case 2:
				Intent intent = new Intent(JuQuickCleanActivity.this,
						JuStartupActivity.class);
				intent.putExtra(StringDecoder.decode(""),
						JuQuickCleanActivity.class.getSimpleName());
				intent.putExtra(StringDecoder.decode(""),
						JuQuickFinishActivity.class.getSimpleName());
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		long now = System.currentTimeMillis();
		AppUtils.putPreference(this, IntentKeys.prefFileName,
				StringDecoder.decode(""), now);
		if (pendingCount > 0) {
			startActivity(new Intent(this, JuJCActivity.class));
			finish();
			return;
		}
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quick_boost);
		info = new LocationInfoBean(this);
		mContext = this;
		
		ImageView processImgView = (ImageView) findViewById(R.id.jiasu1);
		if (processImgView != null) {
			Animation rotateAnimation = AnimationUtils.loadAnimation(
					this, R.anim.anim_rotate_quick);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			processImgView.startAnimation(rotateAnimation);
		}
		new ScanDelayThread().start();
		findViewById(R.id.quick_cancel_button)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		
		clearMemoryIntent = new Intent(this, JuClearMemoryService.class);
		startService(clearMemoryIntent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (clearMemoryIntent != null) {
			stopService(clearMemoryIntent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private class ScanDelayThread extends Thread {
		public void run() {
			super.run();
			try {
				Thread.sleep(2 * 1000);
				Message m = mHandler.obtainMessage();
				m.what = 1;
				mHandler.sendMessage(m);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private class JumpDelayThread extends Thread {
		public void run() {
			super.run();
			try {
				Thread.sleep(2 * 1000);
				Message m = mHandler.obtainMessage();
				m.what = 2;
				mHandler.sendMessage(m);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
