/*
 * Plays the address from the "video" extra on a SurfaceView, with a seek bar, play/pause and exit
 * controls. onCreate starts asynchronous preparation, and the player is ready only when
 * VideoPreparedListener is called. surfaceCreated attaches the display and resumes at
 * playPosition. While bIsPlaying is true, ProgressRunnable posts a message to VideoProgressHandler
 * every second. The player, flags and views are package-visible for the listener classes.
 */
package com.fenvatec.android_jsj.ui;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import com.fenvatec.android_jsj.R;
import com.fenvatec.android_jsj.ui.extend.BaseActivity;

import java.io.IOException;

/**
 * 视频播放界面：播放 "video" 传入的地址
 */
public class UIVideo extends BaseActivity implements SurfaceHolder.Callback {

	MediaPlayer mediaPlayer;
	SeekBar prog;
	View btn_play_pause;
	View btn_exit;
	View layout_play;
	boolean bIsPlaying = false;
	boolean bIsLayoutShowed = true;
	/**
	 * Position in milliseconds to resume from. At 0 surfaceCreated skips the seek.
	 */
	int playPosition = 0;

	private Handler progressHandler = new VideoProgressHandler(this);

	/**
	 * 播放期间每秒刷新一次进度条
	 */
	Runnable mRunnable = new ProgressRunnable();

	class ProgressRunnable implements Runnable {
		@Override
		public void run() {
			// bIsPlaying is read on each pass, so clearing it stops the updates within about a
			// second; an interrupt ends the loop at once.
			while (bIsPlaying) {
				progressHandler.sendEmptyMessage(0);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// customTitleSupported is cleared before super.onCreate, and the no-title feature is
		// requested before setContentView.
		customTitleSupported = false;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_video);

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		surfaceView.getHolder().addCallback(this);
		surfaceView.setOnClickListener(new VideoControlsToggleListener(this));
		layout_play = findViewById(R.id.layout_play);
		prog = (SeekBar) findViewById(R.id.prog);
		prog.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
		btn_play_pause = findViewById(R.id.btn_play_pause);
		btn_play_pause.setOnClickListener(new VideoPlayPauseListener(this));
		btn_exit = findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(new VideoExitListener(this));

		// All listeners are set before prepareAsync, so the prepared and completion callbacks
		// cannot be missed.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
		mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
		mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
		try {
			mediaPlayer.setDataSource(getIntent().getStringExtra("video"));
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			// A failed data source is only logged, and the screen stays open with no video.
			Log.e(TAG, "video", e);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// mediaPlayer is null once the exit listener or onDestroy has released it.
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
			if (playPosition > 0) {
				mediaPlayer.seekTo(playPosition);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onDestroy() {
		// Releasing the player and clearing bIsPlaying also ends ProgressRunnable at its next
		// check.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		bIsPlaying = false;
		super.onDestroy();
	}
}
