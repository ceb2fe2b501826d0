/*
 * Keeps an ordered list of BaseJunk children plus a visible list that mirrors it while the group
 * is enabled. close empties the visible list and enable refills it from the children, and adds and
 * clears touch the visible list only while enabled.
 */
package com.selritec.wfoj.clean.juwef.model;

import java.util.ArrayList;
import java.util.List;

public class JunkGroup extends BaseJunk {

    public List<BaseJunk> children;
    protected List visibleChildren;
    public boolean enabled;

    public JunkGroup() {
        this.enabled = true;
        this.children = new ArrayList<BaseJunk>();
        this.visibleChildren = new ArrayList();
    }

    public void addChild(BaseJunk item) {
        this.children.add(item);
        if (enabled) {
            this.visibleChildren.add(item);
        }
    }

    /**
     * Inserts at the same index in both lists, which lines up only while the visible list mirrors
     * the children. An index beyond either size throws IndexOutOfBoundsException.
     */
    public void addChild(BaseJunk item, int position) {
        this.children.add(position, item);
        if (enabled) {
            this.visibleChildren.add(position, item);
        }
    }

    public void clearChildren() {
        this.children.clear();
        if (enabled) {
            this.visibleChildren.clear();
        }
    }

    public void close() {
        enabled = false;
        this.visibleChildren.clear();
    }

    /**
     * Appends every child to the visible list, so it expects that list to be empty, as close
     * leaves it.
     */
    public void enable() {
        enabled = true;
        this.visibleChildren.addAll(this.children);
    }

    public List getVisibleChildren() {
        return visibleChildren;
    }

    public List<BaseJunk> getChildren() {
        return children;
    }
}
