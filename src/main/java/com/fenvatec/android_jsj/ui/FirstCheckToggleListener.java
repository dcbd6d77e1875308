/*
 * Click handler that inverts the checked state of the setup screen's screenCheckBox on every
 * click.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class FirstCheckToggleListener implements View.OnClickListener {
	final UISoftwareSetup setup;
	FirstCheckToggleListener(UISoftwareSetup setup) {
		this.setup = setup;
	}
	
	@Override
	public void onClick(View v) {		
		if (setup.screenCheckBox.isChecked()) {
			setup.screenCheckBox.setChecked(false);
		} else {
			setup.screenCheckBox.setChecked(true);
		}
	}
}
