/*
 * A title-less screen for picking one of five font sizes. The incoming "fontSize" extra checks the
 * matching radio button: "1" to "4" select radio1 to radio4, and anything else selects radio5.
 * selectedSize starts as that extra. The save and exit buttons share one
 * FontSizeSaveClickListener, and FontSizeRadioListener watches the group.
 */
package com.fenvatec.android_jsj.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenvatec.android_jsj.R;

/**
 * UIFontSize 用于用户调节字体大小.
 */
public class UIFontSize extends Activity {
	View.OnClickListener clickListener = new FontSizeSaveClickListener(this);
	String selectedSize;

	private Button saveButton;
	private Button exitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_font_size);
		saveButton = ((Button) findViewById(R.id.FrontSize_btnSave));
		saveButton.setOnClickListener(clickListener);
		exitButton = ((Button) findViewById(R.id.FrontSize_btnExit));
		exitButton.setOnClickListener(clickListener);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.fontsize_radioGroup);
		String extra = getIntent().getStringExtra("fontSize");
		this.selectedSize = extra;
		// The fontSize extra must be present, since equals is called on it directly.
		if (extra.equals("1"))
			((RadioButton) findViewById(R.id.fontsize_radio1)).setChecked(true);
		else if (extra.equals("2"))
			((RadioButton) findViewById(R.id.fontsize_radio2)).setChecked(true);
		else if (extra.equals("3"))
			((RadioButton) findViewById(R.id.fontsize_radio3)).setChecked(true);
		else if (extra.equals("4"))
			((RadioButton) findViewById(R.id.fontsize_radio4)).setChecked(true);
		else
			((RadioButton) findViewById(R.id.fontsize_radio5)).setChecked(true);
		// The listener is attached after the initial check, so restoring the saved size does not
		// trigger it.
		radioGroup.setOnCheckedChangeListener(new FontSizeRadioListener(this));
	}

}
