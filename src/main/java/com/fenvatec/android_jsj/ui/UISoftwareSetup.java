/*
 * Lets the user pick a font size, keep the screen on and switch night mode, holding the choices in
 * fontSizeFlag, screenValue and nightModeValue until the screen closes. initViews loads them from
 * stored config, or uses defaults when no font_size_flag is stored, shows them, and binds
 * listeners that change them. Leaving by the back key or either title button compares the fields
 * with stored config. It calls saveSettings when they differ or when nothing is stored yet, then
 * finishes the activity.
 */
package com.fenvatec.android_jsj.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;
import com.fenvatec.android_jsj.util.TextUtil;

public class UISoftwareSetup extends BaseActivity {

	private LinearLayout fontSizeLayout;

	CheckBox screenCheckBox;

	CheckBox nightModeCheckBox;

	private LinearLayout restoreLayout;

	private LinearLayout nightModeLayout;

	private LinearLayout screenLayout;

	TextView nightModeText;

	TextView screenText;

	private TextView fontSizeText;

	/**
	 * Font size as "1" to "5", from small to extra large; saveSettings turns it into the stored
	 * font_size value.
	 */
	String fontSizeFlag;

	/**
	 * Held as the strings "true" or "false", matching the config values they are saved to.
	 */
	String screenValue;

	String nightModeValue;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_software_setup);

		initTitle();
		initViews();
		
		String from =getIntent().getStringExtra("from");
		// When opened with from set to "testPager", the clear-data row is hidden.
		if(!TextUtil.isBlank(from) && from.equals("testPager")){
			findViewById(R.id.lay_clearData).setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化视图
	 */
	public void initViews() {

		// All three values are read once font_size_flag exists, since saveSettings writes them
		// together; otherwise the defaults are the same as those in resetDefaults.
		if (getContext().hasConfig("font_size_flag")) {
			fontSizeFlag = getContext().getConfigValue("font_size_flag");
			screenValue = getContext().getConfigValue("chang_liang_screen");
			
			nightModeValue = getContext().getConfigValue("night_mode");
		} else {
			fontSizeFlag = "2";
			screenValue = "false";
			nightModeValue = "false";
		}

		// 布局控件
		fontSizeLayout = (LinearLayout) findViewById(R.id.lay_font_size);
		screenLayout = (LinearLayout) findViewById(R.id.lay_chang_liang_screen);
		nightModeLayout = (LinearLayout) findViewById(R.id.lay_night_mode);
		restoreLayout = (LinearLayout) findViewById(R.id.lay_restore_the_default);

		// 显示状态的文本
		fontSizeText = (TextView) findViewById(R.id.current_font_size);
		screenText = (TextView) findViewById(R.id.current_chang_liang_screen);
		nightModeText = (TextView) findViewById(R.id.current_night_mode);

		// 选择框
		screenCheckBox = (CheckBox) findViewById(R.id.chang_liang_screen_checkBox);
		nightModeCheckBox = (CheckBox) findViewById(R.id.night_mode_checkBox);
		
		// 显示字体大小及模式
		showFontSize(fontSizeFlag);
		// Runs before bindCheckListeners, so the initial setChecked calls do not reach the check
		// listeners.
		showModes(screenValue, nightModeValue);

		bindClickListeners();
		bindCheckListeners();

        findViewById(R.id.lay_clearData).setOnClickListener( new ClearCacheClickListener(this));
        
        findViewById(R.id.lay_flow_count).setOnClickListener(new NetworkStatisticsClickListener(this));

	}

	public void bindClickListeners() {
        fontSizeLayout.setOnClickListener(new FontSizeClickListener(this));
        screenLayout
				.setOnClickListener(new FirstCheckToggleListener(this));
        nightModeLayout
				.setOnClickListener(new SecondCheckToggleListener(this));
        restoreLayout.setOnClickListener(new RestoreDefaultsClickListener(this));
	}

	public void bindCheckListeners() {
        screenCheckBox
				.setOnCheckedChangeListener(new BrightnessCheckedListener(this));
        nightModeCheckBox
				.setOnCheckedChangeListener(new NightModeCheckedListener(this));
	}

	/**
	 * Stores s even when it is outside "1" to "5"; in that case the label keeps its previous text.
	 */
	public void showFontSize(String s) {
		fontSizeFlag = s;
		if (this.fontSizeFlag.equals("1")) {
			fontSizeText.setText("当前字体大小为：小");
		} else if (this.fontSizeFlag.equals("2")) {
			fontSizeText.setText("当前字体大小为：中（默认）");
		} else if (this.fontSizeFlag.equals("3")) {
			fontSizeText.setText("当前字体大小为：大");
		} else if (this.fontSizeFlag.equals("4")) {
			fontSizeText.setText("当前字体大小为：特大");
		} else if (this.fontSizeFlag.equals("5")) {
			fontSizeText.setText("当前字体大小为：超大");
		}
	}

	/**
	 * 显示应用模式
	 * 
	 * @param isLight
	 *            是否长亮
	 * @param isNight
	 *            夜晚模式
	 */
	public void showModes(String isLight, String isNight) {
		// Only the exact string "true" checks a box; any other value shows the off state.
		if (isNight.equals("true")) {
			nightModeCheckBox.setChecked(true);
			nightModeText.setText("当前模式：夜晚");
		} else {
			nightModeCheckBox.setChecked(false);
			nightModeText.setText("当前模式：白天");
		}
		if (isLight.equals("true")) {
			screenCheckBox.setChecked(true);
			screenText.setText("当前设置为：屏幕常亮");
		} else {
			screenCheckBox.setChecked(false);
			screenText.setText("当前设置为：屏幕不常亮");
		}

	}

	/**
	 * 保存应用设置
	 */
	public void saveSettings() {

		// 字体
		int realsize = 18;
		// Example: flag "4" saves font_size 22; a numeric flag outside 1 to 5 keeps the default
		// 18, and a non-numeric flag makes parseInt throw NumberFormatException.
		switch (Integer.parseInt(fontSizeFlag)) {
		case 1:
			realsize = 14;
			break;
		case 2:
			realsize = 18;
			break;
		case 3:
			realsize = 20;
			break;
		case 4:
			realsize = 22;
			break;
		case 5:
			realsize = 24;
			break;
		}
		getContext().setConfig("font_size", realsize + "");
		getContext().setConfig("font_size_flag", fontSizeFlag);
		
		// 模式
		getContext().setConfig("night_mode", nightModeValue);
		
		getContext().setConfig("chang_liang_screen", screenValue);
		
		// If a UITestPager is still on the activity stack, it is told to reapply font and theme so
		// the new values take effect there.
		UITestPager ui = (UITestPager) ActivityStack.getInstance().find(UITestPager.class);
		if(ui!=null){
			ui.applyFontAndTheme();
		}
	}

	/** 重置为默认设置 */
	public void resetDefaults() {
		fontSizeFlag = "2";
		nightModeValue = "false";
		screenValue = "false";
		showFontSize(fontSizeFlag);
		// Runs after the check listeners are bound, so any box whose state actually changes here
		// fires its listener.
		showModes(screenValue, nightModeValue);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back with no key repeat saves if needed and finishes; returning true consumes every
		// key-up, including keys other than back.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			titleBarForRight(null);
		}
		return true;
	}

	@Override
	public void titleBarForLeft(View v) {
		// Both title buttons behave the same way: save if needed, then close.
		titleBarForRight(v);
	}

	@Override
	public void titleBarForRight(View v) {
		// 判断是否更改了设置
		if (getContext().hasConfig("font_size_flag")) {
			// When nothing has changed, the empty branch runs, so nothing is saved and
			// progressDialog keeps its previous value, possibly null.
			if (getContext().getConfigValue("font_size_flag").equals(fontSizeFlag)
					&& getContext().getConfigValue("night_mode").equals(nightModeValue)
					&& getContext().getConfigValue("chang_liang_screen").equals(screenValue)) {

			} else {
				progressDialog = com.fenvatec.android_jsj.common.CommonUtils.showSavingDialog(this,
						null);
				saveSettings();
			}
		} else {
			progressDialog = com.fenvatec.android_jsj.common.CommonUtils.showSavingDialog(this,
					null);
			saveSettings();
		}
		// saveSettings runs synchronously, so the saving dialog is closed right after it and
		// before finish().
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		this.finish();
	}

	private void initTitle() {
		TextView text = getTitleView();
		text.setText("");
		text.append("设置管理");
	}
}
