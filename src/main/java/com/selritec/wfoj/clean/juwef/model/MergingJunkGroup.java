/*
 * Extends JunkGroup so that an added entry folds into a matching existing child instead of being
 * duplicated, matching by category, key, name or package. A running size total is kept in the
 * group's payload, which must be a JunkStats, and every child's payload must be a JunkItem.
 * addChild handles plain entries, addClearModel files ExpandableContent rows under one ClearModel
 * per package, and clearChildren zeroes the totals along with the lists. getSelectedTotal and
 * getTotalSize recompute sums from the children's own sizes instead of reading the stored totals.
 */
package com.selritec.wfoj.clean.juwef.model;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public final class MergingJunkGroup extends JunkGroup {
    public MergingJunkGroup() {
        super();
    }

    @Override
    public final void addChild(BaseJunk junk) {
        boolean merged = false;

        // Merge into an existing child with the same key, name or package; add it only if none matches.
        Iterator iterator = children.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            BaseJunk existing = (BaseJunk) iterator.next();
            // Category 1 matches only when both keys are non-empty and equal. A match is absorbed
            // without changing any size or total.
            if (((JunkItem) junk.getPayload()).category == 1) {
                if (TextUtils.isEmpty(((JunkItem) existing.getPayload()).key) || TextUtils.isEmpty(((JunkItem) junk.getPayload()).key) || !((JunkItem) existing.getPayload()).key.equals(((JunkItem) junk.getPayload()).key)) {
                    continue;
                }
                merged = true;
                break;
            }
            // Category 5 matches on equal non-null names and needs a non-empty incoming key. The
            // matched child must be an ItemListJunk, whose items list holds the keys already
            // folded in.
            if (((JunkItem) junk.getPayload()).category == 5) {
                if (TextUtils.isEmpty(((JunkItem) junk.getPayload()).key) || ((JunkItem) junk.getPayload()).name == null || ((JunkItem) existing.getPayload()).name == null || !((JunkItem) existing.getPayload()).name.equals(((JunkItem) junk.getPayload()).name)) {
                    continue;
                }
                merged = true;
                ItemListJunk junkList = (ItemListJunk) existing;
                List items = junkList.getItems();
                // A new key adds its size once to both the child and the group total, while a
                // repeated key changes nothing. Example: child size 100, total 300 and incoming
                // size 40 with an unseen key give 140 and 340.
                if (!items.contains(((JunkItem) junk.getPayload()).key)) {
                    ((JunkItem) junkList.getPayload()).size += ((JunkItem) junk.getPayload()).size;
                    ((JunkStats) getPayload()).totalSize += ((JunkItem) junk.getPayload()).size;
                    items.add(((JunkItem) junk.getPayload()).key);
                }
                break;
            } else {
                // Other categories match on package name when the incoming entry has one, and
                // absorb it without any size change.
                if (((JunkItem) junk.getPayload()).packageName != null) {
                    if (!((JunkItem) junk.getPayload()).packageName.equals(((JunkItem) existing.getPayload()).packageName)) {
                        continue;
                    }
                    merged = true;
                    break;

                } else if (((JunkItem) junk.getPayload()).name == null || !((JunkItem) junk.getPayload()).name.equals(((JunkItem) existing.getPayload()).name)) {
                    continue;
                }
                // With no package name, entries match on name. An itemType 4 child then unions in
                // any paths it lacks and takes the incoming size; other matches are absorbed
                // unchanged.
                if (((JunkItem) existing.getPayload()).itemType == 4 && ((JunkItem) junk.getPayload()).pathSet != null && !((JunkItem) existing.getPayload()).pathSet.containsAll(((JunkItem) junk.getPayload()).pathSet)) {
                    ((JunkItem) existing.getPayload()).pathSet.addAll(((JunkItem) junk.getPayload()).pathSet);
                    ((JunkStats) getPayload()).totalSize += ((JunkItem) junk.getPayload()).size;
                    ((JunkItem) existing.getPayload()).size += ((JunkItem) junk.getPayload()).size;
                }
                merged = true;
                break;
            }

        }

        // Only an unmatched entry counts toward the total and reaches the base list, where its
        // visibility follows JunkGroup's enabled flag.
        if (!merged) {
            ((JunkStats) getPayload()).totalSize += ((JunkItem) junk.getPayload()).size;
            super.addChild(junk);
        }

    }

    /**
     * A positional insert skips all matching: the size is always added to the total and the child
     * is always stored at that index.
     */
    @Override
    public final void addChild(BaseJunk junk, int position) {
        ((JunkStats) getPayload()).totalSize += ((JunkItem) junk.getPayload()).size;
        super.addChild(junk, position);
    }

    /**
     * Builds an ExpandableContent row from the given model's JunkItem and files it under the first
     * child ClearModel of the same package. If there is none, the model itself is added as a new
     * child holding that row. Directory items (isDir) merge by groupKey, taken from the item's
     * summary, and collect sub-item keys, while other items are dropped when a row with the same
     * key exists. Items of itemType 1 get no row and are kept as a single entry at the front.
     */
    public final void addClearModel(ClearModel clearModel) {
        JunkItem junkItem = (JunkItem) clearModel.getPayload();
        if (junkItem.itemType != 1) {
            ExpandableContent cnt = new ExpandableContent();
            cnt.icon = junkItem.thumbnail;
            cnt.expandable = true;
            cnt.size = junkItem.size;
            cnt.checked = junkItem.preselected;
            cnt.hasSubItems = junkItem.isDir;
            if (cnt.hasSubItems) {
                cnt.initSubItems();
                cnt.groupKey = junkItem.summary;
            }
            // The row shows the path, or the name when the path is null or empty.
            if (TextUtils.isEmpty(junkItem.path)) {
                cnt.title = junkItem.name;
            } else {
                cnt.title = junkItem.path;
            }
            cnt.itemKey = junkItem.key;

            int i = 0;
            while (true) {
                if (i >= children.size()) {
                    break;
                }
                // Only ClearModel children take part. isSamePackage calls equals on the existing
                // item's package name, so that name must be non-null.
                if (children.get(i) instanceof ClearModel) {
                    ClearModel existingModel = (ClearModel) children.get(i);
                    JunkItem targetItem = (JunkItem) existingModel.getPayload();
                    if (targetItem.isSamePackage(junkItem)) {
                        Iterator it = existingModel.getItems().iterator();

                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            ExpandableContent existingContent = (ExpandableContent) it.next();
                            // A directory row joins an existing row only when both item keys and
                            // both group keys are non-empty and the group keys are equal.
                            if (cnt.hasSubItems) {
                                if (!TextUtils.isEmpty(existingContent.itemKey) && !TextUtils.isEmpty(cnt.itemKey) && !TextUtils.isEmpty(cnt.groupKey) && !TextUtils.isEmpty(existingContent.groupKey) && cnt.groupKey.equals(existingContent.groupKey)) {
                                    // A null sub-key list, or a key already listed, means the item
                                    // is present, so nothing is counted.
                                    if (existingContent.subItemKeys == null || existingContent.subItemKeys.contains(cnt.itemKey)) {
                                        return;
                                    }
                                    // A new sub-key adds the size to the group total, the row and
                                    // the package item. Example: row 50, package item 200 and
                                    // incoming 30 give 80 and 230.
                                    existingContent.subItemKeys.add(cnt.itemKey);
                                    ((JunkStats) getPayload()).totalSize += junkItem.size;
                                    existingContent.size += junkItem.size;
                                    targetItem.size += junkItem.size;
                                    return;
                                } else {
                                    continue;
                                }
                            } else {
                                // A non-directory row with an equal, non-empty key is a duplicate
                                // and is ignored.
                                if (TextUtils.isEmpty(existingContent.itemKey) || cnt.itemKey == null || !existingContent.itemKey.equals(cnt.itemKey)) {
                                    continue;
                                }
                                return;
                            }
                        }
                        ((JunkStats) getPayload()).totalSize += junkItem.size;
                        // Reached when no row in the package matched. The size has just gone to
                        // the group total and now goes to the package item, and the row is
                        // appended to that existing model, not to the one passed in.
                        targetItem.size += junkItem.size;
                        if (cnt.hasSubItems) {
                            cnt.initSubItems();
                            cnt.subItemKeys.add(cnt.itemKey);
                        }
                        existingModel.addContent(cnt);
                        return;
                    }
                }

                i++;

            }
            ((JunkStats) getPayload()).totalSize += junkItem.size;
            // No ClearModel shares the package, so the passed model becomes a new child with this
            // row as its content. For a directory row, initSubItems replaces the earlier list with
            // one holding just the row's own key.
            if (cnt.hasSubItems) {
                cnt.initSubItems();
                cnt.subItemKeys.add(cnt.itemKey);
            }
            clearModel.addContent(cnt);
            super.addChild(clearModel);
        } else if (!(children.size() > 0 && ((JunkItem) children.get(0).getPayload()).itemType == 1)) {
            ((JunkStats) getPayload()).totalSize += junkItem.size;
            // An itemType 1 model is inserted at index 0 and counted only when the first child is
            // not already of that type. Otherwise it is dropped, so repeated calls keep a single
            // one at the front.
            super.addChild(clearModel, 0);
        }

    }


    /**
     * Zeroes both stored totals before emptying the lists, so later adds count from zero.
     */
    @Override
    public final void clearChildren() {

        ((JunkStats) getPayload()).totalSize = 0L;

        ((JunkStats) getPayload()).selectedSize = 0L;
        super.clearChildren();
    }

    /**
     * Sums the payload sizes of selected children on each call, independent of the stored
     * selectedSize.
     */
    public final long getSelectedTotal() {
        long total = 0;
        for (BaseJunk junk : children) {
            if (junk.selected) {
                total += ((JunkItem) junk.getPayload()).size;
            }
        }
        return total;
    }

    /**
     * Sums every child's payload size, including sizes grown by merges, while the stored totalSize
     * is kept separately by the add methods.
     */
    public final long getTotalSize() {
        Iterator it = children.iterator();

        long total = 0;
        while (it.hasNext()) {
            BaseJunk junk = (BaseJunk) it.next();
            total += ((JunkItem) junk.getPayload()).size;
        }
        return total;
    }
}
