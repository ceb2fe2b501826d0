package com.selritec.wfoj.clean.common.bean;

/**
 * Cache size of one installed app, kept in the SettingsBean fields the junk list reads:
 * appName = app name, packageName = package name, minValue = cache size.
 */
public class AppCacheInfo extends SettingsBean {
}
