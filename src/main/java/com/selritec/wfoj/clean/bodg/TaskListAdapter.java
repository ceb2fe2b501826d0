/*
 * Backs a ListView of SettingsBean rows, each showing an icon, a name, a size text and a check
 * background. Tapping a row's check area flips the bean's selected flag and posts a TextCounter or
 * TextHolder event with the package name on the default EventBus. The tap then redraws the list
 * and asks the owning JuPBActivity to update its selected count. Every bound row view is also
 * stored in viewCache, keyed by its bean, so getCachedView can return the view last bound for a
 * position.
 */
package com.selritec.wfoj.clean.bodg;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.common.bean.SettingsBean;
import com.selritec.wfoj.clean.common.event.TextCounter;
import com.selritec.wfoj.clean.common.event.TextHolder;
import com.selritec.cleaner.clean.common.util.SizeFormatter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class TaskListAdapter extends BaseAdapter {

    /**
     * A raw list whose elements are cast to SettingsBean when read. A null list behaves as empty.
     */
    private List items;
    private final Context context;
    private final JuPBActivity activity;
    /**
     * Maps each bean to the view it was last bound into. Recycled views can sit under several
     * beans, and only the latest binding actually shows that bean.
     */
    private ArrayMap<SettingsBean, View> viewCache = new ArrayMap<>();


    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    private final class CheckClickListener implements View.OnClickListener {
        final TaskListAdapter adapter;

        CheckClickListener(final TaskListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View v) {
            // The bean arrives through the tag that getView puts on the check layout at each bind.
            SettingsBean item = (SettingsBean) v.getTag();
            item.selected = !item.selected;
            if (item.selected) {
                EventBus.getDefault().post(new TextCounter(item.getPackageName()));
            } else {
                EventBus.getDefault().post(new TextHolder(item.getPackageName()));
            }
            // The list is redrawn first so the new check state shows, and then the activity
            // recounts the selected beans.
            adapter.notifyDataSetChanged();
            adapter.activity.updateSelectedCount();
        }
    }

    TaskListAdapter(JuPBActivity activity, Context context, List items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a position.
        return items == null ? 0 : items.size();
    }

    public SettingsBean getItemAt(int position) {
        // Returns null when the list is null. Otherwise position must be in range, or get throws.
        return items == null ? null : (SettingsBean) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TaskViewHolder taskViewHolder;
        View view = convertView;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with the parent but not attaching it lets the row's layout parameters
            // apply.
            view = inflater.inflate(R.layout.task_list_item_layout, parent, false);

            taskViewHolder = new TaskViewHolder(this);
            taskViewHolder.icon = (ImageView) view.findViewById(R.id.process_icon);
            taskViewHolder.checkBox = (TextView) view.findViewById(R.id.item_cb);
            taskViewHolder.processName = (TextView) view.findViewById(R.id.tv_processname);
            taskViewHolder.memoryText = (TextView) view.findViewById(R.id.tv_mem);
            taskViewHolder.frontView = view.findViewById(R.id.front);
            taskViewHolder.checkLayout = view.findViewById(R.id.check_layout);

            view.setTag(taskViewHolder);

        } else {
            taskViewHolder = (TaskViewHolder) view.getTag();
        }

        SettingsBean item = getItemAt(position);

        // The tag is reset on every bind because a recycled view would otherwise point the
        // listener at the bean it showed before.
        taskViewHolder.checkLayout.setTag(item);
        // A fresh listener is set on each bind. It reads its bean from the tag, not from a
        // captured position.
        taskViewHolder.checkLayout.setOnClickListener(new CheckClickListener(this));

        taskViewHolder.checkBox.setBackgroundResource(
                item.selected ? R.drawable.checked : R.drawable.unchecked
        );
        if (!item.selected) {
            taskViewHolder.processName.setTextColor(context.getResources().getColor(R.color.black));
            taskViewHolder.memoryText.setTextColor(context.getResources().getColor(R.color.black));

        } else {
            taskViewHolder.processName.setTextColor(context.getResources().getColor(R.color.black));
            taskViewHolder.memoryText.setTextColor(context.getResources().getColor(R.color.black));

        }
        // Clipboard rows show the clipboard label, and the clipboard text's length is passed
        // through SizeFormatter in place of a memory size.
        if (item.isClipboard) {
            taskViewHolder.processName.setText(R.string.clipboard);
            taskViewHolder.memoryText.setText(SizeFormatter.formatBytesWithUnit(item.clipboardText.length()));
        } else {
            taskViewHolder.processName.setText(item.getAppName());
            taskViewHolder.memoryText.setText(item.getMemorySizeText());
        }
        if (item.isClipboard) {
            taskViewHolder.icon.setImageResource(R.drawable.clipboard);
        } else {
            // Icons for normal rows are looked up by package name through the activity.
            taskViewHolder.icon.setImageDrawable(
                    activity.getAppIcon(item.packageName)
            );
        }
        // Records this view as the current one for the bean, replacing any earlier view stored for
        // it.
        viewCache.put(item, view);
        // A keyed tag also carries the bean, because the plain tag already holds the view holder.
        view.setTag(R.string.abc_action_bar_home_description, item);
        return view;
    }

    View getCachedView(int index) {
        // Returns null when no view has been bound yet for the bean at that position.
        return viewCache.get(getItemAt(index));
    }
}
