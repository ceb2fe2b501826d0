/*
 * Plain data holder for one result row: title, text and subtitle, an icon resource, a selection
 * flag, a tag, a type and a click listener.
 */
package com.selritec.wfoj.clean.common.bean;

import android.view.View;

public class ResultItem {
    private String title;
    private String text;
    private String subtitle;
    /**
     * A drawable resource id. It stays 0, the int default, until setIconRes is called.
     */
    private int iconRes;
    private String type;
    private boolean selected;
    private String tag;
    /**
     * Stored as given and may be null. This class never calls it itself.
     */
    private View.OnClickListener clickListener;

    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public String getTag() {
        return this.tag;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setType(String type) {
        this.type = type;
    }
}
