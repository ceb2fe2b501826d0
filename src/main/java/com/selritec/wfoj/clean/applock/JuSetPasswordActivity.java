/*
 * Screen for creating the password. It writes true to KEY_SET_PASSWORD_MODE and waits for
 * NumberPasswordView to report completion. On success it opens JuBookmarkListActivity with
 * CLEAR_TOP, passes the origin extra on, and finishes. Back and taps on the title share the same
 * MainActivity redirect as the verify screen.
 */
package com.selritec.wfoj.clean.applock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.cleaner.clean.common.util.AppUtils;
import com.selritec.wfoj.clean.main.MainActivity;
import com.selritec.wfoj.clean.wdgp.bookmark.JuBookmarkListActivity;

public class JuSetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private int step = 1;
    private String fromExtra = "";
    private NumberPasswordView passwordView;

    /**
     * The intent carries no extras, so fromExtra is null in the launched screen.
     * String.equals(null) is false, so Back then skips the MainActivity redirect.
     */
    public static void start(Activity context, int id) {
        Intent intent = new Intent(context, JuSetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_password_set);
        fromExtra = getIntent().getStringExtra(StringDecoder.decode(""));

        AppUtils.putBooleanPref(this, AppLockKeys.KEY_SET_PASSWORD_MODE, true);
        findViewById(R.id.rl_title).setOnClickListener(this);

        passwordView = (NumberPasswordView) findViewById(R.id.cv_password);
        passwordView.setCompletedListener(new NumberPasswordView.CompletedListener() {
            @Override
            public void onCompleted(boolean successful) {
                // An unsuccessful completion does nothing, so the user stays on this screen to try
                // again.
                if (successful){
                    Intent intent = new Intent(JuSetPasswordActivity.this, JuBookmarkListActivity.class);
                    // CLEAR_TOP makes an existing bookmark list instance come to the front, with
                    // the screens above it removed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(StringDecoder.decode(""), fromExtra);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (StringDecoder.decode("").equals(fromExtra)
                || StringDecoder.decode("").equals(fromExtra)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            startActivity(intent);
        }
        // Runs whether or not MainActivity was started, so this screen always finishes on Back.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title:
                // Tapping the title bar follows the same path as the Back key.
                onBackPressed();
                break;

            default:
                break;
        }
    }
}
