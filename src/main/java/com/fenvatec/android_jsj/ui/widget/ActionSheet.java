/*
 * Shows a bottom-anchored button menu as a DialogFragment. Builder.show puts the titles and the
 * outside-touch flag into the arguments bundle, sets the listener field and shows the fragment
 * under a fixed tag. onCreateDialog then builds the buttons from those arguments. An item button
 * sets isCancel to false, reports its index and dismisses. onDismiss then reports isCancel, which
 * stays true for the cancel button, an outside touch or the back key.
 */
package com.fenvatec.android_jsj.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 底部弹出的按钮菜单（ActionSheet）。
 * <p>若干个按钮加一个取消按钮，从屏幕底部弹出；点按钮时把按钮序号（从0起）交给监听器，
 * 关闭时告诉监听器是否为取消（取消按钮、点外部或返回键）。</p>
 * 用法：{@code ActionSheet.createBuilder(ctx, fm).setCancelButtonTitle(..).setOtherButtonTitles(..)
 * .setCancelableOnTouchOutside(..).setListener(..).show()}
 */
public class ActionSheet extends DialogFragment {

	private static final String TAG_SHEET = "actionSheet";
	/**
	 * These are keys into the arguments bundle that onCreateDialog reads back. Storing the titles
	 * and the flag there lets a re-created fragment rebuild the same buttons.
	 */
	private static final String ARG_CANCEL_TITLE = "cancel_title";
	private static final String ARG_OTHER_TITLES = "other_titles";
	private static final String ARG_CANCELABLE_OUTSIDE = "cancelable_outside";

	/** 按钮点击与关闭的监听器 */
	public interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onItemClick(ActionSheet actionSheet, int index);
	}

	/**
	 * Set directly by Builder.show and not stored in the arguments, so it is null after
	 * re-creation until getListener falls back to the activity.
	 */
	private ActionSheetListener listener;
	/** 关闭是否来自取消；点了普通按钮时为false */
	private boolean isCancel = true;

	/**
	 * The framework re-creates fragments through a public no-argument constructor, so all
	 * configuration goes through arguments and not through constructor parameters.
	 */
	public ActionSheet() {
	}

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	/** 菜单是否正显示 */
	public boolean isShowing() {
		Dialog dialog = getDialog();
		// This is false before onCreateDialog has run, since no dialog exists yet.
		return dialog != null && dialog.isShowing();
	}

	private ActionSheetListener getListener() {
		// 重建后（如旋转屏幕）监听器丢失时，用实现了监听器的Activity
		if (listener == null && getActivity() instanceof ActionSheetListener) {
			listener = (ActionSheetListener) getActivity();
		}
		return listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Requires the arguments set by Builder.show. A sheet created any other way has none, and
		// the next line would throw.
		Bundle args = getArguments();
		String cancelTitle = args.getString(ARG_CANCEL_TITLE);
		String[] otherTitles = args.getStringArray(ARG_OTHER_TITLES);

		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A missing flag reads as false, so the sheet then ignores touches outside it.
		dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_OUTSIDE));

		LinearLayout panel = new LinearLayout(getActivity());
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		// With null titles only the cancel button is shown. With titles {"A","B"}, A reports index
		// 0 and B reports index 1.
		if (otherTitles != null) {
			for (int i = 0; i < otherTitles.length; i++) {
				Button button = new Button(getActivity());
				button.setText(otherTitles[i]);
				button.setOnClickListener(new ItemClickListener(i));
				panel.addView(button, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		Button cancelButton = new Button(getActivity());
		cancelButton.setText(cancelTitle);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the coming dismiss as a cancel, which onDismiss then reports.
				isCancel = true;
				dismiss();
			}
		});
		panel.addView(cancelButton, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setContentView(panel);

		// 贴在屏幕底部，占满宽度
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Runs for every dismissal, including those after an item click, so the listener gets
		// onDismiss once per close.
		ActionSheetListener l = getListener();
		if (l != null) {
			l.onDismiss(this, isCancel);
		}
	}

	/** 普通按钮：先通知序号，再以非取消关闭 */
	private class ItemClickListener implements View.OnClickListener {
		private final int index;

		ItemClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// isCancel is set before dismiss because onDismiss reads it. The listener therefore
			// sees onItemClick(index) first, then onDismiss(false).
			isCancel = false;
			ActionSheetListener l = getListener();
			if (l != null) {
				l.onItemClick(ActionSheet.this, index);
			}
			dismiss();
		}
	}

	/** 设置菜单内容后显示 */
	public static class Builder {
		private final FragmentManager fragmentManager;
		private String cancelButtonTitle;
		private String[] otherButtonTitles;
		private boolean cancelableOnTouchOutside;
		private ActionSheetListener listener;

		public Builder(Context context, FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			cancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			otherButtonTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			cancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			this.listener = listener;
			return this;
		}

		public ActionSheet show() {
			ActionSheet sheet = new ActionSheet();
			Bundle args = new Bundle();
			args.putString(ARG_CANCEL_TITLE, cancelButtonTitle);
			args.putStringArray(ARG_OTHER_TITLES, otherButtonTitles);
			args.putBoolean(ARG_CANCELABLE_OUTSIDE, cancelableOnTouchOutside);
			sheet.setArguments(args);
			// The listener goes on the instance only. It does not survive re-creation, which is
			// why getListener looks to the activity.
			sheet.listener = listener;
			// DialogFragment.show commits a fragment transaction, so the dialog is created later
			// and isShowing may still be false right after this returns.
			sheet.show(fragmentManager, TAG_SHEET);
			return sheet;
		}
	}
}
