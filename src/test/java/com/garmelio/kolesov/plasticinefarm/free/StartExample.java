/*
 * Runs as one long test that prints each step, so its console output is the walkthrough. The
 * featured apps are loaded from the local stub before the screenshot so that the panel appears in
 * it. The first-launch set-up intent is read only after that. The wallpaper loop runs by wall
 * time, so its frame count changes from run to run.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;

import com.garmelio.kolesov.lwp.promoutils.KM_FeaturedAppsLoadHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric plays Android, and this plays the host's part. It opens the launcher
 * screen and saves a screenshot of it, opens the settings, then runs the wallpaper as the system
 * would, with this in the GL thread's place: a surface, frames for a few seconds, a touch and a
 * home-screen scroll. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		// Set before the launcher starts, since the loader reads this static field when the screen
		// loads.
		KM_FeaturedAppsLoadHelper.KM_FEATURED_APPS_URL =
				new File("stubs/featured-apps/featured_apps.json").toURI().toString();

		LWPLauncherActivity launcher = Robolectric.setupActivity(LWPLauncherActivity.class);
		View featured = launcher.findViewById(R.id.FeaturedApps);
		// Up to 100 tries of 20 ms, about two seconds, for the loader's thread to post the panel;
		// the screenshot is taken whatever the outcome.
		for (int i = 0; i < 100 && featured.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View window = launcher.getWindow().getDecorView();
		// Native graphics mode, set on the class, is what lets this draw produce real pixels.
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		File png = new File("target/launcher.png");
		FileOutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Launcher screen shown, screenshot in " + png);
		// The set-up intent from the first launch is still queued, and is read here after the
		// screenshot.
		Intent setup = shadowOf(launcher).getNextStartedActivity();
		System.out.println("First launch opened: " + setup.getAction());

		launcher.findViewById(R.id.buttonSettings).performClick();
		Intent settings = shadowOf(launcher).getNextStartedActivity();
		// A click only records the start, so the recorded intent is handed to Robolectric to build
		// the settings screen.
		PlasticineFarmSettings settingsScreen = Robolectric.buildActivity(PlasticineFarmSettings.class, settings).setup().get();
		System.out.println("Settings opened with " + settingsScreen.getPreferenceScreen().getPreferenceCount() + " preferences");

		WallpaperService.Engine engine = WallpaperHost.createEngine(false);
		PlasticineFarmRenderer renderer = ((PlasticineFarm.PlasticineFarmEngine) engine).mRenderer;
		// These calls take the GL thread's place, with null for the GL objects, on a portrait
		// surface.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 470);
		engine.onVisibilityChanged(true);
		System.out.println("Wallpaper engine created, surface 320x470, visible");

		int frames = 0;
		long start = SystemClock.uptimeMillis();
		// The loop ends on wall-clock time after three seconds, while SystemClock uptime supplies
		// the touch events' down time.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			renderer.onDrawFrame(null);
			frames++;
			// The touch comes at frame 30, as a down and up pair at one point, and the scroll
			// comes at frame 60; if fewer frames fit in three seconds, the step is skipped.
			if (frames == 30) {
				long now = SystemClock.uptimeMillis();
				engine.onTouchEvent(MotionEvent.obtain(start, now, MotionEvent.ACTION_DOWN, 160, 400, 0));
				engine.onTouchEvent(MotionEvent.obtain(start, now, MotionEvent.ACTION_UP, 160, 400, 0));
				System.out.println("Touched the scene at (160, 400)");
			}
			if (frames == 60) {
				// Offset 0.75 with a step of 0.25, and the pixel offsets left at zero.
				engine.onOffsetsChanged(0.75f, 0, 0.25f, 0, 0, 0);
				System.out.println("Scrolled the home screen to offset 0.75");
			}
			// About 16 ms between frames, close to a 60 Hz pace.
			Thread.sleep(16);
		}
		System.out.println("Drew " + frames + " frames in 3 s");
		engine.onVisibilityChanged(false);
		engine.onDestroy();
		System.out.println("Wallpaper hidden and destroyed");
	}
}
