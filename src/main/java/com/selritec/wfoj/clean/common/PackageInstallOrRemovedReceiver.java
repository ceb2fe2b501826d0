package com.selritec.wfoj.clean.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.selritec.wfoj.clean.StringDecoder;

public class PackageInstallOrRemovedReceiver extends BroadcastReceiver {
    public JuSecurityLocalService service;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((service != null) && (service.cacheReady)) {

            if (StringDecoder.decode("").equals(intent.getAction())) {
                service.packageLabels.remove(intent.getDataString().split(StringDecoder.decode(""))[1]);
            }
            if (StringDecoder.decode("").equals(intent.getAction())
            ) {
                String packageName = intent.getDataString().split(StringDecoder.decode(""))[1];

                String applicationLabel = "";
                PackageManager packageManager = context.getPackageManager();
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    applicationLabel = packageManager.getApplicationLabel(applicationInfo).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                service.packageLabels.put(packageName, applicationLabel);
            }
        }
    }
}
