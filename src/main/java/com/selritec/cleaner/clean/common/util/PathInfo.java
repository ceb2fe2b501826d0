/*
 * Serializable holder pairing a path with a name, package name and an int type starting at 0.
 */
package com.selritec.cleaner.clean.common.util;

import java.io.Serializable;

public final class PathInfo implements Serializable {
    public String name;
    public String packageName;
    public String path;
    public int type;

    public PathInfo() {
        this.type = 0;
    }
}
