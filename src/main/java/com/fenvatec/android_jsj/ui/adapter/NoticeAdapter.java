/*
 * Shows key-value notice items as numbered rows, each with a one-based serial label and the item's
 * value as content. Rows are inflated once and reused via a holder in the view tag.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.KeyValueItem;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	private List<KeyValueItem> notices;
	private LayoutInflater inflater;

	public NoticeAdapter(Context context, List<KeyValueItem> notices) {
		this.inflater = LayoutInflater.from(context);
		this.notices = notices;
	}

	public int getCount() {
		return notices.size();
	}

	public Object getItem(int position) {
		return notices.get(position);
	}

	public long getItemId(int position) {
		// Ids are taken from each item's hashCode, while hasStableIds keeps BaseAdapter's default
		// of false.
		return notices.get(position).hashCode();
	}

	public final class ViewHolder {
		public TextView contentView;
		public TextView serialView;
	}

	public View getView(int position, View view, ViewGroup group) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_center_notice, null);
			// The tag is set before the holder's fields are filled, which works because the tag is
			// the same holder object that is filled next.
			view.setTag(holder);
			holder.contentView = (TextView) view
					.findViewById(R.id.notice_content);
			holder.serialView = (TextView) view
					.findViewById(R.id.notice_serial);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		KeyValueItem item = notices.get(position);
		holder.contentView.setText(item.getValue());
		holder.serialView.setText("通知" + (position+1));
		return view;
	}
}
