// Stand-in for the ad service's banner view (com.google.android.gms.ads.AdView): a plain, empty
// View that layouts inflate. It serves no ads; loadAd does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
