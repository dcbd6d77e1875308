/*
 * Prepared callback registered for the UIVideo player; onPrepared has an empty body, so readiness
 * triggers nothing here.
 */
package com.fenvatec.android_jsj.ui;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final UIVideo video;

    VideoPreparedListener(UIVideo uIVideo) {
        this.video = uIVideo;
    }

    @Override
    public void onPrepared(MediaPlayer arg0) {
    }
}
