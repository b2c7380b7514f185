// Stand-in for the Google Mobile Ads API, which no registry here serves. There is no ad server,
// so no ad ever loads and onAdLoaded is never called.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
