/*
 * Tests how VideoActivity handles its MediaPlayer across lifecycle changes and errors under
 * Robolectric, with ShadowMediaPlayer simulating playback of a fixed local URL. The start helper
 * creates, starts and resumes the activity with the URL in the "video" extra. The other helpers
 * advance the main looper, read the private player field, and read the loading view's visibility.
 * Media info or exceptions have to be registered for the URL before start is called, so that the
 * shadow player finds them when the activity opens the source.
 */
package com.jalbetor.propose.jrtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
		// Reads the field by the name "player", so renaming that field in VideoActivity breaks
		// these tests.
		return ReflectionHelpers.getField(activity, "player");
	}

	private static int loading(VideoActivity activity) {
		return activity.findViewById(R.id.VideoLoading).getVisibility();
	}

	@Test
	public void pauseHoldsPlaybackUntilResume() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(5000, 100));
		// Pauses right after setup, before the 100 ms preparation delay has run out. Once the
		// looper idles, the loading view is hidden, but playback must wait for resume.
		ActivityController<VideoActivity> controller = start().pause();
		idle(100);
		MediaPlayer player = player(controller.get());
		assertEquals(View.GONE, loading(controller.get()));
		assertFalse(player.isPlaying());
		controller.resume();
		assertTrue(player.isPlaying());

		controller.pause();
		assertFalse(player.isPlaying());
		controller.resume();
		assertTrue(player.isPlaying());
	}

	@Test
	public void errorsFinishWithoutReportingComplete() {
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
		// Schedules an error halfway into a 1000 ms clip with no preparation delay, so idling for
		// 500 ms reaches it.
		info.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), info);
		VideoActivity activity = start().get();
		idle(500);
		assertTrue(activity.isFinishing());
		// The result is RESULT_CANCELED rather than 2, so MainActivity does not finish after an
		// error.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

		// Makes opening the source throw an IOException, which must also leave the activity
		// finishing right after setup.
		ShadowMediaPlayer.addException(DataSource.toDataSource(URL), new IOException());
		assertTrue(start().get().isFinishing());
	}
}
