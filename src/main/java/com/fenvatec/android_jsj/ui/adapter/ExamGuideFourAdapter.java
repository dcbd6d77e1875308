/*
 * Shows one row per map, taking the row text from the "title" entry. The arrow image is shown only
 * when the "haveNext" entry is true. Row views are recycled through a holder stored as the view's
 * tag, so the two child lookups happen once per newly inflated view.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;

import java.util.List;
import java.util.Map;

public class ExamGuideFourAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private LayoutInflater inflater;
	public ExamGuideFourAdapter(Context context, List<Map<String, Object>> data) {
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ExamGuideFourViewHolder holder = null;
		if (convertView == null) {
			holder = new ExamGuideFourViewHolder();
			convertView = inflater.inflate(R.layout.item_exam_guide_four, null);
			convertView.setTag(holder);
			holder.titleView = (TextView) convertView.findViewById(R.id.textView1);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.ivNextPager);
		} else {
			holder = (ExamGuideFourViewHolder) convertView.getTag();
		}
		// String concatenation turns a missing title into the text "null".
		holder.titleView.setText(data.get(position).get("title") + "");
		// Each map must hold a Boolean under "haveNext": a missing entry throws
		// NullPointerException on unboxing, and any other type throws ClassCastException.
		if ((Boolean) data.get(position).get("haveNext")) {
			holder.arrowView.setVisibility(View.VISIBLE);
		} else {
			holder.arrowView.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final class ExamGuideFourViewHolder {
		public TextView titleView;
		public ImageView arrowView;
	}
}
