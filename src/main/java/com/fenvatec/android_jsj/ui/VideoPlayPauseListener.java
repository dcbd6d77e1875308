/*
 * Play/pause handler for UIVideo. Pausing saves the position into playPosition and shows the play
 * icon; starting shows the stop icon.
 */
package com.fenvatec.android_jsj.ui;

import android.view.View;

import com.fenvatec.android_jsj.R;

class VideoPlayPauseListener implements View.OnClickListener {
    final UIVideo video;

    VideoPlayPauseListener(UIVideo uIVideo) {
        this.video = uIVideo;
    }

    @Override
    public void onClick(View v) {
        if (video.mediaPlayer.isPlaying()) { // 正在播放
            video.btn_play_pause.setBackgroundResource(R.drawable.movie_play_bt);
            video.mediaPlayer.pause();
            video.playPosition = video.mediaPlayer.getCurrentPosition();
        } else { // 停止状态
            // A thread for mRunnable is started only while bIsPlaying is false, and the flag is
            // set first, so repeated presses start no second thread.
            if (!video.bIsPlaying) {
                video.bIsPlaying = true;
                new Thread(video.mRunnable).start();
            }
            video.mediaPlayer.start();
            video.btn_play_pause.setBackgroundResource(R.drawable.movie_stop_bt);
        }
    }
}
