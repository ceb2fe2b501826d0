/*
 * Supplies the memory-speed screen's title string, ad position 2 and, in initData, a cleaned-size
 * figure stored on the application singleton.
 */
package com.selritec.wfoj.clean.bodg;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.common.BaseFinishActivity;
import com.selritec.wfoj.clean.main.JuApplication;

public class JuPBFinishActivity extends BaseFinishActivity {

    @Override
    public int getTitleTextId() {
        return R.string.memory_speed;
    }

    @Override
    public void initData() {
        // fake cleaned size: 10 MB plus up to 100 MB
        JuApplication.getInstance().setFake_data_pb_clean(
                10 * 1024 * 1024 + System.currentTimeMillis() % (100 *1024 *1024) );
    }

    @Override
    public int getAdPosition() {
        return 2;
    }
}
