/*
 * Builds a fixed group of farm animals (one cow, two sheep, a pig and a buffalo) and passes every
 * render-loop call on to them. The constructor places each animal and sets up the movement actors
 * that the two sheep are handed. onSurfaceCreated then looks up shader sources and GL texture
 * names from the scene and gives them to each animal via setShader. draw, UpdatePhisics,
 * setScreenOffset, OnMotion and SetPrefBoolean fan out to the animals. The cow is drawn and
 * updated only after preference key 34 has switched it on.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.content.res.Resources;
import android.os.Bundle;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.opengles.GL10;

public class FarmAnimals
{
	//Шейдеры
	private static String vertexShaderCode;
	/**
	 * Static, so these shader strings are shared by every FarmAnimals instance, and any instance's
	 * onSurfaceCreated overwrites them for all.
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
	private float[] modelFarmMatrix;
	
	//Смещение экрана
	private float mScreenOffsetX;
	
	
	/**
	 * Only the two sheep receive an actor; the cow, pig and buffalo are built without one.
	 */
	private Cow mCow1;
	private Sheep mSheep1;
	private Sheep mSheep2;
	
	private Pig mPig1;
	private Buffalo mBuffalo1;
	
	//Акторы
	private Actor mLittleSheepAct;
	private Actor mBigSheepAct;
	private Actor mBigChickenAct;
	private Actor mChickenKid1Act;
	private Actor mChickenKid2Act;
	
	
	//Настройки
	private boolean mCowPref = false;
	
	
	//Конструктор 
	public FarmAnimals(float objectZ, 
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
		
		mPig1     = new Pig     (0.0f, 6f, -1.2f , objectZ, 1.0f, 1.0f, 0, 1);
		mBuffalo1  = new Buffalo  (0.0f, 7.0f, -2.2f , objectZ, 2.3f, 1.15f, 0, 1);
		
		mCow1    = new Cow    (0.0f, -1.05f, 0.0f, objectZ, 1.0f, 1.0f, 0, 1);
		
		//Нижеследующие актёры пасутся
		mBigSheepAct = new Actor(6, -1.8f, objectZ, 0);
		// The big sheep's actor has first argument 6 and a negative X speed, while the little
		// sheep's has -6 and a positive one, so the two are set up as mirror images.
		mBigSheepAct.SetSpeedXYZ(-0.002f, 0.0f, 0.0f, 
		    						10, 0, 0
		    			);
		mBigSheepAct.setLimitXYZ(12, 0.05f, 0);
		
		
		mLittleSheepAct = new Actor(-6, -0.5f, objectZ, 0);
		mLittleSheepAct.SetSpeedXYZ(0.0015f, 0.0f, 0.0f, 
	    						10, 0, 0
	    			);
		mLittleSheepAct.setLimitXYZ(12, 0.05f, 0);
		
		
		// mSheep1 is driven by the little sheep actor but is given the sheep_2a/sheep_2b textures
		// in onSurfaceCreated, and mSheep2 pairs the big actor with sheep_1a/sheep_1b.
		mSheep1    = new Sheep    (0.0f, 3f, -0.5f, 
								objectZ, 1.0f, 1.0f, 
								0, 
								//actor
								mLittleSheepAct
								);
		
		mSheep2     = new Sheep    (0.0f, 3f, -2.2f, 
								objectZ, 1.0f, 1.0f, 
								0, 
								//actor
								mBigSheepAct
								);
		
		
		//Акторы кур
		mBigChickenAct = new Actor(6, -0.3f, objectZ, 0);
		mBigChickenAct.SetSpeedXYZ(-0.0025f, 0.0f, 0.0f, 
								10, 0, 0
					);
		mBigChickenAct.setLimitXYZ(12.5f, 0.05f, 0);
		mBigChickenAct.SetRenturnFromLimitY(true);
		
		mChickenKid1Act = new Actor(6.5f, -0.55f, objectZ, 0);
		mChickenKid1Act.SetSpeedXYZ(-0.0025f, 0.0025f, 0.0f, 
								10, 10, 0
					);
		mChickenKid1Act.setLimitXYZ(12.5f, 0.1f, 0);
		mChickenKid1Act.SetRenturnFromLimitY(true);
		
		mChickenKid2Act = new Actor(7.0f, -0.55f, objectZ, 0);
		mChickenKid2Act.SetSpeedXYZ(-0.0025f, 0.0025f, 0.0f, 
								10, 10, 0
					);
		mChickenKid2Act.setLimitXYZ(12.5f, 10.0f, 0);
		
	}

	/**
	 * Shaders come from the effect id stored under "default", which falls back to 0 when the key
	 * is absent; texture ids are read with Bundle.getInt, which yields 0 for a missing key.
	 */
	public void onSurfaceCreated(javax.microedition.khronos.opengles.GL10 gl, Resources resources)
	{
		//получение шейдеров
		vertexShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getVertexShader(mCurrentScene.getShaderType());
		fragmentShaderCode = mCurrentScene.getShaderEffect(mShadersForObjects.getInt("default", 0)).getFragmentShader(mCurrentScene.getShaderType());
		fragmentShaderCodeCurrent = fragmentShaderCode;
		
		int pig_2 = mCurrentScene.getTexture(mTextures.getInt("pig_2")).GetGLTextureName();
		int pig_1 = mCurrentScene.getTexture(mTextures.getInt("pig_1")).GetGLTextureName();
		mPig1.setShader(pig_2, pig_1, vertexShaderCode, fragmentShaderCodeCurrent);
		
		int buffalo_1 = mCurrentScene.getTexture(mTextures.getInt("buffalo_1")).GetGLTextureName();
		int buffalo_2 = mCurrentScene.getTexture(mTextures.getInt("buffalo_2")).GetGLTextureName();
		mBuffalo1.setShader(buffalo_1, buffalo_2, vertexShaderCode, fragmentShaderCodeCurrent);
		
		int sheep_2a = mCurrentScene.getTexture(mTextures.getInt("sheep_2a")).GetGLTextureName();
		int sheep_2b = mCurrentScene.getTexture(mTextures.getInt("sheep_2b")).GetGLTextureName();
		mSheep1.setShader(sheep_2a, sheep_2b, vertexShaderCode, fragmentShaderCodeCurrent);
		
		int sheep_1a = mCurrentScene.getTexture(mTextures.getInt("sheep_1a")).GetGLTextureName();
		int sheep_1b = mCurrentScene.getTexture(mTextures.getInt("sheep_1b")).GetGLTextureName();
		mSheep2.setShader(sheep_1a, sheep_1b, vertexShaderCode, fragmentShaderCodeCurrent);
		
		int cow = mCurrentScene.getTexture(mTextures.getInt("cow")).GetGLTextureName();
		int cow_grass_in_mouth = mCurrentScene.getTexture(mTextures.getInt("cow_grass_in_mouth_1")).GetGLTextureName();
		int cow_margalki = mCurrentScene.getTexture(mTextures.getInt("cow_margalki")).GetGLTextureName();
		// The cow alone takes three textures, while each other animal takes two.
		mCow1.setShader(cow, cow_margalki, cow_grass_in_mouth, vertexShaderCode, fragmentShaderCodeCurrent);
	}

	public void SurfaceChanged (
						javax.microedition.khronos.opengles.GL10 gl,
						boolean isPortrait,
						Resources resources
				)
	{
		
	}
	
	
	/**
	 * A new 16-float array is allocated on every call and passed to each animal in turn. It is
	 * returned only after the last draw, so the caller sees it as the animal draws left it;
	 * currentLevelOfDetail plays no part here.
	 */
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
		modelFarmMatrix = new float[16];
		
		// mCowPref starts false, so the cow stays hidden until SetPrefBoolean(34, true) is called.
		if(mCowPref)
		{
			mCow1.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmMatrix);
		}
		
		mSheep1.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmMatrix);
		
		mPig1.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmMatrix);
		
		mSheep2.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmMatrix);
		
		mBuffalo1.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelFarmMatrix);
		
		return modelFarmMatrix;
	}

	public void setScreenOffset(float screenOffsetX)
	{
		mScreenOffsetX = screenOffsetX;

		// The cow moves with a 0.8 factor and the rest with 1.3, so an offset of 1.0 shifts the
		// cow by 0.8 and each other animal by 1.3.
		mCow1.setScreenOffset(mScreenOffsetX * 0.8f);
		mSheep1.setScreenOffset(mScreenOffsetX * 1.3f);
		mPig1.setScreenOffset(mScreenOffsetX * 1.3f);
		mSheep2.setScreenOffset(mScreenOffsetX * 1.3f);
		mBuffalo1.setScreenOffset(mScreenOffsetX * 1.3f);
		
	}

	/**
	 * The cow is left out, so it never receives motion events.
	 */
	public void OnMotion(int motionTypeID, float coord_x, float coord_y)
	{
		mSheep1.OnMotion(motionTypeID, coord_x, coord_y);
		mSheep2.OnMotion(motionTypeID, coord_x, coord_y);
		mPig1.OnMotion(motionTypeID, coord_x, coord_y);
		mBuffalo1.OnMotion(motionTypeID, coord_x, coord_y);
		
	}
	
	/**
	 * Keys are tested in separate ifs, but any one key matches at most one branch. Key 1 goes to
	 * the first sheep, 2 to the second, 3 to both, 4 to the buffalo and 8 to the pig. Key 34 is
	 * kept locally as the cow flag, and any other key is ignored.
	 */
	public void SetPrefBoolean(int key, boolean valueBoolean)
	{
		if(key == 1)
		{
			mSheep1.SetPrefBoolean(1, valueBoolean);
		}
		
		if(key == 2)
		{
			mSheep2.SetPrefBoolean(2, valueBoolean);
		}
		
		if(key == 3)
		{
			mSheep1.SetPrefBoolean(key, valueBoolean);
			mSheep2.SetPrefBoolean(key, valueBoolean);
		}
		
		if(key == 34)
		{
			mCowPref = valueBoolean;
		}
		
		if(key == 4)
		{
			mBuffalo1.SetPrefBoolean(key, valueBoolean);
		}
		
		if(key == 8)
		{
			mPig1.SetPrefBoolean(key, valueBoolean);
		}
		
	}

	
	public void UpdatePhisics()
	{
		// Uses the same gate as draw, so a hidden cow is not updated either.
		if(mCowPref)
		{
			mCow1.UpdatePhisics();
		}
		mSheep1.UpdatePhisics();
		mPig1.UpdatePhisics();
		mSheep2.UpdatePhisics();
		mBuffalo1.UpdatePhisics();
	}
	
}
