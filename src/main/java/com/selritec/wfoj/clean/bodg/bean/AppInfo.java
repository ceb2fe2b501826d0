/*
 * A serializable record of a running app's process: pid, label, package name, memory size, CPU
 * usage, and check, system and hidden flags. Getters and setters cover most fields. The defaults
 * are pid -1, empty strings and zero numbers, so an unset pid reads as -1. totalMemory and
 * availableMemory are public fields without accessors, and toString prints only the package name
 * and CPU usage.
 */
package com.selritec.wfoj.clean.bodg.bean;

import java.io.Serializable;

public class AppInfo implements Serializable {
    int pid = -1;
    String label = "";
    String packageName = "";
    long memorySize = 0l;
    float cpuUsage = 0.00f;
    boolean checked = false;
    boolean systemApp = false;
    public long totalMemory = 0l;
    public long availableMemory = 0l;
    boolean hidden = false;

    public boolean isChecked() {
        return checked;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    public float getCpuUsage() {
        return cpuUsage;
    }

    public long getMemorySize() {
        return memorySize;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPid() {
        return pid;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    @Override
    public String toString() {
        return "packagename:" + packageName + "\nCpu:" + cpuUsage;
    }
}
