/*
 * Opens the menu by translating the content layer sideways, never by relaying it out; openOffset
 * and menuShowing drive that translation and the menu's fade and visibility in applyOffset.
 * onInterceptTouchEvent takes over a gesture once it becomes a horizontal drag, and onTouchEvent
 * moves the content with the finger and snaps it open or shut on release.
 */
package com.fenvatec.ksbao.ui.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvatec.android_jsj.ui.UISubjectCenter;

/**
 * 侧滑菜单：菜单（behind）铺在下层，内容（above）盖在上面；
 * 打开菜单时内容向一侧滑开，露出宽度为“总宽度 - behindOffset”的菜单。
 * 可用 toggle/showMenu/showContent 切换，也可用手指横向拖动内容来打开或关闭。
 */
public class SlidingMenu extends ViewGroup {

	/** 菜单在左侧（内容向右滑开） */
	private static final int MODE_LEFT = 0;

	/** 只在靠近边缘处拖动才能拉出菜单 */
	private static final int TOUCHMODE_MARGIN = 0;
	/** 在内容任何位置横向拖动都能拉出菜单 */
	private static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout behindView;
	private final FrameLayout aboveView;
	private final int touchSlop;
	/**
	 * Width of the edge strip used by TOUCHMODE_MARGIN: 48 dp, e.g. 96 pixels at density 2.
	 */
	private final int touchMargin;

	private int mode = MODE_LEFT;
	private int behindOffset;
	private float fadeDegree;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private int touchModeAbove = TOUCHMODE_MARGIN;

	/**
	 * The settled state; during a drag it keeps the state the drag began from until release.
	 */
	private boolean menuShowing;
	/** 内容当前滑开的距离（0 为关闭，菜单宽度为打开） */
	private int openOffset;

	private float downX;
	private float downY;
	private boolean dragging;
	private boolean touchStartedOnContent;
	private UISubjectCenter subjectCenter;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		touchMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
		behindView = new FrameLayout(context);
		aboveView = new FrameLayout(context);
		// The menu is added first so it is drawn beneath the content.
		addView(behindView);
		addView(aboveView);
		setWillNotDraw(false);
	}

	/** 内容层（页面主体放在这里） */
	FrameLayout getAboveView() {
		return aboveView;
	}

	/** 菜单层 */
	FrameLayout getBehindView() {
		return behindView;
	}

	/** 内容边缘阴影的宽度（像素） */
	public void setShadowWidth(int width) {
		shadowWidth = width;
		invalidate();
	}

	/** 菜单打开时内容仍露出的宽度（像素） */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		requestLayout();
	}

	/** 菜单关闭时的变暗程度（0 不变暗，1 全暗），打开过程中逐渐变亮 */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		applyOffset();
	}

	/** 0：菜单在左侧；其他值：菜单在右侧 */
	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	/** 内容边缘阴影的图片 */
	public void setShadowDrawable(int resId) {
		shadowDrawable = getContext().getResources().getDrawable(resId);
		invalidate();
	}

	/** 0：只在边缘拖动可拉出菜单；1：任意位置；其他值：不能拖出 */
	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	/**
	 * 科目中心：用户用手指拖开菜单时，交给它的 showSlidingTutorial()
	 * 记下侧滑教程（用按钮打开时由它自己处理）。
	 */
	public void uiSubjectCenter(UISubjectCenter center) {
		subjectCenter = center;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		openOffset = getMenuWidth();
		applyOffset();
	}

	public void showContent() {
		menuShowing = false;
		openOffset = 0;
		applyOffset();
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private int getMenuWidth() {
		// Width 480 and behindOffset 80 give a menu 400 wide; an offset wider than the view gives
		// 0.
		return Math.max(0, getWidth() - behindOffset);
	}

	/** 按 openOffset 摆放内容层，并调整菜单的明暗 */
	private void applyOffset() {
		aboveView.setTranslationX(mode == MODE_LEFT ? openOffset : -openOffset);
		int menuWidth = getMenuWidth();
		// Before layout the width is 0, so the fraction comes from menuShowing instead of a
		// division by zero.
		float openFraction = menuWidth == 0 ? (menuShowing ? 1f : 0f) : (float) openOffset / menuWidth;
		// With fadeDegree 0.35 and the content halfway open (200 of 400), alpha is 1 - 0.35 * 0.5
		// = 0.825; closed gives 0.65, open gives 1.
		behindView.setAlpha(1f - fadeDegree * (1f - openFraction));
		behindView.setVisibility(openOffset > 0 || menuShowing ? VISIBLE : INVISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int menuWidth = Math.max(0, width - behindOffset);
		behindView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		aboveView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuWidth = Math.max(0, width - behindOffset);
		if (mode == MODE_LEFT) {
			behindView.layout(0, 0, menuWidth, height);
		} else {
			behindView.layout(width - menuWidth, 0, width, height);
		}
		aboveView.layout(0, 0, width, height);
		// 尺寸变化后，打开状态的滑开距离跟着菜单宽度走
		if (menuShowing && !dragging) {
			// While dragging, the finger keeps control of the offset.
			openOffset = menuWidth;
		}
		applyOffset();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children so the shadow lies over the menu along the content's moving
		// edge.
		if (shadowDrawable != null && shadowWidth > 0 && openOffset > 0) {
			// Left mode: the edge is the content's left side at openOffset and the shadow lies
			// left of it; right mode: the edge is width - openOffset, e.g. 480 - 400 = 80, with
			// the shadow to its right.
			int edge = (int) aboveView.getTranslationX() + (mode == MODE_LEFT ? 0 : getWidth());
			if (mode == MODE_LEFT) {
				shadowDrawable.setBounds(edge - shadowWidth, 0, edge, getHeight());
			} else {
				shadowDrawable.setBounds(edge, 0, edge + shadowWidth, getHeight());
			}
			shadowDrawable.draw(canvas);
		}
	}

	/** 按下处是否在（滑开后的）内容层上 */
	private boolean isOnContent(float x) {
		float left = aboveView.getTranslationX();
		// For a left menu open 400 on a 480-wide view, x from 400 upward counts as content.
		return x >= left && x < left + getWidth();
	}

	/** 菜单关闭时，这次按下能否开始拖出菜单 */
	private boolean canStartOpenDrag(float x) {
		if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		if (touchModeAbove == TOUCHMODE_MARGIN) {
			return mode == MODE_LEFT ? x <= touchMargin : x >= getWidth() - touchMargin;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			touchStartedOnContent = isOnContent(downX);
			// 菜单打开时，点在露出的内容上由这里处理（关闭菜单）
			return menuShowing && touchStartedOnContent;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && startsDrag(ev)) {
				dragging = true;
			}
			// Once dragging, this and later events go to onTouchEvent, and the child that had the
			// touch gets a cancel.
			return dragging;
		default:
			return dragging;
		}
	}

	/** 横向移动超过阈值、且方向能打开或关闭菜单时开始拖动 */
	private boolean startsDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		// Movement must pass the slop and be more horizontal than vertical: with slop 16, dx 20
		// and dy 5 start a drag, dx 20 and dy 25 do not.
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		float towardOpen = mode == MODE_LEFT ? dx : -dx;
		if (menuShowing) {
			// An open menu can only be dragged shut; a closed one only open, and only from an
			// allowed start point.
			return towardOpen < 0;
		}
		return towardOpen > 0 && canStartOpenDrag(downX);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			touchStartedOnContent = isOnContent(downX);
			// Accepting the down keeps the rest of the gesture coming here; otherwise the event
			// goes back to the parent.
			return (menuShowing && touchStartedOnContent) || canStartOpenDrag(downX);
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				if (!startsDrag(ev)) {
					return true;
				}
				dragging = true;
			}
			float dx = ev.getX() - downX;
			float towardOpen = mode == MODE_LEFT ? dx : -dx;
			int start = menuShowing ? getMenuWidth() : 0;
			// The offset follows the finger from the down point, clamped to 0..menuWidth: open at
			// 400, a left-mode dx of -150 gives 250.
			openOffset = (int) Math.max(0, Math.min(getMenuWidth(), start + towardOpen));
			applyOffset();
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				boolean wasShowing = menuShowing;
				// Release snaps at the halfway point: with a menu 400 wide, 201 opens and 200
				// closes.
				if (openOffset > getMenuWidth() / 2) {
					showMenu();
					// The tutorial hook runs only when a drag opened a closed menu.
					if (!wasShowing && subjectCenter != null) {
						subjectCenter.showSlidingTutorial();
					}
				} else {
					showContent();
				}
			} else if (menuShowing && touchStartedOnContent) {
				// 点一下露出的内容：关闭菜单
				showContent();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// A cancelled drag returns to the state it began from.
				if (menuShowing) {
					showMenu();
				} else {
					showContent();
				}
			}
			return true;
		default:
			return false;
		}
	}
}
