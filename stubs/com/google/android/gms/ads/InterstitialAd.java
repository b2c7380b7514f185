// Stand-in for the Google Mobile Ads API, which no registry here serves. There is no ad server,
// so no ad loads: isLoaded stays false and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		// Always false in this stub, unlike the real class once an ad loads.
		return false;
	}

	public void show() {
	}
}
