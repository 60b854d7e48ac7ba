package com.IxneDor.islamicbooks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Splash extends Activity{
	
	private float mProgress = 100;
		Handler mHandler = new Handler( );
		
		Runnable mProgressRunner = new Runnable() {
			
			public void run() {
				
				// Advance the progress; once it reaches 80, open the language screen
				mProgress += 0.27;
				// From 1, steps of 0.27 every 50 ms need 293 ticks to reach 80, about 14.6
				// seconds.
				if( mProgress < 80 )
					mHandler.postDelayed( mProgressRunner, 50 );
				else if( mProgress >= 80  ) {
					Intent newAct=new Intent("com.IxneDor.islamicbooks.SELECTLANGUAGE"); 
					startActivity(newAct);
				}
			}
		};
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must precede setContentView, or Android rejects the window feature request.
			this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.splash);
			AdView adView = (AdView) this.findViewById(R.id.ad);
			AdRequest request = new AdRequest.Builder().build();
			adView.loadAd(request);
			
		    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		    
		    // Overrides the initial 100, which would otherwise jump straight to the next screen.
		    mProgress=1;
		    mProgressRunner.run();
		    
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			// Finishing on pause keeps the splash off the back stack once the next screen covers
			// it; the countdown stops with it, so a splash left early opens nothing later.
			mHandler.removeCallbacks(mProgressRunner);
			finish();
		}
	
}
