/*
 * Drives Actor one update per call and checks worked positions: straight motion at its limits, a
 * repeating route, swinging and turning angles, each action ending, and touch codes.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;

public class ActorTest {

	/**
	 * Tolerance for every float comparison.
	 */
	private static final float E = 1e-5f;

	@Test
	public void straightMotionWrapsOrReturnsAtItsLimits() {
		Actor actor = new Actor(10, 20, 0, 0);
		actor.SetSpeedXYZ(0.5f, 0.5f, 0, 10, 10, 0);
		actor.setLimitXYZ(1, 1, 0);
		actor.SetRenturnFromLimitY(true);
		// Limits of 1 at speed 0.5: X wraps to 0 on reaching 1, while Y, set to return, clamps at
		// 1, comes back, and resets to 0 with its direction forward again.
		float[] x = { 10.5f, 10, 10.5f, 10 };
		float[] y = { 20.5f, 21, 20.5f, 20 };
		for (int i = 0; i < x.length; i++) {
			actor.updatephisics(0);
			assertEquals(x[i], actor.GetTranslateX(), E);
			assertEquals(y[i], actor.GetTranslateY(), E);
		}
		actor.updatephisics(0);
		assertEquals(20.5f, actor.GetTranslateY(), E);

		Actor wrapping = new Actor(0, 0, 0, 0);
		wrapping.SetSpeedXYZ(-0.5f, 0.5f, 0, 10, 10, 0);
		wrapping.setLimitXYZ(1, 1, 0);
		wrapping.updatephisics(0);
		assertEquals(-1, wrapping.GetSignX());
		wrapping.updatephisics(0);
		// The second update puts X at -1; its size reaches the limit, so it wraps to 0, and Y, not
		// set to return, wraps the same way.
		assertEquals(0, wrapping.GetXTranslate(), E);
		assertEquals(0, wrapping.GetTranslateY(), E);

		Actor free = new Actor(0, 0, 0, 0);
		free.SetSpeedXYZ(1, 0, 0, 10, 0, 0);
		// Limits of 0 leave the axes free: 5 + 1 = 6.
		free.SetXTranslate(5);
		free.updatephisics(0);
		assertEquals(6, free.GetTranslateX(), E);
	}

	@Test
	public void routeFollowsItsStepsAndRepeats() {
		Actor actor = new Actor(0, 0, 0, 3);
		// Once a route has steps, the straight speeds are ignored.
		actor.SetSpeedXYZ(9, 9, 0, 10, 10, 0);
		actor.SetStepXYZ(1, 0, 0, 0, 4, 0, 0, 4);
		actor.SetStepXYZ(2, 4, 0, 0, 4, 2, 0, 2);
		actor.SetStepRepeat(3, true);
		// Step 1's X speed: (4 - 0) / 4 updates = 1.
		assertEquals(1, actor.GetXSpeed(), E);
		actor.updatephisics(0);
		assertEquals(1, actor.GetTranslateX(), E);
		// Step 1 ends on update 4, and update 5 is step 2's first: y = 0 + 2 * 1/2 = 1; step 2 has
		// no X change, so the sign is 0.
		for (int i = 0; i < 4; i++) {
			actor.updatephisics(0);
		}
		assertEquals(4, actor.GetTranslateX(), E);
		assertEquals(1, actor.GetTranslateY(), E);
		assertEquals(0, actor.GetSignX());
		// Step 2 ends; the next step, 3, is the repeat step, so the route starts again at step 1's
		// start point.
		actor.updatephisics(0);
		assertEquals(0, actor.GetTranslateX(), E);
		assertEquals(0, actor.GetTranslateY(), E);
		assertEquals(1, actor.GetSignX());

		// Step 2 has no updates, so after step 1's two updates the part stays at x 2.
		Actor once = new Actor(0, 0, 0, 2);
		once.SetStepXYZ(1, 0, 0, 0, 2, 0, 0, 2);
		once.SetStepRepeat(2, false);
		for (int i = 0; i < 5; i++) {
			once.updatephisics(0);
		}
		assertEquals(2, once.GetTranslateX(), E);
	}

	@Test
	public void angleSwingsBackOrStartsAgain() {
		Actor swing = new Actor(0, 0, 0, 0);
		swing.SetSpeedAround(5, 10);
		swing.setLimitA(10);
		swing.SetRenturnFromLimitA(true);
		// The angle clamps at 10, swings back, and turns forward again at 0.
		float[] angles = { 5, 10, 5, 0, 5 };
		for (float angle : angles) {
			swing.updatephisicsA();
			assertEquals(angle, swing.GetAngle(), E);
		}

		Actor wheel = new Actor(0, 0, 0, 0);
		wheel.SetSpeedAround(150, 10);
		wheel.setLimitA(360);
		wheel.SetRenturnFromLimitA(false);
		// 150 + 300 = 450 reaches 360, so the angle starts again at 0; updatephisics also runs the
		// angle update.
		float[] turns = { 150, 300, 0, 150 };
		for (float angle : turns) {
			wheel.updatephisics(0);
			assertEquals(angle, wheel.GetAngle(), E);
		}
	}

	@Test
	public void eachActionEndsAndWaitForActionEndWithIt() {
		Actor sway = new Actor(0, 0, 0, 0);
		sway.SetSpeedAround(1, 10);
		// Speed 1 plus a sway of 2 for two updates gives 3 + 3, then plain speed 1: 7.
		sway.SetAccelAround(2, 2);
		assertTrue(sway.WaitForActionEnd());
		sway.updatephisics(0);
		sway.updatephisics(0);
		assertFalse(sway.WaitForActionEnd());
		sway.updatephisics(0);
		assertEquals(7, sway.GetAngle(), E);

		Actor hurry = new Actor(0, 0, 0, 0);
		hurry.SetSpeedXYZ(-1, 0, 0, 10, 0, 0);
		// 0.02 s at a tick of 10 ms is 2 updates; X speed = -1 + (-1) * 1 * 2/2 = -2.
		hurry.SetAccelX(1, 0.02f, 10);
		assertEquals(-2, hurry.GetXSpeed(), E);
		// The burst step alone moves X: -1, then -0.5, fading to nothing.
		hurry.updateAccelXPhisics();
		assertEquals(-1, hurry.GetXTranslate(), E);
		assertEquals(-1.5f, hurry.GetXSpeed(), E);
		hurry.updateAccelXPhisics();
		assertEquals(-1.5f, hurry.GetXTranslate(), E);
		assertFalse(hurry.WaitForActionEnd());
		assertEquals(-1, hurry.GetXSpeed(), E);

		Actor jump = new Actor(0, 0, 0, 0);
		jump.SetSpeedXYZ(1, 0, 0, 10, 0, 0);
		// Up 0.5 to a height of 1 and back takes four updates, each 0.25 forward along the
		// positive X speed: x = 1.
		jump.SetJump(0.25f, 0.5f, 1, 10);
		float[] heights = { 0.5f, 1, 0.5f, 0 };
		for (float height : heights) {
			assertTrue(jump.WaitForActionEnd());
			jump.updateJumpPhisics();
			assertEquals(height, jump.GetJumpY(), E);
		}
		assertFalse(jump.WaitForActionEnd());
		assertEquals(1, jump.GetXTranslate(), E);

		Actor somersault = new Actor(0, 0, 0, 0);
		// 200 + 200 reaches 360, so the turn ends at 0.
		somersault.SetRotate(200, 360, 10);
		somersault.updateRotatePhisicsA();
		assertEquals(200, somersault.GetRotateAngle(), E);
		assertTrue(somersault.WaitForActionEnd());
		somersault.updateRotatePhisicsA();
		assertEquals(0, somersault.GetRotateAngle(), E);
		assertFalse(somersault.WaitForActionEnd());

		Actor puff = new Actor(0, 0, 0, 0);
		// The puff sits at x 3, rises 0.5, and drops to 0 on reaching its limit of 1.
		puff.SetSingleRouteY(3, 0.5f, 1, 10);
		puff.updateSingleRouteY();
		assertEquals(0.5f, puff.GetTranslateY(), E);
		assertEquals(3, puff.GetTranslateX(), E);
		assertTrue(puff.WaitForActionEnd());
		puff.updateSingleRouteY();
		assertFalse(puff.WaitForActionEnd());
		assertEquals(0, puff.GetTranslateY(), E);
	}

	@Test
	public void touchCodesAlongX() {
		// The reach is 1 around x 2, whatever the y: 3.5 is out of reach, and an ACTION_UP gives 2
		// even within reach.
		Actor actor = new Actor(2, -3, 0, 0);
		assertEquals(0, actor.OnTouch(MotionEvent.ACTION_DOWN, 2.5f, 9, 1, 1));
		assertEquals(1, actor.OnTouch(MotionEvent.ACTION_MOVE, 1.0f, 9, 1, 1));
		assertEquals(2, actor.OnTouch(MotionEvent.ACTION_UP, 2, -3, 1, 1));
		assertEquals(2, actor.OnTouch(MotionEvent.ACTION_DOWN, 3.5f, -3, 1, 1));
	}
}
