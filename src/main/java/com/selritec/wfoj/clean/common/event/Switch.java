/*
 * Holds one boolean flag, false until setEnabled changes it, and read through isEnabled.
 */
package com.selritec.wfoj.clean.common.event;

public class Switch {
    private boolean enabled;

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
