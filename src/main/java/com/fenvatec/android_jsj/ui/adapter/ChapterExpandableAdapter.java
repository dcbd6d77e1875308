/*
 * Backs a two-level expandable list whose groups are chapter nodes and whose children are exam
 * papers, all taken from one list of tree nodes. Group rows show the title and the chapter's test
 * count. Child rows show the paper's title and either its highlight text in a highlight color or
 * its question total. Both levels inflate the same row layout and reuse it through separate holder
 * types kept in the view tag. Group and child ids come from node ids, while hasStableIds reports
 * false.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ChapterNode;
import com.fenvatec.android_jsj.bean.ExamPaper;
import com.fenvatec.android_jsj.bean.TreeNode;

import java.util.List;

public class ChapterExpandableAdapter extends BaseExpandableListAdapter {
	private List<TreeNode> groups;
	private LayoutInflater inflater;
	private Context context;
	class GroupViewHolder
	{
		TextView titleView;
		TextView infoView;
	}
	class ChildViewHolder
	{
		TextView titleView;
		TextView infoView;
	}
	public ChapterExpandableAdapter(Context context,List<TreeNode> groups) {
		inflater=LayoutInflater.from(context);
		this.groups=groups;
		this.context=context;
	}
	
	/**
	 * Searches only the second level, the children of each group, and returns the first child
	 * whose id matches, or null if none does; group ids themselves are never compared.
	 */
	public TreeNode findChapterById(int chapterId){
		for (TreeNode node : groups) {
			for (TreeNode child : node.getChildren()) {
				if(child.getId()==chapterId){
					return child;
				}
			}
		}
		return null;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child has to be an ExamPaper here; any other TreeNode subtype makes this cast
		// throw ClassCastException.
		return ((ExamPaper)groups.get(groupPosition).getChildren().get(childPosition)).getId();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup group) {
		ChildViewHolder holder;
		if(view==null){
			view = inflater.inflate(R.layout.item_chapter_list,null);
			holder=new ChildViewHolder();
			holder.titleView=(TextView)view.findViewById(R.id.itemChapterList_tvTitle);
			holder.infoView=(TextView)view.findViewById(R.id.itemChapterList_tvOtherInfo);
			view.setTag(holder);
		}
		else
		{
			holder=(ChildViewHolder)view.getTag();
		}
		ExamPaper item=(ExamPaper) groups.get(groupPosition).getChildren().get(childPosition);
		holder.titleView.setText(item.getTitle());
		if(item.getHighlightInfo()==null)
		{
			holder.infoView.setText("共"+item.getTotal()+"题");
			// The title is reset to black explicitly because a recycled row may still carry the
			// highlight color from a child it showed earlier.
			holder.titleView.setTextColor(Color.BLACK);
		}
		else
		{
			holder.infoView.setText(item.getHighlightInfo());
			holder.titleView.setTextColor(Color.parseColor("#f39800"));
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getChildren().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group has to be a ChapterNode for this cast and the one in getGroupView to
		// succeed.
		return ((ChapterNode)groups.get(groupPosition)).getId();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup group) {
		GroupViewHolder holder;
		if(view==null){
			view = inflater.inflate(R.layout.item_chapter_list, null);
			holder=new GroupViewHolder();
			holder.titleView=(TextView)view.findViewById(R.id.itemChapterList_tvTitle);
			holder.infoView=(TextView)view.findViewById(R.id.itemChapterList_tvOtherInfo);
			view.setTag(holder);
		}
		else
		{
			holder=(GroupViewHolder)view.getTag();
		}

		TreeNode item = groups.get(groupPosition);
		holder.titleView.setText(item.getTitle());
		ChapterNode chapterNode=(ChapterNode) item;
		holder.infoView.setText("共" + chapterNode.getTestNum() + "题");
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
