/*
 * Builds one TextView per string resource id up front and returns those same views from getView,
 * so cells are never inflated or recycled. highlight() paints the chosen cell white with blue text
 * and every other cell blue with white text.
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
 * <p>Title: HeaderCellAdapter.java</p> 
 *
 */
public class HeaderCellAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Index i holds the cell for position i, and the array length fixes getCount().
	 */
	private TextView[] cels;
	
	public HeaderCellAdapter(Context context,int[] res,int width,int height,int paddingLeft) {

		this.context = context;
		this.cels = new TextView[res.length];
		for(int i=0;i<res.length;i++){
			cels[i] = new TextView(this.context);
			cels[i].setLayoutParams(new AbsListView.LayoutParams(width, height));
			TextPaint tp = cels[i].getPaint();
			tp.setFakeBoldText(true);
			cels[i].setTextSize(16);
		    cels[i].setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
			// res[i] is a string resource id, which setText(int) resolves.
			cels[i].setText(res[i]);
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
	public void highlight(int position){
		for(int i=0;i<cels.length;i++){
			if(i==position){
				continue;
			}
			cels[i].setBackgroundColor(0xff00a0e9);
			cels[i].setTextColor(Color.WHITE);
		}
		// A position outside 0 to length-1 throws ArrayIndexOutOfBoundsException here, after the
		// other cells have already been recolored.
		cels[position].setBackgroundColor(Color.WHITE);
		cels[position].setTextColor(0xff00a0e9);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			return cels[position];
		}
		return cels[position];
	}

}
