/*
 * Wraps one AppInfo passed to the constructor and hands it back unchanged from getConfig, with no
 * way to replace it.
 */
package com.selritec.wfoj.clean.common.event;

import com.selritec.wfoj.clean.bodg.bean.AppInfo;

public class ConfigHolder {
    private AppInfo config;

    public ConfigHolder(AppInfo appInfo) {
        this.config = appInfo;
    }

    public AppInfo getConfig() {
        return this.config;
    }
}
