// Stand-in for the Google Mobile Ads API, which no registry here serves. The banner holds no ad,
// since none ever loads, so it takes no room on the screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This stub does nothing; the real AdView starts loading an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
