/*
 * Click handler that ends the tutorial: it sets result code 1000 for the caller, stores config
 * "tutorial" as "1", then finishes.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class TutorialDoneListener implements View.OnClickListener {
    final UITutorial tutorial;

    TutorialDoneListener(UITutorial uITutorial) {
        this.tutorial = uITutorial;
    }

    @Override
    public void onClick(View v) {
        tutorial.setResult(1000);
        tutorial.getContext().setConfig("tutorial", "1");
        tutorial.finish();
    }
}
