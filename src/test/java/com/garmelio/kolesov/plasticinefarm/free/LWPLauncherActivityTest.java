package com.garmelio.kolesov.plasticinefarm.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LWPLauncherActivityTest {

	@Test
	public void startsWithItsControls() {
		LWPLauncherActivity activity = Robolectric.setupActivity(LWPLauncherActivity.class);
		assertTrue(activity.getApplication() instanceof KMApplication);
		assertEquals(activity.getString(R.string.lwp_launcher_setuplwp),
				((Button) activity.findViewById(R.id.buttonSetLWP)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.buttonRetryCheckLicense).getVisibility());
	}
}
