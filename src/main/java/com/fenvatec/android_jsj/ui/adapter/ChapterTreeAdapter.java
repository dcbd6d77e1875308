/*
 * Shows a two-level catalog in an expandable list and builds each row as a plain TextView in code
 * instead of inflating a layout. Groups and children are both cast to CatalogNode, and children
 * are indented further than groups. Positions serve as ids. When largeTitle is set, non-leaf group
 * titles are drawn larger, while leaf groups stay at the default size.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenvatec.android_jsj.bean.CatalogNode;
import com.fenvatec.android_jsj.bean.TreeNode;

import java.util.List;

public class ChapterTreeAdapter extends BaseExpandableListAdapter {

	private List<TreeNode> chapters;
	private Context context;
	private boolean largeTitle;
	
	public ChapterTreeAdapter(Context context, List<TreeNode> groups,
			boolean largeTitle) {
		this.chapters=groups;
		this.context=context;
		this.largeTitle=largeTitle;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return chapters.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	/**
	 * Builds a fresh row on each call: full width, a fixed height of 90 pixels, and 17sp black
	 * text that is vertically centered and left aligned. getGroupView and getChildView replace its
	 * padding afterwards.
	 */
	public static TextView createTextView(Context context){
		AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,90);
		TextView text=new TextView(context);
		text.setLayoutParams(lp);
		text.setTextSize(17);
		text.setTextColor(Color.BLACK);
		text.setPadding(10,5,0,5);
		text.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		return text;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup group) {
		// The recycled view argument is not reused; each call creates a new TextView.
		TextView text = createTextView(context);
		CatalogNode node = (CatalogNode) chapters.get(groupPosition).getChildren()
				.get(childPosition);
		text.setTextColor(Color.BLACK);
		text.setText(node.getTitle());
		text.setPadding(dpToPx(context, 55),0,0,0 );
		return text;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return chapters.get(groupPosition).getChildren().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return chapters.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return chapters.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup group) {
		TextView text=createTextView(context);
		CatalogNode node=(CatalogNode) chapters.get(groupPosition);
		text.setText(node.getTitle());
		if (largeTitle) {
			text.setTextSize(20);
		}
		text.setPadding(dpToPx(context, 40),0, 0, 0);
		text.setTextColor(Color.BLACK);
		// Leaf groups drop back to 17sp even when largeTitle raised the size to 20 above.
		if(node.isLeaf())
		{
			text.setTextSize(17);
		}
		return text;
	}
	
	/**
	 * Converts density-independent pixels to pixels for the current display and truncates the
	 * result; for example, 40dp at density 1.5 gives 60px.
	 */
	private int dpToPx(Context context,int dp){
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,context.getResources().getDisplayMetrics());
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
