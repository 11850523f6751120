package com.garmelio.kolesov.plasticinefarm.free;

import android.service.wallpaper.WallpaperService;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

/**
 * The system's part in making a wallpaper engine, which Robolectric doesn't play: the service,
 * its engine, the host's attachment that Engine.isPreview() reads, then the engine's onCreate.
 */
final class WallpaperHost {

	private WallpaperHost() {
	}

	static PlasticineFarm.PlasticineFarmEngine createEngine(boolean preview) throws Exception {
		PlasticineFarm service = Robolectric.setupService(PlasticineFarm.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		Object attachment = ((sun.misc.Unsafe) theUnsafe.get(null)).allocateInstance(
				Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
		ReflectionHelpers.setField(attachment, "mIsPreview", preview);
		ReflectionHelpers.setField(engine, "mIWallpaperEngine", attachment);
		engine.onCreate(engine.getSurfaceHolder());
		return (PlasticineFarm.PlasticineFarmEngine) engine;
	}
}
