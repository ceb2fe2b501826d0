package com.selritec.wfoj.clean.common.bean;

/**
 * Cache size of one installed app, kept in the SettingsBean fields the junk list reads:
 * appName, packageName and cacheSize.
 */
public class AppCacheInfo extends SettingsBean {
}
