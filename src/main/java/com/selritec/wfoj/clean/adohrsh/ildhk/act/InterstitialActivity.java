/*
 * Passes an ad renderer from the caller to the new activity through a static field:
 * setCurrentHolder must come before start, and onCreate takes the renderer and clears the field,
 * so a later launch cannot pick it up again. Without a renderer or a view the activity finishes at
 * once; otherwise onDestroy reports the dismissal to AdManager.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selritec.wfoj.clean.adohrsh.ildhk.e.ad.ViewRenderer;
import com.selritec.wfoj.clean.adohrsh.ildhk.e.manager.AdManager;

/**
 * Shows a native ad full screen: the view of the renderer handed in by setCurrentHolder.
 * Leaving the screen closes the ad.
 */
public class InterstitialActivity extends Activity {
    private static ViewRenderer currentHolder;
    private ViewRenderer holder;

    public static void setCurrentHolder(ViewRenderer renderer) {
        currentHolder = renderer;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InterstitialActivity.class);
        // A context that is not an activity, such as a service or the application, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        holder = currentHolder;
        // Cleared right away so the static field stops holding the renderer once this activity
        // owns it.
        currentHolder = null;
        View view = holder == null ? null : holder.createView();
        if (view == null) {
            finish();
            return;
        }
        // setContentView throws IllegalStateException for a view that already has a parent, so the
        // view is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        setContentView(view);
    }

    @Override
    protected void onDestroy() {
        // holder is null when onCreate finished early, and no dismissal is reported then.
        if (holder != null) {
            AdManager.recordDismiss(holder.item);
            holder = null;
        }
        super.onDestroy();
    }
}
