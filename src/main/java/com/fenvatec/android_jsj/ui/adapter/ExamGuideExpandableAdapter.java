/*
 * Renders a two-level tree of TreeNode items in an ExpandableListView. Each top node becomes a
 * large black title row. Each of its children becomes either a plain indented title row or, when
 * that child has children of its own, a nested ExpandableListView driven by ChapterTreeAdapter.
 * Every row is built anew on each call and convertView is ignored. The nested list starts 90
 * pixels tall, which is one row. ExamGuideGroupExpandListener and ExamGuideGroupCollapseListener
 * resize it as it opens and closes, and ExamGuideChildClickListener handles taps inside it; all of
 * them reach the context through this adapter.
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
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenvatec.android_jsj.bean.CatalogNode;
import com.fenvatec.android_jsj.bean.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class ExamGuideExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Held by reference: group positions index this list, and child positions index each node's
	 * children.
	 */
	private List<TreeNode> items;
	public ExamGuideExpandableAdapter(Context c, List<TreeNode> dataset)
	{
		items=dataset;
		context=c;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return  items.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * The height of 90 is in raw pixels, while the float setTextSize is in sp. Callers override
	 * the padding and sometimes the size and colour.
	 */
	public static TextView createItemTextView(Context context)
	{
		AbsListView.LayoutParams layout = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 90);

		TextView textView = new TextView(context);
		textView.setLayoutParams(layout);
		textView.setTextSize(17.0f);
		textView.setTextColor(0xFF000000);
		textView.setPadding(10, 5, 0, 5);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		return textView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
									   boolean isLastChild, View convertView, ViewGroup parent) {


		View ret;

		// A child that has at least one child becomes a nested list.
		if(items.get(groupPosition).getChildren().get(childPosition).getChildren().size()>0){
			// Wrapping the child in a one-element list makes it the nested list's only group, so
			// the nested listeners always see groupPosition 0.
			List<TreeNode> newList=new ArrayList<>();
			TreeNode item=items.get(groupPosition).getChildren().get(childPosition);
			newList.add(item);
			ExpandableListView expandableListView=createExpandableListView();
			expandableListView.setGroupIndicator(null);
			expandableListView.setPadding(dpToPx(context, 25), 0, 0, 0);
			ChapterTreeAdapter adapter=new ChapterTreeAdapter(context,newList,false);
			expandableListView.setAdapter(adapter);
			expandableListView.setOnChildClickListener(new ExamGuideChildClickListener(this,item));
			expandableListView.setOnGroupExpandListener(new ExamGuideGroupExpandListener(this,item,expandableListView));
			expandableListView.setOnGroupCollapseListener(new ExamGuideGroupCollapseListener(this,expandableListView));
			ret= expandableListView;
		}else{
			TextView textView=createItemTextView(context);
			// The cast requires a childless child to be a CatalogNode; otherwise it throws
			// ClassCastException.
			CatalogNode node=(CatalogNode) items.get(groupPosition).getChildren().get(childPosition);
			textView.setTextColor(Color.BLACK);
			textView.setText(node.getTitle());
			textView.setPadding(dpToPx(context, 55),0,0,0);
			ret=textView;
		}
		return ret;
	}

	public ExpandableListView createExpandableListView()
	{
		// A height of 90 pixels matches one row, so a collapsed nested list shows only its group
		// row.
		AbsListView.LayoutParams layout = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 90);

		ExpandableListView listView = new ExpandableListView(context);
		listView.setLayoutParams(layout);
		return listView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return items.get(groupPosition).getChildren().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	/**
	 * Package-private so the listener classes in this package can reach it through their outer
	 * field.
	 */
	Context context;

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
									   View convertView, ViewGroup parent) {

		TextView textView = createItemTextView(context);
		CatalogNode node = (CatalogNode) items.get(groupPosition);
		textView.setText(node.getTitle());
		textView.setTextSize(20);
		textView.setPadding(dpToPx(context, 40), 0, 0, 0);
		textView.setTextColor(Color.BLACK);
		// Leaf groups drop back to the size 17 used by child rows.
		if(node.isLeaf()){
			textView.setTextSize(17);}
		return textView;
	}

	/**
	 * applyDimension multiplies by the display density and the int cast truncates. At density 1.5,
	 * 25 dp gives 37.5, stored as 37.
	 */
	private int dpToPx(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,

				dp, context.getResources().getDisplayMetrics());

	}
	public void expandGroup(ExpandableListView expandableListView, int groupPosition) {
		expandableListView.expandGroup(groupPosition);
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
