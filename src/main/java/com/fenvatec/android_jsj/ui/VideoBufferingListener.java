/*
 * Buffering callback for the UIVideo player that copies the buffered percentage into the progress
 * bar's secondary progress and logs it beside the play position.
 */
package com.fenvatec.android_jsj.ui;

import android.media.MediaPlayer;
import android.util.Log;

class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final UIVideo video;

    VideoBufferingListener(UIVideo uIVideo) {
        this.video = uIVideo;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int percent) {
        if (video.mediaPlayer != null && video.prog != null) {
            video.prog.setSecondaryProgress(percent);
            // Scaled to the bar: max 100, position 30000 ms, duration 120000 ms gives
            // 100*30000/120000 = 25.
            int currentProgress = video.prog.getMax() * video.mediaPlayer.getCurrentPosition() / video.mediaPlayer.getDuration();
            Log.e(currentProgress + "% play", percent + "% buffer");
        }
    }

}
