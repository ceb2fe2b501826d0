/*
 * Caches the icon, name and lock-state views of one AppLockAdapter child row so getChildView can
 * skip lookups on recycled rows.
 */
package com.selritec.wfoj.clean.applock;

import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder {
    final AppLockAdapter adapter;

    ChildViewHolder(final AppLockAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView icon;
    TextView name;
    ImageView state;
}
