/*
 * Runs on the activity's main looper and turns scan messages into changes to JuJCActivity's junk
 * groups, size total and list. Item messages are mapped to five groups by index. Each item is
 * wrapped according to its category and added, and the total is then summed again from every
 * group's JunkStats. The shared static JunkScanState.finished flag makes the done message act only
 * once per scan.
 */
package com.selritec.wfoj.clean.juwef;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.juwef.model.BaseJunk;
import com.selritec.wfoj.clean.juwef.model.ClearModel;
import com.selritec.wfoj.clean.juwef.model.ItemListJunk;
import com.selritec.wfoj.clean.juwef.model.JunkItem;
import com.selritec.wfoj.clean.juwef.model.JunkStats;
import com.selritec.wfoj.clean.juwef.model.MergingJunkGroup;

/**
 * Message handler of the junk screen: 1 header size, 2/3/4/8/12/16 an item found by the scan,
 * 5 the path being scanned, 6 scan done, 7 a memory item.
 */
final class JunkHandler extends Handler {

    private final JuJCActivity activity;

    JunkHandler(JuJCActivity activity) {
        // The main looper lets messages sent from scan threads update views on the UI thread.
        super(activity.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The header size is replaced outright, and the next item message overwrites it
                // with the recomputed sum.
                activity.totalSize = (Long) msg.obj;
                activity.updateSizeText();
                break;
            case 2:
                addItem(0, (JunkItem) msg.obj);
                break;
            case 3:
                addItem(1, (JunkItem) msg.obj);
                break;
            case 8:
            case 16:
                addItem(2, (JunkItem) msg.obj);
                break;
            case 4:
            case 12:
                addItem(3, (JunkItem) msg.obj);
                break;
            case 7:
                addItem(4, (JunkItem) msg.obj);
                break;
            case 5:
                TextView pathText = (TextView) activity.findViewById(R.id.junk_scan_path);
                if (pathText != null && msg.obj != null) {
                    pathText.setText(String.valueOf(msg.obj));
                }
                break;
            case 6:
                // Repeated done messages are ignored until something resets the flag for a new
                // scan.
                if (!JunkScanState.finished) {
                    JunkScanState.finished = true;
                    activity.updateJunkList();
                    activity.notifyDataChanged();
                }
                break;
        }
    }

    private void addItem(int groupIndex, JunkItem item) {
        if (item == null) {
            return;
        }
        // the scanner marks an item to be cleaned by default in "preselected"; a memory item in "checked"
        if (item.category != 4) {
            item.checked = item.preselected;
        }
        // The cast assumes that junkGroups holds MergingJunkGroup objects at indexes 0 to 4.
        MergingJunkGroup group = (MergingJunkGroup) activity.junkGroups.get(groupIndex);
        // Category 2 with item type 0 or 1 goes into the group as a clear model. Category 5
        // becomes a list entry that holds the item's key. Every other item becomes a plain junk
        // child.
        if (item.category == 2 && (item.itemType == 0 || item.itemType == 1)) {
            ClearModel clearModel = new ClearModel();
            clearModel.setPayload(item);
            clearModel.setSelected(item.checked);
            group.addClearModel(clearModel);
        } else if (item.category == 5) {
            ItemListJunk listJunk = new ItemListJunk();
            listJunk.setPayload(item);
            listJunk.setSelected(item.checked);
            listJunk.getItems().add(item.key);
            group.addChild(listJunk);
        } else {
            BaseJunk junk = new BaseJunk();
            junk.setPayload(item);
            junk.setSelected(item.checked);
            group.addChild(junk);
        }
        // The total is rebuilt from every group's JunkStats.totalSize rather than raised by
        // item.size, so it always matches what the groups report.
        long total = 0;
        for (BaseJunk junkGroup : activity.junkGroups) {
            total += ((JunkStats) junkGroup.getPayload()).totalSize;
        }
        activity.totalSize = total;
        activity.updateSizeText();
        activity.notifyDataChanged();
    }
}
