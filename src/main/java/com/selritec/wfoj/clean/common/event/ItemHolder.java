/*
 * Wraps a single JunkItem given to the constructor and returns it from getItem.
 */
package com.selritec.wfoj.clean.common.event;

import com.selritec.wfoj.clean.juwef.model.JunkItem;

public final class ItemHolder {
    private JunkItem item = null;

    public ItemHolder(JunkItem junkItem) {
        this.item = junkItem;
    }

    public final JunkItem getItem() {
        return this.item;
    }
}
