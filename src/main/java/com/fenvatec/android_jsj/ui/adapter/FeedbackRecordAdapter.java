/*
 * Lists feedback records, each a map of strings, as numbered rows showing the "conent" text, the
 * "cName" source and a delete icon. The presenter, Handler, data list and context are
 * package-private because the delete listeners read them through their outer chain once the user
 * confirms. Row views are recycled through a tag-held holder.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.controller.SubmitPresenter;

import java.util.List;
import java.util.Map;

public class FeedbackRecordAdapter extends BaseAdapter {
	/**
	 * Held by reference; the delete listeners index it by the position captured when the row was
	 * bound.
	 */
	List<Map<String, String>> data;
	private LayoutInflater inflater;
	SubmitPresenter manager;
	Handler handler;
	Context context;

	public FeedbackRecordAdapter(Context context, List<Map<String, String>> data, SubmitPresenter manager, Handler handler) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.manager = manager;
		this.handler = handler;
		this.context = context;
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FeedbackRecordViewHolder holder = null;
		if (convertView == null) {
			holder = new FeedbackRecordViewHolder();
			convertView = inflater.inflate(R.layout.item_feedback_record, null);
			holder.contentView = (TextView) convertView.findViewById(R.id.textView1);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.cNameView = (TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(holder);
		} else {
			holder = (FeedbackRecordViewHolder) convertView.getTag();
		}
		String content = data.get(position).get("conent");
		// Numbering is one-based: position 0 shows "1、" before the text.
		holder.contentView.setText(String.valueOf(position + 1) + "、" + content);
		holder.cNameView.setText("错题出自" + data.get(position).get("cName"));
		// A new listener is set on every bind, replacing the one a recycled row held for its
		// earlier position.
		holder.deleteButton.setOnClickListener(new FeedbackDeleteClickListener(this,position));
		return convertView;
	}

	public final class FeedbackRecordViewHolder {
		public TextView contentView;
		public ImageView deleteButton;
		public TextView cNameView;
	}
}
