/*
 * Click listener on the subject center that opens the personal center screen, with the subject
 * center activity itself as the Intent's context.
 */
package com.fenvatec.android_jsj.ui;

import android.content.Intent;
import android.view.View;

class SubjectCenterPersonalCenterListener implements View.OnClickListener {

    final UISubjectCenter center;

    SubjectCenterPersonalCenterListener(UISubjectCenter center) {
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
