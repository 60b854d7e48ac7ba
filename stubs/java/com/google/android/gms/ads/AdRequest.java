// Stand-in for the ad service's AdRequest and its Builder: an empty request, since no ads are
// served.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
