/*
 * Shows home grid items, each as a label over a background image, and can hide chosen items.
 * Hidden items are tracked in removeAfter by the value each record returns from
 * getFinishedCount(). Every removal or reset rebuilds the list from CommonUtils.buildHomeItems
 * before filtering, so the constructor's list is used only until the first such call.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ProgressRecord;
import com.fenvatec.android_jsj.common.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 中心图标
 *
 */
public class SubjectCenterAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ProgressRecord> list;
	/**
	 * Keys are matched against getFinishedCount(). A false value keeps the item, and flags remain
	 * until reset().
	 */
	private Map<Integer,Boolean> removeAfter =new HashMap<Integer,Boolean>(); //需要去除图标的标记
	
	public SubjectCenterAdapter(Context context, List<ProgressRecord> list) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SubjectViewHolder holder;
		if(convertView == null) {
			holder = new SubjectViewHolder();
			convertView = inflater.inflate(R.layout.item_subject_center, null);
			convertView.setTag(holder);
			holder.iconView = (TextView) convertView.findViewById(R.id.gridview_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.gridview_name);
		} else {
			holder = (SubjectViewHolder) convertView.getTag();
		}
		holder.nameView.setText(list.get(position).getLabel());
		// getTotalCount() is used as a drawable resource id for the icon's background.
		holder.iconView.setBackgroundResource(list.get(position).getTotalCount());
		return convertView;
	}
	
	public final class SubjectViewHolder {
		public TextView nameView;
		public TextView iconView;
	}
	
	/**
	 * 标记指定项并去除对应图标
	 */
	public void setRemoved(int position,boolean removed) { 
		// Flags accumulate, so hiding a second item keeps the first one hidden.
		removeAfter.put(position, removed);
		removeFlaggedIcons();
		
	}

	public void removeFlaggedIcons() {
		list = CommonUtils.buildHomeItems(AppContext.getInstance());
		// 遍历副本，以便在遍历中从原列表移除
		for (ProgressRecord subs : new ArrayList<ProgressRecord>(list)) {
			for (Integer removeId : removeAfter.keySet()) {
				if (subs.getFinishedCount() == removeId && removeAfter.get(removeId)) {	
					list.remove(subs);
					System.out.println("去除图标...." + subs.getLabel());
				}
			}
			
		}
		// Makes the grid query the count and views again from the rebuilt, filtered list.
		notifyDataSetChanged();
	}
	
	/**
	 * 恢复所有图标
	 */
	public void reset(){
		removeAfter.clear();
		list = CommonUtils.buildHomeItems(AppContext.getInstance());
		// Invalidating, rather than only notifying a change, tells the grid the old data is gone,
		// so all views are rebuilt.
		this.notifyDataSetInvalidated();
		System.out.println("重置图标....");
	}
}
