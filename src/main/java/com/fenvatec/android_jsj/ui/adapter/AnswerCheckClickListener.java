/*
 * Handles the submit tap for a multi-choice question. It stores the holder's sorted answer on the
 * question and hides the submit button. In examination mode, unless the view mode is Redo, it then
 * clears that answer. Otherwise it shows right or wrong feedback, marks the correct boxes and
 * reveals the analysis bar.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.graphics.Color;
import android.view.View;

import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.common.ExamViewUtils;

	class AnswerCheckClickListener implements View.OnClickListener {
		final TestPagerAdapter.MultiChoiceListener holder;

		AnswerCheckClickListener(TestPagerAdapter.MultiChoiceListener testPagerAdapter) {
			this.holder = testPagerAdapter;
		}

		@Override
		public void onClick(View v) {
			holder.item.setUserAnswer(holder.sortedAnswer);
			holder.submitButton.setVisibility(View.GONE); //隐藏提交按钮
			if(holder.owner.testPaper.getMode()== ExamMode.Examination && holder.owner.testPaper.getViewMode() != ExamMode.Redo ){ //考试模式提交后直接清空用户答案
				holder.item.setUserAnswer(null);
			}else{
				// The comparison ignores letter case, so a stored "ab" counts as right against
				// "AB".
				if(holder.item.getUserAnswer().equalsIgnoreCase(holder.item.getCorrectAnswer())){
					holder.choiceText.setText("您答对了");
					holder.choiceText.setTextColor(Color.parseColor("#60b612"));
					ExamViewUtils.markCheckAnswers(holder.selectedBoxes, holder.checkBoxes ,holder.item.getCorrectAnswer()); // 设置选中项
				}else{
					holder.choiceText.setText("您的选择：" + holder.item.getUserAnswer() + "（答错了）");
					holder.choiceText.setTextColor(Color.RED);
					ExamViewUtils.markCheckAnswers(holder.selectedBoxes, holder.checkBoxes ,holder.item.getCorrectAnswer()); // 设置选中项
				}
				
				// 显示解析区域并禁用解析按钮
				holder.answerBar.setVisibility(View.VISIBLE);
				holder.analyzeButton.setEnabled(false);
			}	
		}
	}
