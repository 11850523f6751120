/*
 * Started by the AlarmManager alarm: posts the rate-us notification, then finishes at once without
 * setting any layout.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.app.Activity;
import android.os.Bundle;

public class KMpromoNotificationByAlarm extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		KMpromo.showPromoNotification(this);
		finish();
	}
}
