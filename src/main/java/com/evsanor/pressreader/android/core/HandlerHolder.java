/*
 * Lazily creates a single Handler bound to the main looper, so posted work runs on the UI thread;
 * getHandler initializes on first use.
 */
package com.evsanor.pressreader.android.core;

import android.os.Handler;
import android.os.Looper;

public final class HandlerHolder {

	private static Handler mHandler;

	private HandlerHolder() {}

	public static void init() {
		if (mHandler != null) {
			return;
		}

		mHandler = new Handler(Looper.getMainLooper());
	}

	public static Handler getHandler() {
		init();
		return mHandler;
	}

}
