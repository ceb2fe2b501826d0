/*
 * Turns an AdItem's data into a view in two steps: inflate prepares the layout, optionally against
 * a parent, and bind then fills it from the model and returns the view.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.e.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class Renderer {
    public AdItem item;
    protected Context context;

    public Renderer(AdItem item, Context context) {
        this.item = item;
        this.context = context;
    }

    public abstract View inflate(ViewGroup parent);

    public abstract View bind(Object model);
}
