/*
 * Replaces AndroidProcesses.getRunningAppProcesses with a list that tests fill through addRunning;
 * the @Resetter method empties it between tests.
 */
package com.selritec.wfoj.clean.common;

import android.os.Parcel;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/** The phone's /proc table for AndroidProcesses (the JVM's /proc holds no app processes). */
@Implements(AndroidProcesses.class)
public class ShadowAndroidProcesses {
    private static final List<AndroidAppProcess> running = new ArrayList<>();

    public static void addRunning(String processName, int pid, int uid) {
        // Builds an AndroidAppProcess from a Parcel written in the order its CREATOR reads: name,
        // pid, a byte, uid. The position must be rewound to 0 before reading.
        Parcel parcel = Parcel.obtain();
        parcel.writeString(processName);
        parcel.writeInt(pid);
        parcel.writeByte((byte) 0);
        parcel.writeInt(uid);
        parcel.setDataPosition(0);
        running.add(AndroidAppProcess.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    @Implementation
    public static List<AndroidAppProcess> getRunningAppProcesses() {
        // Returns a copy, so callers cannot change the registered list.
        return new ArrayList<>(running);
    }

    @Resetter
    public static void reset() {
        running.clear();
    }
}
