/*
 * String constants the lock classes share as preference keys and broadcast names;
 * KEY_SERVICE_ENABLED, KEY_PASSWORD and KEY_SET_PASSWORD_MODE are the preference keys that
 * AppLockManager and the PIN views read and write.
 */
package com.selritec.wfoj.clean.applock;

import com.selritec.wfoj.clean.StringDecoder;

public class AppLockKeys {
    /**
     * Each value comes from StringDecoder.decode when the class is first initialized, then stays
     * fixed.
     */
    public static final String ACTION_APP_UNLOCKED = StringDecoder.decode("");
    public static final String KEY_PACKAGE_NAME = StringDecoder.decode("");
    //用于保存保护开关状态
    public static final String KEY_SERVICE_ENABLED = StringDecoder.decode("");
    //用于保存保护密码
    public static final String KEY_PASSWORD = StringDecoder.decode("");
    //为 true 时密码输入界面处于设置密码模式
    public static final String KEY_SET_PASSWORD_MODE = StringDecoder.decode("");
    public static final String KEY_FIRST_RUN=StringDecoder.decode("");
    //解锁广播的发送者须持有的签名权限（AndroidManifest.xml 中声明）
    public static final String PERMISSION_UNLOCK = "com.selritec.wfoj.clean.permission.APP_UNLOCK";
}
