/*
 * Draws one sheep as a textured quad whose position, rotation and jump come from an Actor, and
 * passes touches and physics steps on to that Actor. setShader must be called before draw so that
 * the quad has its textures and a Shader. UpdatePhisics advances the Actor and draw reads it; both
 * do nothing while the sheep is hidden. draw switches between two textures each time the Actor's X
 * travel changes by more than 0.08. mScreenOffset links screen X to world X for both touches and
 * drawing.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class Sheep {

	private float zInitCenter;
	private Polygon Polygon1;
	private float mScreenOffset;
	/**
	 * Absolute X travel at the last texture swap, which ChangeTex compares against.
	 */
	private float mLastTexChangeX;
	private boolean prefShowSheeps;
	private boolean prefJump = false;


	private Actor mAct;
	private float[] modelSheepMatrix;
	private int mText1Name;
	private int mText2Name;
	/**
	 * 0 while the first texture is shown, 1 while the second is shown.
	 */
	private int mCurrentTex;

	/**
	 * axisZ becomes the Z depth of the sheep. The quad's half-extents come from width and height,
	 * with all corner alphas set to 1.
	 */
	public Sheep(float mScreenOffsetXInit, float axisX, float axisY, float axisZ, 
			float width, float height, int ticks, Actor act) {
		mAct = act;
		prefShowSheeps = true;
		// The quad is centered on the origin. draw applies the position later through the model
		// matrix.
		Polygon1 = new Polygon(0, 0,  0, width, height, 
				1, 0, 0, 1, 1, 1, 1, 1);
		SetInitTranslateOffsetXYZ(0,0,axisZ);
	}


	public void draw(GL10 gl, Camera currentCam, Light sun, float[] mvpMatrix, float[] projectionMatrix, 
			float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix) {

		modelSheepMatrix = new float[16];
		if ( prefShowSheeps == false) 
			return;

		float currentX = mAct.GetTranslateX();
		float currentY = mAct.GetTranslateY();
		float currentRotateAngle = mAct.GetRotateAngle();
		float currentJumpY = mAct.GetJumpY();

		ChangeTex(currentY);

		Matrix.setIdentityM(modelMatrix, 0);
		// Overwrites the caller's modelMatrix with the world translation. mScreenOffset is
		// subtracted here and added in OnMotion, so touches and drawing work in the same shifted
		// X.
		Matrix.translateM(modelMatrix, 0, currentX -  mScreenOffset, currentY + currentJumpY, 
				zInitCenter);

		Matrix.setIdentityM(modelSheepMatrix, 0);
		// Builds the local transform: vertices are first rotated by the Actor's angle about Z,
		// then turned 180 degrees about Y when GetSignX is positive, which mirrors the quad.
		if ( mAct.GetSignX() > 0) 
			Polygon1.rotateY(180, modelSheepMatrix);
		Polygon1.rotate(currentRotateAngle, modelSheepMatrix);
		// Computes modelMatrix × local. The clone is needed because multiplyMM gives undefined
		// results when the output array is also an input.
		Matrix.multiplyMM(modelSheepMatrix, 0, modelMatrix, 0, modelSheepMatrix.clone(), 0);
		Polygon1.draw( gl, currentCam, sun, mvpMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelSheepMatrix );
    }
	
	
	public void setShader(int texture1Name, int texture2Name, String vertexShaderCode, String fragmentShaderCode) {
		mText1Name = texture1Name;
		mText2Name = texture2Name;
		mCurrentTex = 0;
		Polygon1.setTexture(mText1Name);
		Polygon1.setShader(vertexShaderCode, fragmentShaderCode);
	}

/**
 * Change texture to another state
 * @param curSheepY 
 */
private void ChangeTex(float curSheepY) {
	float currentXTranslate = mAct.GetXTranslate();
	// The texture swaps when the absolute X travel moves more than 0.08 away from its value at the
	// last swap, in either direction. For example, with mLastTexChangeX at 0.10, a travel of 0.19
	// or -0.19 swaps and stores 0.19, while 0.15 does not swap.
	if ((( Math.abs(currentXTranslate) - mLastTexChangeX ) > 0.08f ) ||
			( mLastTexChangeX - Math.abs(currentXTranslate) > 0.08f )) {
		if ( mCurrentTex == 0) {
			Polygon1.setTexture(mText2Name);
			mCurrentTex = 1;
		}
		else {
			Polygon1.setTexture(mText1Name);
			mCurrentTex = 0;
		}
		mLastTexChangeX = Math.abs (currentXTranslate);
	}				
}


/** 
 * @param initXCentr X offset of center object (unused)
 * @param initYCentr Y offset of center object (unused)
 * @param initZCentr Z offset of center object
 */
public void SetInitTranslateOffsetXYZ( float initXCentr, float initYCentr, 
	float initZCentr) {
	zInitCenter = initZCentr;
}

public void setScreenOffset( float Offset) {
	mScreenOffset = Offset;
}

/** Get new x, y coordinate, calculate movement in physical space **/
public void OnMotion(int motionEventId, float x, float y) {
	// Touch X is shifted into world X before the Actor sees it. A result of 2 leads to no jump; 1,
	// 0 and any other value request one.
	int newTouchState = mAct.OnTouch(motionEventId, (x + mScreenOffset), y, 1, 1);
    switch (newTouchState) {
    case 2: setTouch(false);
        break;
    case 1: setTouch(true);
        break;
    case 0:
    default:setTouch(true);
        break;
    }

}

private void setTouch( boolean makeJump) {
	// A jump starts only when WaitForActionEnd returns false, so touches while it returns true are
	// ignored. The jump-mode preference adds a SetRotate call and uses different SetJump
	// arguments.
	if ((makeJump == true) && (mAct.WaitForActionEnd() == false)) {
		if (prefJump) {
			mAct.SetRotate(7,360,10);
			mAct.SetJump(0.02f, 0.02f, 1.f, 10);
		}
		else 
			mAct.SetJump(0.f, 0.025f, 0.5f, 10);
	}
}

public void SetPrefBoolean( int Id, boolean isActive)
{
	// Ids 1 and 2 both set the jump mode, and id 3 shows or hides the sheep. Any other id changes
	// nothing.
	if ((Id == 1) || (Id == 2) )
		prefJump = isActive;
	if (Id == 3)
	{
		prefShowSheeps = isActive;
	}
}
/**
 * Calculate physics here. Skipped while sheep are hidden.
 */
public void UpdatePhisics() {

	if ( prefShowSheeps == false) 
		return;

	mAct.updatephisics(0);
	mAct.updateRotatePhisicsA();
	mAct.updateJumpPhisics();
}

}
