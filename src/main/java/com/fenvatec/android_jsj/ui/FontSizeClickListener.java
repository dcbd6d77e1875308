/*
 * Click handler that opens UIFontSize and passes the setup screen's current fontSizeFlag in the
 * fontSize extra.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

class FontSizeClickListener implements View.OnClickListener {
	final UISoftwareSetup setup;
	FontSizeClickListener(UISoftwareSetup setup) {
		this.setup = setup;
	}
	
	@Override
	public void onClick(View v) {		
		Intent intent = new Intent(setup, UIFontSize.class);
		intent.putExtra("fontSize", setup.fontSizeFlag);
		setup.startActivity(intent);
	}
}
