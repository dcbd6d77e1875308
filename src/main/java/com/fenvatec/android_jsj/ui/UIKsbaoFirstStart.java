/*
 * Runs a full-screen, two-image guide with a start button, then leaves for the subject screens.
 * The back key finishes the activity. The start button and page changes are handled by listeners
 * built with this activity. enterMainPage chooses the next screen. A subject saved in config, or
 * one built from string resources when classification_type is "3", is put into the session and
 * leads to UISubjectCenter. Otherwise the next screen is UISubjectCategory. The "msg" UserInfo
 * extra is always forwarded.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.ExamSection;
import com.fenvatec.android_jsj.bean.UserInfo;
import com.fenvatec.android_jsj.ui.adapter.SubjectPagerAdapter;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

public class UIKsbaoFirstStart extends BaseActivity
{

	Button startButton;
	private ViewPager guidePager;
	private SubjectPagerAdapter guideAdapter;
	/**
	 * The length of 2 matches the two drawables that loadGuideImages puts into slots 0 and 1.
	 */
	private Drawable[] guideImages = new Drawable[2];

	// 点击事件
	View.OnClickListener clickListener = new KsbaoFirstStartClickListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isKeyDone = false;
		// Only the first press of the back key (repeat count 0) finishes the activity.
		// Auto-repeats from a held key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			UIKsbaoFirstStart.this.finish();
			isKeyDone = true;
		} else
		{
			isKeyDone = super.onKeyDown(keyCode, event);
		}
		return isKeyDone;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_ksbao_first_start);

		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Fills the array before it is handed to the adapter, so the adapter never receives empty
		// slots.
		loadGuideImages();
		guideAdapter = new SubjectPagerAdapter(this, guideImages);

		guidePager = (ViewPager) findViewById(R.id.new_pager);
		guidePager.setAdapter(guideAdapter);

		startButton = (Button) findViewById(R.id.btn_start);
		startButton.setOnClickListener(clickListener);

		guidePager.setOnPageChangeListener(new FirstStartPageListener(this));
	}

	final void enterMainPage()
	{
		// This is null when the launching intent had no "msg" extra. It is passed on unchanged.
		UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra("msg");

		Intent intent = new Intent();
		// Order of the checks: a saved subject code in config wins. Next, the resource
		// classification_type "3" gives a fixed subject from strings. Anything else goes to the
		// category picker.
		if (getContext().hasConfig("subject_ename"))
		{
			ExamSection subject = new ExamSection();
			subject.setTitle(getContext().getConfigValue("subject_name"));
			subject.setCode(getContext().getConfigValue("subject_ename"));
			subject.setCategoryEname(getContext().getConfigValue("cate_ename"));
			AppContext.getInstance().getSession().setSubject(subject);
			intent.setClass(UIKsbaoFirstStart.this, UISubjectCenter.class);
		} else
		{
			if (getString(R.string.classification_type).equals("3"))
			{
				ExamSection subject = new ExamSection();
				subject.setTitle(getString(R.string.subject_sname));
				subject.setCode(getString(R.string.subject_ename));
				subject.setCategoryEname(getString(R.string.series_ename));
				AppContext.getInstance().getSession().setSubject(subject);
				intent.setClass(UIKsbaoFirstStart.this, UISubjectCenter.class);
			} else
			{
				intent.setClass(UIKsbaoFirstStart.this, UISubjectCategory.class);
			}
		}

		intent.putExtra("msg", userInfo);
		startActivity(intent);
		// Called after startActivity so that pressing back on the next screen does not return to
		// the guide.
		finish();
	}

	public void loadGuideImages()
	{
		guideImages[0] = getResources().getDrawable(R.drawable.description03);
		guideImages[1] = getResources().getDrawable(R.drawable.description04);
	}
}
