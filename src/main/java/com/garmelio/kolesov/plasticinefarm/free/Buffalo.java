/*
 * Draws a buffalo as one mirrored, textured quad. Its position comes from an internal Actor that
 * drifts along x and bobs on y. The quad switches between two textures each time the x translation
 * moves more than 0.105, which animates the legs. A touch that the actor reports can add x
 * acceleration. While the show preference is false, both draw and UpdatePhisics return at once.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class Buffalo
{
	/** SCENE RELATED VARIABLES */
	// Screen offset of this real scene
	private float mScreenOffset;
	
	// Whether buffalo is shown on screen
	private boolean prefShow = false;
	
	/**
	 * The constructor sets x and y to 0, so the actor's translation alone places the buffalo.
	 */
	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;
	
	
	
	// Polygons
	
	private Polygon Polygon1;
	
	private Actor mBuffaloAct;
	
	/**
	 * 0 while texture 1 is bound, 1 while texture 2 is bound.
	 */
	private  int mCurrentTex;
	
	private int mText2Name;
	private int mText1Name;
	
	/**
	 * Absolute x translation at the last texture swap.
	 */
	private float mLastTexChangeX;
	
	public Buffalo(float mScreenOffsetXInit, float axisX, float axisY, float axisZ, float width, float height, int ticks, int TextureName)
	{ 	
		mBuffaloAct = new Actor(axisX, axisY, axisZ, 0);
	
		// x speed -0.005, limits of 12 on x and 0.05 on y, and the y motion turns back at its
		// limit.
		mBuffaloAct.SetSpeedXYZ(-0.005f, 0.00f, 0.0f, 10, 0, 0);
		mBuffaloAct.setLimitXYZ(12, 0.05f, 0.0f);
		mBuffaloAct.SetRenturnFromLimitY(true);
		
		Polygon1 = new Polygon(0.0f, 0.0f, 0.0f, width, height, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);

		SetInitTranslateOffsetXYZ(0, 0, axisZ);
	}
	
	
	
	/**
	 * Writes into the caller's modelMatrix. Nothing is drawn while hidden.
	 */
	public void draw(GL10 gl, Camera camera, Light light, float[] mvpMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix)
	{
		// Show buffalo only when preference is true
		if(!prefShow)
		{
			return;
		}		
		
		float xCurrentTranslate = mBuffaloAct.GetTranslateX();
		float yCurrentTranslate = mBuffaloAct.GetTranslateY();
		
		// Change Buffalo leg`s texture
		ChangeTex(yCurrentTranslate);
				
		Matrix.setIdentityM(modelMatrix, 0);
		// Example: actor x 2.0, screen offset 1.5, xInitCenter 0 gives a drawn x of 0.5.
		Matrix.translateM(modelMatrix, 0, xCurrentTranslate - mScreenOffset + xInitCenter, yCurrentTranslate + yInitCenter, zInitCenter);
		
		Polygon1.rotateY(180, modelMatrix);				
		Polygon1.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
		
	}

	
	/**
	 * Binds texture 1 and resets mCurrentTex to 0, so ChangeTex's alternation starts in step with
	 * the bound texture.
	 */
	public void setShader(int texName1, int texName2, String vertexShaderCode, String fragmentShaderCodeCurrent)
	{		
		mText1Name = texName1;
		mText2Name = texName2;
		mCurrentTex = 0;
		
		Polygon1.setTexture(texName1);
		Polygon1.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
	}
	
	
	
	
	private void ChangeTex(float yCurrentTranslate)
	{

		float tempDist = mBuffaloAct.GetXTranslate();
		
		// True when |x| has moved more than 0.105 from the last recorded value in either
		// direction. Example: recorded 0.20, now -0.31 gives 0.31 - 0.20 = 0.11, so the texture
		// swaps and 0.31 is recorded.
		if(Math.abs(tempDist) - mLastTexChangeX > 0.105f || mLastTexChangeX - Math.abs(tempDist) > 0.105f)
		{
			
			if(mCurrentTex == 0)
			{
				Polygon1.setTexture(mText2Name);
				mCurrentTex = 1;
			}
			else
			{
				Polygon1.setTexture(mText1Name);
				mCurrentTex = 0;
			}
						
			mLastTexChangeX = Math.abs(tempDist);		
		}
	}
	
		
	public void SetInitTranslateOffsetXYZ(float axisX, float axisY, float axisZ)
	{
		xInitCenter = axisX;
		yInitCenter = axisY;
		zInitCenter = axisZ;
	}
	
	public void setScreenOffset(float offset)
	{
		mScreenOffset = offset;
	}
	
	public void OnMotion(int action, float xTouch, float yTouch)
	{			
				
		// Shifts the touch x by the screen offset before passing it on, along with 1.0 for both
		// scale arguments.
		int actResult = mBuffaloAct.OnTouch(action, xTouch + mScreenOffset, yTouch, 1.0f, 1.0f);

		// Only result 2 passes false. Every other result, including unknown ones, passes true.
		switch(actResult)
		{
		case 0:
			setTouch(true);
			return;
		case 1:
			setTouch(true);
			return;
		case 2:
			setTouch(false);
			return;
		default:
			setTouch(true);
			return;				
		}
		
	}
	
	private void setTouch(boolean isTouch)
	{		
		// Acceleration is applied only when the actor is not waiting for an action to end, so a
		// touch during a pending action changes nothing.
		if(isTouch && !mBuffaloAct.WaitForActionEnd())
		{
			mBuffaloAct.SetAccelX(0.005f, 2.0f, 10);
		}
	}
	
	/**
	 * The key is ignored, and any call sets visibility.
	 */
	public void SetPrefBoolean(int key, boolean val)
	{
		prefShow = val;
	}
	
	
	public void UpdatePhisics()
	{
		// The actor is frozen while hidden and resumes from the same state when shown again.
		if(!prefShow)
		{
			return;
		}
		
		mBuffaloAct.updatephisics(0);
		mBuffaloAct.updateAccelXPhisics();
	}
	
}
