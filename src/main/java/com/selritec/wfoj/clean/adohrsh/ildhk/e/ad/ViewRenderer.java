/*
 * A Renderer whose subclasses can also build their view directly through createView.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.e.ad;

import android.content.Context;
import android.view.View;

public abstract class ViewRenderer extends Renderer {
    public ViewRenderer(AdItem item, Context context) {
        super(item, context);
    }

    public abstract View createView();
}
