/*
 * Opens the store page of one app chosen by the imageIndex extra, then closes itself. The index
 * picks a package name from a fixed chain of comparisons. An intent without extras leaves the
 * index at 0, and an index outside 0 to 23 keeps the default package.
 */
package com.IxneDor.islamicbooks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class AppStore extends Activity {
	/**
	 * Stays 0 when the intent has no extras, so the first entry in the chain is chosen.
	 */
	int position = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras!=null){
			position = extras.getInt("imageIndex");
		}
		// Default for any index the chain doesn't match; index 17 maps to this same package.
		String appName="kq.quran.surahmulk";
		if (position==0){
			appName="com.ixnedor.jeetoinaamghar";
		}else if (position==1){
			appName="com.IxneDor.surahtahawithmp3";
		}else if (position==2){
			appName="com.IxneDor.surahalbaqrah";
		}else if (position==3){
			appName="com.IxneDor.candletorch";
		}else if (position==4){
			appName="com.IxneDor.ayatulkursiwithmp3";
		}else if (position==5){
			appName="com.IxneDor.daroodtanjeena";
		}else if (position==6){
			appName="com.example.donationqueries";
		}else if (position==7){
			appName="com.KQInnovation.shabankefazail";
		}else if (position==8){
			appName="com.ixnedor.surahalfathwithmp3";
		}else if (position==9){
			appName="com.IxneDor.surahmuzammil";
		}else if (position==10){
			appName="com.kqinnovation.surahkahf";
		}else if (position==11){
			appName="com.IxneDor.surahikhlas";
		}else if (position==12){
			appName="com.IxneDor.surahassajdahwithmp3";
		}else if (position==13){
			appName="kq.quran.suraharrahman";
		}else if (position==14){
			appName="remember.things";
		}else if (position==15){
			appName="com.IxneDor.suraharrahman";
		}else if (position==16){
			appName="kq.quran.pakmp3surahyaseen";
		}else if (position==17){
			appName="kq.quran.surahmulk";
		}else if (position==18){
			appName="com.IxneDor.surahmaryamwithmp3";
		}else if (position==19){
			appName="com.IxneDor.surahwaqiahwithmp3";
		}else if (position==20){
			appName="com.IxneDor.surahyusufwithmp3";
		}else if (position==21){
			appName="com.IxneDor.surahmuhammadwithmp3";
		}else if (position==22){
			appName="com.IxneDor.androidvolume";
		}else if (position==23){
			appName="com.IxneDor.KQDishes";
		}
		try {
		    // An installed store app handles the market link. Without one,
		    // ActivityNotFoundException sends the same id to the web store page.
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appName)));
		} catch (ActivityNotFoundException anfe) {
		   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+appName)));
		}
		// finish runs right after the intent is sent, and no layout is set, so this activity never
		// shows a screen of its own.
		finish();
	}	
}
