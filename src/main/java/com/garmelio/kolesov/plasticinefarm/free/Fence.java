/*
 * Draws a fence made of two textured quads: the wide one is placed once on the left and the narrow
 * one twice on the right. Each placement resets the caller's model matrix and translates it from
 * the initial center, shifted left by the current screen offset.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class Fence {
    /**
     * polygon1 is sx*4 wide and polygon2 is sx*2 wide, and both are sy*2 tall; tx, pref and pref2
     * are not read.
     */
    private Polygon polygon1;
    private Polygon polygon2;
    
	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;
    
    private float mScreenOffset;

	public Fence(float tx, float dx, float dy, float dz, float sx, float sy, int pref, int pref2) {
        float sy2 = sy*2;
        polygon1 = new Polygon(0f,0f,0f, sx*4, sy2, 1f, 0f,0f,1f, 1f,1f,1f,1f);
        polygon2 = new Polygon(0f,0f,0f, sx*2, sy2, 1f, 0f,0f,1f, 1f,1f,1f,1f);

        SetInitTranslateOffsetXYZ(dx, dy, dz);
	}

	public void draw(GL10 gl, Camera camera, Light light, 
			float[]	mvpMatrix, float[]	projectionMatrix,
			float[]	modelViewMatrix, float[]	viewMatrix,
			float[] modelMatrix) {

		// Resetting to identity before every translate matters because the caller passes the same
		// array for all three pieces, and without it the offsets would add up.
		Matrix.setIdentityM(modelMatrix, 0);
		// With a zero center and zero offset, the left piece sits at x -2.9, y -3.5, and the two
		// right pieces sit at x 3 and 6.3, y -3.2, which puts them 3.3 apart.
		Matrix.translateM(modelMatrix, 0, xInitCenter - mScreenOffset - 2.9f, yInitCenter -3.5f, zInitCenter);
        polygon1.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);

		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, xInitCenter - mScreenOffset + 3f, yInitCenter -3.2f, zInitCenter);
        // polygon2 is drawn twice with the same texture at two x positions.
        polygon2.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);

        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, xInitCenter - mScreenOffset + 6.3f, yInitCenter -3.2f, zInitCenter);
        polygon2.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);

	}

	/**
	 * t1ID textures the wide left quad and t2ID the narrow right quads.
	 */
	public void setShader(int t1ID, int t2ID, String mVertexShader, String mFragmentShaderRegul) {
        polygon1.setTexture(t1ID);
        polygon1.setShader(mVertexShader,mFragmentShaderRegul);

        polygon2.setTexture(t2ID);
        polygon2.setShader(mVertexShader,mFragmentShaderRegul);
    }

	public void SetInitTranslateOffsetXYZ(float _x, float _y, float _z) {
		xInitCenter = _x;
		yInitCenter = _y;
		zInitCenter = _z;
	}

	public void setScreenOffset(float _offsetx) {
        mScreenOffset = _offsetx;
    }
}
