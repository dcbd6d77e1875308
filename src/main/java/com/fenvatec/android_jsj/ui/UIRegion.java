/*
 * Lists region names read from the local city database in a ListView. Each cursor row is copied
 * into regionData as a pair of column 0 and column 1, and column 1 gives the displayed name. Item
 * clicks go to RegionItemClickListener. When an activity started for a result returns a "cityname"
 * extra, that value is stored as the session user's area and the screen finishes.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.common.CityDatabase;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UIRegion extends BaseActivity {
	/**
	 * One row per cursor row: column 0 at index 0 and the displayed name (column 1) at index 1.
	 */
	String[][] regionData;
	ListView provinceList;
	int regionCount = 0;
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_region);
		this.context = this;
		this.provinceList = ((ListView) findViewById(R.id.listview_province));
		CityDatabase helper = new CityDatabase(this);
		// The loop reads the current row before moving on, so it relies on query returning a
		// cursor already positioned on its first row.
		Cursor cursor = helper.query();
		this.regionCount = cursor.getCount();
		this.regionData = new String[this.regionCount][2];
		for (int i = 0; i < this.regionCount; i++) {
			this.regionData[i][0] = cursor.getString(0);
			this.regionData[i][1] = cursor.getString(1);
			cursor.moveToNext();
		}
		cursor.close();
		ArrayAdapter aa = new ArrayAdapter(this,
				android.R.layout.simple_expandable_list_item_1, getRegionNames());
		provinceList.setAdapter(aa);
		provinceList.setOnItemClickListener(new RegionItemClickListener(this));
	}

	/**
	 * Request and result codes are ignored: any non-null intent selects its "cityname" extra, even
	 * when that extra is null.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			selectCity(data.getStringExtra("cityname"));
		}
	}

	/**
	 * Stores the region as the session user's area and closes the screen.
	 */
	void selectCity(String region) {
		getContext().getSession().getUser().setArea(region);
		finish();
	}

	public List<String> getRegionNames() {
		List<String> regions = new ArrayList<String>();
		return collectNames(this.regionData);
	}

	/**
	 * Walks regionCount rows and skips rows with a null name, so a list position matches a
	 * regionData row only when no earlier row has a null name.
	 */
	public List<String> collectNames(String[][] vals) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < this.regionCount; i++) {
			if (vals[i][1] != null)
				names.add(vals[i][1]);
		}
		return names;
	}
}
