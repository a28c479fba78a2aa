/*
 * Opens VideoActivity with the configured video URL as soon as it is created, and finishes once
 * that screen reports that the video played to the end.
 */
package com.jalbetor.propose.jrtt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {
	/**
	 * This request code goes out with the intent, but onActivityResult never checks it; it looks
	 * only at the result code and the "video" extra.
	 */
	private static final int REQUEST_VIDEO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, VideoActivity.class);
		intent.putExtra("video", getString(R.string.video_url));
		startActivityForResult(intent, REQUEST_VIDEO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// VideoActivity answers 2 with "video"="complete" when the video ran to the end.
		if (resultCode == 2 && "complete".equals(data.getStringExtra("video"))) {
			finish();
		}
	}
}
