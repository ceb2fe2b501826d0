/*
 * Flattens the activity's groups into one list for a sticky-header list view. Positions run
 * through each group's visible children in group order, and the header id of a position is its
 * group index. Check boxes write straight into each JunkItem and its wrapper. The per-group
 * all-checked flags and the selected size are then recomputed over all children, visible or not,
 * and the size is posted through JuJCActivity. The groups list is shared with the activity, not
 * copied.
 */
package com.selritec.wfoj.clean.juwef;

import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.juwef.model.BaseJunk;
import com.selritec.wfoj.clean.juwef.model.JunkGroup;
import com.selritec.wfoj.clean.juwef.model.JunkItem;
import com.selritec.wfoj.clean.juwef.model.JunkStats;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The junk list: one sticky header per group (title, size, arrow), one row per shown item of the group,
 * each with a check box. checkedStates[g] tells whether every item of group g is checked.
 */
final class JunkListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final JuJCActivity activity;
    private final ArrayList<BaseJunk> groups;
    private final LayoutInflater inflater;
    /**
     * Five entries, one per group. Groups past the fifth have no flag and are skipped when the
     * flags are updated.
     */
    public boolean[] checkedStates = {true, true, true, true, true};

    JunkListAdapter(JuJCActivity activity, ArrayList<BaseJunk> groups) {
        this.activity = activity;
        this.groups = groups;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Only visible children take list positions. getCount, getItem and getHeaderId all walk these
     * lists.
     */
    private List<BaseJunk> shownChildren(int groupIndex) {
        return ((JunkGroup) groups.get(groupIndex)).getVisibleChildren();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += shownChildren(i).size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        for (int i = 0; i < groups.size(); i++) {
            List<BaseJunk> children = shownChildren(i);
            if (position < children.size()) {
                return children.get(position);
            }
            position -= children.size();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        for (int i = 0; i < groups.size(); i++) {
            int size = shownChildren(i).size();
            if (position < size) {
                return i;
            }
            position -= size;
        }
        return groups.size() - 1;
    }

    public boolean isItemChecked(JunkItem item) {
        // A null item counts as unchecked.
        return item != null && item.checked;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_junk_header, parent, false);
        }
        // The header id is cast back to a group index, so the header shows that group's title
        // resource and its current total size.
        JunkStats stats = (JunkStats) groups.get((int) getHeaderId(position)).getPayload();
        ((TextView) convertView.findViewById(R.id.junk_header_title)).setText(stats.titleId);
        ((TextView) convertView.findViewById(R.id.junk_header_size)).setText(Formatter.formatFileSize(activity, stats.totalSize));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_junk_child, parent, false);
        }
        final BaseJunk junk = (BaseJunk) getItem(position);
        final JunkItem item = (JunkItem) junk.getPayload();
        // Falls back to the key when the item has no name.
        String title = !TextUtils.isEmpty(item.name) ? item.name : item.key;
        ((TextView) convertView.findViewById(R.id.junk_item_name)).setText(title);
        ((TextView) convertView.findViewById(R.id.junk_item_size)).setText(Formatter.formatFileSize(activity, item.size));
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.junk_item_check);
        // The click listener is replaced on every bind so that a recycled row always acts on the
        // item it now shows.
        checkBox.setOnClickListener(null);
        checkBox.setChecked(isItemChecked(item));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click sets both the item and its wrapper, then refreshes the group flags and
                // posts the new selected size.
                item.checked = ((CheckBox) v).isChecked();
                junk.setSelected(item.checked);
                updateCheckedStates();
                JuJCActivity.postSelectChangeEvent(getSelectedSize());
            }
        });
        return convertView;
    }

    /**
     * Counts every child, visible or not, so hidden checked items still add to the size.
     */
    long getSelectedSize() {
        long size = 0;
        for (BaseJunk group : groups) {
            for (BaseJunk junk : ((JunkGroup) group).getChildren()) {
                if (isItemChecked((JunkItem) junk.getPayload())) {
                    size += ((JunkItem) junk.getPayload()).size;
                }
            }
        }
        return size;
    }

    /**
     * An empty group counts as all checked, because no child clears the flag.
     */
    private void updateCheckedStates() {
        for (int i = 0; i < groups.size() && i < checkedStates.length; i++) {
            boolean all = true;
            for (BaseJunk junk : ((JunkGroup) groups.get(i)).getChildren()) {
                if (!isItemChecked((JunkItem) junk.getPayload())) {
                    all = false;
                    break;
                }
            }
            checkedStates[i] = all;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        updateCheckedStates();
        super.notifyDataSetChanged();
    }
}
