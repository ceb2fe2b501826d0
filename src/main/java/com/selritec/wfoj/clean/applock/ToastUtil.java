/*
 * Shows one long toast at a time from the application context. Any toast still held in the shared
 * static field is cancelled before the new one replaces it.
 */
package com.selritec.wfoj.clean.applock;

import android.widget.Toast;

import com.selritec.wfoj.clean.main.JuApplication;

public final class ToastUtil {

    static Toast toast;

    public static void showToast(int stringId){
        if(toast != null){
            toast.cancel();
        }
        toast = Toast.makeText(JuApplication.context, stringId,Toast.LENGTH_LONG);
        toast.show();
    }
}
