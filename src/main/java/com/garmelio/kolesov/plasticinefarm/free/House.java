/*
 * Draws one textured quad at a position that adds the actor's translation to a fixed initial
 * offset and shifts it left by the current screen offset. Its depth is the dz given to the
 * constructor.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class House {
    private Polygon polygon;
    private Actor mHouseAct;
    
	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;
    
    private float mScreenOffset;

	/**
	 * tx, pref and pref2 are not used. dx and dy go to the actor, while dz is the z translation.
	 * The x and y init offsets stay 0.
	 */
	public House(float tx, float dx, float dy, float dz, float sx, float sy, int pref, int pref2) {
        // The actor also receives dz, but draw takes its z from zInitCenter.
        mHouseAct = new Actor(dx,dy,dz,0);
        polygon = new Polygon(0f,0f,0f, sx,sy,1f, 0f,0f,1f, 1f,1f,1f,1f);

        SetInitTranslateOffsetXYZ(0f, 0f, dz);
	}

	public void draw(GL10 gl, Camera camera, Light light, 
			float[]	mvpMatrix, float[]	projectionMatrix,
			float[]	modelViewMatrix, float[]	viewMatrix,
			float[] modelMatrix) {

		// The reset is needed because the caller shares this array across objects, so the previous
		// object's translation is still in it.
		Matrix.setIdentityM(modelMatrix, 0);
		// For example, with the x and y init offsets at 0 and a screen offset of 0.8, the house is
		// drawn 0.8 to the left of the actor's x.
		Matrix.translateM(modelMatrix, 0, mHouseAct.GetTranslateX()-mScreenOffset+xInitCenter, mHouseAct.GetTranslateY()+yInitCenter, zInitCenter);
        polygon.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    }

	/**
	 * The house takes only the first texture id and ignores t2ID.
	 */
	public void setShader(int t1ID, int t2ID, String mVertexShader, String mFragmentShaderRegul) {
        polygon.setTexture(t1ID);
        polygon.setShader(mVertexShader,mFragmentShaderRegul);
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
