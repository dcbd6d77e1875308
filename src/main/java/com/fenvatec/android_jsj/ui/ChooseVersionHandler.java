/*
 * Handles the reply of a version-choosing task. It stores "is_guide_data" as "true" only for
 * msg.what 1 and "false" for every other code, then toasts msg.obj's text.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

import com.fenvatec.android_jsj.common.CommonUtils;

class ChooseVersionHandler extends Handler {
	
	final UIChooseVersion chooseVersion;
	
	ChooseVersionHandler(UIChooseVersion chooseVersion){
		this.chooseVersion = chooseVersion;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		
		// Dismissed before the switch so the dialog closes whatever the result code.
		chooseVersion.progressDialog.dismiss();
		switch (msg.what) {
		case -1:
			chooseVersion.getContext().setConfig("is_guide_data", "false");
			CommonUtils.showToast(chooseVersion, msg.obj.toString());
			break;
		case 1:
			chooseVersion.getContext().setConfig("is_guide_data", "true");
			CommonUtils.showToast(chooseVersion, msg.obj.toString());
			break;
		default:
			chooseVersion.getContext().setConfig("is_guide_data", "false");
			CommonUtils.showToast(chooseVersion.getContext(), msg.obj.toString());
			break;
		}
	
	}
	
}
