/*
 * Gives the shared finish screen its junk-clean title, ad position 3 and a stored value.
 */
package com.selritec.wfoj.clean.juwef;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.common.BaseFinishActivity;
import com.selritec.wfoj.clean.main.JuApplication;

public class JuJCFinishActivity extends BaseFinishActivity {
    @Override
    public int getTitleTextId() {
        return R.string.junk_clean;
    }

    @Override
    public void initData() {
        // Stores a value from 100 MiB up to just under 400 MiB: the clock in ms modulo 300 ×
        // 1048576, plus 100 × 1048576.
        JuApplication.getInstance().setFake_data_jc_clean(System.currentTimeMillis() % (300 * 1048576L) + 100 * 1048576L);
    }

    @Override
    public int getAdPosition() {
        return 3;
    }
}
