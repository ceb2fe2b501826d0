/*
 * Keeps a package-visible name that starts null; getName returns it as is.
 */
package com.selritec.wfoj.clean.common.event;

public class NamedValue {
    String name;

    public String getName() {
        return this.name;
    }
}
