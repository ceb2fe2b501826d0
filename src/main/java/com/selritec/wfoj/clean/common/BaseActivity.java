package com.selritec.wfoj.clean.common;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens (AppCompat, so the toolbar screens can set a support action bar).
 */
public class BaseActivity extends AppCompatActivity {

    /** junk still waiting to be cleaned; when above 0 the quick clean hands over to the junk screen */
    protected int pendingCount;
}
