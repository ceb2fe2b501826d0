package com.selritec.wfoj.clean.applock;

/**
 * Base of the app-lock screens: the app's common screen base.
 */
public class BaseActivity extends com.selritec.wfoj.clean.common.BaseActivity {
}
