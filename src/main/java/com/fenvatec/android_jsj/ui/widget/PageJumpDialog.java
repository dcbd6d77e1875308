/*
 * A dialog that builds its title, a page-number input and confirm/cancel buttons in code when it
 * is first created. The confirm listener can be set at any time: it is kept in a field and
 * attached in onCreate, or attached at once if the button already exists. Cancel only dismisses.
 * Confirm does nothing beyond what the caller's listener does.
 */
package com.fenvatec.android_jsj.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页码跳转对话框：输入页码，点“确定”交给调用者设置的监听器，点“取消”关闭。
 * <p>视图在第一次 show() 时建立，所以 setupInput 要在 show() 之后调用；
 * 确定按钮的监听器可在 show() 前后设置。</p>
 */
public class PageJumpDialog extends Dialog {

	private EditText inputEditText;
	private Button confirmButton;
	/**
	 * This holds a listener set before show(), since confirmButton does not exist until onCreate.
	 */
	private View.OnClickListener confirmListener;

	public PageJumpDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(24, 24, 24, 24);

		TextView titleView = new TextView(context);
		titleView.setText("跳转到第几页");
		root.addView(titleView);

		// The input is created only here, so getInputEditText returns null and setupInput throws
		// until the dialog has been shown.
		inputEditText = new EditText(context);
		inputEditText.setHint("请输入页码");
		inputEditText.setSingleLine(true);
		root.addView(inputEditText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		confirmButton = new Button(context);
		confirmButton.setText("确定");
		Button cancelButton = new Button(context);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// A width of 0 with weight 1 on both buttons splits the row evenly between confirm and
		// cancel.
		buttons.addView(confirmButton, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);

		setContentView(root);
		// Attaches a listener that arrived before the view existed.
		if (confirmListener != null) {
			confirmButton.setOnClickListener(confirmListener);
		}
	}

	/** 输入框只收数字，取得焦点并弹出软键盘（show() 之后调用） */
	public void setupInput() {
		inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		inputEditText.requestFocus();
		// Asks for the soft keyboard to be shown when this dialog's window gets focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/** 确定按钮的监听器；由它读取页码并关闭对话框 */
	public void setOnConfirmListener(View.OnClickListener listener) {
		confirmListener = listener;
		// If the views are not built yet, the listener is only stored, and onCreate attaches it
		// later.
		if (confirmButton != null) {
			confirmButton.setOnClickListener(listener);
		}
	}

	/** 页码输入框 */
	public EditText getInputEditText() {
		return inputEditText;
	}
}
