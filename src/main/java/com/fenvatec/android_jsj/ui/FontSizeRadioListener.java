/*
 * Turns the checked font-size radio button into a size code "1" to "5", kept in
 * fontSize.selectedSize until it is saved.
 */
package com.fenvatec.android_jsj.ui;

import android.widget.RadioGroup;

import com.fenvatec.android_jsj.R;

/**
 * Radio的侦听器
 * 
 */
class FontSizeRadioListener implements RadioGroup.OnCheckedChangeListener {
    final UIFontSize fontSize;

    FontSizeRadioListener(UIFontSize fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (R.id.fontsize_radio1 == checkedId) {
            fontSize.selectedSize = "1";
        } else if (R.id.fontsize_radio2 == checkedId) {
            fontSize.selectedSize = "2";
        } else if (R.id.fontsize_radio3 == checkedId) {
            fontSize.selectedSize = "3";
        } else if (R.id.fontsize_radio4 == checkedId) {
            fontSize.selectedSize = "4";
        } else {
            fontSize.selectedSize = "5";
        }
    }

}
