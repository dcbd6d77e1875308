/*
 * A vertical LinearLayout that wraps a scrollable view between two tip views that start at zero
 * height; pullDirection selects which tip is used. Touches pass through until the child cannot
 * scroll further in the pull direction and the finger has moved past the touch slop. After that,
 * onInterceptTouchEvent takes the gesture and onTouchEvent resizes the tip. A release past the
 * threshold sets STATE_REFRESHING, freezes the tip and calls onPulled. All touches are then
 * ignored until onRefreshComplete resets the state.
 */
package com.fenvatec.android_jsj.ui.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可拉动刷新的容器：包住一个可滚动的视图（getRefreshableView），
 * 视图已滚到头（顶部或底部，由子类决定）时继续拖动，会拉出提示条；
 * 拉过一定距离后松手即触发刷新（onPulled），提示条停在“正在加载……”，
 * 直到调用 onRefreshComplete()。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 拉动触发的监听器 */
	public interface OnRefreshListener {
		/** 在底部上拉松手后调用，加载下一页 */
		void onLoadMore();
	}

	/** 从顶部下拉 */
	protected static final int PULL_FROM_START = 1;
	/** 从底部上拉 */
	protected static final int PULL_FROM_END = 2;

	/**
	 * The state moves from RESET to PULLING once a drag starts at the edge. It moves to REFRESHING
	 * on a release past the threshold, and back to RESET through onRefreshComplete, which is also
	 * used when a drag ends short.
	 */
	private static final int STATE_RESET = 0;
	private static final int STATE_PULLING = 1;
	private static final int STATE_REFRESHING = 2;

	/** 拉动距离与手指移动距离之比 */
	private static final float FRICTION = 2.0f;

	private final int pullDirection;
	private final T refreshableView;
	private final TextView headerView;
	private final TextView footerView;
	private final int touchSlop;
	/**
	 * At density 2 this is 120px of tip height. With FRICTION at 2, the finger must move 240px to
	 * trigger a refresh.
	 */
	private final int refreshThreshold;

	private OnRefreshListener onRefreshListener;
	private int state = STATE_RESET;
	private float initialY;
	private boolean beingDragged;

	protected PullToRefreshBase(Context context, AttributeSet attrs, int pullDirection) {
		super(context, attrs);
		this.pullDirection = pullDirection;
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);

		headerView = createTipView(context);
		footerView = createTipView(context);
		// This is called from the superclass constructor before any subclass field is set, so
		// implementations should use only their parameters, as both subclasses do.
		refreshableView = createRefreshableView(context, attrs);
		// Both tips start at height 0 and are hidden. The wrapped view's weight of 1 gives it all
		// the remaining height.
		addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	/** 建立被包住的可滚动视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	private static TextView createTipView(Context context) {
		TextView tip = new TextView(context);
		tip.setGravity(Gravity.CENTER);
		return tip;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/** 拉动松手后触发：交给监听器加载（子类可另行处理） */
	protected void onPulled() {
		if (onRefreshListener != null) {
			onRefreshListener.onLoadMore();
		}
	}

	/** 刷新完毕：收起提示条，可再次拉动 */
	public void onRefreshComplete() {
		state = STATE_RESET;
		setTipHeight(0);
	}

	private TextView tipView() {
		return pullDirection == PULL_FROM_START ? headerView : footerView;
	}

	private boolean isReadyForPull() {
		// 已到顶（下拉）或已到底（上拉），不能再往该方向滚动
		return pullDirection == PULL_FROM_START ? !refreshableView.canScrollVertically(-1)
				: !refreshableView.canScrollVertically(1);
	}

	/** 手指向拉动方向移动的距离（反方向为负） */
	private float pullDistance(MotionEvent event) {
		float dy = event.getY() - initialY;
		// For example, a finger that starts at y=100 and is now at 40 gives dy = -60, which counts
		// as 60 for PULL_FROM_END and -60 for PULL_FROM_START.
		return pullDirection == PULL_FROM_START ? dy : -dy;
	}

	private void setTipHeight(int height) {
		TextView tip = tipView();
		ViewGroup.LayoutParams lp = tip.getLayoutParams();
		lp.height = height;
		tip.setLayoutParams(lp);
	}

	private void updateTipText(int height) {
		if (pullDirection == PULL_FROM_START) {
			tipView().setText(height >= refreshThreshold ? "松开刷新" : "下拉刷新");
		} else {
			tipView().setText(height >= refreshThreshold ? "松开加载更多" : "上拉加载更多");
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, nothing is intercepted, so the child scrolls normally.
		if (state == STATE_REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true from here once dragging starts steals the rest of the gesture from
			// the child, and later events go to onTouchEvent.
			if (!beingDragged && pullDistance(event) > touchSlop && isReadyForPull()) {
				beingDragged = true;
				state = STATE_PULLING;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			break;
		default:
			break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state == STATE_REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			// Keeps receiving the gesture only when already at the edge, for downs that reach this
			// view because the child did not take them.
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged) {
				if (pullDistance(event) > touchSlop && isReadyForPull()) {
					beingDragged = true;
					state = STATE_PULLING;
				} else {
					return false;
				}
			}
			// For example, a 150px pull gives a tip height of 75px. Moving back past the start
			// point clamps the height to 0 instead of going negative.
			int height = (int) Math.max(0, pullDistance(event) / FRICTION);
			setTipHeight(height);
			updateTipText(height);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!beingDragged) {
				return false;
			}
			beingDragged = false;
			// A cancelled gesture never refreshes, whatever its distance.
			if (event.getAction() == MotionEvent.ACTION_UP
					&& pullDistance(event) / FRICTION >= refreshThreshold) {
				state = STATE_REFRESHING;
				// The tip is held at exactly the threshold height while loading.
				setTipHeight(refreshThreshold);
				tipView().setText("正在加载……");
				// The state is already REFRESHING here, so an onRefreshComplete called inside the
				// listener resets it correctly.
				onPulled();
			} else {
				onRefreshComplete();
			}
			return true;
		default:
			return false;
		}
	}
}
