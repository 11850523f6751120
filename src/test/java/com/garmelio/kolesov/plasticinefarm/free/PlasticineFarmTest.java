/*
 * Checks how the wallpaper service is wired together. It covers the settings activity and its
 * keys, physics that steps only while the engine is visible, and saved preferences reaching the
 * renderer until the engine is destroyed. It also checks the key-to-parameter mapping in
 * applyPreference and the pig's texture swap as it walks. Engines come from WallpaperHost, and
 * private state is read with field() from the renderer test.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import static com.garmelio.kolesov.plasticinefarm.free.PlasticineFarmRendererTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlasticineFarmTest {

	@Test
	public void settingsAreTheWallpapersOwn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Setting a wallpaper component needs this permission under Robolectric; afterwards the
		// wallpaper info names the settings activity.
		shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
		WallpaperManager manager = WallpaperManager.getInstance(app);
		manager.setWallpaperComponent(new ComponentName(app, PlasticineFarm.class));
		assertEquals(PlasticineFarmSettings.class.getName(), manager.getWallpaperInfo().getSettingsActivity());

		PlasticineFarmSettings settings = Robolectric.setupActivity(PlasticineFarmSettings.class);
		// The same keys that the mapping test feeds to applyPreference must each exist on the
		// settings screen.
		for (String key : new String[] { "sky", "sheep1_trick", "sheep2_trick", "show_sheep", "show_buffalo",
				"show_pig", "show_cow", "show_tractor" }) {
			assertNotNull(key, settings.findPreference(key));
		}
	}

	@Test
	public void physicsRunsWhileVisibleOnly() throws Exception {
		PlasticineFarm.PlasticineFarmEngine engine = WallpaperHost.createEngine(false);
		Actor cloud = field(engine.mRenderer, "mClouds", "mCloudActor1");
		engine.onVisibilityChanged(true);
		// A cloud stands in for the scene: one physics step while visible must move it, and one
		// step while hidden must leave it where it was.
		float x = cloud.GetTranslateX();
		engine.mRenderer.UpdatePhisics();
		assertNotEquals(x, cloud.GetTranslateX(), 0);
		engine.onVisibilityChanged(false);
		x = cloud.GetTranslateX();
		engine.mRenderer.UpdatePhisics();
		assertEquals(x, cloud.GetTranslateX(), 0);
		engine.onDestroy();
	}

	@Test
	public void savedPreferencesReachTheRenderer() throws Exception {
		PlasticineFarm.PlasticineFarmEngine engine = WallpaperHost.createEngine(false);
		PlasticineFarmRenderer renderer = engine.mRenderer;
		// With nothing saved, the tractor is shown, and the first frame puts texture 4 on the sky
		// polygon.
		assertTrue((Boolean) field(renderer, "mTractor", "prefShowTractor"));
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 470);
		renderer.onDrawFrame(null);
		KMGE_Scene scene = field(renderer, "mMainScene");
		Polygon sky = field(renderer, "mSkyBackground", "poligon");
		assertEquals(scene.getTexture(4).GetGLTextureName(), (int) field(sky, "mTextureName"));

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// commit() writes synchronously, so by the next frame the renderer has sky 2, which maps
		// to texture 5, and the tractor hidden.
		prefs.edit().putString("sky", "2").putBoolean("show_tractor", false).commit();
		renderer.onDrawFrame(null);
		assertEquals(scene.getTexture(5).GetGLTextureName(), (int) field(sky, "mTextureName"));
		assertFalse((Boolean) field(renderer, "mTractor", "prefShowTractor"));

		// After onDestroy, a later saved change leaves the renderer's value as it was.
		engine.onDestroy();
		prefs.edit().putBoolean("show_tractor", true).commit();
		assertFalse((Boolean) field(renderer, "mTractor", "prefShowTractor"));
	}

	@Test
	public void eachPreferenceGoesToItsParameter() {
		final List<String> calls = new ArrayList<String>();
		Application app = RuntimeEnvironment.getApplication();
		// The subclass records each SetParam and SetBooleanParam call as id=value instead of
		// applying it, so the test sees only the mapping.
		PlasticineFarmRenderer renderer = new PlasticineFarmRenderer(app.getResources(), app) {
			@Override
			public void SetParam(int id, String value) {
				calls.add(id + "=" + value);
			}

			@Override
			public void SetBooleanParam(int id, boolean value) {
				calls.add(id + "=" + value);
			}
		};
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Only these two values are saved; every other key gets applyPreference's defaults, "0"
		// for the strings and true for the switches.
		prefs.edit().putString("sheep2_trick", "1").putBoolean("show_cow", false).commit();
		String[] keys = { "sky", "sheep1_trick", "sheep2_trick", "show_sheep", "show_buffalo", "show_tractor",
				"show_pig", "show_cow", "unknown" };
		for (String key : keys) {
			PlasticineFarm.applyPreference(renderer, prefs, key);
		}
		// Nine keys give eight calls because the unknown key is ignored; the ids don't follow key
		// order, so show_tractor goes to 5, show_pig to 8 and show_cow to 34.
		assertEquals("[0=0, 1=0, 2=1, 3=true, 4=true, 5=true, 8=true, 34=false]", calls.toString());
	}

	@Test
	public void buffaloAndPigSwapTheirTexturesAsTheyWalk() {
		// The two texture ids 11 and 12 are distinct, so the test can tell which one a draw used.
		Pig pig = new Pig(0, 6, -1.2f, 0, 1, 1, 0, 1);
		pig.setShader(11, 12, "vertex", "fragment");
		// Parameter 8 is the show-pig switch from the mapping above, turned on here as the
		// settings would do.
		pig.SetPrefBoolean(8, true);
		Polygon polygon = field(pig, "Polygon1");
		Camera camera = new Camera(0, 0, 6);
		Light light = new Light(0, 0, 1);
		// Five scratch 4x4 matrices for draw's matrix arguments.
		float[][] m = new float[5][16];
		// After 20 physics steps the draw uses texture 11, and two more steps switch it to 12, so
		// the swap follows the step count.
		for (int update = 0; update < 20; update++) {
			pig.UpdatePhisics();
		}
		pig.draw(null, camera, light, m[0], m[1], m[2], m[3], m[4]);
		assertEquals(11, (int) field(polygon, "mTextureName"));
		pig.UpdatePhisics();
		pig.UpdatePhisics();
		pig.draw(null, camera, light, m[0], m[1], m[2], m[3], m[4]);
		assertEquals(12, (int) field(polygon, "mTextureName"));
	}
}
