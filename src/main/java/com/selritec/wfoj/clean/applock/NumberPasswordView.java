/*
 * A four-digit PIN pad view that serves two flows, chosen by the KEY_SET_PASSWORD_MODE preference.
 * Keypad taps fill four slots through onClick and inputDigit; when the fourth slot gets a digit, a
 * watcher on it either runs a set-and-confirm sequence that stores the PIN under KEY_PASSWORD or
 * hands the entry to FinishInputListener, then clears the slots a second later. A second path over
 * four EditText fields moves focus from field to field and, on the fourth, compares against the
 * stored PIN and opens JuAppLockActivity on a match. Both paths share retryCount, and the Context
 * must be an Activity.
 */
package com.selritec.wfoj.clean.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.cleaner.clean.common.util.AppUtils;

public class NumberPasswordView extends FrameLayout implements View.OnClickListener{
    private Context context;
    private String typedPassword;
    /**
     * Completed four-digit attempts, counted by the keypad verify path and the EditText path
     * alike; nothing here resets it, so it grows for the life of the view.
     */
    private int retryCount=0;
    private TextView[] passwordViews;
    private ImageView[] beforeImages;
    private ImageView[] afterImages;
    /**
     * Index of the last filled keypad slot: -1 when empty, 3 when all four are filled. inputDigit
     * raises it, delete lowers it, and the delayed reset returns it to -1.
     */
    private int currentIndex = -1;
    private View rootView;
    private TextView titleView;

    private EditText input1,input2,input3,input4;
    /**
     * Limit for the EditText path only. The check is strictly greater than, so with the default 5
     * the host Activity finishes on the sixth attempt, counting every attempt, matched or not.
     */
    private int maxRetryCount = 5;
    /**
     * Set-mode state: the first entry waits here while waitingConfirm is true, and the next full
     * entry is compared against it.
     */
    private String firstPassword;
    private boolean waitingConfirm;
    private FinishInputListener finishInputListener;

    private CompletedListener completedListener;
    private TextWatcher watcher;
    private PasswordCallback passwordCallback;
    private TextView passwordSetErrorView;
    /**
     * setButtonsEnabled reads rootView, so it must come after initViews, which inflates the layout
     * and assigns it.
     */
    public NumberPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
        setButtonsEnabled(true);

    }

    public void initViews() {
        // Inflating with this view as root attaches the layout and returns this same view, so
        // rootView.findViewById and plain findViewById search one tree.
        rootView= this.inflate(context, R.layout.view_number_password,this);
        titleView =  (TextView) rootView.findViewById(R.id.tv_name);

        //初始化删除按钮
        rootView.findViewById(R.id.bt_del).setOnClickListener(this);

        //初始化 4个密码输入框
        passwordViews = new TextView[4];
        beforeImages = new ImageView[4];
        afterImages = new ImageView[4];

        passwordViews[0] =  (TextView) rootView.findViewById(R.id.tv_pass1);
        passwordViews[1] =  (TextView) rootView.findViewById(R.id.tv_pass2);
        passwordViews[2] =  (TextView) rootView.findViewById(R.id.tv_pass3);
        passwordViews[3] =  (TextView) rootView.findViewById(R.id.tv_pass4);
        beforeImages[0] = (ImageView) rootView.findViewById(R.id.img_pass_before1);
        beforeImages[1] = (ImageView) rootView.findViewById(R.id.img_pass_before2);
        beforeImages[2] = (ImageView) rootView.findViewById(R.id.img_pass_before3);
        beforeImages[3] = (ImageView) rootView.findViewById(R.id.img_pass_before4);
        afterImages[0] = (ImageView) rootView.findViewById(R.id.img_pass1);
        afterImages[1] = (ImageView) rootView.findViewById(R.id.img_pass2);
        afterImages[2] = (ImageView) rootView.findViewById(R.id.img_pass3);
        afterImages[3] = (ImageView) rootView.findViewById(R.id.img_pass4);


        //初始化 EditText输入框
        input1 = (EditText) findViewById(R.id.et_input1);
        input2 = (EditText) findViewById(R.id.et_input2);
        input3 = (EditText) findViewById(R.id.et_input3);
        input4 = (EditText) findViewById(R.id.et_input4);

        //初始化输入框监听
        initWatcher();


        //初始化数字按钮
        input1.addTextChangedListener(watcher);
        // One watcher instance serves all four fields and tells them apart by which one has focus,
        // so focus has to follow the typing order.
        input2.addTextChangedListener(watcher);
        input3.addTextChangedListener(watcher);
        input4.addTextChangedListener(watcher);

        rootView.findViewById(R.id.bt_0).setOnClickListener(this);
        rootView.findViewById(R.id.bt_1).setOnClickListener(this);
        rootView.findViewById(R.id.bt_2).setOnClickListener(this);
        rootView.findViewById(R.id.bt_3).setOnClickListener(this);
        rootView.findViewById(R.id.bt_4).setOnClickListener(this);
        rootView.findViewById(R.id.bt_5).setOnClickListener(this);
        rootView.findViewById(R.id.bt_6).setOnClickListener(this);
        rootView.findViewById(R.id.bt_7).setOnClickListener(this);
        rootView.findViewById(R.id.bt_8).setOnClickListener(this);
        rootView.findViewById(R.id.bt_9).setOnClickListener(this);


        passwordSetErrorView = (TextView) findViewById(R.id.tv_password_set_error);
        // Completion watcher for the keypad: the fourth slot receiving a digit means a full entry,
        // because inputDigit fills slots strictly in order.
        passwordViews[3].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Read on each completion, so a change to set mode applies to the next full entry
                // without recreating the view.
                boolean isSetMode = AppUtils.getBooleanPref(context,AppLockKeys.KEY_SET_PASSWORD_MODE,false);

                // Only a one-character text means completion. Delete and the delayed reset set
                // this slot to empty, which fires the watcher with length 0 and is ignored here.
                if(editable.toString().length()==1){
                    String inputPw="";
                    //两次密码相同则保存正确的密码
                    if (isSetMode) {
                        // Concatenates the four slots in order, e.g. taps 1, 2, 3, 4 give "1234".
                        for(int i=0;i<4;i++){
                            inputPw+=passwordViews[i].getText().toString().trim();
                        }
                        // The first entry is kept and the title asks for it again. Example: 1234
                        // then 1234 saves "1234"; 1234 then 1235 shows the error, restores the
                        // first hint, and the next entry counts as a new first entry.
                        if(!waitingConfirm){
                            firstPassword=inputPw;
                            waitingConfirm = true;
                            titleView.setText(R.string.digital_hint_again);
                        }else{
                            if (inputPw.equals(firstPassword)) {
                                ToastUtil.showToast(R.string.password_setting_success);
                                // Saved under KEY_PASSWORD, the key the EditText path here and in
                                // NumberPasswordViewApp reads when checking an entry.
                                AppUtils.putStringPref(context,AppLockKeys.KEY_PASSWORD,inputPw);

                                // Optional listener, called only after a successful confirmation
                                // and only ever with true.
                                if(completedListener!=null){
                                    completedListener.onCompleted(true);
                                }
                            } else {
                                ToastUtil.showToast(R.string.digital_hint_error);
                                titleView.setText(R.string.digital_hint);
                            }
                            waitingConfirm =false;
                        }
                    }else{
                        // Verify mode: the count includes this attempt, so the first full entry
                        // reports 1. This class does not check the PIN; the listener decides, and
                        // it must be set with setOnFinishInput before an entry completes.
                        retryCount++;
                        for(int i=0;i<4;i++){
                            inputPw+=passwordViews[i].getText().toString().trim();
                        }
                        finishInputListener.onInputFinished(inputPw,retryCount);
                    }

                    // Handler on the thread running the watcher; the one-second delay leaves the
                    // filled slots on screen before the reset. Until it runs, currentIndex stays
                    // 3, so digit taps are ignored, though delete still works.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < 4; i++) {
                                passwordViews[i].setText("");
                                passwordViews[i].setVisibility(View.INVISIBLE);
                                beforeImages[i].setVisibility(View.VISIBLE);
                                afterImages[i].setVisibility(View.INVISIBLE);
                            }
                            // Back to empty, so the next digit fills slot 0.
                            currentIndex = -1;
                        }
                    }, 1000L);
                }
            }
        });

    }

    /**
     * Builds the single TextWatcher for the EditText fields: it advances focus after each
     * character and, on the fourth field, checks the combined text against KEY_PASSWORD.
     */
    private void initWatcher() {
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires after any change; only a one-character field advances focus, so the
                // clearing below, which empties each field, falls through.
                if(editable.toString().length()==1){
                    if(input1.isFocused()){
                        input1.clearFocus();
                        input2.requestFocus();
                    }else if(input2.isFocused()){
                        input2.clearFocus();
                        input3.requestFocus();
                    }else if(input3.isFocused()){
                        input3.clearFocus();
                        input4.requestFocus();
                    }else if(input4.isFocused()){

                        retryCount++;
                        String realPassword = AppUtils.getStringPref(context, AppLockKeys.KEY_PASSWORD,"");

                        // E.g. fields holding 5, 6, 7, 8 give "5678".
                        typedPassword= input1.getText().toString()+input2.getText().toString()+input3.getText().toString()
                        +input4.getText().toString();

                        // Context is cast to Activity on this path, so the view must be inflated
                        // with an Activity as its context.
                        if (realPassword.equals(typedPassword)) {
                            //输入正确则启动应用锁界面
                            Intent intent = new Intent(context,JuAppLockActivity.class);
                            // With CLEAR_TOP, an instance of JuAppLockActivity already in the task
                            // is brought forward and the activities above it are closed.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);

                            ((Activity)context).finish();
                        } else {
                            // Emptying the fields re-enters the watcher with length 0, which is
                            // ignored.
                            input1.setText("");
                            input2.setText("");
                            input3.setText("");
                            input4.setText("");
                        }

                        // Runs on both outcomes, putting the cursor back on the first field for
                        // another try.
                        input4.clearFocus();
                        input1.requestFocus();

                        //输入次数超过上限则关闭界面
                        if (retryCount > maxRetryCount){
                            ((Activity) context).finish();
                        }

                    }
                }
            }
        };
    }

    /**
     * Changes only the EditText-path limit; on the keypad path the attempt count goes to
     * FinishInputListener, which applies its own limit.
     */
    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    @Override
    public void onClick(View view) {
        // Each digit button maps to its digit; delete removes the last filled slot.
        switch (view.getId()) {
            case R.id.bt_1:
                inputDigit(1);
                break;
            case R.id.bt_2:
                inputDigit(2);
                break;
            case R.id.bt_3:
                inputDigit(3);
                break;
            case R.id.bt_4:
                inputDigit(4);
                break;
            case R.id.bt_5:
                inputDigit(5);
                break;
            case R.id.bt_6:
                inputDigit(6);
                break;
            case R.id.bt_7:
                inputDigit(7);
                break;
            case R.id.bt_8:
                inputDigit(8);
                break;
            case R.id.bt_9:
                inputDigit(9);
                break;
            case R.id.bt_0:
                inputDigit(0);
                break;
            case R.id.bt_del: {
                // Same as currentIndex >= 0: delete acts only when at least one slot is filled, so
                // on an empty pad it does nothing.
                if ((currentIndex - 1) >= -1) {
                    passwordViews[currentIndex].setText("");
                    beforeImages[currentIndex].setVisibility(View.VISIBLE);
                    afterImages[currentIndex].setVisibility(View.INVISIBLE);
                    currentIndex--;
                }
            }
            break;

        }
    }

    /**
     * Fills the next slot only while currentIndex is -1 to 2, so at most four digits are taken;
     * the digit goes into the text view and the image pair swaps to its filled state.
     */
    private void inputDigit(int digit) {
        if (currentIndex >= -1 && currentIndex < 3) {
            currentIndex++;
            passwordViews[currentIndex].setText("" + digit);
            beforeImages[currentIndex].setVisibility(View.INVISIBLE);
            afterImages[currentIndex].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listener called for each full keypad entry outside set mode.
     */
    public void setOnFinishInput(FinishInputListener finishInputListener) {
        this.finishInputListener = finishInputListener;
    }

    public void setCompletedListener(CompletedListener completedListener) {
        this.completedListener = completedListener;
    }

    /**
     * Toggles the ten digit buttons but not delete; does nothing while rootView is null.
     */
    private void setButtonsEnabled(boolean enabled) {
         if (rootView != null) {
            rootView.findViewById(R.id.bt_0).setEnabled(enabled);
            rootView.findViewById(R.id.bt_1).setEnabled(enabled);
            rootView.findViewById(R.id.bt_2).setEnabled(enabled);
            rootView.findViewById(R.id.bt_3).setEnabled(enabled);
            rootView.findViewById(R.id.bt_4).setEnabled(enabled);
            rootView.findViewById(R.id.bt_5).setEnabled(enabled);
            rootView.findViewById(R.id.bt_6).setEnabled(enabled);
            rootView.findViewById(R.id.bt_7).setEnabled(enabled);
            rootView.findViewById(R.id.bt_8).setEnabled(enabled);
            rootView.findViewById(R.id.bt_9).setEnabled(enabled);
        }
    }

    public void setPasswordCallback(PasswordCallback passwordCallback) {
        this.passwordCallback = passwordCallback;
    }

    /**
     * Gets the four entered digits and the running attempt count.
     */
    public interface FinishInputListener {
        void onInputFinished(String password, int retryCount);
    }

    /**
     * Called after a new PIN is confirmed and saved.
     */
    public interface CompletedListener {
        void onCompleted(boolean settingOK);
    }

    public interface PasswordCallback{

    }
}
