/*
 * Checks the wallpaper renderer without a real GL context by calling its surface and frame
 * callbacks directly on engines from WallpaperHost. It checks that every texture and polygon gets
 * loaded, that the camera and pan follow orientation and preview mode, and that a tap reaches only
 * the animal under it. Private state is read by reflection through field(), which follows a chain
 * of field names. collectPolygons walks object graphs to find polygons.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlasticineFarmRendererTest {

	/**
	 * The renderer fields whose object graphs hold the scene's polygons; collectPolygons starts
	 * one walk from each.
	 */
	private static final String[] PARTS = { "mSkyBackground", "mClouds", "mTractor", "mFarmAnimals", "mFarmObjects", "mFarmBirds" };

	/**
	 * Each name is looked up on the value the previous one returned, so field(r, "a", "b") reads
	 * r.a.b; the cast is unchecked, so a wrong type fails only where the caller uses the result.
	 */
	static <T> T field(Object owner, String... path) {
		Object value = owner;
		for (String name : path) {
			value = ReflectionHelpers.getField(value, name);
		}
		@SuppressWarnings("unchecked")
		T result = (T) value;
		return result;
	}

	/** Every Polygon the object holds, through the project's own classes. */
	private static void collectPolygons(Object object, Map<Object, Boolean> seen, List<Polygon> polygons) throws Exception {
		// The identity map marks objects already visited within one walk, so shared or cyclic
		// references are followed once.
		if (object == null || seen.put(object, true) != null) {
			return;
		}
		if (object instanceof Polygon) {
			polygons.add((Polygon) object);
			return;
		}
		for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// Only fields declared with a type in Polygon's package are followed, which keeps
				// the walk inside the project's classes; fields typed as arrays, collections or
				// platform classes are skipped, whatever they hold.
				if (f.getType().getPackage() == Polygon.class.getPackage() && !f.getType().isPrimitive()) {
					f.setAccessible(true);
					// Static fields are read with a null owner.
					collectPolygons(f.get(Modifier.isStatic(f.getModifiers()) ? null : object), seen, polygons);
				}
			}
		}
	}

	private static MotionEvent touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	@Test
	public void surfaceLoadsEveryPartAndFramesDraw() throws Exception {
		// null is passed where the GL callbacks would receive the GL and config objects.
		PlasticineFarmRenderer renderer = WallpaperHost.createEngine(false).mRenderer;
		renderer.onSurfaceCreated(null, null);
		KMGE_Scene scene = field(renderer, "mMainScene");
		// Texture ids 0 to 35 must all have a nonzero GL name after surface creation, since GL
		// name 0 means no texture.
		for (int id = 0; id < 36; id++) {
			assertNotEquals(0, scene.getTexture(id).GetGLTextureName());
		}
		List<Polygon> polygons = new ArrayList<Polygon>();
		for (String part : PARTS) {
			collectPolygons(field(renderer, part), new IdentityHashMap<Object, Boolean>(), polygons);
		}
		// The total is fixed for the scene, so adding or removing a polygon in any part changes
		// this count.
		assertEquals(42, polygons.size());
		for (Polygon polygon : polygons) {
			assertNotNull(field(polygon, "mShader"));
			assertNotEquals(0, (int) field(polygon, "mTextureName"));
		}
		// A portrait size, then a few frames, which must draw without throwing.
		renderer.onSurfaceChanged(null, 320, 470);
		for (int frame = 0; frame < 3; frame++) {
			renderer.onDrawFrame(null);
		}
	}

	@Test
	public void landscapeScalesTheSkyAndKeepsThePanAtZero() throws Exception {
		PlasticineFarmRenderer renderer = WallpaperHost.createEngine(false).mRenderer;
		// 800 by 480 is wider than tall, so the sky switches to landscape mode, the camera moves
		// to z 6, and the home-screen pan is ignored.
		renderer.onSurfaceChanged(null, 800, 480);
		assertTrue((Boolean) field(renderer, "mSkyBackground", "mLandscapeMode"));
		assertEquals(6.0f, ((Camera) field(renderer, "MainCamera1")).GetZ(), 0);
		renderer.onOffsetsChanged(1.0f, 0.25f);
		assertEquals(0f, (float) field(renderer, "mClouds", "mScreenOffsetX"), 0);

		// Back in portrait, the camera sits at 6.5 and the pan applies: offset 1.0 gives the
		// clouds 1.3, the fence 1.5 times that and the plantation half of it, so each layer moves
		// at its own rate.
		renderer.onSurfaceChanged(null, 320, 470);
		assertFalse((Boolean) field(renderer, "mSkyBackground", "mLandscapeMode"));
		assertEquals(6.5f, ((Camera) field(renderer, "MainCamera1")).GetZ(), 0);
		renderer.onOffsetsChanged(1.0f, 0.25f);
		assertEquals(1.3f, (float) field(renderer, "mClouds", "mScreenOffsetX"), 1e-6);
		assertEquals(1.3f * 1.5f, (float) field(renderer, "mFarmObjects", "mFence", "mScreenOffset"), 1e-6);
		assertEquals(1.3f * 0.5f, (float) field(renderer, "mFarmObjects", "mPlantation", "mScreenOffset"), 1e-6);
	}

	@Test
	public void previewKeepsThePanAtZero() throws Exception {
		// A preview engine keeps the pan at zero even in portrait.
		PlasticineFarmRenderer renderer = WallpaperHost.createEngine(true).mRenderer;
		renderer.onSurfaceChanged(null, 320, 470);
		renderer.onOffsetsChanged(1.0f, 0.25f);
		assertEquals(0f, (float) field(renderer, "mClouds", "mScreenOffsetX"), 0);
	}

	@Test
	public void aTapMakesTheSheepUnderItJumpAndElsewhereMovesNothing() throws Exception {
		PlasticineFarm.PlasticineFarmEngine engine = WallpaperHost.createEngine(false);
		PlasticineFarmRenderer renderer = engine.mRenderer;
		// The landscape size fixes how touch x maps to scene x, which the two taps below rely on.
		engine.onVisibilityChanged(true);
		renderer.onSurfaceChanged(null, 800, 480);
		Actor littleSheep = field(renderer, "mFarmAnimals", "mLittleSheepAct");
		Actor[] others = { field(renderer, "mFarmAnimals", "mBigSheepAct"),
				field(renderer, "mFarmAnimals", "mBuffalo1", "mBuffaloAct"),
				field(renderer, "mFarmAnimals", "mPig1", "mBuffaloAct"),
				field(renderer, "mFarmObjects", "mHelianthus", "mFlowerAct") };

		// x 182 of 800 is about -3 in the scene, where no part stands.
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 182, 240));
		// WaitForActionEnd stays false for every actor, so the miss started nothing.
		assertFalse(littleSheep.WaitForActionEnd());
		for (Actor other : others) {
			assertFalse(other.WaitForActionEnd());
		}

		// The left edge is about -5.5, within reach of the little sheep at -6.
		engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 240));
		assertTrue(littleSheep.WaitForActionEnd());
		// One physics step starts the jump, so the sheep's height rises above zero.
		renderer.UpdatePhisics();
		assertTrue(littleSheep.GetJumpY() > 0);
		for (Actor other : others) {
			assertFalse(other.WaitForActionEnd());
		}
	}
}
