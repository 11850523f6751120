package com.garmelio.kolesov.plasticinefarm.free;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * A wallpaper service whose engine renders with GLES on its own GL thread into the engine's
 * surface: Android's GLSurfaceView, bound to the engine's SurfaceHolder instead of a window's.
 */
public abstract class GLWallpaperService extends WallpaperService {

	public interface Renderer extends GLSurfaceView.Renderer {
	}

	public class GLEngine extends Engine {

		private WallpaperGLSurfaceView mGLSurfaceView;

		/** The view that owns the GL thread; it draws into the engine's surface. */
		class WallpaperGLSurfaceView extends GLSurfaceView {

			WallpaperGLSurfaceView(Context context) {
				super(context);
			}

			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			/** Stops the GL thread. */
			void onDestroy() {
				super.onDetachedFromWindow();
			}
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			mGLSurfaceView = new WallpaperGLSurfaceView(GLWallpaperService.this);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible) {
				mGLSurfaceView.onResume();
			} else {
				mGLSurfaceView.onPause();
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mGLSurfaceView.onDestroy();
		}

		public void setEGLContextClientVersion(int version) {
			mGLSurfaceView.setEGLContextClientVersion(version);
		}

		public void setRenderer(Renderer renderer) {
			mGLSurfaceView.setRenderer(renderer);
		}
	}
}
