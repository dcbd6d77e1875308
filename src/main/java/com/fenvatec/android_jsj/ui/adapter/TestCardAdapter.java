/*
 * Draws the answer card, with one numbered cell per question showing getSequence() plus one. In
 * examination mode a cell shows only whether the question is answered. In other modes a non-empty
 * answer is compared exactly with the correct answer and drawn as right or wrong. The cell holding
 * the same object as curQuestion also gets deep gray text over its status background.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.Question;

import java.util.List;

public class TestCardAdapter extends BaseAdapter {
	private Context context;
	private List<Question> list;
	private Question curQuestion;
	private LayoutInflater inflater;
	private ExamMode mode;

	/**
	 * Only this constructor sets a mode other than Exercise.
	 */
	public TestCardAdapter(Context context, List<Question> list,
			Question curQuestion, ExamMode mode) {
		this(context, list, curQuestion);
		this.mode = mode;
	}

	public TestCardAdapter(Context context, List<Question> list,
			Question curQuestion) {
		this.context = context;
		this.list = list;
		this.curQuestion = curQuestion;
		this.inflater = LayoutInflater.from(context);
		this.mode = ExamMode.Exercise; // 默认为解题模式
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the question's sequence number, not its position in the list.
		return list.get(position).getSequence();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TestCardViewHolder holder = null;
		if (convertView == null) {
			holder = new TestCardViewHolder();
			convertView = inflater.inflate(R.layout.item_test_card, null);
			convertView.setTag(holder);
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_name);

		} else {
			holder = (TestCardViewHolder) convertView.getTag();
		}
		Question item = list.get(position);
		// Sequence 0 shows as "1": the + 1 runs before the string concatenation because evaluation
		// goes left to right.
		holder.numberView.setText(item.getSequence() + 1 + "");

		if (mode == ExamMode.Examination){ // 考试模式下只区分是否做了选择或答案不为空
			if (item.getUserAnswer() != null && !item.getUserAnswer().equals("")) {
				holder.numberView.setBackgroundResource(R.drawable.bg_t_card_answered);
				holder.numberView.setTextColor(context.getResources().getColor(R.color.default_text_white));
			} else {
				holder.numberView.setBackgroundResource(R.drawable.bg_t_card_unanswer);
				holder.numberView.setTextColor(Color.parseColor("#666666"));

			}
		}else{
			// Unlike the multi-choice submit check, this comparison is case-sensitive, so "ab"
			// against "AB" is drawn as wrong.
			if (item.getUserAnswer() != null && !item.getUserAnswer().equals("")) {
				if(item.getUserAnswer().equals(item.getCorrectAnswer())){
					holder.numberView.setBackgroundResource(R.drawable.bg_t_card_right);
					holder.numberView.setTextColor(context.getResources().getColor(R.color.default_text_white));
				}else{
					holder.numberView.setBackgroundResource(R.drawable.bg_t_card_wrong);
					holder.numberView.setTextColor(context.getResources().getColor(R.color.default_text_white));
				}
			} else {
				holder.numberView.setBackgroundResource(R.drawable.bg_t_card_unanswer);
				holder.numberView.setTextColor(Color.parseColor("#666666"));
			}
		}
		// The reference comparison matches only the very same Question object, not an equal copy.
		// Only the text color changes, so the background still shows the question's status.
		if(list.get(position) == this.curQuestion){ //当前题标记
			holder.numberView.setTextColor(context.getResources().getColor(R.color.default_text_deep_gray));
		}
		return convertView;
	}

	public final class TestCardViewHolder {
		public TextView numberView;

	}
}
