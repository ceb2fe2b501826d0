/*
 * Turns horizontal drags on a separately registered touch view into scrolling of this layout's
 * parent, so the content can be pulled to the right and then either slid out or snapped back.
 * setTouchView makes this layout that view's OnTouchListener, and onLayout caches the parent and
 * its own width. onTouch follows the raw finger X, scrolling the parent while dragging, and on
 * release starts a Scroller animation that computeScroll steps each frame by calling scrollTo on
 * the parent. setOnSildingListener must be called before the first touch, because onTouch and
 * slideBack call the listener directly.
 */
package com.selritec.wfoj.clean.lowefer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.adohrsh.elhdsfb.analytics.DebugLog;

public class MyTipSildingLayout extends LinearLayout implements View.OnTouchListener {

    /**
     * Set in onLayout; every scroll in this class moves this view's content, with negative scrollX
     * shifting it to the right.
     */
    private ViewGroup parentView;

    //拖动布局的宽度
    private int layoutWidth;

    /**
     * Holds the release animation; computeScroll reads its position each frame.
     */
    private Scroller scroller;

    //监听滑动状态
    private OnSildingListener slidingListener;

    //是否拉出
    private boolean isOpen;

    //是否正在拖拽
    private boolean isDragging;

    //开始拖动的x位置
    private int downX;
    //移动前的x位置
    private int lastX;

    //控件滑动阈值
    private int touchSlop;

    //需要触摸的view
    private View touchView;

    //点击事件
    private OnClickListener clickListener;

    public MyTipSildingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTipSildingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The finger must move more than this many pixels from the down point before a drag
        // starts, so short taps still count as clicks.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only refreshed when the bounds change, so the cached width tracks resizes without
        // redoing the lookup on every pass.
        if (changed) {
            //拖动层的父布局
            parentView = (ViewGroup) getParent();
            //布局宽度
            layoutWidth = getWidth();
        }
    }

    public void setOnSildingListener(OnSildingListener slidingListener) {
        this.slidingListener = slidingListener;
    }

    public void setTouchView(View touchView) {
        this.touchView = touchView;
        // Replaces any touch listener already on the given view; passing null throws here.
        this.touchView.setOnTouchListener(this);
    }

    public View getTouchView() {
        return touchView;
    }

    //View外滑
    private void slideOut() {
        //滚动正在拖拽层
        int dx = layoutWidth + parentView.getScrollX();
        // Example: width 300 and scrollX -120 give dx = 180, scrolling from -120 by -179 to -299
        // over 180 ms.
        scroller.startScroll(parentView.getScrollX(), 0, -(dx - 1), 0, Math.abs(dx));
        postInvalidate();
    }

    //View内缩
    private void slideBack() {
        // Scrolls back to 0 over |scrollX| milliseconds, e.g. from -80 to 0 in 80 ms; onSlideBack
        // fires when the animation starts, not when it ends.
        int dx = parentView.getScrollX();
        scroller.startScroll(parentView.getScrollX(), 0, -dx, 0, Math.abs(dx));
        slidingListener.onSlideBack();
        postInvalidate();
    }

    private boolean isTouchViewList() {
        return touchView instanceof AbsListView;
    }

    private boolean isTouchViewScroll() {
        return touchView instanceof ScrollView;
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        // Kept locally because onTouch delivers the click itself when a touch ends without a drag.
        super.setOnClickListener(clickListener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int dx;
        // Raw screen X is used so that scrolling the parent during the drag does not shift the
        // coordinates being compared.
        int x = (int) event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = (int) event.getRawX();
                slidingListener.onSlideStart();
                DebugLog.logError(StringDecoder.decode(""), StringDecoder.decode(""));
                break;
            case MotionEvent.ACTION_MOVE:
                // dx is negative when the finger moves right, and scrollBy with a negative value
                // pulls the content to the right.
                dx = lastX - x;
                lastX = x;
                // Once the slop is exceeded, isDragging stays true until ACTION_UP; a list gets a
                // cancel copy of the event so it drops its own press or scroll handling.
                if ((Math.abs(x - downX) > touchSlop)) {
                    isDragging = true;
                    if (isTouchViewList()) {
                        MotionEvent cancelEvent = MotionEvent.obtain(event);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        v.onTouchEvent(cancelEvent);
                    }
                }
                // Scrolls only while the finger is right of where it went down; returning true
                // here keeps list and scroll views from also scrolling on this move.
                if (x - downX >= 0 && isDragging) {
                    parentView.scrollBy(dx, 0);
                    if (isTouchViewScroll() || isTouchViewList()) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                DebugLog.logError(StringDecoder.decode(""), StringDecoder.decode(""));
                //判断视图是否滑动过
                if (isDragging) {
                    isDragging = false;
                    // Example: width 300 gives a threshold of -100, so releasing at scrollX -120
                    // slides out while -90 snaps back.
                    if (parentView.getScrollX() <= -layoutWidth / 3) {
                        isOpen = true;
                        slideOut();
                    } else {
                        slideBack();
                        isOpen = false;
                    }
                } else {
                    // A tap with no drag fires the click; returning false lets the touch view's
                    // own onTouchEvent also process the release.
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                    return false;
                }
                break;
        }
        // List and scroll views get the event forwarded and their result is returned; for any
        // other view, true consumes the event so its own handler never sees it.
        return isTouchViewScroll() || isTouchViewList() ? v.onTouchEvent(event) : true;
    }

    @Override
    public void computeScroll() {
        // Runs during each redraw; postInvalidate requests the next frame until the animation
        // ends, and on the final frame isFinished becomes true, so onSlideOut fires once when an
        // open animation finishes.
        if (scroller.computeScrollOffset()) {
            parentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished() && slidingListener != null) {
                if (isOpen) {
                    slidingListener.onSlideOut();
                }
            }
        }
    }

    /**
     * onSlideStart fires on every ACTION_DOWN, onSlideBack when a snap-back animation starts, and
     * onSlideOut when an open animation completes.
     */
    public interface OnSildingListener {

        void onSlideOut();

        void onSlideBack();

        void onSlideStart();
    }
}
