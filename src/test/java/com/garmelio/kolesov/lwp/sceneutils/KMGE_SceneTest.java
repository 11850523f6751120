/*
 * Checks under Robolectric that getLandscapeMode reads the resource configuration's orientation;
 * the land qualifier makes that configuration landscape.
 */
package com.garmelio.kolesov.lwp.sceneutils;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class KMGE_SceneTest {

	@Test
	@Config(qualifiers = "land")
	public void landscapeFromTheConfiguration() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(KMGE_Scene.getLandscapeMode(context));
	}
}
