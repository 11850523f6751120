package com.garmelio.kolesov.plasticinefarm.free;

import android.view.MotionEvent;

/**
 * The motion of one scene part, one physics update at a time (the physics thread's period, about
 * 10 ms, is the tick the callers pass): a straight motion within limits or a route of steps, an
 * angle that swings or turns, and the actions a touch starts (sway, hurry, jump, somersault) or
 * the tractor starts (a smoke puff). Every speed is a distance per update.
 */
public class Actor {

	// Start point
	private final float mStartX;
	private final float mStartY;

	// Straight motion: translation from the start point
	private float mXTranslate;
	private float mYTranslate;
	private float mSpeedX;
	private float mSpeedY;
	// A limit of 0 leaves its axis free
	private float mLimitX;
	private float mLimitY;
	private boolean mReturnFromLimitY;
	// -1 while Y goes back from its limit
	private float mDirectionY = 1;

	// Route: steps 1..mSteps, each from one point to another in a number of updates
	private final int mSteps;
	private final float[][] mStepFrom;
	private final float[][] mStepTo;
	private final int[] mStepUpdates;
	private int mCurrentStep = 1;
	private int mStepUpdate;
	private int mRepeatStep;
	private boolean mRepeat;

	// Angle
	private float mAngle;
	private float mSpeedAround;
	private float mLimitA;
	private boolean mReturnFromLimitA;
	private float mDirectionA = 1;

	// Actions
	private float mAccelAround;
	private int mAccelAroundUpdates;
	private float mAccelX;
	private int mAccelXUpdates;
	private int mAccelXTotal;
	private boolean mJumping;
	private boolean mJumpFalling;
	private float mJumpForward;
	private float mJumpUp;
	private float mJumpHeight;
	private float mJumpY;
	private boolean mRotating;
	private float mRotateStep;
	private float mRotateTotal;
	private float mRotateAngle;
	private boolean mRoutingY;
	private float mRouteYSpeed;
	private float mRouteYLimit;

	/**
	 * steps is the last route step's index; 0 means no route. The parts draw at their own depth
	 * and move in X and Y alone, so z and the Z speed and limit stay unused.
	 */
	public Actor(float x, float y, float z, int steps) {
		mStartX = x;
		mStartY = y;
		mSteps = steps;
		mStepFrom = new float[steps + 1][];
		mStepTo = new float[steps + 1][];
		mStepUpdates = new int[steps + 1];
	}

	public void SetSpeedXYZ(float speedX, float speedY, float speedZ, int tickX, int tickY, int tickZ) {
		mSpeedX = speedX;
		mSpeedY = speedY;
	}

	public void setLimitXYZ(float limitX, float limitY, float limitZ) {
		mLimitX = limitX;
		mLimitY = limitY;
	}

	/** true: Y goes between 0 and its limit; false: it starts again from 0 at the limit. */
	public void SetRenturnFromLimitY(boolean returnFromLimit) {
		mReturnFromLimitY = returnFromLimit;
	}

	public void SetXTranslate(float xTranslate) {
		mXTranslate = xTranslate;
	}

	public float GetXTranslate() {
		return mXTranslate;
	}

	public void SetStepXYZ(int step, float fromX, float fromY, float fromZ, float toX, float toY, float toZ,
			int updates) {
		mStepFrom[step] = new float[] { fromX, fromY, fromZ };
		mStepTo[step] = new float[] { toX, toY, toZ };
		mStepUpdates[step] = updates;
	}

	/** On reaching step, the route starts again at step 1 where repeat is true. */
	public void SetStepRepeat(int step, boolean repeat) {
		mRepeatStep = step;
		mRepeat = repeat;
	}

	private boolean onRoute() {
		return mSteps > 0 && mStepUpdates[mCurrentStep] > 0;
	}

	private float routePoint(int axis) {
		float from = mStepFrom[mCurrentStep][axis];
		return from + (mStepTo[mCurrentStep][axis] - from) * mStepUpdate / mStepUpdates[mCurrentStep];
	}

	/** Where the part is drawn: the route's point, or the start point plus the translation. */
	public float GetTranslateX() {
		return onRoute() ? routePoint(0) : mStartX + mXTranslate;
	}

	public float GetTranslateY() {
		return onRoute() ? routePoint(1) : mStartY + mYTranslate;
	}

	/** The X speed now: the route step's, or the straight speed with any burst. */
	public float GetXSpeed() {
		if (onRoute()) {
			return (mStepTo[mCurrentStep][0] - mStepFrom[mCurrentStep][0]) / mStepUpdates[mCurrentStep];
		}
		return mSpeedX + accelXSpeed();
	}

	public int GetSignX() {
		return (int) Math.signum(GetXSpeed());
	}

	public void SetSpeedAround(float speed, int tick) {
		mSpeedAround = speed;
	}

	public void setLimitA(float limit) {
		mLimitA = limit;
	}

	/** true: the angle swings back from its limit to 0; false: it starts again at 0. */
	public void SetRenturnFromLimitA(boolean returnFromLimit) {
		mReturnFromLimitA = returnFromLimit;
	}

	public float GetAngle() {
		return mAngle;
	}

	/** One update of the position, by the route or the straight motion, and of the angle. */
	public void updatephisics(long time) {
		if (onRoute()) {
			updateRoute();
		} else {
			mXTranslate = wrap(mXTranslate + mSpeedX, mLimitX);
			updateY();
		}
		updatephisicsA();
	}

	private static float wrap(float translate, float limit) {
		return (limit != 0 && Math.abs(translate) >= limit) ? 0 : translate;
	}

	private void updateY() {
		mYTranslate += mSpeedY * mDirectionY;
		if (mLimitY == 0) {
			return;
		}
		if (!mReturnFromLimitY) {
			mYTranslate = wrap(mYTranslate, mLimitY);
		} else if (Math.abs(mYTranslate) >= mLimitY) {
			mYTranslate = Math.copySign(mLimitY, mYTranslate);
			mDirectionY = -1;
		} else if (mDirectionY < 0 && mYTranslate * mSpeedY <= 0) {
			mYTranslate = 0;
			mDirectionY = 1;
		}
	}

	private void updateRoute() {
		mStepUpdate++;
		if (mStepUpdate < mStepUpdates[mCurrentStep]) {
			return;
		}
		int next = mCurrentStep + 1;
		if (next == mRepeatStep && mRepeat) {
			next = 1;
		}
		if (next <= mSteps && mStepUpdates[next] > 0) {
			mCurrentStep = next;
			mStepUpdate = 0;
		} else {
			// The route is over: the part stays at its last point.
			mStepUpdate = mStepUpdates[mCurrentStep];
		}
	}

	/** One update of the angle alone. */
	public void updatephisicsA() {
		float speed = mSpeedAround;
		if (mAccelAroundUpdates > 0) {
			speed += mAccelAround;
			mAccelAroundUpdates--;
		}
		mAngle += speed * mDirectionA;
		if (mLimitA == 0) {
			return;
		}
		if (!mReturnFromLimitA) {
			if (mAngle >= mLimitA) {
				mAngle = 0;
			}
		} else if (mAngle >= mLimitA) {
			mAngle = mLimitA;
			mDirectionA = -1;
		} else if (mAngle <= 0) {
			mAngle = 0;
			mDirectionA = 1;
		}
	}

	/** The angle moves faster by accel for the next updates. */
	public void SetAccelAround(float accel, int updates) {
		mAccelAround = accel;
		mAccelAroundUpdates = updates;
	}

	/** A burst of accel in the direction of the X motion, fading out over duration seconds. */
	public void SetAccelX(float accel, float duration, int tick) {
		mAccelX = accel;
		mAccelXTotal = Math.max(1, Math.round(duration * 1000 / tick));
		mAccelXUpdates = mAccelXTotal;
	}

	private float accelXSpeed() {
		if (mAccelXUpdates == 0) {
			return 0;
		}
		return Math.signum(mSpeedX) * mAccelX * mAccelXUpdates / mAccelXTotal;
	}

	public void updateAccelXPhisics() {
		if (mAccelXUpdates == 0) {
			return;
		}
		mXTranslate = wrap(mXTranslate + accelXSpeed(), mLimitX);
		mAccelXUpdates--;
	}

	/** A jump: up by up each update to height and down again, forward along the X motion. */
	public void SetJump(float forward, float up, float height, int tick) {
		mJumpForward = forward;
		mJumpUp = up;
		mJumpHeight = height;
		mJumpY = 0;
		mJumpFalling = false;
		mJumping = true;
	}

	public void updateJumpPhisics() {
		if (!mJumping) {
			return;
		}
		mXTranslate = wrap(mXTranslate + Math.signum(mSpeedX) * mJumpForward, mLimitX);
		if (!mJumpFalling) {
			mJumpY += mJumpUp;
			if (mJumpY >= mJumpHeight) {
				mJumpY = mJumpHeight;
				mJumpFalling = true;
			}
		} else {
			mJumpY -= mJumpUp;
			if (mJumpY <= 0) {
				mJumpY = 0;
				mJumping = false;
			}
		}
	}

	public float GetJumpY() {
		return mJumpY;
	}

	/** One turn of total degrees, step degrees each update. */
	public void SetRotate(float step, float total, int tick) {
		mRotateStep = step;
		mRotateTotal = total;
		mRotateAngle = 0;
		mRotating = true;
	}

	public void updateRotatePhisicsA() {
		if (!mRotating) {
			return;
		}
		mRotateAngle += mRotateStep;
		if (mRotateAngle >= mRotateTotal) {
			mRotateAngle = 0;
			mRotating = false;
		}
	}

	public float GetRotateAngle() {
		return mRotateAngle;
	}

	/** One trip of Y from 0 up to limit at x, speed each update (a smoke puff). */
	public void SetSingleRouteY(float x, float speed, float limit, int tick) {
		mXTranslate = x;
		mRouteYSpeed = speed;
		mRouteYLimit = limit;
		mYTranslate = 0;
		mRoutingY = true;
	}

	public void updateSingleRouteY() {
		if (!mRoutingY) {
			return;
		}
		mYTranslate += mRouteYSpeed;
		if (mYTranslate >= mRouteYLimit) {
			mYTranslate = 0;
			mRoutingY = false;
		}
	}

	/** true while an action runs: a sway, a burst, a jump, a turn or a trip of Y. */
	public boolean WaitForActionEnd() {
		return mAccelAroundUpdates > 0 || mAccelXUpdates > 0 || mJumping || mRotating || mRoutingY;
	}

	/**
	 * 0 when a touch goes down on the actor, 1 when it moves over it, 2 otherwise. The scene is a
	 * side view, so a touch is on the actor within reach of its X, whatever its y. The speed
	 * multiplier is the callers' own: the actions they start carry their speeds.
	 */
	public int OnTouch(int action, float x, float y, float reach, float speedMultiplier) {
		if (Math.abs(x - GetTranslateX()) > reach) {
			return 2;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			return 0;
		}
		if (action == MotionEvent.ACTION_MOVE) {
			return 1;
		}
		return 2;
	}
}
