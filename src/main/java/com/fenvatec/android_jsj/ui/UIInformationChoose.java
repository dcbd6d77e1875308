/*
 * Shows a choice between an information button and a product button. Both pass their clicks to a
 * single InformationChoiceClickListener built with this activity, so any per-button behaviour is
 * decided in that listener.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

public class UIInformationChoose extends BaseActivity
{
	private Button infoButton;
	private Button productButton;
	// 点击事件
	View.OnClickListener clickListener = new InformationChoiceClickListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_test_information_choose);
		infoButton = (Button) findViewById(R.id.imageView_information);
		productButton = (Button) findViewById(R.id.imageView_product);
		// Both buttons use the same listener instance, which is created during field
		// initialization, before onCreate runs.
		infoButton.setOnClickListener(clickListener);
		productButton.setOnClickListener(clickListener);
	}

}
