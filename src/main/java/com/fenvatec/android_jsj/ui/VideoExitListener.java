/*
 * Exit handler that stops playback if it is running, releases the MediaPlayer and nulls the field
 * so the null checks in other UIVideo callbacks see no player, then finishes the screen.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

class VideoExitListener implements View.OnClickListener {
    final UIVideo video;

    VideoExitListener(UIVideo uIVideo) {
        this.video = uIVideo;
    }

    @Override
    public void onClick(View v) {
        if (video.mediaPlayer.isPlaying()) {
            video.mediaPlayer.stop();
        }
        video.mediaPlayer.release();
        video.mediaPlayer = null;
        video.finish();// 返回
    }
}
