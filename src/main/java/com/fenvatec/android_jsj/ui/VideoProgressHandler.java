/*
 * Handler for UIVideo that, for each message, syncs bIsPlaying with the player and moves the
 * progress bar to the scaled playback position.
 */
package com.fenvatec.android_jsj.ui;

import android.os.Handler;
import android.os.Message;

class VideoProgressHandler extends Handler {
    final UIVideo video;

    VideoProgressHandler(UIVideo uIVideo) {
        this.video = uIVideo;
    }

    @Override
    public void handleMessage(Message msg) {
        if (video.mediaPlayer == null) {
            video.bIsPlaying = false;
        } else if (video.mediaPlayer.isPlaying()) {
            video.bIsPlaying = true;
            int position = video.mediaPlayer.getCurrentPosition();
            int duration = video.mediaPlayer.getDuration();
            // For example, max 1000, position 45000 ms and duration 90000 ms give 500.
            int curr = (video.prog.getMax() * position) / duration;
            video.prog.setProgress(curr);
        }
    }
}
