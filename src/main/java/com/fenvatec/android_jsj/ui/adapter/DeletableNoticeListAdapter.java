/*
 * Lists notices held as string maps. Each row shows a numbered heading, the notice time and
 * indented content, and its title view is hidden. Each row's delete icon gets a listener that
 * opens a confirmation dialog; confirming hands the position and this adapter's handler to the
 * notice controller, which performs the removal. The context, handler and controller fields are
 * package-visible so those listeners can reach them.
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
import com.fenvatec.android_jsj.controller.NoticeController;
import com.fenvatec.android_jsj.util.ChineseNumberUtil;

import java.util.List;
import java.util.Map;

public class DeletableNoticeListAdapter extends BaseAdapter {
	private List<Map<String, String>> notices;
	private LayoutInflater inflater;
	Context context;
	Handler handler;
	NoticeController noticeManager;
	

	public DeletableNoticeListAdapter(Context context, List<Map<String, String>> notices, NoticeController noticeManager,
			Handler handler) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.notices = notices;
		this.noticeManager=noticeManager;
		this.handler=handler;
	}

	public int getCount() {
		return notices.size();
	}

	public Object getItem(int position) {
		return notices.get(position);
	}

	public long getItemId(int position) {
		// Ids come from the map's hash code, so two notices with equal contents get the same id.
		return notices.get(position).hashCode();
	}

	public final class ViewHolder {
		public TextView serialView;
		public TextView timeView;
		public TextView titleView;
		public TextView contentView;
		public ImageView deleteIcon;
	}

	public View getView(int position, View view, ViewGroup group) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_notice, null);
			view.setTag(holder);
			holder.serialView = (TextView) view.findViewById(R.id.notice_serial);
			holder.timeView = (TextView) view.findViewById(R.id.notice_time);
			holder.titleView = (TextView) view.findViewById(R.id.notice_title);
			holder.contentView = (TextView) view.findViewById(R.id.notice_content);
			holder.deleteIcon = (ImageView) view.findViewById(R.id.imageView_delete);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Numbering is one-based: position + 1 is passed to the numeral converter, so the first
		// row gets 1.
		holder.serialView.setText("信息通知" + ChineseNumberUtil.intToChinese(position + 1));
		holder.timeView.setText(notices.get(position).get("noticeTime"));
		holder.titleView.setVisibility(View.GONE);
		holder.contentView.setText("    " + notices.get(position).get("noticeContent"));
		// A new listener is attached on every bind, so a recycled row deletes the position it
		// currently shows rather than the one it was created for.
		holder.deleteIcon.setOnClickListener(new DeleteClickListener(this,position));
		return view;
	}
}
