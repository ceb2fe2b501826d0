/*
 * Sets up the shared finish screen with the unlock title, ad position 10 and a fake_data_pb_clean
 * value of 10 MiB plus the current time modulo 100 MiB, from 10 MiB to just under 110 MiB.
 */
package com.selritec.wfoj.clean.lowefer;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.common.BaseFinishActivity;
import com.selritec.wfoj.clean.main.JuApplication;

public class JuUnlockFinishActivity extends BaseFinishActivity {
    @Override
    public int getTitleTextId() {
        return R.string.unlock;
    }

    @Override
    public void initData() {
        JuApplication.getInstance().setFake_data_pb_clean(1024 * 1024 * 10 + System.currentTimeMillis() % (1024 * 1024 * 100));
    }

    @Override
    public int getAdPosition() {
        return 10;
    }
}
