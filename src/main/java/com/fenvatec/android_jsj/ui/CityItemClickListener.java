/*
 * Sets the session user's city to column 1 of the tapped row in cityList.cityRows, then closes the
 * city list.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	
	final UICityList cityList;
	
	CityItemClickListener(UICityList cityList){
		this.cityList = cityList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		cityList.getContext().getSession().getUser().setCity(cityList.cityRows[position][1]);
		cityList.finish();		
	}

}
