/*
 * Binds a flat list of tree nodes to list rows. Titles and highlight text come from each node, and
 * the fallback info text comes from a parallel list of maps at the same position. Rows are
 * inflated once and then reused through a holder stored as the view tag. Chapter nodes show a
 * forward arrow and other nodes hide it. A node with highlight info shows that text with a
 * highlight-colored title; otherwise the row shows the map's info value with a black title.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ChapterNode;
import com.fenvatec.android_jsj.bean.TreeNode;

import java.util.List;
import java.util.Map;

public class ChapterAdapter extends BaseAdapter {
	private List<TreeNode> chapters;
	/**
	 * Parallel to chapters: infos.get(position) is read for every row position, so this list needs
	 * at least as many entries as chapters.
	 */
	private List<Map<String,Object>> infos;
	private LayoutInflater inflater;
	
	public ChapterAdapter(Context context,List<TreeNode> chapters,List<Map<String,Object>> infos) {
		this.chapters=chapters;
		inflater = LayoutInflater.from(context);
		this.infos=infos;
	}
	
	/**
	 * Swaps the backing list without notifying anyone, so the list view redraws only after
	 * notifyDataSetChanged is called.
	 */
	public void setChapters(List<TreeNode> chapters) {
		this.chapters = chapters;
	}

	@Override
	public int getCount() {
		return chapters.size();
	}

	@Override
	public Object getItem(int position) {
		return chapters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public final class ViewHolder {
		public TextView titleView;
		public TextView infoView;
		public ImageView arrowView;
	}
	
	public View getView(int position, View view, ViewGroup group) {
		ViewHolder holder;
		if(view==null)
		{
			holder=new ViewHolder();
			view = inflater.inflate(R.layout.item_chapter_list, null);
			holder.titleView=(TextView) view.findViewById(R.id.itemChapterList_tvTitle);
			holder.infoView=(TextView) view.findViewById(R.id.itemChapterList_tvOtherInfo);
			holder.arrowView = (ImageView) view.findViewById(R.id.ivNextPager);
			view.setTag(holder);
		}
		else
		{
			holder=(ViewHolder)view.getTag();
		}
		holder.titleView.setText(chapters.get(position).getTitle());
		if(chapters.get(position) instanceof ChapterNode) {
			holder.arrowView.setVisibility(View.VISIBLE);
		}
		else {
			holder.arrowView.setVisibility(View.GONE);
		}
		Map info=infos.get(position);
		if(chapters.get(position).getHighlightInfo()==null)
		{
			holder.infoView.setText(""+info.get("info"));
			holder.titleView.setTextColor(Color.BLACK);
		}
		else
		{
			holder.infoView.setText(chapters.get(position).getHighlightInfo());
			holder.titleView.setTextColor(Color.parseColor("#f39800"));
		}
		return view;
	}

}
