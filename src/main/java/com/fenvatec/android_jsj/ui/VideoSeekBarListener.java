/*
 * Seek bar listener for UIVideo that seeks only when the finger lifts; start and change events are
 * ignored.
 */
package com.fenvatec.android_jsj.ui;

import android.widget.SeekBar;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final UIVideo video;

    VideoSeekBarListener(UIVideo uIVideo) {
        this.video = uIVideo;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        int curr = video.prog.getProgress();
        // Inverse of VideoProgressHandler's scaling: progress 50 of max 100 on a 200000 ms video
        // seeks to 100000.
        int position = curr * video.mediaPlayer.getDuration() / video.prog.getMax();
        video.mediaPlayer.seekTo(position);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean arg2) {

    }
}
