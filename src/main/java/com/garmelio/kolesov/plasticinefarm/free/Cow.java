package com.garmelio.kolesov.plasticinefarm.free;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

/**
 * Cow drawn as body, swinging head and closed-eyes overlay, fixed at its init center.
 */
public class Cow
{
	/** SCENE RELATED VARIABLES */
	// Screen offset of this real scene
	private float mScreenOffset;
	
	
	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;
	
	private Actor mCowAct;
	
	// Shuted eyes
	private long mLastTimeShuted;
	
	private boolean mEyesShuted;	
	
	// Polygons	
	private Polygon Polygon1;
	private Polygon Polygon2;
	private Polygon Polygon3;
	
	public Cow(float mScreenOffsetXInit, float axisX, float axisY, float axisZ, float width, float height, int ticks, int TextureName)
	{ 
		// The actor is used only for the head's swing angle. Its position never reaches draw.
		mCowAct = new Actor(axisX, axisY, axisZ, 0);
		mCowAct.setLimitA(13);
		// A slow swing within a limit of 13, with the head drawn 15 further in draw.
		mCowAct.SetSpeedAround(0.2f, 10);
		mCowAct.SetRenturnFromLimitA(true);
		
		Polygon1 = new Polygon(0.0f, 0.0f, 0.0f, width, height, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
		
		Polygon2 = new Polygon(0.0f, 0.0f, 0.0f, width / 2, height / 4, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
		
		Polygon3 = new Polygon(0.295f, 0.265f, 0.0f, width / 4, height / 8, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
		
		SetInitTranslateOffsetXYZ(axisX, axisY, axisZ);
	}
	
	/** Helper functiong that manages blinking of eyes 
	 * @return	true to shut eyes, otherwise false
	 */
	private boolean ShutEyes()
	{
		return mEyesShuted;
	}
	
	/** Sets mEyesShuted */
	private void SetEyesShuted(boolean value)
	{
		this.mEyesShuted = value;
	}
	
	/** Controls period when cow's eyes are shuted */
	private void UpdateShutedEyes()
	{
		long curTime = SystemClock.elapsedRealtime();	
	
		if(mEyesShuted)
		{
			if(curTime - mLastTimeShuted >= 200)
			{
				SetEyesShuted(false);
			}
		}
		else
		{
			// Same blink timing as Bird: shut for 200 ms, roughly every 8000 ms, starting on the
			// first update.
			if(curTime - mLastTimeShuted >= 8000)
			{
				SetEyesShuted(true);
				mLastTimeShuted = curTime;
			}
			else
			{
				SetEyesShuted(false);
			}
		}
	}
	
	public void draw(GL10 gl, Camera camera, Light light, float[] mvpMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix)
	{
		// Polygon1 is for body
		// Polygon2 is for head
		// Polygon3 is for eyes
		
		float[] mBodyRotMatrix = new float[16];	 
		float[] mHeadRotMatrix = new float[16];
		
		Matrix.setIdentityM(modelMatrix, 0);
		
		
		// Body		
		Matrix.setIdentityM(mBodyRotMatrix, 0);	// Set view matrix	to default		
		// modelMatrix was just reset to identity, so this copy leaves identity before
		// the translate.
		Matrix.multiplyMM(	mBodyRotMatrix, 0,
							modelMatrix, 0,
							mBodyRotMatrix.clone(), 0);		// Include previous transformation				
		Matrix.translateM(mBodyRotMatrix, 0, xInitCenter - mScreenOffset, yInitCenter, zInitCenter);	
		Polygon1.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, mBodyRotMatrix);		
		
		if(ShutEyes())
		{
			// The eyes overlay is drawn on the body's matrix only while the eyes are shut.
			Polygon3.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, mBodyRotMatrix);
		}
		
		// Head		
		Matrix.setIdentityM(mHeadRotMatrix, 0);	// Set view matrix	to default	
		Matrix.multiplyMM(	mHeadRotMatrix, 0,
							modelMatrix, 0,
							mHeadRotMatrix.clone(), 0);		// Include previous transformation
						
		// The head sits 0.29 right of and 0.05 below the body center and moves with the screen
		// offset like the body.
		Matrix.translateM(mHeadRotMatrix, 0, xInitCenter - mScreenOffset + 0.29f, yInitCenter - 0.05f, zInitCenter);
		
		// The head swings by the actor's angle plus a fixed 15 tilt.
		Polygon2.rotate(mCowAct.GetAngle() + 15, mHeadRotMatrix);
		
		Polygon2.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, mHeadRotMatrix);	
	}
	
	/**
	 * The first texture goes to the body, the second to the eyes and the third to the head.
	 */
	public void setShader(int BodyTexture, int EyesTexture, int HeadTexture, String vertexShaderCode, String fragmentShaderCodeCurrent)
	{
		Polygon1.setTexture(BodyTexture);
		Polygon1.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		
		Polygon3.setTexture(EyesTexture);
		Polygon3.setShader(vertexShaderCode, fragmentShaderCodeCurrent);

		Polygon2.setTexture(HeadTexture);
		Polygon2.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
	}
	
	public void SetInitTranslateOffsetXYZ(float axisX, float axisY, float axisZ)
	{
		this.xInitCenter = axisX;
		this.yInitCenter = axisY;
		this.zInitCenter = axisZ;
	}
	
	public void setScreenOffset(float offset)
	{
		mScreenOffset = offset;
	}
	
	public void UpdatePhisics()
	{
		mCowAct.updatephisics(0);
		UpdateShutedEyes();
	}

}
