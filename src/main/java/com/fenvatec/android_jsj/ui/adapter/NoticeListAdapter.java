/*
 * Shows a list of notices, one KeyValueItem each, in item_notice rows, reusing rows through a
 * ViewHolder kept in the view's tag. Each row gets a numbered label, then the item's extra as
 * time, its name as title and its value as body.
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
import com.fenvatec.android_jsj.bean.KeyValueItem;
import com.fenvatec.android_jsj.util.ChineseNumberUtil;

import java.util.List;

//布局资源文件获取后进行渲染的适配器
public class NoticeListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<KeyValueItem> notices;
	//适配器构造函数，目的是为这两个参数赋值
	public NoticeListAdapter(Context context, List<KeyValueItem> notices) {
		this.inflater = LayoutInflater.from(context);
		this.notices = notices;
	}
	@Override
	public int getCount() {
		// The list is read live, so changes to it appear once the view is redrawn; a null list
		// throws NullPointerException.
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the notice's hashCode rather than its position.
		return notices.get(position).hashCode();
	}

	//重写getView
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_notice, null);//加载布局资源文件
			// The holder is stored before its views are found; the tag holds the same object, so
			// the lookups below still reach it.
			convertView.setTag(holder);
			holder.serialText = (TextView) convertView.findViewById(R.id.notice_serial);//序号及通知
			holder.timeText = (TextView) convertView.findViewById(R.id.notice_time);//通知时间
			holder.titleText = (TextView) convertView.findViewById(R.id.notice_title);//通知标题
			holder.contentText = (TextView) convertView.findViewById(R.id.notice_content);//通知内容
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.imageView_delete);//删除图标
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		KeyValueItem notice = notices.get(position);
		//给序号及通知赋值
		holder.serialText.setText("信息通知" + ChineseNumberUtil.intToChinese(position + 1));
		holder.timeText.setText(notice.getExtra());//赋值时间
		holder.titleText.setText(notice.getName());//赋值标题
		// The eight leading spaces indent the body text.
		holder.contentText.setText("        " + notice.getValue());//赋值内容
		return convertView;
	}
	//加载item_notice.xml，把布局文件中的控件映射加载进来
	public final class ViewHolder {
		public TextView serialText;
		public TextView timeText;
		public TextView titleText;
		public TextView contentText;
		public ImageView deleteIcon;
	}
}
