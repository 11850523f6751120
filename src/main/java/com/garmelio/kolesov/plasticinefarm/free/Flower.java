/*
 * Draws a single quad whose position and angle come from an Actor, so the quad can sway. OnMotion
 * passes each touch to the actor in the actor's own x frame and, depending on the actor's answer,
 * applies a swing acceleration. UpdatePhisics advances the actor by one step, and draw then
 * translates and rotates the quad using the actor's current state.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class Flower {
    private Polygon polygon;
    private Actor mFlowerAct;
    private float mScreenOffset;
    /**
     * Becomes true whenever a swing is applied and false when the actor reports result 2; while it
     * is true, result 1 does not apply the swing again.
     */
    private boolean mSettingsSwayingMade;

	public Flower(float tx, float dx, float dy, float dz, float sx, float sy, int pref, int pref2) {
        mFlowerAct = new Actor(dx,dy,dz,0);
        mFlowerAct.setLimitA(10);
        mFlowerAct.SetRenturnFromLimitA(true);
        mFlowerAct.SetSpeedAround(0.1f, 10);
        polygon = new Polygon(0f,0f,0f, sx,sy,1f, 0f,0f,1f, 1f,1f,1f,1f);
    }

	public void draw(GL10 gl, Camera camera, Light light, 
			float[]	mvpMatrix, float[]	projectionMatrix,
			float[]	modelViewMatrix, float[]	viewMatrix,
			float[] modelMatrix) {

		Matrix.setIdentityM(modelMatrix, 0);
		// The z translation is always 0 here, so the depth passed to the constructor reaches only
		// the actor and never this matrix.
		Matrix.translateM(modelMatrix, 0, mFlowerAct.GetTranslateX()-mScreenOffset, mFlowerAct.GetTranslateY(), 0f);
        // The rotation is applied after the translation, at the actor's angle minus 10: an actor
        // angle of 10 draws the quad at 0.
        polygon.rotate(mFlowerAct.GetAngle()-10, modelMatrix);
        polygon.draw(gl, camera, light, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    }

	public void setShader(int t1ID, int t2ID, String mVertexShader, String mFragmentShaderRegul) {
        polygon.setTexture(t1ID);
        polygon.setShader(mVertexShader,mFragmentShaderRegul);
    }

	public void setScreenOffset(float _offsetx) {
        mScreenOffset = _offsetx;
    }

    public void OnMotion(int ev, float x, float y) {
        // Adding the screen offset back undoes the subtraction in draw, so the touch is compared
        // with the actor's unshifted x.
        int actionON = mFlowerAct.OnTouch(ev, x+mScreenOffset, y, 0.7f, 2.5f);
        // Result 1 applies a swing only if none has been applied yet; result 2 clears the flag and
        // applies nothing, because setTouch(false) has no effect; result 0 and any other value
        // always apply a swing.
        switch (actionON) {
            case 1:
                if (!mSettingsSwayingMade) {
                    setTouch(true);
                }
                break;
            case 2:
                mSettingsSwayingMade = false;
                setTouch(false);
                break;
            case 0:
                setTouch(true);
                break;
            default:
                setTouch(true);
        }
    }

    /**
     * Passing false changes nothing, and passing true sets the acceleration and marks the swing as
     * applied.
     */
    private void setTouch(boolean b) {
        if (b) {
            mFlowerAct.SetAccelAround(0.4f,150);
            mSettingsSwayingMade = true;
        }
    }

    public void UpdatePhisics() {
        mFlowerAct.updatephisics(0);
    }
}
