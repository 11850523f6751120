/* Stand-in for the Yandex Mobile Ads banner size. */
package com.yandex.mobile.ads;

public final class AdSize {

	public static final AdSize BANNER_320x50 = new AdSize(320, 50);

	private final int mWidth;
	private final int mHeight;

	private AdSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	@Override
	public String toString() {
		return mWidth + "x" + mHeight;
	}
}
