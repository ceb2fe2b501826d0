package com.selritec.wfoj.clean.common.bean;

import android.view.View;

public class ResultItem {
    private String id;
    private String text;
    private String subtitle;
    private int iconUrl;
    private String linkUrl;
    private boolean selected;
    private String tag;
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

    public void setSelected(boolean z) {
        this.selected = z;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String str) {
        this.id = str;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String str) {
        this.text = str;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String str) {
        this.subtitle = str;
    }

    public int getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(int i) {
        this.iconUrl = i;
    }

    public void setLinkUrl(String str) {
        this.linkUrl = str;
    }
}
