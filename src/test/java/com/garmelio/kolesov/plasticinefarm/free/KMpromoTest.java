/*
 * Checks two static rules of the promo helper. Each button position maps to its own drawable. The
 * first-launch time is stored only once, so the rate-us notify moment stays an hour after the
 * first setFirstLaunchData call, even after a second call.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KMpromoTest {

	@Test
	public void buttonIconsByPosition() {
		assertEquals(R.drawable.pt_ico, KMpromo.getButtonResId(1));
		assertEquals(R.drawable.pfarmico, KMpromo.getButtonResId(2));
		assertEquals(R.drawable.km, KMpromo.getButtonResId(0));
	}

	@Test
	public void notifyTimeCountsFromTheFirstLaunchKeptOnce() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(KMpromo.isFirstTime(context));
		long before = Time.GetSystemCurrentTime();
		KMpromo.setFirstLaunchData(context);
		long after = Time.GetSystemCurrentTime();
		assertFalse(KMpromo.isFirstTime(context));
		// The pause makes any overwritten time at least 5 ms later than after, so the last assert,
		// at after plus an hour plus 1 ms, would then fail; before plus an hour must still be too
		// early.
		Thread.sleep(5);
		KMpromo.setFirstLaunchData(context);
		assertFalse(KMpromo.isTimeToShowNotify(context, before + 60 * 60 * 1000));
		assertTrue(KMpromo.isTimeToShowNotify(context, after + 60 * 60 * 1000 + 1));
	}
}
