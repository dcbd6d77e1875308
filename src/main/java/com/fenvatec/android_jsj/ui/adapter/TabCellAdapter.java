/*
 * Keeps a fixed set of tab TextViews, one per title, all starting with a blue background, and
 * returns those same views from getView. select() records the chosen position for getSelected().
 * It gives that cell a white background with blue text and resets every other cell to blue with
 * white text.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * <p>Title: TabCellAdapter.java</p> 
 *
 */
public class TabCellAdapter extends BaseAdapter {

	private Context context;
	private TextView[] cels;
	/**
	 * Starts at 0 before any select() call, while no cell is painted as selected yet.
	 */
	private int selected;
	
	public TabCellAdapter(Context context,String[] res,int width,int height,int paddingLeft) {

		this.context = context;
		this.cels = new TextView[res.length];
		for(int i=0;i<res.length;i++){
			cels[i] = new TextView(this.context);
			cels[i].setLayoutParams(new AbsListView.LayoutParams(width, height));
			TextPaint tp = cels[i].getPaint();
			tp.setFakeBoldText(true);
			cels[i].setTextSize(14);
		    cels[i].setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
			cels[i].setText(res[i]);
			cels[i].setBackgroundColor(0xff007ac1);
		}
	}
	@Override
	public int getCount() {
		return cels.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void select(int position){
		selected = position;
		for(int i=0;i<cels.length;i++){
			if(i==position){
				continue;
			}
			cels[i].setBackgroundColor(0xff007ac1);
			cels[i].setTextColor(Color.WHITE);
		}
		// A position outside the array throws here, after the other cells have already been
		// recolored.
		cels[position].setBackgroundColor(Color.WHITE);
		cels[position].setTextColor(0xff007ac1);
		
	}
	public int getSelected(){
		return selected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null || convertView!=cels[position]){
			return cels[position];
		}
		// A recycled view that is already this position's cell is returned as it is.
		return (TextView)convertView;
	}

}
