/*
 * Feeds an ExpandableListView from two lists of AppInfo: group position 0 maps to the locked list,
 * and any other position maps to the system list. Group rows show a title and a "selected of
 * total" count, found by scanning the selected flags of that group. Child rows show an icon, a
 * name and a state view whose selected flag mirrors AppInfo.selected. Both kinds of row reuse
 * inflated views through holders kept in the view tag. The adapter keeps the caller's list
 * references, so later changes to those lists show after the list view refreshes.
 */
package com.selritec.wfoj.clean.applock;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;

import java.util.List;

public class AppLockAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<AppInfo> lockedApps;
    private List<AppInfo> systemApps;

    /**
     * systemApps must be non-null here because its size is read for the debug log.
     */
    public AppLockAdapter(Context context, List<AppInfo> lockedApps, List<AppInfo> systemApps) {
        this.context = context;
        this.lockedApps = lockedApps;
        this.systemApps = systemApps;

        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + systemApps.size());
    }

    @Override
    public int getGroupCount() {
        // Reports a single group, so the list view only asks for position 0, the locked list.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Position 0 gives the locked list's size, and every other position gives the system
        // list's size.
        return groupPosition == 0 ? lockedApps.size() : systemApps.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition == 0 ? lockedApps : systemApps;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The unchecked cast holds because getGroup only returns one of the two List<AppInfo>
        // fields. childPosition must lie within that list.
        List<AppInfo> appInfos = (List<AppInfo>) getGroup(groupPosition);
        return appInfos.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0, which is consistent with hasStableIds returning false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    public String getGroupTitle(int groupPosition) {
        return groupPosition == 0 ? context.getString(R.string.lock_apps) : context.getString(R.string.system_app);
    }

    /**
     * Counts the AppInfo entries whose selected flag is set. For example, five apps with two
     * selected return 2, and an empty group returns 0.
     */
    public long getSelectedCount(int groupPosition) {
        List<AppInfo> appInfos = (List<AppInfo>) getGroup(groupPosition);

        long selected = 0;
        for (AppInfo appInfo : appInfos) {
            selected = appInfo.selected ? selected + 1 : selected;
        }

        return selected;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        class GroupViewHolder {
            TextView name;
            TextView count;
        }
        GroupViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, and then tagged with a holder so recycled rows skip the
            // findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_applocker_list, null);
            holder = new GroupViewHolder();

            holder.name = convertView.findViewById(R.id.tv_name);
            holder.count = convertView.findViewById(R.id.tv_childcount);

            // The group layout has a lock checkbox that is hidden for these header rows.
            convertView.findViewById(R.id.cb_lock).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        String groupName = getGroupTitle(groupPosition);

        holder.name.setText(groupName);
        // The selected count and child count fill the format arguments, so two of five selected
        // passes 2 and 5.
        holder.count.setText(context.getString(R.string.app_selected_count, getSelectedCount(groupPosition), getChildrenCount(groupPosition)));

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_app_lock, null);
            // The holder is created once per inflated row and read back from the tag when Android
            // recycles the row.
            holder = new ChildViewHolder(this);

            holder.icon = convertView.findViewById(R.id.app_icon);
            holder.name = convertView.findViewById(R.id.app_name);
            holder.state = convertView.findViewById(R.id.app_state);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        AppInfo appInfo = (AppInfo) getChild(groupPosition, childPosition);

        holder.icon.setImageDrawable(appInfo.icon);
        holder.name.setText(appInfo.appName);
        // The state view shows the lock status through its selected state rather than through a
        // separate image.
        holder.state.setSelected(appInfo.selected);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
