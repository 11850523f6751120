package com.garmelio.kolesov.lwp.sceneutils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.garmelio.kolesov.plasticinefarm.free.Texture;

/**
 * One texture of the scene: its drawable, or the bitmap given in its place, and the GL texture
 * name it has once loaded on the GL thread (0 before).
 */
public class KMGE_Texture {

	private final String mName;
	private final int mDrawable;
	private final Bitmap mBitmap;
	private int mGLTextureName;

	KMGE_Texture(String name, int drawable, Bitmap bitmap) {
		mName = name;
		mDrawable = drawable;
		mBitmap = bitmap;
	}

	/** Must run on the GL thread; each new GL surface needs it again. */
	void load(Resources res) {
		if (mBitmap != null) {
			mGLTextureName = Texture.loadTextureBMP(mBitmap, false);
		} else {
			mGLTextureName = Texture.loadTexture(res, mDrawable, false);
		}
		if (mGLTextureName == 0) {
			throw new RuntimeException("Error loading texture " + mName);
		}
	}

	public int GetGLTextureName() {
		return mGLTextureName;
	}
}
