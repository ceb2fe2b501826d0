/*
 * Runs a junk scan screen that starts scanners through EventBus events, gathers what they post
 * back, and passes each result to JunkHandler as a numbered Message. onCreate builds five fixed
 * junk groups and the list over them, then checkLastScan either jumps to the finish screen or
 * starts a scan. A background thread re-posts check events until both reply events arrive, then
 * posts the start events, while a 15-second timer forces a stop. Public static flags record which
 * scan kinds have ended; once CountHolder events have set all five, message 6 is sent and
 * updateJunkList reorders and caches the result. The bottom button posts every checked item for
 * cleaning and opens the cleaning screen.
 */
package com.selritec.wfoj.clean.juwef;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.cleaner.clean.promo.ads.bean.LocationInfoBean;
import com.selritec.wfoj.clean.adohrsh.ildhk.service.AdCacheService;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.EventReporter;
import com.selritec.wfoj.clean.common.BaseActivity;
import com.selritec.wfoj.clean.common.BaseFinishActivity;
import com.selritec.wfoj.clean.common.IntentKeys;
import com.selritec.wfoj.clean.common.JuSecurityLocalService;
import com.selritec.wfoj.clean.common.bean.SettingsBean;
import com.selritec.wfoj.clean.common.event.ConfigHolder;
import com.selritec.wfoj.clean.common.event.CountHolder;
import com.selritec.wfoj.clean.common.event.ItemHolder;
import com.selritec.wfoj.clean.common.event.StopScanEvent;
import com.selritec.wfoj.clean.common.event.TokenHolder;
import com.selritec.cleaner.clean.common.util.AppUtils;
import com.selritec.cleaner.clean.common.util.StoragePaths;
import com.selritec.cleaner.clean.common.util.SystemUtil;
import com.selritec.wfoj.clean.juwef.model.BaseJunk;
import com.selritec.wfoj.clean.juwef.model.ExpandableContent;
import com.selritec.wfoj.clean.juwef.model.JunkItem;
import com.selritec.wfoj.clean.juwef.model.JunkPosition;
import com.selritec.wfoj.clean.juwef.model.JunkStats;
import com.selritec.wfoj.clean.juwef.model.ProcessCheckReplyEvent;
import com.selritec.wfoj.clean.juwef.model.MergingJunkGroup;
import com.selritec.wfoj.clean.juwef.model.JunkCheckReplyEvent;
import com.selritec.wfoj.clean.juwef.model.JunkCheckEvent;
import com.selritec.wfoj.clean.juwef.model.JunkScanDoneEvent;
import com.selritec.wfoj.clean.juwef.model.ProcessCheckEvent;
import com.selritec.wfoj.clean.juwef.model.SizeHolder;
import com.selritec.wfoj.clean.juwef.model.JunkStartScanEvent;
import com.selritec.wfoj.clean.juwef.model.ProcessScanEvent;
import com.selritec.wfoj.clean.juwef.model.JunkStopScanEvent;
import com.selritec.wfoj.clean.main.JuApplication;
import com.selritec.wfoj.clean.main.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Activity that shows the scan progress and result list and starts cleaning; it subscribes to
 * EventBus while registered and forwards most results to a JunkHandler bound to itself.
 */
public class JuJCActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = JuJCActivity.class.getSimpleName();

    /**
     * Each flag is true once that scan kind has ended or is skipped. The index order of a check
     * table is 0 cache, 1 apk, 2 residual, 3 app cache, 4 memory, and startScan copies a table
     * into these flags in that order.
     */
    public static boolean isStopCacheScan = false;
    public static boolean isStopResidualScan = false;
    public static boolean isStopApkScan = false;
    public static boolean isStopAppCacheScan = false;
    public static boolean isFinishMemScan = false;

    public static List<String> sJunkCleanCheckTableType0 = new ArrayList<>();
    public static List<String> sJunkCleanCheckTableType1 = new ArrayList<>();
    public static List<String> sJunkCleanCheckTableType2 = new ArrayList<>();
    /**
     * Byte count that updateSizeText formats; this class only reads it.
     */
    public long totalSize;

    private JunkHandler handler;
    private JuApplication app;
    /**
     * Five groups in the fixed order set by initJunkGroups; the adapter displays this same list,
     * and updateJunkList may store it in the application as the cached result.
     */
    ArrayList<BaseJunk> junkGroups = new ArrayList<>();
    /**
     * Volatile because the reply handlers set it on the main thread while the polling thread in
     * startScan reads it.
     */
    private volatile boolean mainReady;
    private JunkListAdapter adapter;
    private volatile boolean scanReady;
    private TextView junkSizeText;
    private TextView unitText;
    private ExpandableStickyListHeadersListView listView;
    /**
     * Private and only read in updateJunkList, so with both at their default false a finished scan
     * is cached in the application.
     */
    private boolean keepCache;
    private boolean clearCache;
    private SystemUtil scanHelper;
    private TextView scanSizeText;
    private TextView scanUnitText;
    /**
     * Holds the services list of the most recent category 2 item.
     */
    private List selectedItems;
    private String fromSource;
    private RelativeLayout scanningLayout;
    private ImageView waveImage;
    private ObjectAnimator rotateAnimator;
    private LocationInfoBean locationInfo;
    private FrameLayout adBannerLayout;

    /**
     * Check table from the last clean, in the same index order as the scan flags; cleanSelected
     * sets it and checkLastScan reuses it within five minutes, while null means a full scan.
     */
    public static boolean[] lastCheckStates = {false, false, false, false, false};

    /**
     * Set by stopScan; once true, ConfigHolder events no longer add items.
     */
    private Boolean stopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clear);

        initAdBanner();
        // Source of the launch; onBackPressed, the title click and goFinish compare or forward it.
        fromSource = getIntent().getStringExtra(StringDecoder.decode(""));
        locationInfo = new LocationInfoBean(this);
        app = (JuApplication) getApplication();
        handler = new JunkHandler(this);
        BaseFinishActivity.initAds(3);
        initJunkGroups();
        scanHelper = new SystemUtil(this);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // For one launch source the current time is stored in the shared preferences.
        if (StringDecoder.decode("").equals(fromSource)) {
            long currentMillis = System.currentTimeMillis();
            AppUtils.putPreference(this, IntentKeys.PREFS_NAME, StringDecoder.decode(""), Long.valueOf(currentMillis));
        }

        initViews();
        startRotateAnimation();
        checkLastScan();
    }

    private void initAdBanner() {
        adBannerLayout = (FrameLayout) findViewById(R.id.ad_banner_layout);
        AdCacheService.loadAd(28);
    }

    private void showAd() {
        AdCacheService.showAd(28, adBannerLayout);
    }

    private void hideAd() {
        AdCacheService.releaseAd(28);
    }

    /**
     * Decides between skipping to the finish screen, a partial scan or a full scan. Example: last
     * clean two minutes ago with states {true, true, true, true, false} gives count 4, so
     * startScan marks the four ended kinds as stopped and only the memory scan is posted. If the
     * window applies but lastCheckStates is null, neither branch runs.
     */
    private void checkLastScan() {
        long lastScanTime = AppUtils.getLastCleanTime(this);
        // Within five minutes of the last clean the stored scan states are reused
        if (System.currentTimeMillis() - lastScanTime < 300000L) {
            if (lastCheckStates != null) {
                int count = 0;
                for (int i = 0; i < lastCheckStates.length; i++) {
                    if (lastCheckStates[i]) {
                        count++;
                    }
                }

                // All five kinds were cleaned within the window, so nothing is left to scan and
                // the finish screen opens at once.
                if (count == 5) {
                    goFinish();
                    finish();
                } else {
                    startService(new Intent(this, JuSecurityLocalService.class));
                    startScan(lastCheckStates);
                }
            }
        } else {
            // Older states are dropped so a later visit inside a new window cannot reuse them.
            lastCheckStates = null;
            startService(new Intent(this, JuSecurityLocalService.class));
            startScan(null);
        }
    }

    private void initViews() {
        scanningLayout = (RelativeLayout) findViewById(R.id.rl_junk_scaning);
        findViewById(R.id.junk_clear_bottom_button).setOnClickListener(this);
        findViewById(R.id.ll_title).setOnClickListener(this);
        waveImage = (ImageView) findViewById(R.id.wave_4);

        // Layout of children stays blocked while scanning; updateJunkList releases it.
        listView = (ExpandableStickyListHeadersListView) findViewById(R.id.list);
        listView.setDivider(null);
        adapter = new JunkListAdapter(this, junkGroups);

        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setBlockLayoutChildren(true);
            listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
                @Override
                public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                    // The header icon ends at 90 degrees when its group is expanded and 0 when
                    // collapsed.
                    int rotation = 0;
                    if (!listView.isHeaderCollapsed(headerId)) {
                        listView.collapse(headerId);
                    } else {
                        listView.expand(headerId);
                        rotation = 90;
                    }
                    header.findViewById(R.id.icon).setRotation(rotation);
                }
            });
        }

        junkSizeText = (TextView) findViewById(R.id.junk_size_text);
        unitText = (TextView) findViewById(R.id.unit);
        scanSizeText = (TextView) findViewById(R.id.junk_scan_size);
        scanUnitText = (TextView) findViewById(R.id.junk_scan_unit);
    }

    @Override
    public void onBackPressed() {
        // A source matching none of the three keys gets normal back navigation; any match returns
        // to MainActivity instead.
        if (!StringDecoder.decode("").equals(fromSource) && !StringDecoder.decode("").equals(fromSource) && !StringDecoder.decode("").equals(fromSource)) {
            super.onBackPressed();
            finish();
        } else {
            goMain();
            finish();
        }
    }

    /**
     * Builds the five groups in fixed order: cache, obsolete apks, residual files, ad cache,
     * memory boost. Each starts selected with size 0; the first four are enabled and the memory
     * group is closed. JunkScanState.finished is reset for the new scan.
     */
    private void initJunkGroups() {
        junkGroups.clear();
        JunkScanState.finished = false;

        MergingJunkGroup cacheGroup = new MergingJunkGroup();
        JunkStats cacheStats = new JunkStats();
        cacheStats.titleId = R.string.cache_junk;
        cacheStats.totalSize = 0;
        cacheGroup.setPayload(cacheStats);
        cacheGroup.setSelected(true);
        cacheGroup.enable();
        junkGroups.add(cacheGroup);

        MergingJunkGroup apkGroup = new MergingJunkGroup();
        JunkStats apkStats = new JunkStats();
        apkStats.titleId = R.string.obsolete_apks;
        apkStats.totalSize = 0;
        apkGroup.setPayload(apkStats);
        apkGroup.setSelected(true);
        apkGroup.enable();
        junkGroups.add(apkGroup);

        MergingJunkGroup residualGroup = new MergingJunkGroup();
        JunkStats residualStats = new JunkStats();
        residualStats.titleId = R.string.redisual_junk_files;
        residualStats.totalSize = 0;
        residualGroup.setPayload(residualStats);
        residualGroup.setSelected(true);
        residualGroup.enable();
        junkGroups.add(residualGroup);

        MergingJunkGroup adGroup = new MergingJunkGroup();
        JunkStats adStats = new JunkStats();
        adStats.titleId = R.string.ad_cache;
        adStats.totalSize = 0;
        adGroup.setPayload(adStats);
        adGroup.setSelected(true);
        adGroup.enable();
        junkGroups.add(adGroup);

        MergingJunkGroup memoryGroup = new MergingJunkGroup();
        JunkStats memoryStats = new JunkStats();
        memoryStats.titleId = R.string.memory_boost;
        memoryStats.totalSize = 0;
        memoryGroup.setPayload(memoryStats);
        memoryGroup.setSelected(true);
        memoryGroup.close();
        junkGroups.add(memoryGroup);
    }

    @Override
    protected void onDestroy() {
        // Pending handler messages are dropped so none touch views after destroy, and the
        // endlessly repeating rotation is cancelled.
        hideAd();
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAd();
        JuApplication.instance.setScreenName(TAG);
        // Registration happens on each resume if needed; subscriber methods only receive events
        // after this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        JuApplication.closeFloatWindow();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Seeds the scan flags from the table, or clears all five for a full scan, and removes the
     * application's cached result so stale groups are not reused.
     */
    private void startScan(final boolean[] checkTable) {
        if (checkTable != null) {
            isStopCacheScan = checkTable[0];
            isStopApkScan = checkTable[1];
            isStopResidualScan = checkTable[2];
            isStopAppCacheScan = checkTable[3];
            isFinishMemScan = checkTable[4];
        } else {
            isFinishMemScan = false;
            isStopCacheScan = false;
            isStopResidualScan = false;
            isStopApkScan = false;
            isStopAppCacheScan = false;
        }
        app.setJunks(null);
        app.setLastScanTime(0L);

        // Keep requesting until both ready events have arrived
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!mainReady || !scanReady) {
                    SystemClock.sleep(200);
                    postScanEvents();
                }
                postStartScanEvents();
            }
        }).start();

        // Stop scanning and show the result after 15 seconds at the latest
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                EventBus.getDefault().post(new JunkStopScanEvent());
                sendScanDone();
            }
        }, 15000);
    }

    /**
     * The memory scan event is skipped when the memory kind is already marked finished.
     */
    private void postStartScanEvents() {
        EventBus.getDefault().post(new JunkStartScanEvent());
        if (!isFinishMemScan) {
            EventBus.getDefault().post(new ProcessScanEvent());
        }
    }

    /**
     * Called from the polling thread each round, so the service start and both check events repeat
     * until replies arrive.
     */
    private void postScanEvents() {
        startService(new Intent(this, JuSecurityLocalService.class));
        EventBus.getDefault().post(new ProcessCheckEvent());
        EventBus.getDefault().post(new JunkCheckEvent());
    }

    /**
     * Reply to ProcessCheckEvent; one of the two conditions that end the polling loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProcessCheckReplyEvent event) {
        mainReady = true;
    }

    /**
     * Reply to JunkCheckEvent; the other condition that ends the polling loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JunkCheckReplyEvent event) {
        scanReady = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TokenHolder holder) {
        String token = holder.getToken();
        Message msg = Message.obtain(null, 5);
        msg.obj = token;
        handler.sendMessage(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfigHolder holder) {
        if (!stopped) {
            if (!StoragePaths.enabled) {
                float sizeFloat = holder.getConfig().getMemorySize();
                String packageName = holder.getConfig().getPackageName();
                String appName = holder.getConfig().getLabel();
                boolean needUninstall = holder.getConfig().isChecked();

                Message msg = Message.obtain(null, 5);
                msg.obj = appName;
                handler.sendMessage(msg);

                // The float memory size is truncated to long, so 1536.7 becomes 1536.
                JunkItem junkItem = new JunkItem(4, null, (long) sizeFloat, packageName, 2, true, "", appName, null, null);
                junkItem.checked = needUninstall;
                junkItem.count = holder.getConfig().getPid();
                junkItem.hidden = holder.getConfig().isSystemApp();

                Message handlerMsg = Message.obtain(null, 7);
                handlerMsg.obj = junkItem;
                handler.sendMessage(handlerMsg);
            }
        }
    }

    /**
     * Returns true when the path lies under a storage root plus a fixed suffix and the part after
     * it names an installed package. If the relative part contains the separator, the name ends
     * one character before it; otherwise the whole relative part is checked. A separator at
     * position 0 makes the end index -1, substring throws, and the catch returns whatever was
     * found so far.
     */
    private boolean isInstalledApp(String absolutePath) {
        boolean installed = false;
        try {
            for (String storagePath : scanHelper.getStoragePaths()) {
                String sdcardPrefix = storagePath + StringDecoder.decode("");
                if (absolutePath.startsWith(sdcardPrefix) && absolutePath.length() > sdcardPrefix.length()) {
                    String relativePath = absolutePath.substring(sdcardPrefix.length());
                    if (relativePath.contains(StringDecoder.decode(""))) {
                        String packageName = relativePath.substring(0, relativePath.indexOf(StringDecoder.decode("")) - 1);
                        if (app.getInstallAppMap().containsKey(packageName)) {
                            installed = true;
                        }
                    } else if (app.getInstallAppMap().containsKey(relativePath)) {
                        installed = true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return installed;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountHolder holder) {
        switch (holder.getCount()) {
            case 1:
                String clipboardText = getClipboardText();
                if (!TextUtils.isEmpty(clipboardText)) {
                    // Clipboard text becomes a locked item whose size is its length in characters
                    // and whose label is the text itself.
                    JunkItem clipboardItem = new JunkItem(4, null, clipboardText.length(), null, 2, true, "", getString(R.string.clipboard), null, null);
                    clipboardItem.locked = true;
                    clipboardItem.label = clipboardText;
                    Message msg = Message.obtain(null, 7);
                    msg.obj = clipboardItem;
                    handler.sendMessage(msg);
                }
                isFinishMemScan = true;

                if (isStopCacheScan && isStopResidualScan && isStopApkScan && isStopAppCacheScan) {
                    sendScanDone();
                }
                break;
            case 2:
                isStopCacheScan = true;
                if (isFinishMemScan && isStopResidualScan && isStopApkScan && isStopAppCacheScan) {
                    sendScanDone();
                }
                break;
            case 3:
                isStopResidualScan = true;
                if (isStopCacheScan && isFinishMemScan && isStopApkScan && isStopAppCacheScan) {
                    sendScanDone();
                }
                break;
            case 4:
                isStopApkScan = true;
                if (isStopCacheScan && isStopResidualScan && isFinishMemScan && isStopAppCacheScan) {
                    sendScanDone();
                }
                break;
            case 5:
                isStopAppCacheScan = true;
                if (isStopCacheScan && isStopResidualScan && isFinishMemScan && isStopApkScan) {
                    sendScanDone();
                }
                break;

        }
    }

    /**
     * Message 6 is the scan-done code that JunkHandler receives.
     */
    private void sendScanDone() {
        handler.sendEmptyMessage(6);
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Finishes the scan screen: hides the progress layout, shows and enables the clean button,
     * unblocks list layout, posts JunkScanDoneEvent, reorders the cache group and caches the
     * groups in the application.
     */
    void updateJunkList() {
        scanningLayout.setVisibility(View.GONE);
        final TextView bottomButton = (TextView) findViewById(R.id.junk_clear_bottom_button);
        // Visibility is changed in a posted runnable, so it happens on a later main-loop pass than
        // the enable and text changes below.
        bottomButton.post(new Runnable() {
            @Override
            public void run() {
                bottomButton.setVisibility(View.VISIBLE);
            }
        });
        bottomButton.setEnabled(true);
        bottomButton.setText(R.string.lock_clean);
        listView.setBlockLayoutChildren(false);

        try {
            EventBus.getDefault().post(new JunkScanDoneEvent());
            try {
                // Buckets group 0's children by itemType; within a bucket the original order is
                // kept.
                final Map<Integer, List<BaseJunk>> categoryMap = new HashMap<>();
                if (junkGroups != null && junkGroups.get(0) != null) {
                    List<BaseJunk> appCacheChildren = ((MergingJunkGroup) junkGroups.get(0)).getChildren();
                    if (appCacheChildren != null) {
                        for (BaseJunk appCacheChild : appCacheChildren) {
                            if (categoryMap.keySet().contains(((JunkItem) appCacheChild.getPayload()).itemType)) {
                                categoryMap.get(((JunkItem) appCacheChild.getPayload()).itemType).add(appCacheChild);
                            } else {
                                categoryMap.put(((JunkItem) appCacheChild.getPayload()).itemType, new ArrayList<BaseJunk>() {{
                                    add(appCacheChild);
                                }});
                            }
                        }
                    }
                }
                // Totals are read before clearChildren and written back into group 0's JunkStats
                // after the children are re-added.
                long totalSizeTemp = (junkGroups != null) ? ((MergingJunkGroup) junkGroups.get(0)).getTotalSize() : 0;
                Long selectedSizeTemp = null;
                if (junkGroups != null) {
                    selectedSizeTemp = ((MergingJunkGroup) junkGroups.get(0)).getSelectedTotal();
                }
                if (junkGroups != null) {
                    ((MergingJunkGroup) junkGroups.get(0)).clearChildren();
                }

                // Re-add the children ordered by item type: 1 and 7, then 41, then 0, then all others
                for (Integer categoryType : categoryMap.keySet()) {
                    // Example: types [0, 7, 3, 1, 41, 0] come out as 7 and 1 (in map iteration
                    // order), then 41, then both 0 items, then 3.
                    if ((categoryType == 1) || (categoryType == 7)) {
                        ((MergingJunkGroup) junkGroups.get(0)).getChildren().addAll(categoryMap.get(categoryType));
                    }
                }
                for (Integer categoryType : categoryMap.keySet()) {
                    if (categoryType == 41) {
                        ((MergingJunkGroup) junkGroups.get(0)).getChildren().addAll(categoryMap.get(categoryType));
                    }
                }
                for (Integer categoryType : categoryMap.keySet()) {
                    if (categoryType == 0) {
                        ((MergingJunkGroup) junkGroups.get(0)).getChildren().addAll(categoryMap.get(categoryType));
                    }
                }
                for (Integer categoryType : categoryMap.keySet()) {
                    if ((categoryType != 0) && (categoryType != 1) && (categoryType != 41) && (categoryType != 7)) {
                        ((MergingJunkGroup) junkGroups.get(0)).getChildren().addAll(categoryMap.get(categoryType));
                    }
                }
                ((JunkStats) junkGroups.get(0).getPayload()).totalSize = totalSizeTemp;
                ((JunkStats) junkGroups.get(0).getPayload()).selectedSize = selectedSizeTemp;
                ((MergingJunkGroup) junkGroups.get(0)).enable();
                ((MergingJunkGroup) junkGroups.get(0)).selected = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With both flags false the groups and current time are stored, and
            // StoragePaths.enabled is set so later ConfigHolder events add nothing.
            if (!keepCache) {
                if (clearCache) {
                    app.setJunks(null);
                    app.setLastScanTime(0L);
                } else {
                    app.setJunks(junkGroups);
                    app.setLastScanTime(System.currentTimeMillis());
                    StoragePaths.enabled = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts both stop events and sets stopped; finish calls this, so every path that closes the
     * screen stops the scan.
     */
    public void stopScan() {
        EventBus.getDefault().post(new JunkStopScanEvent());
        EventBus.getDefault().post(new StopScanEvent());
        stopped = true;
    }

    /**
     * Returns the trimmed clipboard text, or an empty string when there is no manager, no text or
     * an exception occurs.
     */
    private String getClipboardText() {
        String text = "";
        try {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (cm != null && cm.hasText()) {
                text = String.valueOf(cm.getText());
                if (text == null) {
                    try {
                        text = "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {}
        return text.trim();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemHolder holder) {
        int what = 0;
        switch (holder.getItem().category) {
            case 1:
                what = 3;
                break;
            case 2:
                what = 2;
                selectedItems = holder.getItem().services;
                break;
            case 3:
                what = 4;
                break;
            case 5:
                if (holder.getItem().key != null && isInstalledApp(holder.getItem().key)) {
                    return;
                }
                what = 8;
                break;
            case 8:
                what = 12;
                break;
            case 10:
                what = 16;
                break;
        }
        Message msg = Message.obtain(null, what);
        msg.obj = holder.getItem();
        handler.sendMessage(msg);
    }

    /**
     * Scrolls to the first checked item using a flat index of all children before it. Example:
     * group 0 has 4 children and group 1's first checked child is at n = 2, so setSelection(6) is
     * called; header rows are not counted.
     */
    public void scrollToFirstSelection() {
        int scrollIndex = 0;
        for (int m = 0; m < junkGroups.size(); m++) {
            MergingJunkGroup group = (MergingJunkGroup) junkGroups.get(m);
            for (int n = 0; n < group.children.size(); n++) {
                BaseJunk junk = group.children.get(n);
                JunkItem item = null;
                if (junk != null) {
                    item = (JunkItem) junk.getPayload();
                }
                if (adapter.isItemChecked(item)) {
                    listView.setSelection(scrollIndex + n);
                    return;
                }
            }
            scrollIndex = scrollIndex + group.children.size();
        }
    }

    /**
     * Scrolls to the first checked item and disables the list, then does the clean work in a
     * runnable posted to the list so it runs on a later main-loop pass.
     */
    protected void cleanSelected() {
        scrollToFirstSelection();
        listView.setEnabled(false);

        listView.post(new Runnable() {
            @Override
            public void run() {
                // Stores the adapter's array itself, not a copy, and the clean time, so
                // checkLastScan can reuse them within five minutes.
                lastCheckStates = adapter.checkedStates;
                AppUtils.putLastCleanTime(JuApplication.context, System.currentTimeMillis());

                for (int i = 0; i < junkGroups.size(); i++) {
                    MergingJunkGroup group = (MergingJunkGroup) junkGroups.get(i);
                    for (int j = 0; j < group.children.size(); j++) {
                        boolean add = false;
                        BaseJunk junk = group.children.get(j);
                        JunkItem item = null;
                        if (junk != null) {
                            item = (JunkItem) junk.getPayload();
                        }
                        // Every checked child across all groups is posted once as a JunkPosition
                        // before the cleaning screen opens.
                        if (adapter.isItemChecked(item)) {
                            add = true;
                        }
                        if (add) {
                            postCleanItem(junk);
                        }
                    }
                }
                goCleaning();
            }
        });
    }

    /**
     * Wraps one junk entry in a JunkPosition with position 1 and posts it on EventBus.
     */
    private void postCleanItem(BaseJunk junk) {
        JunkPosition position = new JunkPosition();
        position.setPosition(1);
        position.setJunk(junk);
        EventBus.getDefault().post(position);
    }

    /**
     * Maps settings to expandable list content, storing the package name in the path field.
     */
    public static ExpandableContent toExpandableContent(SettingsBean settings) {
        ExpandableContent expandableContent = new ExpandableContent();
        expandableContent.expandable = true;
        expandableContent.size = settings.cacheSize;
        expandableContent.title = settings.appName;
        expandableContent.path = settings.packageName;
        return expandableContent;
    }

    /**
     * Sends the size as a boxed Long in message 1.
     */
    public void setHeadSize(long size) {
        Message msg = Message.obtain(null, 1);
        msg.obj = size;
        handler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title:
                // Same source test as onBackPressed; in the non-matching case the screen only
                // finishes.
                if (!StringDecoder.decode("").equals(fromSource) && !StringDecoder.decode("").equals(fromSource) && !StringDecoder.decode("").equals(fromSource)) {
                    finish();
                } else {
                    goMain();
                    finish();
                }
                break;
            case R.id.junk_clear_bottom_button:
                // Starts the clean, reports the event and hides the button so it cannot be pressed
                // again.
                cleanSelected();
                EventReporter.reportEvent(IntentKeys.EVENT_JUNK_CLEAN);
                v.setVisibility(View.GONE);
                break;
        }
    }

    private void goMain() {
        Intent i = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task and closes the
        // activities above it.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        startActivity(i);
    }

    /**
     * Picks the largest binary unit the value reaches and shifts, so fractions are truncated.
     * Example: 5,000,000 bytes is at least 1,048,576, and 5,000,000 >> 20 gives 4, shown with the
     * MB unit; 1,610,612,736 bytes gives 1 GB.
     */
    public void updateSizeText() {
        if (totalSize >= 1073741824) {
            junkSizeText.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), totalSize >> 30));
            unitText.setText(R.string.gb);
            scanSizeText.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), totalSize >> 30));
            scanUnitText.setText(R.string.gb);
        } else if (totalSize >= 1048576) {
            junkSizeText.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), totalSize >> 20));
            unitText.setText(R.string.mb);
            scanSizeText.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), totalSize >> 20));
            scanUnitText.setText(R.string.mb);
        } else if (totalSize >= 1024) {
            junkSizeText.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), totalSize >> 10));
            unitText.setText(R.string.kb);
            scanSizeText.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), totalSize >> 10));
            scanUnitText.setText(R.string.kb);
        } else {
            junkSizeText.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), totalSize));
            unitText.setText(R.string.b);
            scanSizeText.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), totalSize));
            scanUnitText.setText(R.string.b);
        }
    }

    /**
     * Same thresholds and shifts as updateSizeText, but with unit text from decoded strings.
     * Without a thread mode, EventBus delivers this on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(SizeHolder holder) {
        long size = holder.size;
        long value = size;
        String unit;
        if (size >= (1 << 30)) {
            value = value >> 30;
            unit = StringDecoder.decode("");
        } else if (size >= (1 << 20)) {
            value = value >> 20;
            unit = StringDecoder.decode("");
        } else if (size >= (1 << 10)) {
            value = value >> 10;
            unit = StringDecoder.decode("");
        } else {
            unit = StringDecoder.decode("");
        }
        junkSizeText.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), value));
        unitText.setText(unit);
        scanSizeText.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), value));
        scanUnitText.setText(unit);
    }

    /**
     * Static, so other code can post a size change without an activity reference.
     */
    public static void postSelectChangeEvent(long size) {
        EventBus.getDefault().post(new SizeHolder(size));
    }

    public void goCleaning() {
        Intent intent = new Intent(JuJCActivity.this, JuCleaningJunkActivity.class);
        // Integer.valueOf needs the displayed size to be plain integer text; anything else throws
        // NumberFormatException.
        intent.putExtra(StringDecoder.decode(""), Integer.valueOf(junkSizeText.getText().toString()));
        intent.putExtra(StringDecoder.decode(""), unitText.getText().toString());
        intent.putExtra(StringDecoder.decode(""), JuJCActivity.class.getSimpleName());
        // The inner-button flag is forwarded only when this activity was started with it set.
        if (getIntent().getBooleanExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, false)) {
            intent.putExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, true);
        }
        startActivity(intent);
        finish();
    }

    public void goFinish() {
        Intent intent = new Intent(this, JuJCFinishActivity.class);
        // Size and unit are joined into one string, and the inner-button flag is always false
        // here.
        intent.putExtra(StringDecoder.decode(""), junkSizeText.getText().toString() + unitText.getText().toString());
        intent.putExtra(StringDecoder.decode(""), JuJCActivity.class.getSimpleName());
        intent.putExtra(StringDecoder.decode(""), fromSource);
        intent.putExtra(StringDecoder.decode(""), true);
        intent.putExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, false);
        startActivity(intent);
        finish();
    }

    private void startRotateAnimation() {
        // One full turn per second at constant speed, repeating until onDestroy cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(waveImage, View.ROTATION, new float[]{0f, 360f});
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    @Override
    public void finish() {
        // stopScan runs after super.finish, so the stop events are posted on every finish path,
        // including goCleaning and goFinish.
        super.finish();
        stopScan();
    }
}
