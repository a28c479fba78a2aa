/*
 * Plays the video whose URL arrives in the "video" intent extra on a SurfaceView, then finishes.
 * onCreate prepares a MediaPlayer asynchronously and wires its listeners, and the surface callback
 * attaches the display. The pause and resume hooks share IsLoaded, IsPause and IsResumed so
 * playback starts only once the player is prepared and the activity is in the foreground.
 * Completion returns result code 2 to the caller, while a playback error or a failed data source
 * just closes the activity.
 */
package com.jalbetor.propose.jrtt;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;

public class VideoActivity extends Activity {
	private final String TAG = "VideoActivity";
	private ImageView VideoLoading;
	private SurfaceView surfaceView;
	private SurfaceHolder holder;
	private ProgressBar progressBar;
	private MediaPlayer player;
	private boolean IsPause = false;
	private boolean IsLoaded = false;
	/**
	 * Tracks foreground state between onResume and onPause; the prepared listener reads it to
	 * choose between starting now and deferring to onResume.
	 */
	private boolean IsResumed = false;
	private int position = 0;
	private String url = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		surfaceView = findViewById(R.id.video_view);
		VideoLoading = findViewById(R.id.VideoLoading);
		VideoLoading.setVisibility(View.VISIBLE);
		IsPause = false;
		IsLoaded = false;
		player = new MediaPlayer();
		try {
			Log.d(TAG, "video set data source");
			url = getIntent().getStringExtra("video");
			player.setDataSource(url);
			surfaceView.getHolder().addCallback(new SurfaceCallback());
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		    player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
			// prepareAsync returns at once, and the prepared callback is posted to this main
			// thread, so the listeners set just below are in place before it can run.
			player.prepareAsync();
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					Log.d(TAG, "video prepared");
					IsLoaded = true;
					VideoLoading.setVisibility(View.GONE);
					// Prepared while paused: onResume starts it.
					if (IsResumed) {
						player.start();
					} else {
						IsPause = true;
					}
				}
			});
			player.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
			// Without this, an error would be reported as completion.
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
					// Finishes without calling setResult, so the caller gets the default canceled
					// result instead of code 2.
					finish();
					return true;
				}
			});
			// 监听视频播放完毕的事件
	        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	        @Override
	        public void onCompletion(MediaPlayer mediaPlayer) {
	        	// Releasing and nulling the player here makes onPause, onResume and onDestroy skip
	        	// it; result code 2 with extra video=complete tells the caller playback reached
	        	// the end.
	        	player.release();
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				intent.putExtra("video", "complete");
				setResult(2, intent);
				Log.d(TAG, "Video Complete");
				player = null;
				finish();
	        	}
	        });
		} catch (IOException e) {
			Log.d(TAG, "video set data source error");
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "video activity onPause");
		super.onPause();
		IsResumed = false;
		// A player that is prepared but not yet started is not playing, so in that case IsPause
		// keeps whatever value the prepared listener left.
		if (player != null && player.isPlaying()) {
			Log.d(TAG, "video onPause");
			player.pause();
			// Set only when this activity paused a playing video or held back a prepared one, so
			// onResume restarts only those cases.
			IsPause = true;
		}
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "video activity onResume");
		super.onResume();
		IsResumed = true;
		Log.d(TAG, "IsPause:" + IsPause + ", IsLoaded:" + IsLoaded + ", player:" + player);
		// player is null after completion, IsLoaded keeps start from running before preparation
		// finishes, and IsPause limits the restart to held playback.
		if (player != null && IsPause && IsLoaded) {
			Log.d(TAG, "video onResume");
			player.start();
		}
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "video activity onDestroy");
		super.onDestroy();
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
	}

	private class SurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			player.setDisplay(holder);
			Log.d(TAG, "video callback surfaceCreated");
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			Log.d(TAG, "video surfaceChanged");
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.d(TAG, "video surfaceDestroyed");
			if (player != null && player.isPlaying()) {
				position = player.getCurrentPosition();// 记下播放的时间位置
				Log.d(TAG, "当前播放时间：" + position);
				player.stop();
			}
		}
	}
	
	MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener(){
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			Log.d(TAG, "onVideoSizeChanged");
			int video_width = player.getVideoWidth();
	        int video_height  = player.getVideoHeight();
	    	// Scales a fixed 750×1334 frame to the surface's current width: with width 1500, ratio
	    	// is 0.5, giving 1500×2668. The player's reported size is overwritten, so only the
	    	// surface width decides the result.
	    	float ratio = 750 / (float)surfaceView.getWidth();
	        video_width = (int)Math.ceil(750 / ratio);
	        video_height = (int)Math.ceil(1334 / ratio);
	        Log.d(TAG, "videoWidth:" + video_width + ", videoHeight:" + video_height);
	        surfaceView.getLayoutParams().width = video_width;
	        surfaceView.getLayoutParams().height = video_height;
	        surfaceView.requestLayout();
		} 
   }; 
}
