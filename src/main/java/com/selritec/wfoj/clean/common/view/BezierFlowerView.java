/*
 * A RelativeLayout that, while it is being built, reads the default display's height and width
 * through the window service and fills a four-entry interpolator table and a Random. After every
 * measure pass it also keeps its own measured width and height. The class draws nothing and starts
 * no animation; it only holds this state.
 */
package com.selritec.wfoj.clean.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import java.util.Random;

public class BezierFlowerView extends RelativeLayout{
	private Interpolator linearInterpolator = new LinearInterpolator();
	private Interpolator accelerateInterpolator = new AccelerateInterpolator();
	private Interpolator decelerateInterpolator = new DecelerateInterpolator();
	private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
	private Interpolator[] interpolators;
	private Random random;
	private int measuredWidth, measuredHeight;
	private WindowManager windowManager;
	private int screenHeight,screenWidth;

	/**
	 * The screen size is read before initInterpolators runs, so both are set before the first
	 * measure pass.
	 */
	public BezierFlowerView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		initInterpolators();
	}

	public BezierFlowerView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The table order is fixed: index 0 is linear, 1 accelerate, 2 decelerate and 3
	 * accelerate-decelerate.
	 */
	private void initInterpolators() {
		interpolators = new Interpolator[4];
		interpolators[0] = linearInterpolator;
		interpolators[1] = accelerateInterpolator;
		interpolators[2] = decelerateInterpolator;
		interpolators[3] = accelerateDecelerateInterpolator;
		random = new Random();

	}

	/**
	 * getMeasuredWidth and getMeasuredHeight hold valid values only after super.onMeasure has set
	 * them, so the cached size is read after that call and refreshed on every pass.
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();
	}

}
