package com.garmelio.kolesov.lwp.sceneutils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A sprite scene: its named cameras and lights, its textures and its shader effects. Each id is
 * the order of adding, from 0.
 */
public class KMGE_Scene {

	/** Textures decoded from drawables carry their own alpha: they take the plain shaders. */
	private static final int SHADER_TYPE_PLAIN = 1;

	private final Context mContext;
	private final List<String> mCameraNames = new ArrayList<String>();
	private final List<KMGE_Coordinate> mCameraPositions = new ArrayList<KMGE_Coordinate>();
	private final List<String> mLightNames = new ArrayList<String>();
	private final List<String> mTextureNames = new ArrayList<String>();
	private final List<Integer> mTextureDrawables = new ArrayList<Integer>();
	private final List<Bitmap> mTextureBitmaps = new ArrayList<Bitmap>();
	private final List<KMGE_ShaderEffect> mShaderEffects = new ArrayList<KMGE_ShaderEffect>();
	private int mCurrentCameraID;
	private boolean mLandscapeMode;
	private KMGE_Texture[] mSceneTextures;

	public KMGE_Scene(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public int addSceneCamera(String name, KMGE_Coordinate position) {
		mCameraNames.add(name);
		mCameraPositions.add(position);
		return mCameraNames.size() - 1;
	}

	public void setCurrentCameraID(int cameraID) {
		mCurrentCameraID = cameraID;
	}

	public int addSceneLight(String name) {
		mLightNames.add(name);
		return mLightNames.size() - 1;
	}

	/**
	 * Registers a texture decoded from the drawable, or from the bitmap where one is given, and
	 * returns its id. The name is only for messages: no compressed asset is read.
	 */
	public int addSceneTexture(String name, int drawable, Bitmap bitmap) {
		mTextureNames.add(name);
		mTextureDrawables.add(drawable);
		mTextureBitmaps.add(bitmap);
		return mTextureNames.size() - 1;
	}

	public int addShaderEffect(Bundle atlasShaders, Bundle plainShaders) {
		mShaderEffects.add(new KMGE_ShaderEffect(atlasShaders, plainShaders));
		return mShaderEffects.size() - 1;
	}

	/** Called once, after every texture and effect is added: makes the scene's texture objects. */
	public void InitScene() {
		mSceneTextures = new KMGE_Texture[mTextureNames.size()];
		for (int i = 0; i < mSceneTextures.length; i++) {
			mSceneTextures[i] = new KMGE_Texture(mTextureNames.get(i), mTextureDrawables.get(i),
					mTextureBitmaps.get(i));
		}
	}

	public KMGE_Texture getTexture(int textureID) {
		return mSceneTextures[textureID];
	}

	public KMGE_ShaderEffect getShaderEffect(int effectID) {
		return mShaderEffects.get(effectID);
	}

	public int getShaderType() {
		return SHADER_TYPE_PLAIN;
	}

	/**
	 * On each new GL surface: the sprites are drawn back to front in a fixed order, so they blend
	 * by their alpha and no depth test hides one behind another.
	 */
	public void InitSurface() {
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}

	/** On the GL thread, after InitSurface: loads every texture into the new context. */
	public void LoadTextures() {
		for (KMGE_Texture texture : mSceneTextures) {
			texture.load(mContext.getResources());
		}
	}

	public void setLandscapeMode(boolean landscapeMode) {
		mLandscapeMode = landscapeMode;
	}

	public static boolean getLandscapeMode(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
