/*
 * Draws a bird built from three textured quads (body, wing and eyes) and animates its flapping
 * wing, blinking eyes and, when given a flight actor, its path across the scene. UpdatePhisics
 * moves the blink timer, the wing actor and the optional flight actor forward, and draw then reads
 * their state to build a separate model matrix for the body and for the wing. Every part is
 * shifted left by the screen offset. A bird built with a null actor stays at its initial center.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class Bird
{
	/** SCENE RELATED VARIABLES */
	// Screen offset of this real scene
	private float mScreenOffset;
	
	
	/**
	 * Initial center. x and y place a bird with no flight actor, and z is used in both modes.
	 */
	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;
	
	// Wings
	private Actor mWingsAct = new Actor(0, 0, 0, 0);
	
	/**
	 * Gives the x/y position and the x speed of a flying bird. It stays null when isNotFlying is
	 * true.
	 */
	private Actor mFlyAct;
	
	/**
	 * Set only when the constructor gets a null actor. Every use of mFlyAct is guarded by this
	 * flag.
	 */
	private boolean isNotFlying;
	
	// Shuted eyes
	private long mLastTimeShuted;
	
	/**
	 * When true, draw adds the eyes quad over the body.
	 */
	private boolean mEyesShuted;
	
	// Polygons
	
	private Polygon Polygon1;
	private Polygon Polygon2;
	private Polygon Polygon3;
	
	public Bird(float mScreenOffsetXInit, float axisX, float axisY, float axisZ, float width, float height, int ticks, Actor flyAct)
	{ 
	
		mWingsAct.SetSpeedAround(0.5f, 10);
		
		mWingsAct.setLimitA(15);
		
		mWingsAct.SetRenturnFromLimitA(true);
		
		// Fly
		if(flyAct == null)
		{
			isNotFlying = true;
		}
		else
		{
			mFlyAct = flyAct;
			// A flying bird replaces the 0.5 wing speed set above with 2.5 and keeps the same
			// limit of 15.
			mWingsAct.SetSpeedAround(2.5f, 10);
		}
		
		Polygon1 = new Polygon(0.0f, 0.0f, 0.0f, width, height, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
		
		Polygon2 = new Polygon(0.02f, -0.05f, 0f, width / 2, height, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
		
		Polygon3 = new Polygon(-0.08f, 0.12f, 0.0f, width / 8, height / 4, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
		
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
	
	/** Controls period when bird's eyes are shuted */
	private void UpdateShutedEyes()
	{
		// Milliseconds since boot. Example: eyes shut at 10000 open again at the first update at
		// or after 10200, and shut next at or after 18000, because the 8000 ms interval counts
		// from the moment they shut.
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
	
	/**
	 * Overwrites the caller's modelMatrix with this bird's translation, then copies it into a body
	 * matrix and a wing matrix, so each part's rotation stays out of the other's matrix.
	 */
	public void draw(GL10 gl, Camera camera, Light light, float[] mvpMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix)
	{
		// Polygon1 is a body
		// Polygon2 is a wing
		// Polygon3 is eyes
		
		boolean isInflight = false;
		float[] mWingsRotMatrix = new float[16];	 
		float[] mBodyRotMatrix = new float[16];
		
		Matrix.setIdentityM(modelMatrix, 0);
		
		if(!isNotFlying)
		{
			float xCurrentTranslate = mFlyAct.GetTranslateX();
			float yCurrentTranslate = mFlyAct.GetTranslateY();
			float xCurrentSpeed = mFlyAct.GetXSpeed();
			
			// Only a positive x speed counts as in flight. Zero or negative speed leaves the bird
			// unmirrored.
			if(xCurrentSpeed > 0)
			{
				isInflight = true;				
			}
			else
			{
				isInflight = false;
			}
			
			
			// The flight actor supplies x and y, but z still comes from the initial center.
			Matrix.translateM(modelMatrix, 0, xCurrentTranslate - mScreenOffset, yCurrentTranslate, zInitCenter);
			
		}
		else
		{			
			Matrix.translateM(modelMatrix, 0, xInitCenter - mScreenOffset, yInitCenter, zInitCenter); 
			isInflight = false;
		}

		// Draw body
		Matrix.setIdentityM(mBodyRotMatrix, 0);		
		// Multiplying identity by modelMatrix copies it. The clone keeps the output array separate
		// from the inputs, which Android's multiplyMM requires.
		Matrix.multiplyMM(	mBodyRotMatrix, 0,
							modelMatrix, 0,
							mBodyRotMatrix.clone(), 0);
		
		if(isInflight)
		{
			// Mirrors only the body matrix, which the eyes below also use.
			Polygon1.rotateY(180, mBodyRotMatrix);	
		}
		Polygon1.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, mBodyRotMatrix);
		
		if(ShutEyes())
		{
			// Uses the body matrix, so the eyes follow the body's position and mirroring, plus
			// their own offset.
			Polygon3.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, mBodyRotMatrix);
		}
	
		

		
		// Draw wings
		Matrix.setIdentityM(mWingsRotMatrix, 0);	// Set view matrix	to default	
		Matrix.multiplyMM(	mWingsRotMatrix, 0,
							modelMatrix, 0,
							mWingsRotMatrix.clone(), 0);
		
		if(isInflight)
		{
			// The wing gets the same Y rotation as the body, so the two stay matched. The +20 and
			// -20 offsets tilt the flap differently in each pose.
			Polygon2.rotate(mWingsAct.GetAngle() + 20, mWingsRotMatrix);
			Polygon2.rotateY(180, mWingsRotMatrix);	
		}
		else
		{
			// A resting bird gets the flap angle tilted by -20 and is not mirrored.
			Polygon2.rotate(mWingsAct.GetAngle() - 20, mWingsRotMatrix);
		}		

		Polygon2.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, mWingsRotMatrix);
	}

	
	/**
	 * Each of the three quads gets its own texture, and all of them share one vertex and fragment
	 * shader pair.
	 */
	public void setShader(int BodyTextureName, int WingTextureName, int EyesTextureName, String vertexShaderCode, String fragmentShaderCodeCurrent)
	{
		Polygon1.setTexture(BodyTextureName);
		Polygon1.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
	
		Polygon2.setTexture(WingTextureName);
		Polygon2.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
		
		Polygon3.setTexture(EyesTextureName);
		Polygon3.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
	}
	
	/**
	 * Also called from the constructor. Later calls move a bird with no flight actor. For a flying
	 * bird only z takes effect.
	 */
	public void SetInitTranslateOffsetXYZ(float axisX, float axisY, float axisZ)
	{
		this.xInitCenter = axisX;
		this.yInitCenter = axisY;
		this.zInitCenter = axisZ;
	}
	
	/**
	 * Subtracted from x in draw, so all parts of the bird scroll together.
	 */
	public void setScreenOffset(float offset)
	{
		mScreenOffset = offset;
	}
	
	/**
	 * Passes 0 to each actor's update.
	 */
	public void UpdatePhisics()
	{
		UpdateShutedEyes();
		mWingsAct.updatephisics(0);
		
		if(!isNotFlying)
		{
			mFlyAct.updatephisics(0);
		}
	}
	
}
