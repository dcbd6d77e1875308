/*
 * Shows one row per map in a list. The title, progress and accuracy text views are filled from the
 * map's "chapterSub", "completion" and "correct" values. Row views are recycled through a holder
 * kept in each view's tag.
 */
package com.fenvatec.android_jsj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;

import java.util.List;
import java.util.Map;

/**
 * @Description: 统计分析的Adapter
 *
 */
public class StatisticalAnalysisAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, String>> data;
	
	public StatisticalAnalysisAdapter(Context context,List<Map<String, String>> data) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the map's hashCode, which is computed from its entries. Two rows with equal
		// contents get the same id, and editing a map changes its id.
		return data.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StatisticalViewHolder holder = null;
		if(convertView == null) {
			holder = new StatisticalViewHolder();
			convertView = inflater.inflate(R.layout.item_statistical_analysis, null);
			// Setting the tag before the lookups works because the holder set is the same object
			// filled in next.
			convertView.setTag(holder);
			holder.title = (TextView) convertView.findViewById(R.id.viewtitle);
			holder.progress = (TextView) convertView.findViewById(R.id.viewprogress);
			holder.accuracyRate = (TextView) convertView.findViewById(R.id.viewaccuracyrate);
		} else {
			holder = (StatisticalViewHolder) convertView.getTag();
		}
		// A missing key yields null from the map, and setText(null) shows empty text.
		holder.title.setText(data.get(position).get("chapterSub"));
		holder.progress.setText(data.get(position).get("completion"));
		holder.accuracyRate.setText(data.get(position).get("correct"));
		
		return convertView;
	}
	
	public final class StatisticalViewHolder {
		public TextView title;
		public TextView progress;
		public TextView accuracyRate;
	}
}
