/*
 * When playback ends, clears UIVideo's bIsPlaying flag, so the next play press starts mRunnable's
 * thread again, and shows the play icon.
 */
package com.fenvatec.android_jsj.ui;

import android.media.MediaPlayer;

import com.fenvatec.android_jsj.R;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final UIVideo video;

    VideoCompletionListener(UIVideo uIVideo) {
        this.video = uIVideo;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        video.bIsPlaying = false;
        video.btn_play_pause.setBackgroundResource(R.drawable.movie_play_bt);
    }

}
