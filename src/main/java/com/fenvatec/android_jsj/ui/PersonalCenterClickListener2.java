package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

class PersonalCenterClickListener2 implements View.OnClickListener {

    final UISubjectCenter center;

    PersonalCenterClickListener2(UISubjectCenter center) {
        this.center = center;
    }

    /**
     * Opens UIPersonalCenter with no extras and expects no result.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(center, UIPersonalCenter.class);
        center.startActivity(intent);
    }
}
