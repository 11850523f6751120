/*
 * Builds two birds that share one shader and one texture set: one sits still with no actor, and
 * one flies along a closed looped path driven by an actor. onSurfaceCreated resolves the shader
 * sources and GL texture names from the scene and hands them to both birds. draw renders the birds
 * only when the level of detail is 0, while UpdatePhisics runs for both on every call.
 * setScreenOffset scales the offset by 0.8 for each bird.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.opengles.GL10;

public class FarmBirds
{
	//Шейдеры
	private static String vertexShaderCode;
	/**
	 * Static, so all FarmBirds instances share these strings, and the last onSurfaceCreated call
	 * sets them.
	 */
	private static String fragmentShaderCode;
	private static String fragmentShaderCodeCurrent;
	//Текстуры
	private final Bundle mTextures;
	//Шейдеры для объектов
	private final Bundle mShadersForObjects;
	//Сцена
	private final KMGE_Scene mCurrentScene;
	
	//Матрица модели
	private float[] modelFarmBirdsMatrix;
	
	//Смещение экрана
	private float mScreenOffsetX;
	
	
	private Bird mBirdOnTree;
	private Bird mFlyingBird1;
	
	//Акторы
	private Actor mFlyingBirdActor1;
	
	
	//Конструктор 
	public FarmBirds(float objectZ, 
					KMGE_Scene currentScene,
					Bundle shadersForObjects, 
					Bundle textures)
	{
		
		//Сцена
		mCurrentScene = currentScene;
		//Текстуры
		mTextures = textures;
		//Шейдеры для объектов
		mShadersForObjects = shadersForObjects;
		
		// This bird gets a null actor. Both birds are placed 0.00004 beyond objectZ.
		mBirdOnTree   = new Bird     (0.0f, 3.825f, 0.815f , objectZ + 0.00004f, 0.575f, 0.2875f, 0, null);
		
		mFlyingBirdActor1 = new Actor (6f, 2f, objectZ, 9);
		mFlyingBirdActor1.SetSpeedXYZ(0.010f, 0.010f, 0, 
						10, 10, 0);
		
		// Each step's end point is the next step's start point, and step 8 ends at (6, 2), which
		// is both step 1's start and the actor's starting position. That chain lets the repeat
		// flag on step 9 loop the flight without a jump. Traced, x runs 6→3→0→-3→-6 and back,
		// while y swings between 1 and 3.
		mFlyingBirdActor1.SetStepXYZ(1, 6, 2, objectZ, 3, 3, objectZ, 400);
		mFlyingBirdActor1.SetStepXYZ(2, 3, 3, objectZ, 0, 2, objectZ, 400);
		mFlyingBirdActor1.SetStepXYZ(3, 0, 2, objectZ, -3, 1, objectZ, 400);
		mFlyingBirdActor1.SetStepXYZ(4, -3, 1, objectZ, -6, 2, objectZ, 400);
		mFlyingBirdActor1.SetStepXYZ(5, -6, 2, objectZ, -3, 3, objectZ, 400);
		mFlyingBirdActor1.SetStepXYZ(6, -3, 3, objectZ, 0, 2, objectZ, 400);
		mFlyingBirdActor1.SetStepXYZ(7, 0, 2, objectZ, 3, 1, objectZ, 400);
		mFlyingBirdActor1.SetStepXYZ(8, 3, 1, objectZ, 6, 2, objectZ, 400);
		//Закольцевание
		mFlyingBirdActor1.SetStepRepeat(9, true);
		
		
		// Starts with zero coordinates and gets its motion from the looping actor.
		mFlyingBird1  = new Bird     (0.0f, 0.0f, 0.0f , objectZ + 0.00004f, 0.575f, 0.2875f, 0, mFlyingBirdActor1);
		
		
	}

	public void onSurfaceCreated(javax.microedition.khronos.opengles.GL10 gl, Resources resources)
	{
		//получение шейдеров
		vertexShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getVertexShader(mCurrentScene.getShaderType());
		fragmentShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getFragmentShader(mCurrentScene.getShaderType());
		fragmentShaderCodeCurrent = fragmentShaderCode;
		
		int flying_bird_1 = mCurrentScene.getTexture(mTextures.getInt("flying_bird_1")).GetGLTextureName();
		int bird_krilo = mCurrentScene.getTexture(mTextures.getInt("bird_on_tree_krilo_normal_polozhenie")).GetGLTextureName();
		int bird_margalka = mCurrentScene.getTexture(mTextures.getInt("bird_on_tree_margalka")).GetGLTextureName();
		
		// Both birds receive the same three texture names, so they look alike.
		mBirdOnTree.setShader(flying_bird_1, bird_krilo, bird_margalka, vertexShaderCode, fragmentShaderCodeCurrent);
		mFlyingBird1.setShader(flying_bird_1, bird_krilo, bird_margalka, vertexShaderCode, fragmentShaderCodeCurrent);
	}

	public void SurfaceChanged (
						javax.microedition.khronos.opengles.GL10 gl,
						boolean isPortrait,
						Resources resources
				)
	{
		
	}
	
	
	public float[] draw(GL10 gl,
						Camera camera, 
						Light light, 
						float[] mvpMatrix,
						float[] projectionMatrix, 
						float[] modelViewMatrix, 
						float[] viewMatrix,
						//Текущий уровень детализации
						int currentLevelOfDetail
				)
	{
		// The new array is all zeros, so when the level of detail is not 0 nothing is drawn and a
		// zero matrix is returned.
		modelFarmBirdsMatrix = new float[16];
		
		
		if(currentLevelOfDetail == 0)
		{
			mBirdOnTree.draw(gl, camera, light, 
					mvpMatrix, projectionMatrix, 
					modelViewMatrix, viewMatrix, 
					modelFarmBirdsMatrix
			);
			
			mFlyingBird1.draw(gl, camera, light, 
					mvpMatrix, projectionMatrix, 
					modelViewMatrix, viewMatrix, 
					modelFarmBirdsMatrix
			);
			
		}
		
		return modelFarmBirdsMatrix;
	}

	public void setScreenOffset(float screenOffsetX)
	{
		mScreenOffsetX = screenOffsetX;
		
		// Uses the same 0.8 factor as the cow in FarmAnimals.
		mBirdOnTree.setScreenOffset(mScreenOffsetX * 0.8f);
		mFlyingBird1.setScreenOffset(mScreenOffsetX * 0.8f);
		
	}
	
	
	//Обработчик нажатий
	public void OnMotion(int pointerIndex,
						 MotionEvent motionEvent,
						 float coord_x, float coord_y,
						 int screenWidth, int screenHeight,
						 float coord_x_unproject, float coord_y_unproject
						)
	{
		
	}
	
	public void SetPref(int key, int valueInt)
	{
		
	}

	
	public void UpdatePhisics()
	{
		
		// Both birds are updated even when draw skips them, so the flying bird keeps moving along
		// its path while it is hidden.
		mBirdOnTree.UpdatePhisics();
		mFlyingBird1.UpdatePhisics();
	}
	
}
