/*
 * Collects every object of the farm scene, places each one at a fixed position in the constructor
 * and drives them all from the renderer's callbacks. onSurfaceCreated looks up one shared shader
 * source and one texture per object in the scene, and hands both to the object so that draw can
 * render it. draw renders only the objects of the requested layer, and all of them write into a
 * single model-matrix array. setScreenOffset spreads one horizontal scroll value over the objects
 * with a different scale per layer, and touch and physics updates are forwarded to the flower
 * alone.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.content.res.Resources;
import android.os.Bundle;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.opengles.GL10;

/**
 * Groups the farm scene objects into three draw layers, chosen by draw's layer. Each layer also
 * shares one horizontal parallax factor in setScreenOffset.
 */
public class FarmObjects {
    private Plantation mPlantation;
    private House mHouse;
    private Fence mFence;
    private Flower mHelianthus;
    private Bush mBush1;
    private Bush mBush1_2;
    private Bush mBush1_3;
    private Bush mBush1_4;
    private Bush mBush1_5;
    private Bush mBush1_6;
    private Bush mBush2_1;
    private Bush mBush2_2;
    private Bush mBush2_3;
    private Bush mBush2_4;
    private Bush mTree1;
    private Bush mTree2;
    private Bush mTree3;
    private Bush mTreeWhite;
    /**
     * Scratch model matrix that is allocated again on every draw call and shared by all objects
     * drawn in that call; each object overwrites it, so after draw it holds the matrix of the last
     * object drawn.
     */
    private float[] modelFarmObjectsMatrix;

    /**
     * The unscaled offset from the last setScreenOffset call; each object receives a scaled copy.
     */
    private float mScreenOffsetX;
    
    /**
     * These three shader strings are static, so they are shared by every FarmObjects instance, and
     * the most recent onSurfaceCreated call of any instance overwrites them.
     */
    private static String vertexShaderCode;
    private static String fragmentShaderCode;
    private static String fragmentShaderCodeCurrent;

    /**
     * Bundles that map names such as "default" or "farm" to ids, which the scene resolves into
     * shader effects and textures.
     */
    private final Bundle mShadersForObjects;
    private final Bundle mTextures;
    private final KMGE_Scene mCurrentScene;

    /**
     * Holds the last value received for preference key 33; it starts out true.
     */
    private boolean mPrefWindmill = true;

	public FarmObjects(float z, KMGE_Scene scene, Bundle shaders, Bundle textures) {
        mCurrentScene = scene;
        mTextures = textures;
        mShadersForObjects = shaders;
        
        // The small z steps (base, +0.00002, +0.00003, then +0.00004 for everything else) keep the
        // plantation, house, fence and remaining objects at distinct depths.
        mPlantation = new Plantation(0f, 0f, 0f, z, 2.3f, 1.15f, 0, 1);

        mHouse = new House(0f, -0.27f, 0.78f, z+0.00002f, 4.6f, 2.3f, 0, 1);
        
        // Fence uses sx and sy to size its quads: with 1.15 and 1.15 they come out 4.6 by 2.3 and
        // 2.3 by 2.3.
        mFence = new Fence(0f, 0f, 0f, z+0.00003f, 1.15f, 1.15f, 0, 1);
        
        // z is raised only once here, so the flower and every bush and tree share the same depth.
        z+=0.00004f;
        mHelianthus = new Flower(0f, 0.7f, -4.1f, z, 1.15f, 4.6f, 0, 1);
        
        mBush1 = new Bush(0f, -2.0f, -3.4f, z, 1.15f, 1.15f, 0, 1);
        
        mBush1_2 = new Bush(0f, -2.55f, -0.25f, z, 0.55f, 0.55f, 0, 1);
        mBush1_3 = new Bush(0f, 2.0f, -0.25f, z, 0.5f, 0.5f, 0, 1);
        mBush1_4 = new Bush(0f, 5.35f, -0.4f, z, 0.55f, 0.55f, 0, 1);
        mBush1_5 = new Bush(0f, -3.8f, 0.15f, z, 0.68f, 0.68f, 0, 1);
        mBush1_6 = new Bush(0f, -5.5f, 0.05f, z, 0.55f, 0.55f, 0, 1);

        mBush2_1 = new Bush(0f, 3.5f, -3.4f, z, 2.3f, 1.15f, 0, 1);
        mBush2_2 = new Bush(0f, -4.5f, -3.3f, z, 2.3f, 1.15f, 0, 1);
        mBush2_3 = new Bush(0f, 3.4f, -0.25f, z, 1.36f, 0.68f, 0, 1);
        mBush2_4 = new Bush(0f, 5.0f, 0.85f, z, 0.9f, 0.45f, 0, 1);
        // The tree fields are Bush instances too, and they differ from the bushes only in
        // position, size and the texture assigned in onSurfaceCreated.
        mTree1 = new Bush(0f, -4.18f, 1.15f, z, 1.15f, 2.3f, 0, 1);
        mTree2 = new Bush(0f, -5.1f, 1.45f, z, 0.55f, 1.1f, 0, 1);
        mTree3 = new Bush(0f, 4.9f, 1.5f, z, 0.68f, 1.36f, 0, 1);

        mTreeWhite = new Bush(0f, 2.95f, 1.2f, z, 2.3f, 2.3f, 0, 1);
	}
    
	public void onSurfaceCreated(GL10 gl, Resources r) {
        // getInt with a default of 0 falls back to shader effect 0 when the bundle has no
        // "default" key, and the scene's current shader type picks the variant.
        vertexShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default",0)).getVertexShader(mCurrentScene.getShaderType());
        fragmentShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default",0)).getFragmentShader(mCurrentScene.getShaderType());
        // Every object below receives fragmentShaderCodeCurrent, which at this point is identical
        // to fragmentShaderCode.
        fragmentShaderCodeCurrent = fragmentShaderCode;

        // Bundle.getInt without a default returns 0 for a missing key, so a missing texture name
        // resolves to scene texture 0.
        int tid = mCurrentScene.getTexture(mTextures.getInt("sun_flower")).GetGLTextureName();
        mHelianthus.setShader(tid,0,vertexShaderCode,fragmentShaderCodeCurrent);

        tid = mCurrentScene.getTexture(mTextures.getInt("farm")).GetGLTextureName();
        mHouse.setShader(tid,0,vertexShaderCode,fragmentShaderCodeCurrent);
        
        mCurrentScene.getTexture(mTextures.getInt("windmill_wheel")).GetGLTextureName();
        mCurrentScene.getTexture(mTextures.getInt("windmill_krepezhka")).GetGLTextureName();

        // The plantation takes two textures: field_2 is its first id and field_1 its second.
        int t2 = mCurrentScene.getTexture(mTextures.getInt("field_2")).GetGLTextureName();
        int t3 = mCurrentScene.getTexture(mTextures.getInt("field_1")).GetGLTextureName();
        mPlantation.setShader(t2,t3,vertexShaderCode,fragmentShaderCodeCurrent);

        // tid and tid2 are reused for each group: the fence takes a left and a right texture,
        // which go to its wide and narrow quads.
        tid = mCurrentScene.getTexture(mTextures.getInt("zabor_sleva")).GetGLTextureName();
        int tid2 = mCurrentScene.getTexture(mTextures.getInt("zabor_sprava")).GetGLTextureName();
        mFence.setShader(tid,tid2,vertexShaderCode,fragmentShaderCodeCurrent);

        // One texture id is shared by all six small bushes, and bush_big is shared by the four
        // larger ones.
        tid = mCurrentScene.getTexture(mTextures.getInt("bush_small")).GetGLTextureName();
        mBush1.setShader(tid,0,vertexShaderCode,fragmentShaderCodeCurrent);
        mBush1_2.setShader(tid,0,vertexShaderCode,fragmentShaderCodeCurrent);
        mBush1_3.setShader(tid,0,vertexShaderCode,fragmentShaderCodeCurrent);
        mBush1_4.setShader(tid,0,vertexShaderCode,fragmentShaderCodeCurrent);
        mBush1_5.setShader(tid,0,vertexShaderCode,fragmentShaderCodeCurrent);
        mBush1_6.setShader(tid,0,vertexShaderCode,fragmentShaderCodeCurrent);

        tid2 = mCurrentScene.getTexture(mTextures.getInt("bush_big")).GetGLTextureName();
        mBush2_1.setShader(tid2,0,vertexShaderCode,fragmentShaderCodeCurrent);
        mBush2_2.setShader(tid2,0,vertexShaderCode,fragmentShaderCodeCurrent);
        mBush2_3.setShader(tid2,0,vertexShaderCode,fragmentShaderCodeCurrent);
        mBush2_4.setShader(tid2,0,vertexShaderCode,fragmentShaderCodeCurrent);

        tid2 = mCurrentScene.getTexture(mTextures.getInt("tree_1")).GetGLTextureName();
        mTree1.setShader(tid2,0,vertexShaderCode,fragmentShaderCodeCurrent);
        mTree2.setShader(tid2,0,vertexShaderCode,fragmentShaderCodeCurrent);
        mTree3.setShader(tid2,0,vertexShaderCode,fragmentShaderCodeCurrent);

        tid2 = mCurrentScene.getTexture(mTextures.getInt("tree_with_bird")).GetGLTextureName();
        mTreeWhite.setShader(tid2,0,vertexShaderCode,fragmentShaderCodeCurrent);
	}

	public void SurfaceChanged(GL10 gl, boolean shadowon, Resources resources) {
	}
	
	public float[] draw(GL10 gl, Camera camera, Light light, 
			float[]	mvpMatrix, float[]	projectionMatrix,
			float[]	modelViewMatrix, float[]	viewMatrix,
			int layer) {
		
		// Each object's draw resets the matrix to identity before translating, so the fresh
		// zero-filled array needs no setup; a layer outside 0 to 2 draws nothing and returns all
		// zeros.
		modelFarmObjectsMatrix = new float[16];

        // Within a layer, objects are drawn in the order of these calls, so an object called later
        // can cover one called earlier where they overlap.
        if (layer == 0) {
            mTree3.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmObjectsMatrix, false);
            mBush2_4.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmObjectsMatrix, false);
            mTree2.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmObjectsMatrix, false);
            mPlantation.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmObjectsMatrix);
        }
        if (layer == 1) {
            mTree1.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmObjectsMatrix, false);
            mBush1_5.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmObjectsMatrix, false);
            mBush1_6.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmObjectsMatrix, false);
            mHouse.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmObjectsMatrix);
            mTreeWhite.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmObjectsMatrix, false);
            mBush1_2.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmObjectsMatrix, false);
            mBush1_3.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmObjectsMatrix, true);
            mBush1_4.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmObjectsMatrix, true);
            mBush2_3.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmObjectsMatrix, false);
        }
        if (layer == 2) {
            mFence.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmObjectsMatrix);
            mHelianthus.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmObjectsMatrix);
            mBush1.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmObjectsMatrix, false);
            mBush2_1.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmObjectsMatrix, false);
            mBush2_2.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmObjectsMatrix, true);
        }
        
        // The returned matrix belongs to the last object drawn: mPlantation for layer 0, mBush2_3
        // for layer 1 and mBush2_2 for layer 2.
        return modelFarmObjectsMatrix;
	}

	/**
	 * The objects of each layer get the same scale: 0.5 for layer 0, 0.8 for layer 1 and 1.5 for
	 * layer 2. For an offset of 2, the back layer shifts by 1.0, the middle by 1.6 and the front
	 * by 3.0, and each object subtracts its value from its x position.
	 */
	public void setScreenOffset(float offset) {
        mScreenOffsetX = offset;
        mTree3.setScreenOffset(mScreenOffsetX*0.5f);
        mBush2_4.setScreenOffset(mScreenOffsetX*0.5f);
        mTree2.setScreenOffset(mScreenOffsetX*0.5f);
        mPlantation.setScreenOffset(mScreenOffsetX*0.5f);
        mTree1.setScreenOffset(mScreenOffsetX*0.8f);
        mBush1_5.setScreenOffset(mScreenOffsetX*0.8f);
        mBush1_6.setScreenOffset(mScreenOffsetX*0.8f);
        mHouse.setScreenOffset(mScreenOffsetX*0.8f);
        mTreeWhite.setScreenOffset(mScreenOffsetX*0.8f);
        mBush1_2.setScreenOffset(mScreenOffsetX*0.8f);
        mBush1_3.setScreenOffset(mScreenOffsetX*0.8f);
        mBush1_4.setScreenOffset(mScreenOffsetX*0.8f);
        mBush2_3.setScreenOffset(mScreenOffsetX*0.8f);
        mFence.setScreenOffset(mScreenOffsetX*1.5f);
        mHelianthus.setScreenOffset(mScreenOffsetX*1.5f);
        mBush1.setScreenOffset(mScreenOffsetX*1.5f);
        mBush2_1.setScreenOffset(mScreenOffsetX*1.5f);
        mBush2_2.setScreenOffset(mScreenOffsetX*1.5f);
    }	

	/**
	 * Only the flower reacts to touches.
	 */
	public void OnMotion(int action, float x, float y) {
        mHelianthus.OnMotion(action, x, y);
	}
	
	/**
	 * Every key and value passed to SetPref is ignored.
	 */
	public void SetPref(int key, int value) {}

	public void SetPrefBoolean(int key, boolean value) {
        // 33 is the windmill preference key
        if (key == 33) mPrefWindmill = value;
    }

	/**
	 * Only the flower has physics to advance.
	 */
	public void UpdatePhisics() {
        mHelianthus.UpdatePhisics();
    }
}
