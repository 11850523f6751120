package com.garmelio.kolesov.plasticinefarm.free;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

/**
 * Static background sprite. It does not move, apart from scrolling with the screen offset.
 */
public class Bush 
{
	
	/** SCENE RELATED VARIABLES */
	// Screen offset of this real scene
	private float mScreenOffset;
	
	
	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;
	
	// Polygon 1 is for background elements, it can be tree or other background
	
	// Polygons
	
	private Polygon Polygon1;
	
	public Bush(float mScreenOffsetXInit, float axisX, float axisY, float axisZ, float width, float height, int ticks, int TextureName)
	{ 
		
		Polygon1 = new Polygon(0.0f, 0.0f, 0.0f, width, height, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);

		SetInitTranslateOffsetXYZ(axisX, axisY, axisZ);
	}
	
		
	public void draw(GL10 gl, Camera camera, Light light, float[] mvpMatrix, float[] projectionMatrix, float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix, boolean flip)
	{
		// Polygon1 is for background elements, it can be tree or other background
	
		Matrix.setIdentityM(modelMatrix, 0);
		// A larger screen offset moves the bush left. Example: xInit 2, offset 0.5 gives x 1.5.
		Matrix.translateM(modelMatrix, 0, xInitCenter - mScreenOffset, yInitCenter, zInitCenter);
		
		// Flip is chosen per call, so one Bush can be drawn either way.
		if(flip)
		{
			Polygon1.rotateY(180, modelMatrix);
		}
		
		Polygon1.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
	}

	
	public void setShader(int TextureName, int TextureNameTwo, String vertexShaderCode, String fragmentShaderCodeCurrent)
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
	
}
