// Plain stand-in for the ad SDK's start, which no registry here serves: it only logs, no ads,
// no network, no settings.
package com.jalbetor.propose.jrtt.config;

import android.content.Context;
import android.util.Log;

public class TTAdManagerHolder {
	private static final String TAG = "TTAdManagerHolder";

	public static void init(Context context) {
		Log.d(TAG, "ad SDK stand-in started for " + context.getPackageName());
	}
}
