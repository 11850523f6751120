/* Stand-in for the Yandex Mobile Ads banner listener. */
package com.yandex.mobile.ads;

public interface AdEventListener {

	void onAdLoaded();

	void onAdFailedToLoad(AdRequestError error);

	class SimpleAdEventListener implements AdEventListener {
		@Override
		public void onAdLoaded() {
		}

		@Override
		public void onAdFailedToLoad(AdRequestError error) {
		}
	}
}
