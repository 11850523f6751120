/* Stand-in for the Yandex Mobile Ads request and its builder. */
package com.yandex.mobile.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
