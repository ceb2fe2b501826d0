package com.selritec.wfoj.clean.lowefer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.cleaner.clean.promo.ads.bean.LocationInfoBean;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.KeyguardHelper;
import com.selritec.wfoj.clean.common.IntentKeys;
import com.selritec.wfoj.clean.lowefer.view.MyTipSildingLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 解锁小提示
 */

public class UnlockTipWindow {
    private View view;
    private MyTipSildingLayout slidingLayout;
    private Context context;
    private String[] tips;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private boolean visible;
    //上一次的索引值
    private int tipIndex;
    private Handler handler;
    private long displayDuration = 5000;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    public static UnlockTipWindow getInstance(Context context, int interval) {
        if (!instance.visible) {
            instance.init(context, interval);
        }
        return instance;

    }

    private static final UnlockTipWindow instance = new UnlockTipWindow();

    private void init(final Context context, int interval) {
        this.displayDuration = interval;
        this.context = context;
        this.handler = new Handler(this.context.getMainLooper());
        this.windowManager = (WindowManager) this.context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        /** 全屏展示 */
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }

        layoutParams.flags |= WindowManager.LayoutParams.FLAG_SECURE;

        // 设置图片格式，效果为背景透明
        layoutParams.format = PixelFormat.TRANSLUCENT;

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        createView();
    }

    private UnlockTipWindow() {

    }

    private void createView() {
        view = LayoutInflater.from(context)
                .inflate(R.layout.unlock_clean_tip_view, null);
        slidingLayout = (MyTipSildingLayout) view
                .findViewById(R.id.tip_view);
        tips = context.getResources().getStringArray(R.array.unlock_clean_tip);
        slidingLayout.setTouchView(slidingLayout);
        slidingLayout.setOnSildingListener(new MyTipSildingLayout.OnSildingListener() {
            @Override
            public void onSlideOut() {
                hide();
                LocationInfoBean bean = new LocationInfoBean(context);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), bean.getLocationInfo()
                );
                MobclickAgent.onEvent(context, IntentKeys.EVENT_UNLOCK_TIP_SLIDE, map);
            }

            @Override
            public void onSlideBack() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateOut();
                    }
                }, displayDuration);
            }

            @Override
            public void onSlideStart() {
                handler.removeCallbacksAndMessages(null);
                // a cancel also ends the animator: its end would hide the tip or post that again while it is held
                if (showAnimator != null) {
                    showAnimator.removeAllListeners();
                    showAnimator.cancel();
                }
                if (hideAnimator != null) {
                    hideAnimator.removeAllListeners();
                    hideAnimator.cancel();
                }
            }
        });
        slidingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //执行清理
                Intent intent = new Intent(context, JuUnLockCleanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                context.startActivity(intent);
                handler.removeCallbacksAndMessages(null);
                if (showAnimator != null) {
                    showAnimator.cancel();
                }
                if (hideAnimator != null) {
                    hideAnimator.cancel();
                }
                hide();
                LocationInfoBean bean = new LocationInfoBean(context);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), bean.getLocationInfo()
                );
                MobclickAgent.onEvent(context, IntentKeys.EVENT_UNLOCK_TIP_CLICK, map);
            }
        });
    }

    public void show() {
        long lastCleanTime = KeyguardHelper.getLastTime(context);
        if (System.currentTimeMillis() - lastCleanTime < 10000) {
            return;
        }
        if (LockStateUtils.isKeyguardLocked(context)) {
            return;
        }
        if (KeyguardFloatingWindow.showing) {
            return;
        }
        if (visible) {
            return;
        }
        TextView tipText = (TextView) view
                .findViewById(R.id.tv_tip_content);
        if (tipIndex == 3) {
            tipIndex = 0;
        }
        tipText.setText(tips[tipIndex++ % 3]);
        hide();
        windowManager.addView(view, layoutParams);
        visible = true;
        animateIn();
        LocationInfoBean bean = new LocationInfoBean(context);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(StringDecoder.decode(""), bean.getLocationInfo()
        );
        MobclickAgent.onEvent(context, IntentKeys.EVENT_UNLOCK_TIP_SHOW, map);
    }

    private void animateIn() {
        showAnimator = ObjectAnimator.ofFloat(slidingLayout, StringDecoder.decode(""), -dpToPx(80), 0);
        showAnimator.setDuration(500);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateOut();
                    }
                }, displayDuration);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        showAnimator.start();
    }

    private void animateOut() {
        hideAnimator = ObjectAnimator.ofFloat(slidingLayout, StringDecoder.decode(""), 0, -dpToPx(80));
        hideAnimator.setDuration(500);
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hide();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideAnimator.start();
    }

    private int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void hide() {
        visible = false;
        if (view != null && view.getParent() != null) {
            try {
                windowManager
                        .removeView(view);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
