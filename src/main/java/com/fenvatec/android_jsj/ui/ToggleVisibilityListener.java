/*
 * Collapses or expands the subject center's menu list on each click, using changeView's tag to
 * hold the current state.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class ToggleVisibilityListener implements View.OnClickListener {

    final UISubjectCenter center;

    ToggleVisibilityListener(UISubjectCenter center) {
        this.center = center;
    }

    @Override
    public void onClick(View v) {
        // Tag "点击收起" means the list is visible; the tag must be set before the first click.
        if (center.changeView.getTag().equals("点击收起")) {
            center.changeView.setTag("点击展开");
            center.menuListView.setVisibility(View.GONE);
        } else {
            center.changeView.setTag("点击收起");
            center.menuListView.setVisibility(View.VISIBLE);
        }
    }

}
