package com.selritec.wfoj.clean.applock;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritec.cleaner.clean.common.util.AppUtils;
import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.main.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JuAppLockActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    private TextView titleView;
    private LinearLayout groupHeadLayout;
    private TextView nameView;
    private TextView childCountView;
    private ExpandableListView listView;
    private AppLockAdapter adapter;

    // 应用信息集合
    private List<AppInfo> allApps;
    // 应用锁数据工具类
    private AppLockDao appLockDao = null;
    // 被选中的应用集合
    private List<AppInfo> selectedApps;
    private LinearLayout loadingLayout;
    private Handler handler;
    private boolean firstRun;
    private TextView numberView;
    private String startExtra = "";

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                showLoading();
                break;
            case 2:
                onDataLoaded();
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock);

        startExtra = getIntent().getStringExtra(StringDecoder.decode(""));
        initViews();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (hasMatchingActivity(this)) {
                if (!hasUsageAccess(this)) {
                    ToastUtil.showToast(R.string.app_lock_permission);
                    startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                }
            } else {
                ToastUtil.showToast(R.string.app_lock_permission_error);
            }
        }

        appLockDao = new AppLockDao(this);

        allApps = new ArrayList<AppInfo>();
        selectedApps = new ArrayList<AppInfo>();

        firstRun = AppUtils.getBooleanPref(this, AppLockKeys.KEY_FIRST_RUN, true);
        handler = new Handler(this);
        handler.sendEmptyMessage(1);

        // 加载应用锁
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadLocks();
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        firstRun = AppUtils.getBooleanPref(this, AppLockKeys.KEY_FIRST_RUN, true);
    }

    private void loadLocks() {
        queryAppInfo();

        if (firstRun) {
            for (int i = 0; i < allApps.size(); i++) {
                String packageName = allApps.get(i).packageName;
                if (TextUtils.isEmpty(packageName)) {
                    continue;
                }

                if (packageName.equals(StringDecoder.decode(""))) {
                    appLockDao.addLockedApp(packageName);
                }
                if (packageName.equals(StringDecoder.decode(""))) {
                    appLockDao.addLockedApp(packageName);
                }
                if (packageName.equals(StringDecoder.decode(""))) {
                    appLockDao.addLockedApp(packageName);
                }
                if (packageName.equals(StringDecoder.decode(""))) {
                    appLockDao.addLockedApp(packageName);
                }
                if (packageName.equals(StringDecoder.decode(""))) {
                    appLockDao.addLockedApp(packageName);
                }
                if (packageName.equals(StringDecoder.decode(""))) {
                    appLockDao.addLockedApp(packageName);
                }
                if (packageName.equals(StringDecoder.decode(""))) {
                    appLockDao.addLockedApp(packageName);
                }
                if (packageName.equals(StringDecoder.decode(""))) {
                    appLockDao.addLockedApp(packageName);
                }
                if (packageName.equals(StringDecoder.decode(""))) {
                    appLockDao.addLockedApp(packageName);
                }
                if (packageName.equals(StringDecoder.decode(""))) {
                    appLockDao.addLockedApp(packageName);
                }
                if (packageName.equals(StringDecoder.decode(""))) {
                    appLockDao.addLockedApp(packageName);
                }
                if (packageName.equals(StringDecoder.decode(""))) {
                    appLockDao.addLockedApp(packageName);
                }
            }
        }
        restoreSelection();
    }

    private void onDataLoaded() {
        AppUtils.putBooleanPref(this, AppLockKeys.KEY_FIRST_RUN, false);

        if (selectedApps.size() > 0) {
            AppLockManager.getInstance().startLock(JuAppLockActivity.this);
        } else {
            AppLockManager.getInstance().stopLock(JuAppLockActivity.this);
        }

        groupHeadLayout.setVisibility(View.GONE);

        // 将上次选中的应用放到前面
        allApps.addAll(0, selectedApps);

        adapter = new AppLockAdapter(JuAppLockActivity.this, allApps,
                selectedApps);
        listView.setAdapter(adapter);

        nameView.setText(getResources().getString(R.string.lock_apps));
        childCountView.setText(getResources().getString(
                R.string.app_selected_count, adapter.getSelectedCount(0),
                allApps.size()));

        numberView.setText(String.valueOf(adapter.getSelectedCount(0)) + StringDecoder.decode(""));

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                AppInfo selectedApp = (AppInfo) ((List) adapter.getGroup(groupPosition))
                        .get(childPosition);
                if (!selectedApp.selected) {
                    // 选中这个应用，添加到应用锁
                    appLockDao.addLockedApp(selectedApp.packageName);

                    selectedApp.selected = true;

                    // 移动到最上面的已选中集合
                    selectedApps.add(selectedApp);
                    allApps.remove(childPosition);
                    allApps.add(0, selectedApp);

                    adapter.notifyDataSetChanged();
                } else {
                    // 不选中这个应用，将其从应用锁移除
                    appLockDao.removeLockedApp(selectedApp.packageName);
                    selectedApps.remove(selectedApp);

                    selectedApp.selected = false;
                    allApps.remove(childPosition);
                    allApps.add(selectedApp);

                    adapter.notifyDataSetChanged();
                }

                if (groupPosition == 0) {
                    nameView.setText(getResources().getString(R.string.lock_apps));
                    childCountView.setText(getResources().getString(
                            R.string.app_selected_count,
                            adapter.getSelectedCount(0), allApps.size()));
                }

                numberView.setText(String.valueOf(adapter.getSelectedCount(0)) + StringDecoder.decode(""));

                if (selectedApps.size() > 0) {
                    AppLockManager.getInstance().startLock(JuAppLockActivity.this);
                } else {
                    AppLockManager.getInstance().stopLock(JuAppLockActivity.this);
                }

                return false;
            }
        });

        // 判断是否展开
        if (adapter.getChildrenCount(0) > 0) {
            listView.expandGroup(0);
        } else {
            listView.expandGroup(1);
        }

        loadingLayout.setVisibility(View.GONE);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        groupHeadLayout = (LinearLayout) findViewById(R.id.layout_grouphead);
        nameView = (TextView) findViewById(R.id.tv_name);
        childCountView = (TextView) findViewById(R.id.tv_childcount);
        listView = (ExpandableListView) findViewById(R.id.el_listview);
        loadingLayout = findViewById(R.id.rl_loading);

        groupHeadLayout.setVisibility(View.GONE);

        numberView = findViewById(R.id.tv_number);

        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * 查询系统中应用的信息
     */
    public void queryAppInfo() {
        PackageManager pm = this.getPackageManager(); // 获得PackageManager对象

        // 通过查询，获得所有ResolveInfo对象.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, 0);

        for (ResolveInfo reInfo : resolveInfos) {
            String pkgName = reInfo.activityInfo.packageName; // 获得应用程序的包名

            String appLabel = reInfo.loadLabel(pm).toString(); // 获得应用程序的Label

            if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(appLabel)) {
                if (pkgName.equals(StringDecoder.decode(""))) {
                    continue;
                }

                AppInfo appInfo = new AppInfo();
                appInfo.setAppName(appLabel);
                appInfo.setPackageName(pkgName);
                try {
                    appInfo.setIcon(pm.getApplicationIcon(pkgName));// 设置图片到appInfo对象
                } catch (PackageManager.NameNotFoundException e) {
                    appInfo.setIcon(getResources().getDrawable(R.drawable.logo));
                    e.printStackTrace();
                }
                allApps.add(appInfo);
            }
        }
    }

    /**
     * 将选中的应用从应用集合中去掉，放入选中应用集合中
     * <p/>
     * 这样，选中的应用就会从未选中集合中消失，而出现在已选中集合中
     */
    protected void restoreSelection() {
        List<String> lockedApps = appLockDao.getLockedApps();
        Iterator<AppInfo> iterator = allApps.iterator();
        while (iterator.hasNext()) {
            AppInfo appInfo = iterator.next();
            if (lockedApps.contains(appInfo.packageName)) {
                appInfo.selected = true;
                selectedApps.add(appInfo);
                iterator.remove();
            }
        }
    }


    private boolean hasMatchingActivity(Context context) {
        boolean result = false;
        try {
            List<ResolveInfo> infos = context.getPackageManager()
                    .queryIntentActivities(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                            PackageManager.MATCH_DEFAULT_ONLY);
            if (infos != null && infos.size() > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean hasUsageAccess(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOps = (AppOpsManager) context
                    .getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(StringDecoder.decode(""),
                    android.os.Process.myUid(), getPackageName());
            boolean granted = mode == AppOpsManager.MODE_ALLOWED;
            if (granted) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    public void setClick(View view) {
        startActivity(new Intent(this, JuAppLockSettingActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (StringDecoder.decode("").equals(startExtra) || StringDecoder.decode("").equals(startExtra)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            startActivity(intent);
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
