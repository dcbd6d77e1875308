/*
 * Click handler that inverts the checked state of the setup screen's nightModeCheckBox. It is the
 * night-mode counterpart of FirstCheckToggleListener.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class SecondCheckToggleListener implements View.OnClickListener {
	final UISoftwareSetup setup;
	SecondCheckToggleListener(UISoftwareSetup setup) {
		this.setup = setup;
	}
	
	@Override
	public void onClick(View v) {		
		if (setup.nightModeCheckBox.isChecked()) {
			setup.nightModeCheckBox.setChecked(false);
		} else {
			setup.nightModeCheckBox.setChecked(true);
		}
	}
}
