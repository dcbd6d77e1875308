/*
 * Shows a list of NoteReply items, each as one line of text in an item_note_reply row, reusing
 * rows through a ViewHolder kept in the view's tag.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.NoteReply;
import com.fenvatec.android_jsj.util.TextUtil;

import java.util.List;

//布局资源文件获取后进行渲染的适配器
public class ReplyListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<NoteReply> items;//业务上的实体
	//适配器构造函数，目的是为这两个参数赋值
	public ReplyListAdapter(Context context, List<NoteReply> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	//自定义布局
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_note_reply, null);//加载布局资源文件
			holder.replyText = (TextView) convertView.findViewById(R.id.tv_replyText);//回复内容
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NoteReply item = items.get(position);
		// The colon stays even when the title is blank, so the line keeps the same shape.
		String noteTitle = "：";
		//若笔记题目不为空，则给笔记题目赋值（有效内容）
		if (!TextUtil.isBlank(item.getTitle())) {
			noteTitle = item.getTitle() + "：";
		}
		// Example: code "u1", title "T" and path "ok" give "u1 回复 T：ok"; with a blank title the
		// line is "u1 回复 ：ok".
		holder.replyText.setText(item.getCode() + " 回复 " + noteTitle + item.getPath());//将replyText赋值，注意“回复”
		return convertView;
	}
	//加载item_note_reply.xml，把布局文件中控件映射加载进来
	public final class ViewHolder {
		public TextView replyText;
	}
}
