/*
 * Manages three clouds, each moved by its own Actor with a different speed, height and starting x
 * translation. The constructor builds the actors and clouds. onSurfaceCreated then reads the
 * shader code from the scene's "default" effect and the cloud textures named "cloud_1" to
 * "cloud_3", and it has to run before the first draw. Each frame, UpdatePhisics moves the actors
 * forward and draw renders the three clouds. setScreenOffset passes the horizontal scroll to all
 * three clouds.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.opengles.GL10;

public class Clouds
{
	// Current KMGE Sprite Scene
	private final KMGE_Scene mCurrentScene;

	// Currently loaded textures
	private final Bundle mTextures;
	
	// Names of shaders taken from specific KMGE_Scene
	private final Bundle mShadersForObjects;
	 
	// Clouds
	private Cloud mCloud1;
	private Cloud mCloud2;
	private Cloud mCloud3;
	
	// Clouds actors
	private Actor mCloudActor1;
	private Actor mCloudActor2;
	private Actor mCloudActor3;
	
	// Horizontal offset
	private float mScreenOffsetX;
	
	// Shader data
	private static String fragmentShaderCode;
	/**
	 * Static, so every Clouds instance shares these strings, and each onSurfaceCreated overwrites
	 * them.
	 */
	private static String vertexShaderCode;
	private static String fragmentShaderCodeCurrent;
	
	// Model matrix that contains final matrix that will be rendered
	private float[] modelCloudsMatrix;
	
	public Clouds(float objectZ, KMGE_Scene currentScene, Bundle ShadersForObjects, Bundle currentTextures)
	{
		mCurrentScene = currentScene;
		mTextures = currentTextures;
		mShadersForObjects = ShadersForObjects;
		
		// Each actor starts at x -7 with an x limit of 14 and has its own speed (0.0018, 0.0005,
		// 0.0015) and starting x translation (3, 7, 10).
		mCloudActor1 = new Actor(-7, 2.5f, objectZ, 0);
		mCloudActor1.SetSpeedXYZ(0.0018f, 0.00f, 0.0f, 10, 0, 0);
		mCloudActor1.setLimitXYZ(14, 0.0f, 0.0f);
		mCloudActor1.SetXTranslate(3);
		
		mCloudActor2 = new Actor(-7, 3, objectZ, 0);
		mCloudActor2.SetSpeedXYZ(0.0005f, 0.00f, 0.0f, 10, 0, 0);
		mCloudActor2.setLimitXYZ(14, 0.0f, 0.0f);
		mCloudActor2.SetXTranslate(7);
		
		mCloudActor3 = new Actor(-7, 2.6f, objectZ, 0);
		mCloudActor3.SetSpeedXYZ(0.0015f, 0.00f, 0.0f, 10, 0, 0);
		mCloudActor3.setLimitXYZ(14, 0.0f, 0.0f);
		mCloudActor3.SetXTranslate(10);
		
		
		// Cloud keeps only objectZ, width and height from these arguments, and its position comes
		// from the actor. Clouds 1 and 3 are 1.15 wide and half as tall.
		mCloud1 = new Cloud(0, 4, 3f, objectZ, 1.15f, 1.15f / 2, 0, mCloudActor1);
		mCloud2 = new Cloud(0, 4, 3.5f, objectZ, 1, 0.5f, 0, mCloudActor2);
		mCloud3 = new Cloud(0, 4, 2.5f, objectZ, 1.15f, 1.15f / 2, 0, mCloudActor3);
	}
	
	// Called once at surface creation
	public void onSurfaceCreated(GL10 gl, Resources currentResources)
	{
		// Shaders are taken from the "default" shader effect
		vertexShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getVertexShader(mCurrentScene.getShaderType());
		// If "default" is missing from the bundle, getInt falls back to effect 0.
		fragmentShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getFragmentShader(mCurrentScene.getShaderType());
		fragmentShaderCodeCurrent = fragmentShaderCode;
	
		// Bundle.getInt returns 0 for a missing key, so a missing name selects texture index 0.
		int TextureName 	= mCurrentScene.getTexture(mTextures.getInt("cloud_1")).GetGLTextureName();
		mCloud1.setShader(TextureName, vertexShaderCode, fragmentShaderCodeCurrent);
		
		TextureName 	= mCurrentScene.getTexture(mTextures.getInt("cloud_2")).GetGLTextureName();
		mCloud2.setShader(TextureName, vertexShaderCode, fragmentShaderCodeCurrent);
		
		TextureName 	= mCurrentScene.getTexture(mTextures.getInt("cloud_3")).GetGLTextureName();
		mCloud3.setShader(TextureName, vertexShaderCode, fragmentShaderCodeCurrent);
	}
	
	// Called every frame
	public float[] draw(GL10 gl, Camera camera, Light light, float[] mvpMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, int ticks)
	{	
		// A fresh matrix every frame. Each cloud overwrites it in turn, so the returned matrix
		// holds cloud 3's transform.
		modelCloudsMatrix = new float[16];	
		
		mCloud1.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelCloudsMatrix);
		mCloud2.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelCloudsMatrix);
		mCloud3.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelCloudsMatrix);
		
		return modelCloudsMatrix;
	}
	
	/**
	 * Stored here and copied to each cloud, which subtracts it from x when drawing.
	 */
	public void setScreenOffset(float offset)
	{
		mScreenOffsetX = offset;
		
		mCloud1.setScreenOffset(mScreenOffsetX);
		mCloud2.setScreenOffset(mScreenOffsetX);
		mCloud3.setScreenOffset(mScreenOffsetX);
	}
	
	public void UpdatePhisics()
	{
		mCloud1.UpdatePhisics();
		mCloud2.UpdatePhisics();
		mCloud3.UpdatePhisics();		
	}
	
	// When users touches screen
	public void OnMotion(int action, MotionEvent event, float xTouch, float yTouch, int ticks, int timeTick, float horzOff, float vertOff)
	{
				
	}
	
	/**
	 * Takes preferences but changes nothing.
	 */
	public void SetPref(int key, int val)
	{ }
	
	/**
	 * Surface changes need no action here.
	 */
	public void SurfaceChanged(GL10 gl, boolean wallpaper, Resources currentResources)
	{  }
}
