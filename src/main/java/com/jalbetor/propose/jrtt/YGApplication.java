/*
 * Passes the application to TTAdManagerHolder.init when the process starts, before any activity is
 * created.
 */
package com.jalbetor.propose.jrtt;

import android.app.Application;

import com.jalbetor.propose.jrtt.config.TTAdManagerHolder;

public class YGApplication extends Application {
	public static String PROCESS_NAME_XXXX = "process_name_xxxx";

	@Override
	public void onCreate() {
		super.onCreate();
		TTAdManagerHolder.init(this);
	}
}
