/*
 * Handles connectivity broadcasts for a BaseFragmentActivity, showing a short toast for a WiFi,
 * ethernet or mobile connection, or a disconnection toast when no network is available.
 */
package com.fenvatec.android_jsj.ui.extend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

class ConnectivityReceiver extends BroadcastReceiver {
	
	final BaseFragmentActivity activity;

	private ConnectivityManager connectivityManager;

	private NetworkInfo networkInfo;

	ConnectivityReceiver(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the connectivity action is handled; any other action is ignored.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// The service is looked up through the activity, not through the context passed in.
			connectivityManager = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Null when no network is active, which leads to the disconnection toast.
			networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {

				String name = networkInfo.getTypeName();
				
				// An available network of any other type shows no toast.
				if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					Toast.makeText(context,
							"WiFi网络连接", Toast.LENGTH_SHORT).show();
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
					Toast.makeText(context,
							"有线网络连接", Toast.LENGTH_SHORT).show();
				} else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					Toast.makeText(context,
							"3g网络连接", Toast.LENGTH_SHORT).show();
				}
				
			} else {
				Toast.makeText(context, "网络断开", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
