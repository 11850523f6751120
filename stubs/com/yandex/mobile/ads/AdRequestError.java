/* Stand-in for the Yandex Mobile Ads load error. */
package com.yandex.mobile.ads;

public class AdRequestError {

	private final String mDescription;

	public AdRequestError(String description) {
		mDescription = description;
	}

	@Override
	public String toString() {
		return "AdRequestError: " + mDescription;
	}
}
