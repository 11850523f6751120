/*
 * Stand-in for the Yandex AppMetrica analytics SDK: no analytics server here, so each call is
 * written to the log instead.
 */
package com.yandex.metrica;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class YandexMetrica {

	private static final String TAG = "YandexMetrica";

	private YandexMetrica() {
	}

	public static void activate(Context context, YandexMetricaConfig config) {
		Log.i(TAG, "activate " + config.apiKey);
	}

	public static void enableActivityAutoTracking(Application application) {
		Log.i(TAG, "enableActivityAutoTracking");
	}

	public static void reportEvent(String eventName) {
		Log.i(TAG, "reportEvent " + eventName);
	}

	public static void reportEvent(String eventName, String jsonValue) {
		Log.i(TAG, "reportEvent " + eventName + " " + jsonValue);
	}

	public static void pauseSession(Activity activity) {
		Log.i(TAG, "pauseSession");
	}

	public static void resumeSession(Activity activity) {
		Log.i(TAG, "resumeSession");
	}
}
