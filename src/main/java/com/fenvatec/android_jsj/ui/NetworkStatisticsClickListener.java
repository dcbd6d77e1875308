/*
 * Click handler that opens UINetworkStatistics from the setup screen. It records the NetworkCount
 * analytics event after startActivity returns.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.android_jsj.util.Analytics;

class NetworkStatisticsClickListener implements View.OnClickListener {
	final UISoftwareSetup setup;
	NetworkStatisticsClickListener(UISoftwareSetup setup) {
		this.setup = setup;
	}
	
	@Override
	public void onClick(View v) {		
		Intent intent = new Intent(setup, UINetworkStatistics.class);
		setup.startActivity(intent);
		
		Analytics.onEvent(setup, "NetworkCount");
	}
}
