/*
 * Plain data holder for one app shown in the lock list: its name, package, icon and whether it is
 * chosen for protection, with selection starting off.
 */
package com.selritec.wfoj.clean.applock;

import android.graphics.drawable.Drawable;

public class AppInfo {
    //应用名
    public String appName;
    //包名
    public String packageName;
    //图标
    public Drawable icon;
    //是否被选中保护
    public boolean selected;

    public AppInfo(){
        selected = false;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
