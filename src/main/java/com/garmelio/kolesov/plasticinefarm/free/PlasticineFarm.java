package com.garmelio.kolesov.plasticinefarm.free;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The live wallpaper: each engine draws the farm with its own PlasticineFarmRenderer and hands it
 * the visibility, the touches, the home-screen scrolling and the preferences of
 * PlasticineFarmSettings.
 */
public class PlasticineFarm extends GLWallpaperService {

	// Keys of the list preferences, handed on as SetParam(index, value)
	private static final String[] LIST_KEYS = { "sky", "sheep1_trick", "sheep2_trick" };
	// Keys of the check boxes, handed on as SetBooleanParam(id, value)
	private static final String[] SHOW_KEYS = { "show_sheep", "show_buffalo", "show_tractor", "show_pig", "show_cow" };
	private static final int[] SHOW_IDS = { 3, 4, 5, 8, 34 };

	@Override
	public Engine onCreateEngine() {
		return new PlasticineFarmEngine();
	}

	/** Hands one saved preference to the renderer; other keys are ignored. */
	static void applyPreference(PlasticineFarmRenderer renderer, SharedPreferences prefs, String key) {
		for (int i = 0; i < LIST_KEYS.length; i++) {
			if (LIST_KEYS[i].equals(key)) {
				renderer.SetParam(i, prefs.getString(key, "0"));
			}
		}
		for (int i = 0; i < SHOW_KEYS.length; i++) {
			if (SHOW_KEYS[i].equals(key)) {
				renderer.SetBooleanParam(SHOW_IDS[i], prefs.getBoolean(key, true));
			}
		}
	}

	class PlasticineFarmEngine extends GLEngine implements SharedPreferences.OnSharedPreferenceChangeListener {

		PlasticineFarmRenderer mRenderer;
		private SharedPreferences mPrefs;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			mRenderer = new PlasticineFarmRenderer(getResources(), PlasticineFarm.this);
			setEGLContextClientVersion(2);
			setRenderer(mRenderer);
			setTouchEventsEnabled(true);
			mRenderer.isPreview = isPreview();

			mPrefs = PreferenceManager.getDefaultSharedPreferences(PlasticineFarm.this);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			for (String key : LIST_KEYS) {
				applyPreference(mRenderer, mPrefs, key);
			}
			for (String key : SHOW_KEYS) {
				applyPreference(mRenderer, mPrefs, key);
			}
		}

		@Override
		public void onDestroy() {
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			applyPreference(mRenderer, prefs, key);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			mRenderer.onVisibilityChanged(visible);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			mRenderer.onTouchEvent(event);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			mRenderer.onOffsetsChanged(xOffset, xOffsetStep);
		}
	}
}
