package com.garmelio.kolesov.plasticinefarm.free;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

/**
 * The two fields, side by side near the horizon: the first texture on the left, the second on
 * the right.
 */
public class Plantation {
    private Polygon polygon1;
    private Polygon polygon2;

	private float xInitCenter;
	private float yInitCenter;
	private float zInitCenter;

    private float mScreenOffset;

	/**
	 * tx, pref and pref2 are not used. Each field is sx wide and sy/2 high either way from its
	 * centre, so sx = 2.3 and sy = 1.15 give two 4.6×1.15 fields spanning x -4.6..4.6.
	 */
	public Plantation(float tx, float dx, float dy, float dz, float sx, float sy, int pref, int pref2) {
        polygon1 = new Polygon(-sx,0f,0f, sx, sy/2, 1f, 0f,0f,1f, 1f,1f,1f,1f);
        polygon2 = new Polygon(sx,0f,0f, sx, sy/2, 1f, 0f,0f,1f, 1f,1f,1f,1f);

        SetInitTranslateOffsetXYZ(dx, dy, dz);
	}

	public void draw(GL10 gl, Camera camera, Light light,
			float[]	mvpMatrix, float[]	projectionMatrix,
			float[]	modelViewMatrix, float[]	viewMatrix,
			float[] modelMatrix) {

		// The fields' tops stand just above the grass's edge at y 0.2.
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, xInitCenter - mScreenOffset, yInitCenter - 0.2f, zInitCenter);
        polygon1.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
        polygon2.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
	}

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
