/*
 * Shows a full-screen two-page guide in a ViewPager with a start button. The start listener leads
 * to startMainActivity, which opens UINewKsbaoSub and closes this screen. Back closes it too.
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

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.bean.UserInfo;
import com.fenvatec.android_jsj.ui.adapter.NewGuidePagerAdapter;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

public class UINewKsbaoFirstStart extends BaseActivity {
	
	private ViewPager pager;
	private NewGuidePagerAdapter pagerAdapter;
	private Drawable[] pageImages = new Drawable[2];
	Button startButton;
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
		}
		// Back is consumed even when the press repeats; other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_ksbao_first_start);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏
		
		
		// The array is filled before the adapter is built, because the adapter is given this
		// array.
		loadImages();
		pagerAdapter = new NewGuidePagerAdapter(this,pageImages);
		pager = (ViewPager) findViewById(R.id.new_pager);
		pager.setAdapter(pagerAdapter);
		startButton = (Button) findViewById(R.id.btn_start);
		startButton.setOnClickListener(startClickListener);
		pager.setOnPageChangeListener(new NewKsbaoFirstStartPageListener(this));
	}
	/**
	 * Field initializers run before onCreate, so this listener already exists when the start
	 * button gets it.
	 */
	View.OnClickListener startClickListener = new NewKsbaoFirstStartClickListener(this); 
	/**
	 * 启动UINewKsbaoSub，传递appename和msgobj
	 */
	 final void startMainActivity(){ 
		Intent intent = new Intent();
	    intent.setClass(this,UINewKsbaoSub.class);
	    UserInfo msgObj=(UserInfo)getIntent().getSerializableExtra("msgobj");
	    // "appename" is always put: the subject's code, or "" when there is no subject or the code
	    // is null or empty.
	    if(getContext().getSession().getSubject()!=null){
		    String appename =getContext().getSession().getSubject().getCode();
		    if(appename!=null&&!appename.equals("")){
		    	intent.putExtra("appename", appename);
		    }else{
		    	intent.putExtra("appename", "");
		    }
	    }else{
			intent.putExtra("appename","");
	    }
	    // "msgobj" is passed on as received and is null if the starting intent did not have it.
	    intent.putExtra("msgobj",msgObj);
		startActivity(intent);
		// Finished so that back from the next screen does not return to the guide.
		finish();
	};		
	
	public void loadImages() {
		pageImages[0] = getResources().getDrawable(
				R.drawable.description01);
		pageImages[1] = getResources().getDrawable(
				R.drawable.description02);
	}
}
