package com.jalbetor.propose.jrtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
	private static final String URL = "http://localhost:8080/test.mp4";

	private ActivityController<VideoActivity> start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
		intent.putExtra("video", URL);
		return Robolectric.buildActivity(VideoActivity.class, intent).setup();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static MediaPlayer player(VideoActivity activity) {
		return ReflectionHelpers.getField(activity, "player");
	}

	private static int loading(VideoActivity activity) {
		return activity.findViewById(R.id.VideoLoading).getVisibility();
	}

	@Test
	public void playsToTheEndAndReportsComplete() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(1000, 200));
		VideoActivity activity = start().get();
		assertEquals(View.VISIBLE, loading(activity));

		idle(200);
		assertEquals(View.GONE, loading(activity));
		assertTrue(player(activity).isPlaying());

		idle(1000);
		assertEquals(2, shadowOf(activity).getResultCode());
		assertEquals("complete", shadowOf(activity).getResultIntent().getStringExtra("video"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseStopsPlaybackAndResumeStartsItAgain() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(5000, 0));
		ActivityController<VideoActivity> controller = start();
		idle(0);
		MediaPlayer player = player(controller.get());
		assertTrue(player.isPlaying());

		controller.pause();
		assertFalse(player.isPlaying());
		controller.resume();
		assertTrue(player.isPlaying());
	}

	@Test
	public void dataSourceErrorKeepsTheScreenOpen() {
		ShadowMediaPlayer.addException(DataSource.toDataSource(URL), new IOException());
		VideoActivity activity = start().get();
		idle(1000);
		assertEquals(View.VISIBLE, loading(activity));
		assertFalse(activity.isFinishing());
	}
}
