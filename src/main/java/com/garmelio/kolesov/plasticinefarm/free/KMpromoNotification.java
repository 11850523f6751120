/*
 * Started by tapping the promo notification: opens the rate-app link and finishes at once without
 * setting any layout.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.app.Activity;
import android.os.Bundle;

public class KMpromoNotification extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		KMpromo.PromoRateApp(this);
		finish();
	}

}
