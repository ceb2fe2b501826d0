/*
 * Password prompt that guards the bookmark list. It writes false to KEY_SET_PASSWORD_MODE, whereas
 * JuSetPasswordActivity writes true. When NumberPasswordView reports input matching the saved
 * KEY_PASSWORD, JuBookmarkListActivity opens with the incoming origin extra passed on. When the
 * view reports more than four wrong tries, the screen just closes. Four EditTexts share one
 * TextWatcher that moves focus between them and keeps its own attempt counter. Back, and taps on
 * the header, return to MainActivity when the origin matches either of two values.
 */
package com.selritec.wfoj.clean.applock;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.cleaner.clean.common.util.AppUtils;
import com.selritec.wfoj.clean.main.MainActivity;
import com.selritec.wfoj.clean.wdgp.bookmark.JuBookmarkListActivity;

public class JuPswVerifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Origin passed in by the caller. getStringExtra gives null when the extra is absent, and the
     * comparisons in onBackPressed call equals on the decoded constant, so a null value is
     * tolerated.
     */
    private String fromExtra = "";
    private ImageButton settingButton;
    private NumberPasswordView passwordView;
    private EditText inputView1, inputView2, inputView3, inputView4;
    private TextWatcher textWatcher;
    /**
     * Counted only by the TextWatcher, separately from the wrongtimes value that
     * NumberPasswordView reports.
     */
    private int wrongAttempts = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pwd);

        fromExtra = getIntent().getStringExtra(StringDecoder.decode(""));
        // The mode flag is written before the views are built.
        AppUtils.putBooleanPref(this, AppLockKeys.KEY_SET_PASSWORD_MODE, false);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        settingButton = (ImageButton) findViewById(R.id.ib_setting);
        passwordView = (NumberPasswordView) findViewById(R.id.cv_password);
        inputView1 = (EditText) findViewById(R.id.et_input1);
        inputView2 = (EditText) findViewById(R.id.et_input2);
        inputView3 = (EditText) findViewById(R.id.et_input3);
        inputView4 = (EditText) findViewById(R.id.et_input4);
        // The watcher has to exist before it is attached; otherwise the four
        // addTextChangedListener calls would receive null.
        initTextWatcher();
        inputView1.addTextChangedListener(textWatcher);
        inputView2.addTextChangedListener(textWatcher);
        inputView3.addTextChangedListener(textWatcher);
        inputView4.addTextChangedListener(textWatcher);

        settingButton.setVisibility(View.GONE);
        // The header acts as a back button and goes through onBackPressed, so the MainActivity
        // redirect applies to it as well.
        findViewById(R.id.ll_lockhead).setOnClickListener(this);

        passwordView.setOnFinishInput(new NumberPasswordView.FinishInputListener() {

            @Override
            public void onInputFinished(String psw, int wrongtimes) {
                if (psw.equals(AppUtils.getStringPref(JuPswVerifyActivity.this,
                        AppLockKeys.KEY_PASSWORD, ""))) {
                    ToastUtil.showToast(R.string.password_setting_success);
                    Intent intent = new Intent(JuPswVerifyActivity.this, JuBookmarkListActivity.class);
                    // The origin is forwarded under the same key, so the bookmark list can see
                    // where the flow began.
                    intent.putExtra(StringDecoder.decode(""), fromExtra);
                    startActivity(intent);
                    finish();
                } else {
                    if (wrongtimes > 4) {
                        ToastUtil.showToast(R.string.password_mistake_five);
                        // After too many wrong tries, the screen closes without opening the
                        // bookmark list.
                        finish();
                    } else {
                        ToastUtil.showToast(R.string.password_setting_mistake);
                    }
                }
            }
        });
    }

    private void initTextWatcher() {
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a box holding exactly one character triggers this. Clearing a box to empty,
                // or having longer text in it, does nothing.
                if (s.toString().length() == 1) {
                    // Focus moves along the chain 1 to 2 to 3 to 4, depending on which box
                    // received the character.
                    if (inputView1.isFocused()) {
                        inputView1.clearFocus();
                        inputView2.requestFocus();
                    } else if (inputView2.isFocused()) {
                        inputView2.clearFocus();
                        inputView3.requestFocus();
                    } else if (inputView3.isFocused()) {
                        inputView3.clearFocus();
                        inputView4.requestFocus();
                    } else if (inputView4.isFocused()) {
                        // A character typed into the fourth box counts as one attempt.
                        wrongAttempts = wrongAttempts + 1;
                    } else {
                        // If no box has focus, all four are emptied.
                        inputView1.setText("");
                        inputView2.setText("");
                        inputView3.setText("");
                        inputView4.setText("");
                    }
                    inputView4.clearFocus();
                    inputView1.requestFocus();
                    // For example, the sixth character typed into the fourth box makes
                    // wrongAttempts 6, and the screen finishes.
                    if (wrongAttempts > 5) {
                        finish();
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_lockhead:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Calling equals on the constant, not on fromExtra, avoids a NullPointerException when no
        // origin extra was passed.
        if (StringDecoder.decode("").equals(fromExtra)
                || StringDecoder.decode("").equals(fromExtra)) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP removes any activities above an existing MainActivity instead of stacking
            // a new copy on them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            startActivity(intent);
        }
        // This runs in both cases, so this screen always closes on Back.
        super.onBackPressed();
    }

}
