// Stand-in for the Google Mobile Ads API, which no registry here serves. A request carries
// nothing, since there is no ad server to send it to.
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
