/*
 * Runs the whole flow under Robolectric. Setting up MainActivity must log under the ad holder's
 * tag and start VideoActivity with the configured URL. A simulated clip is then played to its end,
 * and VideoActivity's result is passed back to MainActivity, which must then be finishing.
 */
package com.jalbetor.propose.jrtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void opensTheVideoAndFinishesWhenItRanToTheEnd() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(ShadowLog.getLogsForTag("TTAdManagerHolder").isEmpty());

		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
		String url = main.getString(R.string.video_url);
		assertEquals(url, intent.getStringExtra("video"));

		// Registers the URL as a 1000 ms clip with a 100 ms preparation delay, so that it can play
		// through in the main looper's simulated time.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 100));
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		// 1100 ms covers the 100 ms prepare plus the 1000 ms of playback, after which
		// VideoActivity must be finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertTrue(video.isFinishing());

		// The result is handed back by hand because Robolectric does not pass a result from one
		// activity to another.
		shadowOf(main).receiveResult(intent, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
		assertTrue(main.isFinishing());
	}
}
