/*
 * Records a checkbox's state and keeps the select-all button in step. Each click stores the new
 * state at this row's position, checks whether every row is now checked, and then triggers the
 * select-all button in its "change" mode so that the button's label follows.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;
import android.widget.CheckBox;

import java.util.Iterator;

/**
 * 复选框的侦听器
 * 
 */
class ExaminationCheckBoxListener implements View.OnClickListener {
	final UIExamination.TopicCheckAdapter holder;
	private final int position;

	ExaminationCheckBoxListener(UIExamination.TopicCheckAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) v;
		holder.checkedStates.set(position, checkBox.isChecked());
		// 遍历所有的状态，假如全部为选中，就需要把选择所有的按钮的状态改变成取消选择
		Boolean value;
		// i counts checked rows and j counts all rows. For example, 3 of 4 checked gives i=3, j=4,
		// so allSelected is false; an empty list gives 0 == 0, so allSelected is true.
		int i = 0;
		int j = 0;
		for (Iterator<Boolean> it = holder.checkedStates.iterator(); it
				.hasNext();) {
			value = it.next();
			if (value) {
				i++;
			}
			j++;
		}
		if (j == i) {
			holder.examination.allSelected = true;
		} else {
			holder.examination.allSelected = false;
		}
		// 执行选择全部侦听器中的相关代码
		holder.examination.selectAllButton.setTag("change");//模拟点击操作
		holder.examination.selectAllButton.performClick();
		holder.examination.selectAllButton.setTag(null);
	}
}
