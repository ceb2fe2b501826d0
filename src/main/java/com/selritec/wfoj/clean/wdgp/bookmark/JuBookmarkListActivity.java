/*
 * Shows the bookmark screen. It makes the toolbar the action bar and fills a RecyclerView with a
 * BookmarkAdapter, which reads the stored list as it is built. Every creation also stores false
 * under the app-lock first-run key.
 */
package com.selritec.wfoj.clean.wdgp.bookmark;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.applock.AppLockKeys;
import com.selritec.wfoj.clean.common.BaseActivity;
import com.selritec.cleaner.clean.common.util.AppUtils;

public class JuBookmarkListActivity extends BaseActivity {
    private RecyclerView bookmarkList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_list);
        AppUtils.putBooleanPref(JuBookmarkListActivity.this, AppLockKeys.KEY_FIRST_RUN, false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.browse_bookmark_toolbar);
        setSupportActionBar(toolbar);

        bookmarkList = (RecyclerView) findViewById(R.id.browse_bookmark_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        bookmarkList.setLayoutManager(linearLayoutManager);
        // A new adapter is made on each onCreate, so the list is reloaded from storage whenever
        // the activity is recreated.
        bookmarkList.setAdapter(new BookmarkAdapter());
    }
}
