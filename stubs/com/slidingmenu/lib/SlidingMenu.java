/*
 * Stand-in for the SlidingMenu library, which no registry serves: a small working replacement
 * written for this app. It wraps an activity's content, keeps a menu behind it on the left or
 * the right, and slides the content aside to show the menu.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout behind;
	private final View shadow;
	private final FrameLayout above;
	private int mode = LEFT;
	private int touchMode = TOUCHMODE_FULLSCREEN;
	private int behindWidth;
	private int shadowWidth;
	private float fadeDegree;
	private boolean showing;
	private float downX;
	private boolean swiped;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		shadow = new View(context);
		above = new FrameLayout(context);
		behindWidth = context.getResources().getDisplayMetrics().widthPixels;
		addView(behind);
		addView(shadow);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		showMenuState();
	}

	public void setMode(int mode) {
		this.mode = mode;
		showMenuState();
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		showMenuState();
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	/** The menu leaves this much of the content in sight. */
	public void setBehindOffsetRes(int resId) {
		setBehindWidth(getResources().getDisplayMetrics().widthPixels
				- getResources().getDimensionPixelSize(resId));
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		showMenuState();
	}

	/** How much the menu is dimmed as it starts to show, 0 to 1. */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** Moves the activity's content into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (contentParent.getChildCount() > 0) {
			View content = contentParent.getChildAt(0);
			contentParent.removeViewAt(0);
			above.addView(content);
		}
		contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		behind.removeAllViews();
		inflate(getContext(), layoutId, behind);
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void toggle() {
		showing = !showing;
		showMenuState();
		if (showing) {
			behind.setAlpha(1 - fadeDegree);
			behind.animate().alpha(1);
			if (openedListener != null)
				openedListener.onOpened();
		} else if (closedListener != null) {
			closedListener.onClosed();
		}
	}

	private void showMenuState() {
		int gravity = mode == LEFT ? Gravity.LEFT : Gravity.RIGHT;
		int direction = mode == LEFT ? 1 : -1;
		behind.setLayoutParams(new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, gravity));
		shadow.setLayoutParams(new LayoutParams(shadowWidth, LayoutParams.MATCH_PARENT, gravity));
		shadow.setTranslationX(direction * (behindWidth - shadowWidth));
		behind.setVisibility(showing ? VISIBLE : GONE);
		shadow.setVisibility(showing ? VISIBLE : GONE);
		above.setTranslationX(showing ? direction * behindWidth : 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return swipe(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		swipe(event);
		return touchMode == TOUCHMODE_FULLSCREEN;
	}

	/** A horizontal swipe toward the menu opens it, one away from it closes it. */
	private boolean swipe(MotionEvent event) {
		if (touchMode != TOUCHMODE_FULLSCREEN)
			return false;
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			swiped = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !swiped) {
			float dx = event.getX() - downX;
			boolean towardOpen = (mode == LEFT) == (dx > 0);
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& towardOpen != showing) {
				swiped = true;
				toggle();
			}
		}
		return swiped;
	}
}
