/*
 * Lists past practice sessions, one ExamPaper per row, showing the paper's title behind a mode
 * label and its formatted reply start time. Row views are recycled through a holder kept in the
 * view's tag.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamMode;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.util.TextUtil;

import java.util.List;

public class PracticeRecordAdapter extends BaseAdapter {

	private List<ExamPaper> data;
	private LayoutInflater inflater;

	public PracticeRecordAdapter(Context context, List<ExamPaper> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the paper's own id.
		return data.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PracticeRecordViewHolder holder = null;
		if (convertView == null) {
			holder = new PracticeRecordViewHolder();
			// Inflated with no parent, and only when the list has no view to recycle.
			convertView = inflater.inflate(R.layout.record_list_item, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.list_time);
			holder.titleView = (TextView) convertView.findViewById(R.id.list_title);
			convertView.setTag(holder);
		} else {
			holder = (PracticeRecordViewHolder) convertView.getTag();
		}
		// Only ExamMode.Examination gets the 测验模式 label; every other mode, including Exercise and
		// Browse, is labelled 练习模式.
		String title = data.get(position).getMode() == ExamMode.Examination ? "【测验模式】  " : "【练习模式】  ";
		title += data.get(position).getTitle();
		holder.titleView.setText(title);

		// The time shown is the paper's reply start time, formatted by TextUtil.
		holder.timeView.setText(TextUtil.formatDateMinute(data.get(position).getReplyStartTime()));
		return convertView;
	}

	public final class PracticeRecordViewHolder {
		public TextView titleView;
		public TextView timeView;
	}
}
