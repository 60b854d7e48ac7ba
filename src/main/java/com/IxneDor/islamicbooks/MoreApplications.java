/*
 * Shows a grid of 24 app images and, on a tap, opens the store page for the app at that grid
 * position. onCreate builds one Product per image, hands them to ImageAdapter, and maps each
 * tapped position to a package id in a fixed if-chain. The options menu either finishes the
 * activity or shows a CustomDialogClass built from a randomly chosen entry of
 * SelectLanguage.appsImages. networkAvailable is a standalone connectivity check.
 */
package com.IxneDor.islamicbooks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.Random;

public class MoreApplications extends ActionBarActivity {

	MainActivity.Progressbar pb;
	Context This = MoreApplications.this;
	String FileName = null;
	String filePath = null;
	/**
	 * Must equal the length of leftItems and the number of positions the click handler maps; a
	 * larger value makes the item loop read past the end of leftItems.
	 */
	Integer numberOfApplications = 24;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// actionBar
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Plays the slide-in/slide-out animation pair for this activity's entry.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		GridView gridView = (GridView) findViewById(R.id.gridview);

		Integer[] leftItems = { R.drawable.jeeto_inaam_ghar,
				R.drawable.surah_taha_mp3, R.drawable.surah_al_baqrah,
				R.drawable.candle_torch, R.drawable.ayatul_kursi_with_mp3,
				R.drawable.darood_tanjeena,
				R.drawable.kq_dishes,
				R.drawable.surah_maryam_mp3, R.drawable.surah_muhammad,
				R.drawable.surah_waqiah, R.drawable.surah_yusuf_mp3,
				R.drawable.surah_ikhlas, R.drawable.surah_muzammil,
				R.drawable.shaban_ke_fazail, R.drawable.surah_ar_rahman,
				R.drawable.donation_queries, R.drawable.surah_kahf,
				R.drawable.surah_mulk, R.drawable.remember_things,
				R.drawable.surah_yaseen,
				R.drawable.surah_ar_rahman_mp3,
				R.drawable.surah_as_sajdah, R.drawable.volume_for_android,
				R.drawable.surah_al_fath };

		final Product[] items = new Product[numberOfApplications];
		for (int i = 0; i < numberOfApplications; i++) {
			// Each item gets true, the same flag the Hindi fragment passes for a book whose file
			// exists.
			items[i] = new Product(leftItems[i], true);
		}

		gridView.setAdapter(new ImageAdapter(This, R.layout.item, items));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// This default is kept only if position falls outside 0 to 23; position 17 also
				// maps to it explicitly.
				String appName = "kq.quran.surahmulk";
				// Positions must stay in the same order as leftItems, so position 6 shows the
				// kq_dishes image and opens com.IxneDor.KQDishes.
				if (position == 0) {
					appName = "com.ixnedor.jeetoinaamghar";
				} else if (position == 1) {
					appName = "com.IxneDor.surahtahawithmp3";
				} else if (position == 2) {
					appName = "com.IxneDor.surahalbaqrah";
				} else if (position == 3) {
					appName = "com.IxneDor.candletorch";
				} else if (position == 4) {
					appName = "com.IxneDor.ayatulkursiwithmp3";
				} else if (position == 5) {
					appName = "com.IxneDor.daroodtanjeena";
				} else if (position == 6) {
					appName = "com.IxneDor.KQDishes";
				} else if (position == 7) {
					appName = "com.IxneDor.surahmaryamwithmp3";
				} else if (position == 8) {
					appName = "com.IxneDor.surahmuhammadwithmp3";
				} else if (position == 9) {
					appName = "com.IxneDor.surahwaqiahwithmp3";
				} else if (position == 10) {
					appName = "com.IxneDor.surahyusufwithmp3";
				} else if (position == 11) {
					appName = "com.IxneDor.surahikhlas";
				} else if (position == 12) {
					appName = "com.IxneDor.surahmuzammil";
				} else if (position == 13) {
					appName = "com.KQInnovation.shabankefazail";
				} else if (position == 14) {
					appName = "com.IxneDor.suraharrahman";
				} else if (position == 15) {
					appName = "org.example.donationqueries";
				} else if (position == 16) {
					appName = "com.kqinnovation.surahkahf";
				} else if (position == 17) {
					appName = "kq.quran.surahmulk";
				} else if (position == 18) {
					appName = "remember.things";
				} else if (position == 19) {
					appName = "kq.quran.pakmp3surahyaseen";
				} else if (position == 20) {
					appName = "kq.quran.suraharrahman";
				} else if (position == 21) {
					appName = "com.IxneDor.surahassajdahwithmp3";
				} else if (position == 22) {
					appName = "com.IxneDor.androidvolume";
				} else if (position == 23) {
					appName = "com.ixnedor.surahalfathwithmp3";
				}

				// The market: URI needs an installed store app; if no activity handles it, the
				// ActivityNotFoundException switches to the equivalent web URL, whose own launch
				// is not guarded.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + appName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ appName)));
				}
			}
		});

	}

	// check app is connected to internet or not...
	public boolean networkAvailable() {

		// Without an active network getActiveNetworkInfo returns null, which gives false;
		// otherwise a connecting network already counts as available.
		ConnectivityManager cm = (ConnectivityManager) This
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		} else {
			return ni.isConnectedOrConnecting();
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_quit, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;

		// The home (up) button closes this activity and returns to the previous screen.
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;

		case R.id.menu_quit:
			Random random = new Random();
			// nextInt(n) returns 0 to n-1, so index is always valid for appsImages; an empty array
			// makes nextInt throw IllegalArgumentException.
			int index = random.nextInt(SelectLanguage.appsImages.length);
			final CustomDialogClass cdd = new CustomDialogClass(this,
					SelectLanguage.appsImages[index], index);
			cdd.show();
			break;
		default:
			// Any other menu id goes to the default handling, whose result is returned.
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
}
