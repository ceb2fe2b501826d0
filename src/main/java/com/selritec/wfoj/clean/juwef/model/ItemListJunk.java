/*
 * BaseJunk holding a raw list that getItems returns directly; MergingJunkGroup stores merged keys
 * there.
 */
package com.selritec.wfoj.clean.juwef.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ItemListJunk extends BaseJunk implements Serializable {
    List items = null;

    public ItemListJunk() {
        this.items = new ArrayList();
    }

    public final List getItems() {
        return items;
    }

}
