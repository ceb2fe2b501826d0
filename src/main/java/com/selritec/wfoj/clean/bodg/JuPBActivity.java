/*
 * Shows a memory-boost screen: it starts a local service, runs a process scan through EventBus,
 * lists the scanned apps, and animates the chosen ones away before opening the result screen.
 * onStart polls the service until a ProcessCheckReplyEvent arrives, then posts one
 * ProcessScanEvent. Each ConfigHolder event adds or merges one app into mergedProcessList, and a
 * ValueHolder status of 2 copies that list into the displayed processList, sorts it and adds a
 * clipboard row. Pressing boost, or autoBoost after a 500 ms delay, runs startBoostAnimation,
 * which records the selected apps and ends in gotoFinishActivity.
 */
package com.selritec.wfoj.clean.bodg;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.cleaner.clean.promo.ads.bean.LocationInfoBean;
import com.selritec.wfoj.clean.adohrsh.ildhk.service.AdCacheService;
import com.selritec.wfoj.clean.bodg.bean.AppInfo;
import com.selritec.wfoj.clean.bodg.bean.SortModeConstants;
import com.selritec.wfoj.clean.common.BaseActivity;
import com.selritec.wfoj.clean.common.BaseFinishActivity;
import com.selritec.wfoj.clean.common.IntentKeys;
import com.selritec.wfoj.clean.common.JuSecurityLocalService;
import com.selritec.wfoj.clean.common.bean.SettingsBean;
import com.selritec.wfoj.clean.common.event.ConfigHolder;
import com.selritec.wfoj.clean.common.event.Group;
import com.selritec.wfoj.clean.common.event.NamedValue;
import com.selritec.wfoj.clean.common.event.StopScanEvent;
import com.selritec.wfoj.clean.common.event.TextCounter;
import com.selritec.wfoj.clean.common.event.ValueHolder;
import com.selritec.cleaner.clean.common.util.AppUtils;
import com.selritec.cleaner.clean.common.util.DescendingComparator;
import com.selritec.cleaner.clean.common.util.PrefsUtil;
import com.selritec.cleaner.clean.common.util.SizeFormatter;
import com.selritec.cleaner.clean.common.util.SystemInfo;
import com.selritec.cleaner.clean.common.util.SystemUtil;
import com.selritec.wfoj.clean.juwef.model.ProcessCheckEvent;
import com.selritec.wfoj.clean.juwef.model.ProcessCheckReplyEvent;
import com.selritec.wfoj.clean.juwef.model.ProcessScanEvent;
import com.selritec.wfoj.clean.main.JuApplication;
import com.selritec.wfoj.clean.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JuPBActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result overlay made visible when the boost animation starts, over the list and the spinning
     * image.
     */
    private RelativeLayout clickBoostLayout;

    private FrameLayout adBannerLayout;
    private FrameLayout adBannerResultLayout;

    private static final String TAG = JuPBActivity.class.getSimpleName();

    /**
     * Non-clipboard rows that were selected when boosting began; gotoFinishActivity copies them
     * into JuApplication.boostApkList and posts them in a Group event.
     */
    ArrayList<SettingsBean> selectedApps = new ArrayList<SettingsBean>();
    /**
     * Package names of selected apps that have a cached label and are not system apps, filled
     * during the boost animation.
     */
    protected ArrayList<String> selectedPackageNames = new ArrayList<String>();

    protected int lollipopApiLevel = 21;

    private PackageManager packageManager;
    private Drawable defaultIcon;
    private View headerView;

    private TextView runningMemText;
    private TextView loadingView;

    private RelativeLayout scanLayout;
    private ImageView scanInner, scanOuter;

    private SystemUtil systemUtil;
    /**
     * Rows bound to the adapter; it is replaced from mergedProcessList during the scan and
     * reordered once the scan ends.
     */
    private ArrayList<SettingsBean> processList = null;
    /**
     * Holds one entry per package name; mergeSameApp adds a repeated package's memory into the
     * existing entry.
     */
    private ArrayList<SettingsBean> mergedProcessList = null;
    /**
     * batchCount counts new packages since the last list refresh; once it reaches batchSize (7)
     * the displayed list is rebuilt, so refreshes happen at the 8th, 15th, 22nd new package and so
     * on.
     */
    private int batchCount = 0;
    private int batchSize = 7;
    private TaskListAdapter adapter;

    /**
     * Volatile because the polling thread started in onStart reads it to stop looping after
     * onDestroy.
     */
    private volatile boolean destroyed = false;

    private TextView selectedCountView;

    private TextView memoryPercentView;

    private TextView memoryPercentScanView;

    private ListView processListView;

    /**
     * scanFinished guards against posting ProcessScanEvent twice; scanComplete is set only when
     * status 2 arrives and gates the boost animation.
     */
    private boolean scanFinished = false;
    private boolean scanComplete = false;
    /**
     * Set from an async EventBus thread when the service replies and read by the polling thread,
     * hence volatile.
     */
    private volatile boolean dataReady = false;

    private int selectedSizeMb = 0;
    private long selectedSize = 0;

    private Button boostButton;

    public int screenWidth;

    private AppInfo scanResult = null;

    private int eventStatus = 0;

    /**
     * Both flags are reset in onCreate; removeStaleItems only prunes the list while at least one
     * of them is true.
     */
    private boolean pendingRemove = false;
    private boolean needsRecheck = false;

    private ImageView rotateImage;

    private JuApplication app = null;
    private int fromFlag = 0;

    private int sourceType;
    private boolean autoBoost = false;

    private Handler handler = new Handler();

    /**
     * Posted after each newly scanned package so the loading text hides and the selected count and
     * size follow the growing list.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public final void run() {
            loadingView.setVisibility(View.GONE);
            updateSelectedCount();
        }
    };

    private LocationInfoBean locationInfo;
    private String sourceFrom;
    private View ramToBeCleanView;


    /**
     * Scrolls the list to the first selected app row, skipping a selected clipboard row; the
     * header count is added because ListView positions include the header view.
     */
    public void scrollToFirstSelect() {
        int size = processList.size();
        for (int i = 0; i < size; i++) {
            if (processList.get(i).selected && !processList.get(i).isClipboard) {
                processListView.setSelection(i + processListView.getHeaderViewsCount()); // 设置显示指定位置数据
                break;
            }
        }
    }

    /**
     * Does nothing until the scan has completed. Otherwise it spins the result image, shows the
     * result overlay and banner slot 31, then posts the slide-out work to the list so it runs
     * after the scroll from scrollToFirstSelect is laid out.
     */
    private void startBoostAnimation() {
        if (scanComplete) {
            scrollToFirstSelect();
            startRotateAnimation();
            clickBoostLayout.setVisibility(View.VISIBLE);
            AdCacheService.showAd(31, adBannerResultLayout);
            Runnable animateRunnable = new Runnable() {
                // Clears the clipboard if its row is selected and posts Group(pid, 0) for every
                // other selected row. It collects the views of selected rows that are on screen
                // and slides them left with a 200 px stagger between rows.
                void animateSelectedItems() {

                    // Visible positions converted to indices into processList by subtracting the
                    // header, so they can be compared with the loop index i.
                    int itemsTopIndex = processListView.getFirstVisiblePosition() - processListView.getHeaderViewsCount();
                    int itemsLastIndex = processListView.getLastVisiblePosition() - processListView.getHeaderViewsCount();
                    final ArrayList<View> views = new ArrayList<View>();
                    for (int i = 0; i < processList.size(); i++) {
                        if (processList.get(i).selected) {
                            if (processList.get(i).isClipboard) {
                                clearClip();
                            } else {
                                selectedApps.add(processList.get(i));
                                EventBus.getDefault().post(new Group(processList.get(i).getPid(), 0));
                                if (!TextUtils.isEmpty(AppUtils.getCachedLabel(getApplicationContext(), processList.get(i).packageName))
                                        && !AppUtils.isSystemApp(processList.get(i).packageName)) {
                                    selectedPackageNames.add(processList.get(i).packageName);
                                    Log.e(TAG, StringDecoder.decode("") + processList.get(i).packageName);
                                }

                                // Off-screen rows are still recorded and posted above but get no
                                // view, because there is nothing visible to animate.
                                if (i < itemsTopIndex || i > itemsLastIndex) {
                                    continue;
                                } else {
                                    final View v = adapter.getCachedView(i);
                                    // The contains check keeps a view from being added twice, so
                                    // it is not translated twice per frame.
                                    if (!views.contains(v)) {
                                        views.add(v);
                                    }

                                }
                            }
                        }
                    }

                    int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

                    // Example: with a 1080 px screen and 3 views, finalX = 1080 + 2 × 200 = 1480;
                    // view 2 starts moving when currentX passes 400 and has moved a full 1080 px
                    // when currentX hits 1480.
                    final int finalX = screenWidth + (views.size() - 1) * 200;
                    final ValueAnimator xAnimation = ValueAnimator.ofInt(0, finalX);
                    xAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int currentX = (Integer) animation.getAnimatedValue();

                            for (int i = 0; i < views.size(); i++) {
                                // Each view lags the previous one by 200 px of animated value; the
                                // negative translation moves rows toward the left edge.
                                int itemTranslateX = currentX - i * 200;
                                if (itemTranslateX > 0) {
                                    View view = views.get(i);
                                    if (view != null) {
                                        view.setTranslationX(-itemTranslateX);
                                    }
                                }
                            }

                            // Once the last row has fully left the screen the animator is
                            // cancelled and the finish screen opens, so navigation happens from
                            // inside the update callback.
                            if (currentX >= finalX) {
                                xAnimation.cancel();
                                gotoFinishActivity();
                            }
                        }

                    });
                    // Duration grows with the number of rows and shrinks on wider screens; with
                    // 1080 px and 3 views it is 100000 / 1080 × 3 + 500 ≈ 777 ms.
                    xAnimation.setDuration((long) (100000f / screenWidth * views.size() + 500f));
                    xAnimation.start();
                }

                @Override
                public void run() {
                    processListView.setEnabled(false);
                    animateSelectedItems();
                }
            };

            processListView.post(animateRunnable);
        }
    }

    private void startRotateAnimation() {
        // Spins the result image one turn every 800 ms, without end, at a constant speed.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rotateImage, View.ROTATION, new float[] { 0, 360 });
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Returns true if an entry with the same package name already exists, after adding s's memory
     * into it and rebuilding its text. The caller only appends s when this returns false.
     */
    private boolean mergeSameApp(SettingsBean s) {
        for (SettingsBean l : mergedProcessList) {
            if (l.packageName.equals(s.packageName)) {
                l.setMemorySize(l.getMemorySize() + s.getMemorySize());
                float r = (float) (l.getMemorySize());
                // Sizes above about 1 MiB are shown divided by 1048576 and smaller ones by 1024,
                // rounded to two decimals; for example 2621440 gives 2.5, followed by the decoded
                // unit suffix.
                if (r > 1.0485E6) {
                    l.setMemorySizeText((float) ((float) Math.round((r / 1048576.0) / 0.01) * 0.01) + StringDecoder.decode(""));
                } else {
                    l.setMemorySizeText((float) ((float) Math.round((r / 1024.0) / 0.01) * 0.01) + StringDecoder.decode(""));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Moves selected rows ahead of unselected ones in two passes, so the earlier order is kept
     * inside each group.
     */
    public void sortSelectedFirst() {
        Collection<SettingsBean> apps = new ArrayList<SettingsBean>();

        for (SettingsBean settings : processList) {
            if (settings.selected) {
                apps.add(settings);
            }
        }

        for (SettingsBean settings : processList) {
            if (!settings.selected) {
                apps.add(settings);
            }
        }
        processList.clear();
        processList.addAll(apps);
        adapter.notifyDataSetChanged();
    }

    /**
     * Recounts selected rows, including a clipboard row, and sums their memory into selectedSize,
     * which gotoFinishActivity later sends on. The header shows the count, and showMemorySize
     * picks the unit.
     */
    public void updateSelectedCount() {
        selectedSizeMb = 0;
        selectedSize = 0;
        int count = 0;
        long size = 0;
        for (SettingsBean settings : processList) {
            if (settings.selected) {
                size += settings.getMemorySize();
                count++;
            }
        }

        selectedCountView.setText(String.valueOf(count));

        selectedSize = size;

        selectedSizeMb = (int) Math.round(size);
        showMemorySize(selectedSizeMb);
    }

    /**
     * Synchronized; it removes rows whose package has neither a running process nor a running
     * service, posting Group(pid, 0) for each one, and only runs while pendingRemove or
     * needsRecheck is set.
     */
    private synchronized void removeStaleItems() {

        if (processList != null && (pendingRemove || needsRecheck)) {
            Iterator<SettingsBean> itr = processList.iterator();

            while (itr.hasNext()) {
                SettingsBean setting = itr.next();
                if (!systemUtil.isProcessRunning(setting.packageName)
                        && !systemUtil.isServiceRunning(setting.packageName)) {

                    EventBus.getDefault().post(new Group(setting.getPid(), 0));

                    itr.remove();
                    adapter.notifyDataSetChanged();
                    try {
                        // A failure reading the intent is swallowed so the pruning loop continues.
                        Intent intent = getIntent();
                        if (intent.hasExtra(StringDecoder.decode(""))) {
                            needsRecheck = false;
                        }
                    } catch (Exception e) {
                    }

                }
            }

            pendingRemove = false;
        }
    }

    @SuppressLint("NewApi")
    private String getClipboardText() {
        String text = "";
        try {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                if (cm.hasPrimaryClip()) {
                    ClipData cd = cm.getPrimaryClip();
                    if (cd.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        text = (cd.getItemCount() > 0) ? cd.getItemAt(0).coerceToText(this).toString() : null;
                    } else {
                        text = null;
                    }
                    if (text == null) {
                        text = "";
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return text.trim();
    }

    /**
     * Publishes the boosted apps through the static JuApplication.boostApkList, reusing the list
     * when it exists, and updates counters in shared preferences. It then opens JuPBFinishActivity
     * with the freed size, formatted size, flags and source, posts Group(selectedApps, 1), and
     * finishes this screen.
     */
    public void gotoFinishActivity() {
        if (JuApplication.boostApkList == null) {
            JuApplication.boostApkList = new ArrayList<SettingsBean>();
        } else {
            JuApplication.boostApkList.clear();
        }

        JuApplication.boostApkList.addAll(selectedApps);
        JuApplication.instance.getAppInstallTime();

        Locale locale = getResources().getConfiguration().locale;
        // The saved count is incremented only when PrefsUtil reports expiry and the device
        // language differs from the decoded value.
        if (PrefsUtil.isExpired(this) && !locale.getLanguage().equals(StringDecoder.decode(""))) {
            PrefsUtil.saveCount(this, PrefsUtil.getSavedCount(this) + 1);
        }
        SharedPreferences.Editor editor = app.getGlobalSettingPreference().edit();
        editor.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        editor.apply();
        SharedPreferences pref = app.getGlobalSettingPreference();
        // Read-then-write counter: the stored int is incremented by one on every completed boost.
        pref.edit().putInt(StringDecoder.decode(""), pref.getInt(StringDecoder.decode(""), 0) + 1).apply();
        Intent intent = new Intent(this, JuPBFinishActivity.class);
        intent.putExtra(StringDecoder.decode(""), 1);
        intent.putExtra(StringDecoder.decode(""), selectedSize);
        intent.putExtra(StringDecoder.decode(""), fromFlag);
        intent.putExtra(StringDecoder.decode(""), sourceType);
        intent.putExtra(StringDecoder.decode(""), SizeFormatter.formatBytesWithUnit(selectedSize));
        intent.putExtra(StringDecoder.decode(""), autoBoost);
        intent.putExtra(StringDecoder.decode(""), JuPBActivity.class.getSimpleName());
        intent.putExtra(StringDecoder.decode(""), sourceFrom);

        // Carries the inner-button flag through to the finish screen only when this screen
        // received it.
        boolean fromInnerButton = this.getIntent().getBooleanExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, false);
        if (fromInnerButton) {
            intent.putExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, true);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        EventBus.getDefault().post(new Group(selectedApps, 1));

        finish();
    }

    @SuppressLint("NewApi")
    public boolean clearClip() {
        boolean cleared = false;
        try {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("", "");
            cm.setPrimaryClip(clipData);
            cleared = true;
        } catch (Exception ignored) {
        }
        return cleared;
    }

    /**
     * The unit label comes from SizeFormatter.getUnitLevel: level 3 shows GB, level 2 shows MB,
     * and anything else shows KB. The number is formatted separately into runningMemText.
     */
    protected void showMemorySize(int memorySize) {
        TextView runningMemorySizeUnit = (TextView) headerView.findViewById(R.id.tv_runningProcessMemUnit);
        switch (SizeFormatter.getUnitLevel(memorySize)) {
            case 3:
                runningMemorySizeUnit.setText(R.string.gb);
                break;
            case 2:
                runningMemorySizeUnit.setText(R.string.mb);
                break;
            default:
                runningMemorySizeUnit.setText(R.string.kb);
                break;
        }

        runningMemText.setText(SizeFormatter.formatBytesInt(memorySize));
    }

    /**
     * Gives the sorted list 500 ms to appear before autoBoost starts the slide-out animation.
     */
    public void delayBoost(){
        new Handler().postDelayed(new Runnable(){
            public void run() {
                startBoostAnimation();
            }
        }, 500);
    }
    /**
     * Falls back to the bundled placeholder icon when the package name is empty, when the package
     * manager throws, or when loading the icon runs out of memory.
     */
    public Drawable getAppIcon(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return defaultIcon;
        }
        Drawable icon = null;
        try {
            icon = packageManager.getApplicationIcon(packageName);
        } catch (Exception ignored) {
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            icon = null;
        }
        if (icon == null) {
            icon = defaultIcon;
        }
        return icon;
    }

    @Override
    public void onBackPressed() {
        // For three specific sources, back returns to MainActivity with CLEAR_TOP and an extra;
        // otherwise normal back handling runs. Both paths stop the scan through onReturn.
        if (StringDecoder.decode("").equals(sourceFrom) || StringDecoder.decode("").equals(sourceFrom) || StringDecoder.decode("").equals(sourceFrom)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            startActivity(intent);
            onReturn(null);
            finish();
        } else {
            super.onBackPressed();
            onReturn(null);
        }
    }

    /**
     * Manual boost is ignored when autoBoost is on, because delayBoost already starts the
     * animation.
     */
    public void onBoost(View view) {
        if (!autoBoost) {
            startBoostAnimation();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Scanning indicator: the inner ring rotates around its centre once per second, and the outer
     * ring fades from opaque to clear every 500 ms; both repeat without end.
     */
    private void initScanAnimation(){
        scanLayout = (RelativeLayout) findViewById(R.id.rl_boost_scan);
        scanInner = (ImageView) findViewById(R.id.boost_scan_inner);
        scanOuter = (ImageView) findViewById(R.id.boost_scan_outer);

        RotateAnimation in = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f,

                Animation.RELATIVE_TO_SELF, 0.5f);// 创建RotateAnimation对象

        in.setDuration(1000);// 设置动画的执行时间

        in.setRepeatMode(Animation.RESTART);// 设置动画的重复模式

        in.setRepeatCount(Animation.INFINITE);

        in.setInterpolator(new LinearInterpolator());// 设置插补器

        scanInner.startAnimation(in);// 给imageview对象添加动画效果

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(scanOuter, View.ALPHA, new float[] { 1, 0 });

        objectAnimator.setDuration(500);

        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);

        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);

        objectAnimator.setInterpolator(new LinearInterpolator());

        objectAnimator.start();

    }
    /**
     * Hides the scanning indicator when the scan reports a status.
     */
    private void stopScanAnimation() {
        scanLayout.setVisibility(View.GONE);
        if (scanInner != null) {
            scanInner.clearAnimation();
        }
        if (scanOuter != null) {
            scanOuter.clearAnimation();
        }
    }

    /**
     * Percentage of memory in use, truncated; for example, a total of 4000 with 1000 free gives
     * 3000 × 100 / 4000 = 75.
     */
    private int getMemoryPercent() {
        long freeSize = SystemInfo.getAvailableMemory(this);
        long totalSize = SystemInfo.getTotalMemory(this);
        return (int) ((totalSize - freeSize) * 100 / totalSize);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ad slots are loaded before the views that show them are used; slot 30 is shown in
        // onResume and slot 31 when boosting starts.
        setContentView(R.layout.activity_memory_boost);

        initAds();
        initScanAnimation();
        sourceFrom = getIntent().getStringExtra(StringDecoder.decode(""));
        locationInfo = new LocationInfoBean(this);
        // Registering here lets scan events arrive as soon as onStart begins polling; onStart
        // registers again only if onReturn unregistered.
        EventBus.getDefault().register(this);
        BaseFinishActivity.initAds(2);
        app = (JuApplication) getApplication();
        fromFlag = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        sourceType = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        processList = new ArrayList<SettingsBean>();
        mergedProcessList = new ArrayList<SettingsBean>();
        if (getIntent() != null) {
            autoBoost = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
        }

        pendingRemove = false;
        needsRecheck = false;
        final LinearLayout title = (LinearLayout) findViewById(R.id.ll_title);
        title.setOnClickListener(this);

        boostButton = (Button) findViewById(R.id.speedupBoost);
        // The boost button stays unclickable until status 2 marks the scan as complete.
        boostButton.setClickable(false);
        boostButton.setOnClickListener(this);

        rotateImage = (ImageView) findViewById(R.id.boost_rotate_clean);

        systemUtil = new SystemUtil(this);

        defaultIcon = getResources().getDrawable(R.drawable.ic_not_installation);

        loadingView = (TextView) findViewById(R.id.tv_loadingProcessView);

        ramToBeCleanView = findViewById(R.id.iv_ramToBeClean);

        clickBoostLayout = (RelativeLayout) findViewById(R.id.click_boost_layout);

        // The header is inflated before updateSelectedCount runs, because showMemorySize and the
        // count view look up their TextViews on this header.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_mem_boost, null);
        runningMemText = (TextView) headerView.findViewById(R.id.tv_runningProcessMem);
        selectedCountView = (TextView) headerView.findViewById(R.id.boost_selected_count);

        memoryPercentView = (TextView) findViewById(R.id.memory_percent);
        memoryPercentView.setText(String.valueOf(getMemoryPercent()));
        memoryPercentScanView = (TextView) findViewById(R.id.memory_percent_scan);

        // Counts the scan percentage up from 0 to the current usage over 2 seconds while the
        // static percentage view shows the final value at once.
        animateMemoryPercent();

        updateSelectedCount();
        processListView = (ListView) findViewById(R.id.swipProcessList);
        adapter = new TaskListAdapter(this, this, processList);
        processListView.addHeaderView(headerView);
        processListView.setAdapter(adapter);
        // The entrance animation is attached now but only played when status 2 calls
        // startLayoutAnimation.
        processListView.setLayoutAnimation(createLayoutAnimation());

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        packageManager = getPackageManager();

        // For one particular source, the current time is stored under a preference key.
        if (StringDecoder.decode("").equals(sourceFrom)) {
            long firstTime = System.currentTimeMillis();
            AppUtils.putPreference(this, IntentKeys.PREFS_NAME, StringDecoder.decode(""), firstTime);
        }
    }

    /**
     * Logs a random value, then loads banner slots 30 and 31 and finds their containers; hideAds
     * releases the same two slots.
     */
    private void initAds() {
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        adBannerLayout = (FrameLayout) findViewById(R.id.ad_banner_layout);
        AdCacheService.loadAd(30);

        adBannerResultLayout = (FrameLayout) findViewById(R.id.ad_banner_result_layout);
        AdCacheService.loadAd(31);
    }

    private void showBannerAd() {
        AdCacheService.showAd(30, adBannerLayout);
    }

    private void hideAds() {
        AdCacheService.releaseAd(30);
        AdCacheService.releaseAd(31);
    }

    private void animateMemoryPercent() {
        ValueAnimator memPercent = ValueAnimator.ofFloat(0, getMemoryPercent());
        memPercent.setDuration(2000);
        memPercent.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int percent = (int) ((Float) animation.getAnimatedValue()).floatValue();
                memoryPercentScanView.setText(percent+"");
            }
        });
        memPercent.setInterpolator(new LinearInterpolator());
        memPercent.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        showBannerAd();
        JuApplication.instance.setScreenName(TAG);

        try {
            PackageManager pm = this.getPackageManager();
            String activityLabel = pm.getActivityInfo(this.getComponentName(), 0).loadLabel(pm).toString();
            String appName = this.getResources().getString(R.string.app_name);
            if ("".equals(activityLabel) || appName.equals(activityLabel)) {
                JuApplication.closeFloatWindow();
                // Each resume closes the floating window and prunes rows whose apps stopped
                // running while the screen was away.
                removeStaleItems();
            }
            JuApplication.closeFloatWindow();
            removeStaleItems();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        try {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideAds();
        // Setting destroyed before clearing the lists ends the polling loop in onStart's thread.
        destroyed = true;
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (processList != null) {
            processList.clear();
        }
        if (mergedProcessList != null) {
            mergedProcessList.clear();
        }

        super.onDestroy();
    }


    /**
     * The service's reply ends the polling loop in onStart; only the flag is set, so any thread
     * can deliver it.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ProcessCheckReplyEvent obj) {
        dataReady = true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NamedValue event) {
        String label = event.getName();
        SettingsBean setting = new SettingsBean();
        setting.isClipboard = true;
        setting.clipboardText = label;
        setting.selected = true;
        setting.index = SortModeConstants.FIRST_MODE;
        processList.add(setting);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextCounter textCounter) {
        if (textCounter.hits == 0) {
            String processName = textCounter.getText();
            for (SettingsBean setting : processList) {
                if (setting.packageName.equals(processName)) {
                    setting.selected = true;
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfigHolder e) {
        scanResult = e.getConfig();

        if (scanResult != null) {
            final SettingsBean setting = new SettingsBean();
            if (scanResult.isSystemApp()) {
                setting.selected = false;

                setting.setColor(getResources().getColor(R.color.gray));
            } else {
                setting.selected = true;

                setting.setColor(getResources().getColor(R.color.textgray));
            }

            if (scanResult.isChecked()) {
                setting.index = SortModeConstants.SECOND_MODE;
            } else {
                setting.index = SortModeConstants.FIRST_MODE;
            }
            setting.pid = scanResult.getPid();
            setting.packageName = scanResult.getPackageName();
            setting.setCpuUsage((float) (Math.round(scanResult.getCpuUsage() / 0.01) * 0.01));
            setting.setMemorySize(scanResult.getMemorySize());
            float memorySize = (float) (scanResult.getMemorySize());
            if (memorySize > 1.0485E6) {
                setting.setMemorySizeText((float) ((float) Math.round((memorySize / 1048576.0) / 0.01) * 0.01) + StringDecoder.decode(""));
            } else {
                setting.setMemorySizeText((float) ((float) Math.round((memorySize / 1024.0) / 0.01) * 0.01) + StringDecoder.decode(""));
            }
            setting.appName = scanResult.getLabel();

            // Only new packages advance the batch counter and schedule updateRunnable; merged
            // duplicates change an existing row silently until the next refresh.
            if (!mergeSameApp(setting)) {
                mergedProcessList.add(setting);

                if (batchCount == batchSize) {
                    batchCount = 0;
                    processList.clear();
                    processList.addAll(mergedProcessList);
                    adapter.notifyDataSetChanged();
                }
                ++batchCount;

                handler.post(updateRunnable);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueHolder statusEvent) {
        stopScanAnimation();
        boostButton.setVisibility(View.VISIBLE);
        boostButton.setEnabled(true);

        eventStatus = statusEvent.getValue();

        if (eventStatus == 1) {
            processList.clear();
        }

        if (eventStatus == 2) {
            processList.clear();
            processList.addAll(mergedProcessList);
            // Rows are sorted with DescendingComparator, then split with selected first; the
            // stable split keeps the sorted order inside each group.
            Collections.sort(processList, new DescendingComparator());
            sortSelectedFirst();
            scanFinished = true;
            scanComplete = true;
            updateSelectedCount();

            boostButton.setClickable(true);

            String text = getClipboardText();
            if (!TextUtils.isEmpty(text)) {
                SettingsBean clipboard = new SettingsBean();
                clipboard.isClipboard = true;
                clipboard.clipboardText = text;
                clipboard.selected = true;
                clipboard.index = SortModeConstants.FIRST_MODE;
                clipboard.setColor(getResources().getColor(R.color.textgray));
                // The clipboard row's memory size is its text length, so a 12-character clip adds
                // 12 to the selected total.
                clipboard.setMemorySize(text.length());
                processList.add(0, clipboard);
            }

            processListView.startLayoutAnimation();

            adapter.notifyDataSetChanged();
            if(autoBoost){
                delayBoost();
            }
        }

    }


    /**
     * Each row fades in while sliding up from one row height below, over 300 ms; the 0.2 delay
     * starts each row 60 ms after the previous one, in list order.
     */
    protected LayoutAnimationController createLayoutAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.2f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);

        return controller;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title:
                // The title bar behaves like back: for the same three sources it reopens
                // MainActivity before leaving.
                if (StringDecoder.decode("").equals(sourceFrom) || StringDecoder.decode("").equals(sourceFrom) || StringDecoder.decode("").equals(sourceFrom)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity(intent);
                    onReturn(v);
                } else {
                    onReturn(v);
                }
                break;
            case R.id.speedupBoost:
                HashMap<String, String> bparams = new HashMap<String, String>();
                // Reports a boost-click analytics event with the location info, starts the boost,
                // and hides the button so it cannot be pressed again.
                bparams.put(StringDecoder.decode(""), locationInfo.getInfo());
                MobclickAgent.onEvent(this, IntentKeys.EVENT_BOOST_CLICK, bparams);
                onBoost(v);
                v.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Tells the scanner to stop and unregisters this screen so no further scan events reach it,
     * then closes the screen.
     */
    public void onReturn(View view) {

        EventBus.getDefault().post(new StopScanEvent());
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(fromFlag == 1){
            finish();
        }else{
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        destroyed = false;
        // Resetting both flags lets each start run a new polling thread; scanFinished is left as
        // is, so a finished or started scan is not requested again.
        dataReady = false;
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // keep starting the service and pinging it until it answers, then start the scan once
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // Every 200 ms the service is started again and pinged, until its reply sets
                // dataReady or the screen is destroyed.
                while (!dataReady && !destroyed) {
                    SystemClock.sleep(200);
                    startService(new Intent(JuPBActivity.this, JuSecurityLocalService.class));
                    EventBus.getDefault().post(new ProcessCheckEvent());
                }

                // If the loop ended because of the reply, the scan is requested once; setting
                // scanFinished first blocks a second request from a later start.
                if (!scanFinished && !destroyed) {
                    scanFinished = true;
                    EventBus.getDefault().post(new ProcessScanEvent());
                }
            }
        }).start();
    }

}
