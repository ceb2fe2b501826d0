/*
 * Holds the icon, check, name, memory-text, front and check-area views of one TaskListAdapter row.
 * They are filled once at inflation and read back from the view tag on reuse.
 */
package com.selritec.wfoj.clean.bodg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TaskViewHolder {
    final TaskListAdapter adapter;


    TaskViewHolder(final TaskListAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView icon;

    TextView checkBox;

    TextView processName;

    TextView memoryText;

    View frontView;

    View checkLayout;
}
