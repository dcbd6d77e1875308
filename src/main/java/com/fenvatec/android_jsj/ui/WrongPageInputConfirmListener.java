package com.fenvatec.android_jsj.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvatec.android_jsj.ui.widget.PageJumpDialog;

/**
 * 错题页码输入确认按钮点击监听器
 * <p>监听页码输入对话框的确认按钮</p>
 * <p>将输入的页码转换为整数并跳转到对应页面</p>
 */
class WrongPageInputConfirmListener implements View.OnClickListener {

	/** 外部类引用 */
	final WrongJumpClickListener owner;

	/** 页码输入对话框 */
	private final PageJumpDialog inputDialog;

	/**
	 * 构造方法
	 * @param owner 错题跳转按钮点击监听器
	 * @param inputDialog 页码输入对话框
	 */
	WrongPageInputConfirmListener(WrongJumpClickListener owner,
										   PageJumpDialog inputDialog) {
		this.owner = owner;
		this.inputDialog = inputDialog;
	}

	@Override
	public void onClick(View view) {
		EditText et = inputDialog.getInputEditText();
		// Empty, non-numeric or out-of-int-range input throws. Any exception, including one from
		// paging, shows the toast and keeps the dialog open.
		try {
			// 将文本转换为页码
			int targetPage = Integer.parseInt(et.getText().toString());
			// 跳转到目标页
			owner.wrong.showPage(targetPage);
			// 同步滑动到对应页面
			owner.wrong.pager.setCurrentItem(
					owner.wrong.rankingModel.getPage() - 1);
			// The pager follows getPage() minus one, e.g. page 3 goes to index 2. The
			// dialog closes only on success.
			inputDialog.dismiss();
		} catch (Exception e) {
			Toast.makeText(owner.wrong.getApplicationContext(),
					"请输入数字", Toast.LENGTH_SHORT).show();
		}
	}
}
