/*
 * Click handler for two image tiles. It opens UITestInformation with a url extra chosen by the
 * tapped view's id, and it logs a matching analytics event.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.util.Analytics;

class InformationChoiceClickListener implements View.OnClickListener {
	final UIInformationChoose choose;

	InformationChoiceClickListener(UIInformationChoose choose) {
		this.choose = choose;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(choose, UITestInformation.class);
		// Any other id falls through the switch, so the activity still starts, but with no url
		// extra.
		switch (v.getId()) {
		case R.id.imageView_information:
			intent.putExtra("url", "http://www.exam-site.example/");
			Analytics.onEvent(choose, "InformationStation");
			break;
		case R.id.imageView_product:
			intent.putExtra("url", "http://www.software-vendor.example/");
			Analytics.onEvent(choose, "ProductStation");
			break;
		}
		choose.startActivity(intent);
	}
}
