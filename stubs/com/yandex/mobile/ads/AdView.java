/*
 * Stand-in for the Yandex Mobile Ads banner view: an empty view with the members the launcher
 * calls. There is no ad server here, so loadAd reports a failed load to the listener.
 */
package com.yandex.mobile.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	private String mBlockId;
	private AdEventListener mListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBlockId(String blockId) {
		mBlockId = blockId;
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdEventListener(AdEventListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		if (mListener != null) {
			mListener.onAdFailedToLoad(new AdRequestError("No ad server for block " + mBlockId));
		}
	}
}
