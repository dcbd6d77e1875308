/*
 * Shows a full-screen tutorial image chosen by the "tutorial" extra: "login", "subject", or the
 * sliding image for any other value. A tap on the image is handled by TutorialDoneListener.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

/**
 * 功能描述：引导界面
 */
public class UITutorial extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        customTitleSupported = false;
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_tutorial);

        Intent intent = getIntent();
        String tutorialName = intent.getStringExtra("tutorial");

        ImageView tutorial_image =  (ImageView) findViewById(R.id.ivTutorial);
		// equals is called directly on the extra, so callers must always supply "tutorial".
		if (tutorialName.equals("login")) {
			tutorial_image.setBackgroundResource(R.drawable.tutorial_login);
		} else if (tutorialName.equals("subject")){
			tutorial_image.setBackgroundResource(R.drawable.tutorial_subject);
		} else {
			tutorial_image.setBackgroundResource(R.drawable.turorial_sliding);
		}

		tutorial_image.setOnClickListener(new TutorialDoneListener(this));
    }

}
