/*
 * Closes the font-size screen. If the click came from the save button, it first passes the
 * selected size to the open settings activity.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

import com.fenvatec.android_jsj.ActivityStack;
import com.fenvatec.android_jsj.R;

/**
 * 保存字体大小的侦听器
 * 
 */
class FontSizeSaveClickListener implements View.OnClickListener {
    final UIFontSize fontSize;

    FontSizeSaveClickListener(UIFontSize fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.FrontSize_btnSave:
                // The settings activity is found through ActivityStack, and it may not be on the
                // stack, hence the null check.
                UISoftwareSetup setupAc = (UISoftwareSetup) ActivityStack
                        .getInstance().find(UISoftwareSetup.class);
                if (setupAc != null) {
                    setupAc.showFontSize(fontSize.selectedSize);
                }
                break;
        }
        // Every click finishes the screen, including clicks that are not saves.
        fontSize.finish();
    }
}
