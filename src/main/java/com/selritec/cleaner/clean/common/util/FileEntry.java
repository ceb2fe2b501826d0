/*
 * Serializable holder for a file's name, package, type, size, checksum and rule path, with all
 * fields left at Java defaults.
 */
package com.selritec.cleaner.clean.common.util;

import java.io.Serializable;

public final class FileEntry implements Serializable {
    public int checked;
    public int fileType;
    public String md5;
    public String name;
    public String packageName;
    public int size;
    public String rulePath;

    public FileEntry() {
    }
}
