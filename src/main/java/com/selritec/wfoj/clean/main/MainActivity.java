/*
 * Runs the home screen. It shows memory and storage usage in two gauges, opens the settings,
 * lottery, junk-clean, boost, app-manager and browser screens from its tiles, and keeps a banner
 * ad on show. onCreate finds the views, starts loading the slot-1 ad and may open a dialog that
 * offers features whose SettingStatus state is 2 but which are still off. onResume refreshes the
 * gauges and posts a task that shows the ad every 3 seconds until onPause removes it. The dialog's
 * apply button turns on each checked feature through KeyguardHelper, and closing the dialog leads
 * to the floating-window permission check.
 */
package com.selritec.wfoj.clean.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.cleaner.clean.promo.ads.bean.LocationInfoBean;
import com.selritec.wfoj.clean.adohrsh.ildhk.service.AdCacheService;
import com.selritec.wfoj.clean.bodg.JuPBActivity;
import com.selritec.wfoj.clean.common.BaseActivity;
import com.selritec.wfoj.clean.common.BaseFinishActivity;
import com.selritec.wfoj.clean.common.event.Switch;
import com.selritec.cleaner.clean.common.util.SystemInfo;
import com.selritec.wfoj.clean.juwef.JuJCActivity;
import com.selritec.wfoj.clean.lowefer.floatwindow.FloatWindowManager;
import com.selritec.wfoj.clean.lowefer.view.ArcCircleView;
import com.selritec.wfoj.clean.lowefer.view.CircleView;
import com.selritec.wfoj.clean.more.JuSettingActivity;
import com.selritec.wfoj.clean.smanager.AppManager;
import com.selritec.wfoj.clean.smanager.JuAppManageActivity;
import com.selritec.wfoj.clean.browser.navigation.JuBrowserNavigationActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Time in milliseconds of the last back press that only showed the quit hint. It starts at 0,
     * so the first press always shows the hint.
     */
    private long lastBackPressTime;
    /**
     * Frame the banner ad is shown in. Its message queue also runs adRefreshTask, so initViews
     * must find it before onResume posts to it.
     */
    private FrameLayout adContainer;
    private LocationInfoBean locationInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        locationInfo = new LocationInfoBean(this);
        // initViews must run before openBoxDialog, because it creates dialogItems, and
        // populateDialogItems calls clear() on that list.
        initViews();
        initAds();
        openBoxDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdCacheService.releaseAd(1);
        AppManager.getInstance().release(1);


        // A dialog still showing when the activity is destroyed is dismissed here so its window is
        // not leaked. The dismiss listener set in openBoxDialog still runs checkFloatPermission.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the ad at once. adRefreshTask then reposts itself every 3 seconds, so it runs only
        // between this call and onPause.
        adContainer.post(adRefreshTask);

        // 顶部memory和storage按钮刷新
        memoryText.setText(SystemInfo.getMemorySummary(this));
        // The memory gauge is an arc of at most 310 degrees. The percentage is cast to int before
        // the integer math, so 62.7% gives 62 * 310 / 100 = 192 degrees.
        memoryCircle.setSweepAngle((int) SystemInfo.getMemoryUsagePercent(this) * 310 / 100);
        memoryCircle.setPaintColor(StringDecoder.decode(""));
        memorySizeText.setText((int) SystemInfo.getMemoryUsagePercent(this) + StringDecoder.decode(""));
        // Shows used storage (total minus available) and total storage as readable sizes, joined
        // by a text from StringDecoder.
        storageText.setText(Formatter.formatFileSize(this, SystemInfo.getTotalStorage() - SystemInfo.getAvailableStorage()) + StringDecoder.decode("") + Formatter.formatFileSize(this, SystemInfo.getTotalStorage()));
        // Used storage as a fraction of the total. For example, 64 GB total with 16 GB free gives
        // 0.75, which draws a 270-degree circle and shows 75.
        float percent = (float) (SystemInfo.getTotalStorage() - SystemInfo.getAvailableStorage()) / SystemInfo.getTotalStorage();
        storageCircle.setSweepAngle((int) (percent * 360));
        storageSizeText.setText((int) (percent * 100) + StringDecoder.decode(""));

        // A stored auto-clean time of 0 means none has been recorded yet, so the first resume
        // stamps the current time and later resumes leave it as it is.
        if (KeyguardHelper.getAutoCleanTime(this) == 0) {
            KeyguardHelper.setAutoCleanTime(this, System.currentTimeMillis());
        }
        JuApplication.instance.setScreenName(TAG);

        // openBoxDialog always assigns dialog before it can return early, so after onCreate this
        // test only asks whether the dialog is hidden. While the dialog shows, its dismiss
        // listener runs the check instead.
        if (dialog != null && !dialog.isShowing()) {
            checkFloatPermission();
        }
    }

    /**
     * Asks FloatWindowManager to check its permission, but only when SettingStatus reports boost
     * charge or unlock clean as in effect. Runs from onResume and from the dialog's dismiss
     * listener.
     */
    public void checkFloatPermission() {
        if (SettingStatus.isBoostChargeEnabled(getApplicationContext()) || SettingStatus.isUnlockEnabled(getApplicationContext())) {
            FloatWindowManager.getInstance().checkPermission(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        adContainer.removeCallbacks(adRefreshTask);
    }

    @Override
    public void onBackPressed() {
        // Press twice to exit. A press within 2000 ms of the last hinted press finishes the
        // activity. For example, presses at t=0 and t=1500 exit, while at t=0 and t=2500 the
        // second press only shows the hint again and becomes the new reference.
        long backPressTime = new Date().getTime();
        if (backPressTime - lastBackPressTime < 2000) {
            finish();
        } else {
            lastBackPressTime = backPressTime;
            // No toast is shown once the activity is finishing.
            if (!this.isFinishing())
                Toast.makeText(this, getResources().getString(R.string.quithint), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    private TextView storageText;
    private CircleView storageCircle;
    private ArcCircleView memoryCircle;
    private TextView memoryText;
    private TextView memorySizeText;
    private TextView storageSizeText;

    /**
     * Finds the views, makes this activity the click listener for the settings button, the gift
     * button and the four feature tiles, and creates the empty dialogItems list.
     */
    private void initViews() {
        ImageView settingButton = (ImageView) findViewById(R.id.img_setting);
        storageText = (TextView) findViewById(R.id.main_storage);
        memoryText = (TextView) findViewById(R.id.main_memory);
        settingButton.setOnClickListener(this);
        findViewById(R.id.ll_screaty_collection).setOnClickListener(this);
        findViewById(R.id.ll_memory_boost).setOnClickListener(this);
        findViewById(R.id.ll_garbage_collection).setOnClickListener(this);
        findViewById(R.id.ll_app_manager).setOnClickListener(this);
        ImageView giftButton = (ImageView) findViewById(R.id.img_gift);
        // storageCircle is bound to the view with id memory_text, and memoryCircle to the view
        // with id storage_text. onResume draws storage and memory usage through these fields, so
        // keep this pairing in mind when changing the layout.
        storageCircle = (CircleView) findViewById(R.id.memory_text);
        memoryCircle = (ArcCircleView) findViewById(R.id.storage_text);
        memorySizeText = (TextView) findViewById(R.id.memory_size);
        storageSizeText = (TextView) findViewById(R.id.storage_size);
        giftButton.setOnClickListener(this);


        dialogItems = new ArrayList<>();
        adContainer = (FrameLayout) findViewById(R.id.advertisement);
    }

    /**
     * Handles the home tiles and also the dialog's apply and cancel buttons, which openBoxDialog
     * wires to this same listener.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // 设置
            case R.id.img_setting:
                startActivity(new Intent(this, JuSettingActivity.class));
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            // 好运宝箱
            case R.id.img_gift:
                startActivity(new Intent(this, JuLotteryActivity.class));
                break;

            // 垃圾清理页面
            case R.id.ll_garbage_collection:
                intent = new Intent(MainActivity.this, JuJCActivity.class);
                // The boolean extra under BaseFinishActivity.FLAG_FROM_INNER_BUTTON is added only
                // for the junk-clean and boost screens.
                intent.putExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, true);
                this.startActivity(intent);
                break;

            // 系统加速页面
            case R.id.ll_memory_boost:
                intent = new Intent(MainActivity.this, JuPBActivity.class);
                intent.putExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, true);
                startActivity(intent);
                break;

            // 应用管理页面
            case R.id.ll_app_manager:
                // Starts loading the slot-15 ad before the app manager opens.
                AdCacheService.loadAd(15);
                startActivity(new Intent(this, JuAppManageActivity.class));
                break;

            case R.id.ll_screaty_collection:
                JuBrowserNavigationActivity.start(this);
                break;

            //弹框的叉
            case R.id.bt_cancle:
                // cancel() also dismisses the dialog, so checkFloatPermission still runs through
                // the dismiss listener. No feature is switched on.
                dialog.cancel();

                break;

            //弹窗内行动按钮，设置开关
            case R.id.bt_apply:
                // The type of each checked row, set in populateDialogItems, picks the feature to
                // turn on: 1 boost charge, 2 unlock clean, 3 APK clean, 4 shortcut, 5 notification
                // bar. Unchecked rows change nothing.
                for (DialogItem item : dialogItems) {
                    if (item.checked) {
                        switch (item.type) {
                            case 1:
                                KeyguardHelper.setBoostChargeEnabled(getApplicationContext(), true);
                                break;
                            case 2:
                                // 解锁
                                KeyguardHelper.setUnlockCleanEnabled(getApplicationContext(), true);
                                break;
                            case 3:
                                KeyguardHelper.setApkCleanEnabled(getApplicationContext(), true);
                                break;
                            case 4:
                                // 快捷方式
                                KeyguardHelper.ensureShortcut(this);
                                break;
                            case 5:
                                // 通知栏
                                KeyguardHelper.setNotificationBarEnabled(getApplicationContext(), true);
                                // For the notification bar, a Switch event with enabled set to
                                // true is also posted on the default EventBus, so subscribers
                                // learn of it without polling the setting.
                                Switch statusSwitch = new Switch();
                                statusSwitch.setEnabled(true);
                                EventBus.getDefault().post(statusSwitch);
                                break;

                        }
                    }
                }

                // Dismissing fires the listener set in openBoxDialog, which runs
                // checkFloatPermission after the switches above.
                dialog.dismiss();

                break;


        }
    }

    /**
     * Shows the slot-1 ad in adContainer, then reposts itself 3000 ms later. This forms a loop
     * that onPause stops with removeCallbacks and onResume restarts.
     */
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            try {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
            } catch (Exception e) {
                e.printStackTrace();
            }

            AdCacheService.showAd(1, adContainer);
            adContainer.postDelayed(this, 3000);
        }
    };

    private void initAds() {
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loads the slot-1 ad once, in onCreate, ahead of adRefreshTask showing it.
        AdCacheService.loadAd(1);
    }

    //**************************
    //          DIALOG
    //**************************
    private Dialog dialog;
    /**
     * Rows of the feature dialog. populateDialogItems rebuilds the list, DialogAdapter displays it
     * and the apply button reads it. Each row's checked flag follows its checkbox.
     */
    private List<DialogItem> dialogItems;

    /**
     * Adds one row for each feature whose SettingStatus state is 2 and which SettingStatus does
     * not report as on. The order is boost charge, unlock, APK clean, shortcut, notification. The
     * rows are then shown in a vertical list through DialogAdapter. Clearing first keeps rows from
     * piling up if this runs again.
     */
    private void populateDialogItems(View view) {
        dialogItems.clear();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.lv_dialog);
        if (SettingStatus.getBoostChargeState(getApplicationContext()) == 2 && !SettingStatus.isBoostChargeEnabled(getApplicationContext())) {
            dialogItems.add(new DialogItem(getString(R.string.setting_boostcharge_title), getString(R.string.setting_enable_boostcharge_desc2), 1));
        }
        if (SettingStatus.getUnlockState(getApplicationContext()) == 2 && !SettingStatus.isUnlockEnabled(getApplicationContext())) {
            dialogItems.add(new DialogItem(getString(R.string.setting_unlock_title), getString(R.string.setting_enable_unlock_desc2), 2));
        }
        if (SettingStatus.getApkCleanState(getApplicationContext()) == 2 && !SettingStatus.isApkCleanEnabled(getApplicationContext())) {
            dialogItems.add(new DialogItem(getString(R.string.main_apkclean_dialog_title), getString(R.string.main_apkclean_dialog_desc), 3));
        }
        if (SettingStatus.getShortcutState(getApplicationContext()) == 2 && !SettingStatus.isShortcutEnabled(getApplicationContext())) {
            dialogItems.add(new DialogItem(getString(R.string.setting_shortcut_title), getString(R.string.setting_enable_shortcut_desc), 4));
        }
        if (SettingStatus.getNotificationState(getApplicationContext()) == 2 && !SettingStatus.isNotificationEnabled(getApplicationContext())) {
            dialogItems.add(new DialogItem(getString(R.string.setting_notification_toggle_title), getString(R.string.setting_notification_toggle), 5));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DialogAdapter());
    }

    /**
     * Binds dialogItems to item_opendialog rows. It extends the raw RecyclerView.Adapter, so
     * onBindViewHolder casts to ItemHolder, which onCreateViewHolder always returns.
     */
    private class DialogAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public ItemHolder createHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(MainActivity.this).inflate(R.layout.item_opendialog, parent, false));
        }

        public void bindHolder(final ItemHolder holder, final int position) {
            holder.titleView.setText(dialogItems.get(position).title);
            holder.contentView.setText(dialogItems.get(position).content);
            // With one or two rows each description is expanded. With three or more, it keeps the
            // layout's initial visibility until the row is tapped.
            if (getItemCount() < 3) {
                holder.contentView.setVisibility(View.VISIBLE);
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on a row toggles its description and swaps the arrow between pullup
                    // and pulldown.
                    if (holder.contentView.getVisibility() == View.GONE) {
                        holder.contentView.setVisibility(View.VISIBLE);
                        holder.pullIcon.setImageResource(R.drawable.pullup);
                    } else {
                        holder.contentView.setVisibility(View.GONE);
                        holder.pullIcon.setImageResource(R.drawable.pulldown);
                    }

                }
            });

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // getAdapterPosition is used instead of the captured position, so the flag
                    // goes to the item the row shows now.
                    dialogItems.get(holder.getAdapterPosition()).checked = isChecked;
                }
            });

            // Seeds the item's checked flag from the checkbox's current state, so an item counts
            // as checked exactly when its box appears checked.
            dialogItems.get(holder.getAdapterPosition()).checked = holder.checkBox.isChecked();
        }

        @Override
        public int getItemCount() {
            return dialogItems.size();
        }

        /**
         * Holds one row's views, looked up once when the row is created.
         */
        class ItemHolder extends RecyclerView.ViewHolder {

            private TextView titleView;
            private TextView contentView;
            private ImageView pullIcon;
            private RelativeLayout itemLayout;
            private CheckBox checkBox;

            ItemHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.dialog_itemTitle);
                contentView = (TextView) itemView.findViewById(R.id.dialog_itemContent);
                pullIcon = (ImageView) itemView.findViewById(R.id.dialog_pull);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.dialog_itemLayout);
                checkBox = (CheckBox) itemView.findViewById(R.id.dialog_cb);
            }
        }
    }

    /**
     * Returns at once if the dialog is already showing. Otherwise it builds a new dialog and shows
     * it only when at least one feature has state 2 and KeyguardHelper reports it off. dialog is
     * assigned before that test, so it is non-null even when nothing is shown.
     */
    public void openBoxDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(this, R.style.dialog); //创建Dialog并设置样式主题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = null;
        // Every branch inflates the same diolog layout. The chain only decides whether any feature
        // qualifies, and populateDialogItems then picks the rows.
        if (SettingStatus.getBoostChargeState(getApplicationContext()) == 2 && !KeyguardHelper.isBoostChargeEnabled(getApplicationContext())) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.diolog, null);
        } else if (SettingStatus.getUnlockState(getApplicationContext()) == 2 && !KeyguardHelper.isUnlockCleanEnabled(getApplicationContext())) {
            dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.diolog, null);
        } else if (SettingStatus.getShortcutState(getApplicationContext()) == 2 && !KeyguardHelper.isShortcutAdded(getApplicationContext())) {
            dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.diolog, null);
        } else if (SettingStatus.getApkCleanState(getApplicationContext()) == 2 && !KeyguardHelper.isApkCleanEnabled(getApplicationContext())) {
            dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.diolog, null);
        } else if (SettingStatus.getNotificationState(getApplicationContext()) == 2 && !KeyguardHelper.isNotificationBarEnabled(getApplicationContext())) {
            dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.diolog, null);
        }
        if (dialogView == null) {
            return;
        }
        // Fills the list inside the inflated view and wires its buttons to onClick before the view
        // becomes the dialog's content.
        populateDialogItems(dialogView);
        Button applyButton = (Button) dialogView.findViewById(R.id.bt_apply);
        ImageView cancelButton = (ImageView) dialogView.findViewById(R.id.bt_cancle);
        applyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.mystyle);  //添加动画
        }
        dialog.show();
        // The width is changed only after show(). 350 dp becomes 700 px at density 2.0 through
        // dip2px.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        params.width = dip2px(350); //宽度
        dialog.getWindow().setAttributes(params);
        // Every dismissal, by apply, the cancel cross, back press or onDestroy, runs
        // checkFloatPermission.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                checkFloatPermission();
            }
        });
    }

    /**
     * One dialog row: its title, its description, a type code from 1 to 5 that the apply button
     * maps to a feature, and its checked state.
     */
    private class DialogItem {
        private String title;
        private String content;
        private boolean checked;
        private int type;

        DialogItem(String title, String content, int type) {
            this.title = title;
            this.content = content;
            this.type = type;
        }
    }

    public int dip2px(int dpValue) {
        //获取屏幕密度
        final float scale = getResources().getDisplayMetrics().density;
        // Multiplies dp by the display density and truncates after the offset. For example, 350 dp
        // at density 2.625 gives 918.75 + 0.5 = 919.25, which becomes 919.
        return (int) (dpValue * scale + 0.5f);  //+0.5是为了四舍五入
    }
}
