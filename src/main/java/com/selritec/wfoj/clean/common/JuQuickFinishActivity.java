package com.selritec.wfoj.clean.common;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.main.JuApplication;

public class JuQuickFinishActivity extends BaseFinishActivity {

	@Override
	public int getAdPosition() {
		return 6;
	}

	@Override
	public int getTitleTextId() {
		return R.string.quick_clenk_name;
	}

	@Override
	public void initData() {
		JuApplication.getInstance().setFake_data_jc_clean(
				1048576L * 100L
						+ System.currentTimeMillis()
						% (300L * 1048576L));
	}
}
