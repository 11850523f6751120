/*
 * Draws one cloud as a textured quad whose x/y position comes from an Actor supplied by the
 * caller, minus the screen offset. UpdatePhisics moves that actor forward, and draw reads its
 * translation, so the two calls work together each frame.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class Cloud
{	
	/** SCENE RELATED VARIABLES */
	// Screen offset of this real scene
	private float mScreenOffset;
		
	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;
		
	/**
	 * Supplied by the constructor's caller rather than created here.
	 */
	private Actor mAct;
	
	private Polygon Polygon1;
	
	public Cloud(float mScreenOffsetXInit, float axisX, float axisY, float axisZ, float width, float height, int ticks, Actor act)
	{
		
		mAct = act;		
		
		Polygon1 = new Polygon(0.0f, 0.0f, 0.0f, width, height, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);

		// x and y start at 0 because the actor supplies them. Of the position arguments, only
		// axisZ is kept.
		SetInitTranslateOffsetXYZ(0, 0, axisZ);
	}
		
	public void draw(GL10 gl, Camera camera, Light light, float[] mvpMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix)
	{
		// Polygon1 is for background elements, it can be tree or other background
		
		float xCurrentTranslate = mAct.GetTranslateX();
		float yCurrentTranslate = mAct.GetTranslateY();
				
		Matrix.setIdentityM(modelMatrix, 0);
		// Example: actor x 3.0, screen offset 1.0 gives a drawn x of 2.0 at the actor's y.
		Matrix.translateM(modelMatrix, 0, xCurrentTranslate - mScreenOffset + xInitCenter, yCurrentTranslate + yInitCenter, zInitCenter);
				
		Polygon1.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
			
	}

		
	public void setShader(int TextureName, String vertexShaderCode, String fragmentShaderCodeCurrent)
	{
		Polygon1.setTexture(TextureName);
		Polygon1.setShader(vertexShaderCode, fragmentShaderCodeCurrent);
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
	
	
	/**
	 * Passes 0 to the actor's update.
	 */
	public void UpdatePhisics()
	{
		mAct.updatephisics(0);
	}
	
		
}
