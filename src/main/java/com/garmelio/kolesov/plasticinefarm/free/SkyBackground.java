/*
 * Draws the scene's backdrop: a sky quad and a grass quad placed below it, both at the same Z. The
 * quads and shader sources are static, so every instance shares them and creating a new instance
 * replaces them. onSurfaceCreated must run before draw, because it loads the shaders and textures
 * without which Polygon.draw draws nothing. SetPref chooses one of three sky textures and flags a
 * reload, which draw carries out on its next call. SurfaceChanged only updates the landscape flag
 * used for scaling.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.content.res.Resources;
import android.opengl.Matrix;
import android.os.Bundle;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;
import com.garmelio.kolesov.lwp.sceneutils.KMGE_ShaderEffect;

import javax.microedition.khronos.opengles.GL10;

public class SkyBackground {

	private int mTex;
	private int mTex1;
	private static Polygon poligon;
	private static Polygon poligon2;
	private static String vertexShaderCode;	
	private static String fragmentShaderCode1;
	private static String fragmentShaderCodeCurrent;

	private final Bundle mShadersForObjects;
	private final Bundle mTextures;
	private final KMGE_Scene mCurrentScene;	
	/**
	 * Sky choice, starting at 0. Values 0, 1 and 2 select the textures keyed sky_deep_blue,
	 * sky_blue and sky_green.
	 */
	private int mPrefSky;
	/**
	 * Set by SetPref when the sky choice changes. draw then fetches the new texture and clears the
	 * flag.
	 */
	private boolean renewTexture;
	private float[] modelMatrix1;

	private boolean mLandscapeMode;

	public SkyBackground (float ZBackground, KMGE_Scene currentScene, Bundle shadersForObjects,
			Bundle textures) {

		mCurrentScene = currentScene;
		mTextures = textures;
		mShadersForObjects = shadersForObjects;
		renewTexture = false;
		mLandscapeMode = KMGE_Scene.getLandscapeMode(currentScene.getContext());
		
		// The sky spans Y -0.14 to 4.14 around its center of 2. The grass spans -1.7 to 2.7 until
		// draw moves it down by 2.5, to -4.2 to 0.2, so it slightly overlaps the sky's lower edge.
		poligon = new Polygon( 0, 2, ZBackground, 8.56f, 2.14f, 1,0,0,1 );
		poligon2 = new Polygon( 0, .5f, ZBackground, 8.8f, 2.20f, 1,0,0,1 );
	}

    public void onSurfaceCreated(GL10 gl, Resources res) {
        // The shader id comes from the "default" entry, or 0 if that entry is absent. Both the
        // vertex and fragment code come from variant 1 of that effect.
        KMGE_ShaderEffect shader1 = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0));
        vertexShaderCode = shader1.getVertexShader(1);
		KMGE_ShaderEffect shader2 = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0));
        fragmentShaderCode1 = shader2.getFragmentShader(1);
		fragmentShaderCodeCurrent = fragmentShaderCode1;

		// Values other than 0, 1 or 2 leave mTex unchanged.
		if ( mPrefSky == 0 )
			mTex = mCurrentScene.getTexture( mTextures.getInt("sky_deep_blue")).GetGLTextureName(); 
		if ( mPrefSky == 1 )
			mTex = mCurrentScene.getTexture( mTextures.getInt("sky_blue")).GetGLTextureName(); 
		if ( mPrefSky == 2 )
			mTex = mCurrentScene.getTexture( mTextures.getInt("sky_green")).GetGLTextureName(); 
		// The texture was just loaded for the current choice, so any reload flagged by an earlier
		// SetPref is dropped.
		renewTexture = false;
		poligon.setTexture(mTex);
		poligon.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		   			

		mTex1 = mCurrentScene.getTexture( mTextures.getInt("grass")).GetGLTextureName(); 
		poligon2.setTexture(mTex1);
		poligon2.setShader(vertexShaderCode, fragmentShaderCodeCurrent);

	}


	public float[] draw(GL10 gl, Camera currentCam, Light sun, float[] mvpMatrix, float[] projectionMatrix, 
			float[] modelViewMatrix, float[] viewMatrix, Resources res, int mCurrentOji) {

		modelMatrix1 = new float[16];

		Matrix.setIdentityM(modelMatrix1, 0);
		// Landscape mode enlarges both quads by 1.2 about the origin. The Z factor of 0 also
		// flattens their Z to 0 in model space.
		if ( mLandscapeMode )
			Matrix.scaleM(modelMatrix1, 0, 1.2f, 1.2f, 0);

		if ( renewTexture ) {
			if ( mPrefSky == 0 )
				mTex = mCurrentScene.getTexture( mTextures.getInt("sky_deep_blue")).GetGLTextureName(); 
			if ( mPrefSky == 1 )
				mTex = mCurrentScene.getTexture( mTextures.getInt("sky_blue")).GetGLTextureName(); 
			if ( mPrefSky == 2 )
				mTex = mCurrentScene.getTexture( mTextures.getInt("sky_green")).GetGLTextureName(); 
			poligon.setTexture(mTex);
			renewTexture = false;
		}
		poligon.draw( gl, currentCam, sun, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix1 );

		// This translation applies after the scale, so in landscape the grass moves down 3.0
		// rather than 2.5. The grass is drawn after the sky.
		Matrix.translateM(modelMatrix1, 0, 0, -2.5f, 0);
		poligon2.draw( gl, currentCam, sun, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix1 );
		
		// Returns the grass matrix, which includes the scale and the -2.5 translation.
		return modelMatrix1;
	}


	public void SurfaceChanged(GL10 gl, boolean landscapeMode, Resources res) {
		mLandscapeMode = landscapeMode;
	}
	
	/** Set preferences values by id*/
	public void SetPref(int settingId, int value) {
		// Only settingId 0 is handled. For example, with mPrefSky at 0, SetPref(0, 2) flags a
		// reload and stores 2.
		if ( settingId == 0 ) {
			if ( value != mPrefSky)  /** renew only if preference changed **/
				renewTexture = true;
			else
				renewTexture = false;
			if ( value == 0 )
				mPrefSky = 0; 
			if ( value == 1 )
				mPrefSky = 1; 
			if ( value == 2 )
				mPrefSky = 2; 
		}
		
	}
	
}
