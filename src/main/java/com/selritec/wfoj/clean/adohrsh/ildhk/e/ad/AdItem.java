/*
 * Holds one loaded ad for a placement, with its payload, its load and shown times, and the display
 * type it was last prepared for. Subclasses supply a Renderer through createRenderer. Both
 * showView and loadData go through prepareRenderer, which stores the type before the renderer is
 * built, and then call inflate followed by bind on the stored data. A shown time of zero marks the
 * item as not yet shown, and COMPARATOR orders items by that time so unshown items sort first.
 */
package com.selritec.wfoj.clean.adohrsh.ildhk.e.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Comparator;

/**
 * Item of ad, abstract
 */
public abstract class AdItem {
    /**
     * Orders items by ascending shown time, so unshown items (time 0) come before shown ones; for
     * example, times 0, 500 and 200 sort to 0, 200, 500.
     */
    public static final Comparator<AdItem> COMPARATOR = new Comparator<AdItem>() {
        @Override
        public int compare(AdItem lhs, AdItem rhs) {
            return lhs.getShownTime() == rhs.getShownTime() ? 0 : (lhs.getShownTime() > rhs.getShownTime() ? 1 : -1);
        }
    };
    protected Placement key;

    protected int type;
    protected long loadTime;
    protected long shownTime;
    protected Object data;

    public AdItem(Placement placement) {
        this.key = placement;
    }

    /**
     * Stays true until setShownTime stores a non-zero value; AdCache relies on this to keep
     * unshown items when it trims by size.
     */
    public boolean isUnshown() {
        return shownTime == 0;
    }

    public Placement getKey() {
        return key;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public long getShownTime() {
        return shownTime;
    }

    public void setShownTime(long shownTime) {
        this.shownTime = shownTime;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Binds the data into a new view and appends it at full size to the container. If another
     * child was last before it, the two are cross-faded over one second, and every child but the
     * newest is removed when the fade ends. The container is returned even when bind gave no view
     * and nothing was added.
     */
    public View showView(int type, final ViewGroup container) {
        Renderer renderer = prepareRenderer(container.getContext(), type);
        renderer.inflate(container);
        View view = renderer.bind(data);
        if (view != null) {
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int count = container.getChildCount();
            if (count > 1) {
                final View previousView = container.getChildAt(count - 2);
                // The new view was added last, so index count - 2 holds the child that was showing
                // before it.
                if (previousView != view) {
                    // Cross-fade from the previous view to the new one, then drop the old children
                    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            previousView.setAlpha(1 - value);
                            view.setAlpha(value);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Removes index 0 repeatedly until a single child, the view added
                            // last, remains.
                            while (container.getChildCount() > 1) {
                                container.removeViewAt(0);
                            }
                        }
                    });
                    animator.setDuration(1000);
                    animator.start();
                }
            }
        }
        return container;
    }

    /**
     * Runs the same prepare, inflate and bind steps with no parent and returns whatever bind
     * yields, without attaching it anywhere.
     */
    public Object loadData(int type, Context context) {
        Renderer renderer = prepareRenderer(context, type);
        renderer.inflate(null);
        return renderer.bind(data);
    }

    /**
     * The type is stored on the item first, so a subclass's createRenderer can read it through
     * getType.
     */
    public Renderer prepareRenderer(Context context, int type) {
        setType(type);
        return createRenderer(context);
    }

    protected abstract Renderer createRenderer(Context context);

    /**
     * Base items never expire; AdCache drops an item from its list when a subclass returns true
     * here.
     */
    public boolean isExpired() {
        return false;
    }

    /**
     * Hook called by AdCache.remove and by the size cut in AdCache.trim; it does nothing here.
     */
    public void onRemoved() {
    }
}
