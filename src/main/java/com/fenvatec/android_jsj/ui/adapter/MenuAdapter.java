/*
 * Fills a menu list from maps that hold an id, a name and an image resource id for each entry.
 * Each row shows the entry's icon and name. The countdown entry is the exception: when examDays is
 * not -1, it gets its label and day count as colored HTML. Holders are remembered in a map when a
 * row is first inflated, so callers can look them up later.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuAdapter extends BaseAdapter {
	private List<Map<String, Object>> items;
	private LayoutInflater inflater;
	/**
	 * Keyed by the item's id value rather than its list position, and filled only when a row is
	 * inflated, not when one is reused.
	 */
	private Map<Integer,ViewHolder> holders=new HashMap<Integer,ViewHolder>();
	private Context context;
	private int examDays=0;
	public MenuAdapter(Context context, List<Map<String, Object>> items,int examDays) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context=context;
		this.examDays=examDays;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public final class ViewHolder {
		public TextView contentView;
		public TextView iconTextView;
		public ImageView iconView;
	}

	/**
	 * Returns null when no row was inflated for that key.
	 */
	public ViewHolder getHolder(int position) {
		return holders.get(position);
	}

	public View getView(int position, View view, ViewGroup group) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_menu, null);
			holder.contentView = (TextView) view
					.findViewById(R.id.itomMenuList_tvContent);
			holder.iconTextView = (TextView) view
					.findViewById(R.id.itomMenuList_tvIcon);
			holder.iconView = (ImageView) view.findViewById(R.id.imageView1);
			view.setTag(holder);

			int id = (Integer) items.get(position).get("id");
			holders.put(id, holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if(examDays!=-1&&items.get(position).get("name").toString().equals("距离考试"))
		{
			// The text is set as a hint, so it shows only while the view holds no text of its own.
			holder.contentView.setHint(Html.fromHtml("<font color= #ffffff >"+items.get(position).get("name").toString()+"："+"</font><font color= #079ADE >"+examDays+"天</font>"));
		}
		else
		{
			holder.contentView.setText(items.get(position).get("name").toString());
		}
		holder.iconView.setImageResource(Integer.valueOf(items.get(position).get("image").toString()));
		return view;
	}

}
