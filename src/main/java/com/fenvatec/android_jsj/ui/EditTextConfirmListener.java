/*
 * Dialog button handler that calls UISecuritySettings.validateAndBind with the dialog, input field
 * and label. It acts only when the entered text differs from the text the dialog started with;
 * unchanged input does nothing.
 */
package com.fenvatec.android_jsj.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

class EditTextConfirmListener implements DialogInterface.OnClickListener {
	
	final UISecuritySettings settings;
	private final EditText input;
	private final String originalText;
	private final TextView label;
	
	EditTextConfirmListener(UISecuritySettings settings, EditText input,
			String originalText, TextView label) {
		this.settings = settings;
		this.input = input;
		this.originalText = originalText;
		this.label = label;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {		
		if (!input.getText().toString().equals(originalText)) {
			settings.validateAndBind(dialog, input, label);
		}				
	}
}
