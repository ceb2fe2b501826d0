/*
 * A ListView subclass that can be inflated from layout XML. Its adapter setter only passes through
 * to ListView, so it lists items exactly as a plain ListView does.
 */
package com.selritec.wfoj.clean.smanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AnimListView extends ListView {

    private final static String TAG = AnimListView.class.getSimpleName();
    private int lastPosition = 0;

    public AnimListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }
}
