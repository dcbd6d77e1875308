/*
 * Tap handler that toggles UIVideo's control overlay, with bIsLayoutShowed as the state: hiding
 * removes the play bar and the play/pause button, and showing brings them back.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class VideoControlsToggleListener implements View.OnClickListener {
    final UIVideo video;

    VideoControlsToggleListener(UIVideo uIVideo) {
        this.video = uIVideo;
    }

    @Override
    public void onClick(View v) {
        if (video.bIsLayoutShowed) {
            video.layout_play.setVisibility(View.GONE);
            video.btn_play_pause.setVisibility(View.GONE);
            video.bIsLayoutShowed = false;
        } else {
            video.layout_play.setVisibility(View.VISIBLE);
            video.btn_play_pause.setVisibility(View.VISIBLE);
            // Only the show branch touches btn_exit.
            video.btn_exit.setVisibility(View.VISIBLE);
            video.bIsLayoutShowed = true;
        }
    }
}
