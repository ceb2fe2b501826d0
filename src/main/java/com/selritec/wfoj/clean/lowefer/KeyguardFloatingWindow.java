/*
 * Shows one full-screen translucent view in a system window that also appears over the lock
 * screen, and removes it when the view is tapped. The static showing flag and view field make it a
 * single global window, so a second show call while one is up does nothing.
 */
package com.selritec.wfoj.clean.lowefer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.selritec.wfoj.clean.R;

/**
 * 锁屏悬浮窗
 */

public class KeyguardFloatingWindow {
    public static boolean showing;
    private static View view;

    public static void show(Context context) {
        if (showing) {
            return;
        }
        final WindowManager windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Without overlay permission, addView below throws and showing stays false.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        view = LayoutInflater.from(context).inflate(R.layout.keyguard_floating_window, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(windowManager);
            }
        });
        windowManager.addView(view, layoutParams);
        showing = true;
    }

    private static void dismiss(WindowManager windowManager) {
        // The flag is cleared first, and removal is skipped once the view is detached, so repeated
        // taps never remove it twice.
        showing = false;
        if (view != null && view.getParent() != null) {
            windowManager.removeView(view);
        }
        view = null;
    }
}
