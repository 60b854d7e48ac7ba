/*
 * Lets the user pick a reading language and open the app's other screens, and keeps a book file in
 * a hidden folder on external storage fresh. onCreate loads a banner ad and wires the language
 * radio group through initiallize. It then calls fetchIslamicBookFile, directly or, where runtime
 * permissions apply, only after write-storage permission is granted. That method uses the file's
 * presence and a day-count stamp in shared preferences, computed by convertIntoDays and compared
 * by CheckUpdateFileTime, to decide whether to start the Progressbar task, which streams the file
 * from the URL NetworkUtils builds. Back and the quit menu open a dialog instead of closing, and
 * onDestroy shows a randomly chosen message toast.
 */
package com.IxneDor.islamicbooks;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.IxneDor.islamicbooks.utilities.NetworkUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class SelectLanguage extends AppCompatActivity {
	/**
	 * Holds one of the five language constants below. It starts at 0, which equals URDU_LANGUAGE,
	 * so pressing read before touching the radio group sends "Urdu".
	 */
	int flag_lang_read = 0;
	int URDU_LANGUAGE = 0;
	int ENGLISH_LANGUAGE = 1;
	int CHINESE_LANGUAGE = 2;
	int HINDI_LANGUAGE = 3;
	int ARABIC_LANGUAGE = 4;
	/**
	 * False only until the first onResume, so the first resume uses the top/bottom slide and every
	 * later one uses the left/right slide.
	 */
	boolean flag_slide_activity = false;

	/**
	 * Static, so it is shared by every instance. initiallize resets it to false, and onResume
	 * finishes the activity whenever it is true.
	 */
	public static boolean isQuit = false;
	private InterstitialAd interstitial;
	/**
	 * Quit picks an index uniformly from 0 to length-1 and passes both the drawable and that index
	 * to the dialog, so reordering entries changes which index each image arrives with.
	 */
	public static int[] appsImages = {R.drawable.jeeto_inaam_ghar,
			R.drawable.surah_taha_mp3, R.drawable.surah_al_baqrah,
			R.drawable.candle_torch, R.drawable.ayatul_kursi_with_mp3,
			R.drawable.darood_tanjeena, R.drawable.donation_queries,
			R.drawable.shaban_ke_fazail, R.drawable.surah_al_fath,
			R.drawable.surah_muzammil, R.drawable.surah_kahf,
			R.drawable.surah_ikhlas, R.drawable.surah_as_sajdah,
			R.drawable.surah_ar_rahman_mp3, R.drawable.remember_things,
			R.drawable.surah_ar_rahman, R.drawable.surah_yaseen,
			R.drawable.surah_mulk, R.drawable.surah_maryam_mp3,
			R.drawable.surah_waqiah, R.drawable.surah_yusuf_mp3,
			R.drawable.surah_muhammad, R.drawable.volume_for_android,
			R.drawable.kq_dishes };
	/**
	 * Today's day count from convertIntoDays. fetchIslamicBookFile and CheckUpdateFileTime set it
	 * before the download task starts, and the task stores it as the new stamp after a full
	 * download, so it must be set before execute.
	 */
	public static Integer totalCurrentDays = 0;
	private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	/**
	 * Holds "isFile" ("YES" or "NO") and "UpdateFileTime", a day count stored as a decimal string.
	 */
	public final String PREFS_NAME = "IslamicBooksPrefs";
	/**
	 * Matched in onRequestPermissionsResult to recognise the reply to the storage request made in
	 * onCreate.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS = 124;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_languages);
		// Keep the screen on while this activity is visible
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		AdView adView = (AdView) findViewById(R.id.ad);
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);
		// Wires the radio group before any download is considered, so the language choice works
		// whether or not permission is granted.
		initiallize();
		// Runtime permissions exist only above API 22. On older devices the permission is granted
		// at install, so the fetch runs at once.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
				// The request is asynchronous, so in this branch the fetch happens later, from
				// onRequestPermissionsResult.
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS);
			} else {
				fetchIslamicBookFile();
			}
		} else {
			fetchIslamicBookFile();
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_ASK_PERMISSIONS:
				// grantResults can be empty if the request is interrupted. Only the first entry is
				// checked because exactly one permission was requested. On denial a toast is shown
				// and no download runs in this session.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					fetchIslamicBookFile();
				} else {
					Toast toast = Toast.makeText(this, R.string.permission_deny, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Filled only in onDestroy and cleared at its end, so the list holds each message once per
	 * call.
	 */
	ArrayList<String> arrr_msgs = new ArrayList<String>();
	/**
	 * Keeps a reference to the last started download task so it can be cancelled.
	 */
	Progressbar pb;


	/**
	 * Does nothing when no network is reported, so the file is neither checked nor refreshed
	 * offline.
	 */
	public void fetchIslamicBookFile() {
		if (networkAvailable()) {
			// The dot-prefixed folder must be the same one doInBackground writes into, or the
			// exists check below would never see the downloaded file.
			String sdcard = Environment.getExternalStorageDirectory()+"/.IslamicBooks/";
			File outPutFile = new File(sdcard, getResources().getString(R.string.file_name));
			// With no file on disk, today is stamped, "isFile" is set to "NO", and a download
			// starts at once without consulting CheckUpdateFileTime.
			if(!outPutFile.exists()) {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("isFile","NO");
				Calendar c = Calendar.getInstance();
				Integer Current_day = c.get(Calendar.DAY_OF_MONTH);
				Integer Current_month = c.get(Calendar.MONTH);
				Integer Current_year = c.get(Calendar.YEAR);
				totalCurrentDays = convertIntoDays(Current_year,Current_month,Current_day);
				editor.putString("UpdateFileTime",totalCurrentDays.toString());
				// commit writes synchronously, so the stamp is stored before the task starts.
				editor.commit();
				pb = (Progressbar) new Progressbar(this).execute();
			}else {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				// With the file present, the stamp decides: true means the file is due for
				// replacement.
				boolean flag_update_file = CheckUpdateFileTime();
				SharedPreferences.Editor editor = settings.edit();
				if(flag_update_file){
					editor.putString("isFile", "NO");
				}
				else{
					editor.putString("isFile", "YES");
				}
				editor.commit();
				// Reads back the value just committed. A download starts only when the stamp said
				// an update was due.
				if (settings.getString("isFile", "").equals("NO")) {
					pb = (Progressbar) new Progressbar(this).execute();
				}
			}
		}
	}


	/**
	 * Returns true unless a valid stamp lies 0 to 29 days in the past. For example, with a stamp
	 * of 1000, today 1029 gives 29 and returns false, while today 1030 gives 30 and returns true.
	 * It also refreshes totalCurrentDays as a side effect.
	 */
	public boolean CheckUpdateFileTime() {
		boolean needUpdate = true;
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		String updateFileTime = settings.getString("UpdateFileTime","");
		Calendar c = Calendar.getInstance();
		Integer Current_day = c.get(Calendar.DAY_OF_MONTH);
		Integer Current_month = c.get(Calendar.MONTH);
		Integer Current_year = c.get(Calendar.YEAR);
		totalCurrentDays = convertIntoDays(Current_year,Current_month,Current_day);
		// With no stored stamp, today is written and true is returned, so the first check after a
		// missing stamp triggers a download.
		if(updateFileTime.equals("")){
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("UpdateFileTime","" + totalCurrentDays);
			editor.commit();
		}else{
			// The stamp is only ever written here as a decimal day count, so parseInt reads it
			// back as an integer.
			Integer differenceDate =  totalCurrentDays - Integer.parseInt(updateFileTime);
			if(differenceDate < 30){
				// A negative difference, for example stamp 1000 and today 990 giving -10, means
				// the stored day lies ahead of today. The stamp is reset to today, and needUpdate
				// stays true, so a download runs.
				if(differenceDate < 0){
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("UpdateFileTime","" + totalCurrentDays);
					editor.commit();
				}else{
					needUpdate = false;
				}
			}
		}
		return needUpdate;
	}


	/**
	 * getActiveNetworkInfo returns null when there is no default network. isConnectedOrConnecting
	 * is also true while a link is still being set up.
	 */
	public boolean networkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		} else{
			return ni.isConnectedOrConnecting();
		}
	}


	/**
	 * Runs the download off the main thread. onPreExecute and onPostExecute only call super, and
	 * doInBackground always returns null, so nothing is reported back to the screen.
	 */
	class Progressbar extends AsyncTask<Object, Void, String> {

		int checkStatus;
		Context con;

		public Progressbar(Context c) {
			con = c;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Object... parametros) {

			InputStream input = null;
			OutputStream output = null;
			File file = null;
			try {
				// The same file-name resource names both the remote file and the local copy.
				URL url = NetworkUtils.buildUrl(getResources().getString(R.string.file_name));

				// Open a stream from the URL
				URLConnection conection = url.openConnection();
				// Waits at most 15 seconds to connect. A timeout lands in the catch block like any
				// other failure.
				conection.setConnectTimeout(15000);
				conection.connect();
				// The 8192-byte buffered stream is drained in 1024-byte chunks until read returns
				// -1 at end of stream.
				input = new BufferedInputStream(conection.getInputStream(), 8192);
				String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
				File folder = new File(extStorageDirectory, ".IslamicBooks");
				// The result of mkdir is not checked. If the folder already exists it is left as
				// it is and the file is written into it.
				folder.mkdir();
				file = new File(folder, getResources().getString(R.string.file_name));
				// FileOutputStream truncates any existing file, so an update replaces the old
				// content rather than appending to it.
				output = new FileOutputStream(file);
				byte data[] = new byte[1024];
				int count;
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}
				// Streams are flushed and closed before the stamp is renewed below, so a failure
				// during close still counts as a failed download.
				output.flush();
				output.close();
				input.close();
				// The stamp is renewed once a whole new file is in place, so the next update falls
				// due 30 days from now.
				getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
						.putString("UpdateFileTime", "" + totalCurrentDays).commit();
			} catch (Exception e) {
				e.printStackTrace();
				// A download that breaks off leaves no partial file, so the next start fetches the
				// file again.
				Downloader.dropPartial(input, output, file);
			}

			return null;
		}

		/**
		 * Passing true interrupts the background thread if the copy is still running.
		 */
		public void cancel() {
			cancel(true);
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
		}

	}

	/**
	 * Resets the quit flag and maps radio selections to flag_lang_read. Only a change fires the
	 * listener, so the initial default depends on the field's starting value.
	 */
	public void initiallize() {

		this.isQuit = false;

		RadioGroup rgRead =  (RadioGroup)  findViewById(R.id.rg);
		rgRead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids not listed leave flag_lang_read unchanged.
				switch(checkedId){
					case R.id.rb_arabic:
						flag_lang_read = ARABIC_LANGUAGE;
						break;
					case R.id.rb_urdu:
						flag_lang_read = URDU_LANGUAGE;
						break;
					case R.id.rb_english:
						flag_lang_read = ENGLISH_LANGUAGE;
						break;
					case R.id.rb_chinese:
						flag_lang_read = CHINESE_LANGUAGE;
						break;
					case R.id.rb_hindi:
						flag_lang_read = HINDI_LANGUAGE;
						break;

				}
			}

		});


	}


	/**
	 * Counts days since a fixed origin, and callers only subtract two results. month is 0-based as
	 * Calendar.MONTH gives it. For example, year 4, month 2 (March), day 1: year becomes 3, with 0
	 * leap and 3 normal years, giving 1095. Month 3 gives 59, plus 1 because 4 % 4 == 0, giving
	 * 60. The total is 1095 + 60 + 1 = 1156.
	 */
	public int convertIntoDays(int year,int month, int day) {
		int total_days = 0;
		int normal_years = 0;
		int leap_years = 0;
		int monthIntoDays = 0;
		int yearIntoDays = 0;
		int temp_year = year;
		--year;
		++month;
		// Every fourth completed year is counted as a leap year, matching the divisible-by-4 test
		// used for the month correction below.
		leap_years = year/4;                                   // total leap years
		normal_years = year-leap_years;                        // total normal years
		yearIntoDays = (leap_years * 366) + (normal_years*365);
		// Each value is the number of days before that month in a 365-day year.
		if(month == 1)                             monthIntoDays = 0;
		else if(month == 2)                    monthIntoDays = 31;
		else if(month == 3)                    monthIntoDays = 59;
		else if(month == 4)                    monthIntoDays = 90;
		else if(month == 5)                    monthIntoDays = 120;
		else if(month == 6)                    monthIntoDays = 151;
		else if(month == 7)                    monthIntoDays = 181;
		else if(month == 8)                    monthIntoDays = 212;
		else if(month == 9)                    monthIntoDays = 243;
		else if(month == 10)                   monthIntoDays = 273;
		else if(month == 11)                   monthIntoDays = 304;
		else if(month == 12)                   monthIntoDays = 334;
		// In a year divisible by 4, one extra day is added for every month after February.
		if((temp_year%4)==0 && month>2)        monthIntoDays = monthIntoDays+1;
		// Only differences between two results matter, such as the 30-day window in
		// CheckUpdateFileTime, so the origin of the count has no effect.
		total_days = yearIntoDays + monthIntoDays + day;
		return total_days;
	}

	/**
	 * Dispatches on the clicked view's id. Ids not listed are ignored.
	 */
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.btn_read:
				// Implicit actions resolve only if a manifest filter declares the same string, so
				// renaming either side breaks navigation.
				Intent intent = new Intent("com.IxneDor.islamicbooks.TABSMAINACTIVITY");
				// Sends the language as a plain name. Any flag_lang_read value outside the five
				// constants starts the screen with no "Language" extra.
				if (flag_lang_read == ARABIC_LANGUAGE)
					intent.putExtra("Language", "Arabic");
				else if (flag_lang_read == URDU_LANGUAGE)
					intent.putExtra("Language", "Urdu");
				else if (flag_lang_read == ENGLISH_LANGUAGE)
					intent.putExtra("Language", "English");
				else if (flag_lang_read == CHINESE_LANGUAGE)
					intent.putExtra("Language", "Chinese");
				else if (flag_lang_read == HINDI_LANGUAGE)
					intent.putExtra("Language", "Hindi");
				startActivity(intent);
				break;
			case R.id.btn_favorite:
				Intent intent_favorite = new Intent("com.IxneDor.islamicbooks.FAVORITE");
				startActivity(intent_favorite);
				break;


			case R.id.btn_more_applications:
				Intent intent_more_apps = new Intent(
						"com.IxneDor.islamicbooks.MOREAPPLICATIONS");

				// Request code 0 makes onActivityResult load an interstitial when the user returns
				// from this screen.
				startActivityForResult(intent_more_apps, 0);
				break;


			case R.id.btn_feedback:
				Intent intent_feedback = new Intent("com.IxneDor.islamicbooks.FEEDBACK");
				// Shares request code 0 with more-applications, so returning from feedback also
				// triggers the interstitial.
				startActivityForResult(intent_feedback, 0);
				break;


			case R.id.btn_share:
				SendIt("Try 'islamic books' on your android phone. This application "
						+ "support multiple languages ie; Arabic, Urdu, Chinese, English, "
						+ "Hindi etc. Faris Noor. "
						+ "Free Download "
						+ "https://play.google.com/store/apps/details?id=com.IxneDor.islamicbooks");
				break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 is handled. Any other result passes through with just the super
		// call.
		if (requestCode == 0){
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

			// The ad is shown from onAdLoaded because it cannot be shown before it has loaded. A
			// load failure is ignored, so the user simply sees no ad.
			interstitial.setAdListener(new AdListener() {

				public void onAdLoaded() {
					interstitial.show();
				}

				public void onAdFailedToLoad(int errorCode) {

				}
			});

			AdRequest adRequest = new AdRequest.Builder().build();

			interstitial.loadAd(adRequest);
		}
	}
	/**
	 * Sends plain text through a chooser so the user picks the target app. The subject and chooser
	 * title come from string resources.
	 */
	private void SendIt(String theMessage) {

		// message for sharing.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
		shareIntent.putExtra(Intent.EXTRA_TEXT, theMessage);

		startActivity(Intent.createChooser(shareIntent,
				getString(R.string.share_title)));

	}

	/**
	 * Opens a mailto view intent with a fixed subject and a template body for the user to fill in,
	 * offered through a chooser.
	 */
	public void SendEmail(View v) {
		Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("mailto:feedback@mail.example"));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Islamic Books(v2.0)");
		emailIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"AsalamoAlikum, I am from..." + "\n" + "My skype id is..."
								+ "\n" + "My favourite book is..." + "\n"
								+ "My favourite dish is... " + "\n"
								+ "My favourite hobby is ");
		startActivity((Intent.createChooser(emailIntent, "Send mail...")));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// finish does not stop this method, so the transition below is still set for the closing
		// activity.
		if (isQuit) {
			finish();
		}
		// Normal Slider open and Slide out the activity
		if (flag_slide_activity == false) {
			overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
			flag_slide_activity = true;
		} else {
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}

	}

	@Override
	public void onBackPressed() {
		// Back does not finish the activity directly. It opens the quit dialog instead.
		Quit();
	}

	public void Quit() {
		Random random = new Random();
		// nextInt(length) returns 0 to 23 for the 24 drawables, so the index is always valid for
		// appsImages.
		int index = random.nextInt(appsImages.length);
		final CustomDialogClass cdd = new CustomDialogClass(SelectLanguage.this,
				appsImages[index], index);
		cdd.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// FOR TOAST
	arrr_msgs.add("Please don't forget me, my parents, my family and my team in your prayers. Faris Noor");
		arrr_msgs.add("Naimat Ka Milna Azmaish Hai K Tumne Shukar Ada Kia Ya Na Shukri Ki. Crescent Apps");
		arrr_msgs.add("ALLAH Pak se Rishta Jordo sub tutay rishte jud jaye ge. Crescent Apps");
		arrr_msgs.add("Note: Dear users, \"If you have any suggestions or bugs to report, "
				+ "Please send us email.\" ");
		arrr_msgs.add("Zamana buray logo ki burai ki waja se kharab nahi hota Balky Achay logo "
				+ "ki khamoshi ki waja se kharab hota hai. Crescent Apps");
		arrr_msgs.add("Hamesha RABB SayPur'Umeed Rehna Kiyun Kay Kayenaat Mein Jitni Jaldi RAB "
				+ "Raazi Hota Hai Itni Jaldi Koi Raazi NahiHota.");
		arrr_msgs.add("Zindgi me jo chaho hasil kr lo. Bus Itna khayal rakhna K Apki manzil ka Rasta kabhi logon ky Dilon ko Torta Huwa Na guzry. Crescent Apps");
		arrr_msgs.add("Kisi Ko Haqeer Our Kamzor Na Smjho. Q K, Rasty Main Chota Sa Patthar Bhi Ap Ko Munh K Bal Gira Skta Ha. (Ap ka dost Faris Noor)");
		arrr_msgs.add("Barkat tumhare buzurgon k sath ha. (Hadees-e-Pak)");
		arrr_msgs.add("Haq bat karne me na darna, agarche badshah hi q na ho. Faris Noor");
		arrr_msgs.add("Allah humare mulk ko aman ka gehwara banae. Ameen (Faris Noor)");
		arrr_msgs.add("Haqiqi dard to woh ha, jo dosron ko dekh kar mile. apna dard to janwar ko bhi mehsoos hota ha. Crescent Apps");
		arrr_msgs.add("Insan ka Sab sy Barra NuQsan Maal O Jaan ka Chala Jana Nahe Bal k, Kisi ki Nazar sy Gir Jana hy. Faris Noor");
		arrr_msgs.add("Insan Pareshanion Ki Ginti Krne Ka Mahir Hai, Lekin Naimaton Ka Hisaab Rakhna Bhool Jata Hai. Faris Noor");
		arrr_msgs.add("Do Din Ki Zindgi Ko Do Hi Usulon K Saath Guzar0.. Milo To Phool Ban Kr Bikhro To Khushbu Ban Kar!. Faris Noor");
		arrr_msgs.add("Gussa Asay Andhee Hy Jo Dimag Ka Charaag Buja Dete Hy. Faris Noor");
		arrr_msgs.add("3 Rishte 3 Waqton Par Pehchane Jate Hein. 1-Olaad Burhapay Mai. 2-Dost Musibat Mai. 3-Bivi Ghurbat Mai. Faris Noor");
		arrr_msgs.add("'Wafa' sekhni ha to Pholon se sekho,Jo Tehni se juda hote hi Murjha jate hy. Faris Noor");
		arrr_msgs.add("Munafiq Ki Baat Khobsurat Or Us Ka Amal Dard Nak Hota Hy. Faris Noor");
		arrr_msgs.add("Maa Ek Aisa Darakht Hy Jis Ki Ghaani Chaho Kabhi Kam Nhi Hote Or Na Us Par Khiza Ate Hy. Faris Noor");
		arrr_msgs.add("Maa Ek Pahaar Hy Jis K Piyar Ki Bulandi Koe Kam Nhi Kar Sakta. Faris Noor");
		arrr_msgs.add("Tajub Hy Us Par Jo Dozak Ko Haq Smjhta Hy Aur Phr Bhi Ghunnah Karta Hy. Faris Noor");
		arrr_msgs.add("Apna Ghum Le Kar To Har Koi Pareshan Hota Hy, Asli Maza To Tb Hy Jb Tm Dosre K Ghum Sun Kar Pareshan Ho. Faris Noor");
		arrr_msgs.add("Kisi Se Itna Door Zaroor Jao K Usay Tumhari Kami Ka Ehsaas Ho Sakay...Na K Itna Door Chalay Jao K Wo Tumhare Bina Jeena Seekh Ley.. Faris Noor");
		arrr_msgs.add("“Zameen K Upar Aajzi Or Saadgi K Saat Rehna Seekho,” “Zameen K Neeche Sukoon Se Reh Pao Gai… Faris Noor”");
		arrr_msgs.add("Jo Shaksh Tmhra Guxa BarDash kar ly..Or .. Sabiat kadam rahy wO Tmhra Sucha Dost hy.. Faris Noor");
		arrr_msgs.add("Jo Shakhs Hamesha Tumhari khushi Chahe, Us ka,, Udass hona tumhare lye fikker ki baat hai. Faris Noor");
		arrr_msgs.add("Agar Tum Chaahte ho ke Tumhara Naam Baaqi Rahe To Apni Aulaad ko Achhi Akhlaaq sikhawo. Faris Noor");
		arrr_msgs.add("Insaan Us Waqt Tak Nahi Haar Sakta Jab Tak Us Ki Soch Na Haar Jaye. Kio K, Kamiyabi Aur Jeet Hamesha Apki Soch Se Shuru Hoti Ha. Faris Noor");
		arrr_msgs.add("Jahan Izat aur Khuloos Nazer na Aaey Wahan se Dosti Ka Hath hatalo, Q k is se behtar TANHAI hai.. Faris Noor");
		arrr_msgs.add("Agr Tmhary Waldain Ny Ap Ko Bachpn Main, Kisi Shehzady Ki Trha Paala Tha, To Un K Burhapay Main Tm B Un Sy Badshah Jsa Sulooq Kro. Faris Noor");
		arrr_msgs.add("ALLAH Ka Zikr Kia Kro k Is Main SHIFA Hy Aur Logo'n k Aeb Bayan Na Kro k Is Main BEEMARI Hy. Faris Noor");
		arrr_msgs.add("Insan Mayoos 0r Pareshan Uss Wqt hota he,Jb apny RAB ko Razi krny k Bjaye Logo ko Razi krne me Lag jata hy. Faris Noor");
		arrr_msgs.add("Dunya Ke Liye Paraishan Hona DiL K Tareeki Hai, Jab Ke Aakhirat Ke Liye Pareshan  Hona DiL Ka Noor Hai. Faris Noor");
		arrr_msgs.add("Duniya ka Sab Se Khoobsurat Poda Mohabat ka hota Hy,Jo Zameen Main Nahi, Dilon Mein Ugta Ha.. Faris Noor");
		arrr_msgs.add("Aurat Apna Raaj Chahti Hai Tu Shohar Ki Wafadar Rahay. Faris Noor");
		arrr_msgs.add("Agar Aap Phool Hasil Karna Chahte Ho To Aap Ko Kanto Sy Daman Bachane Ka Fan Sekna Hoga. Faris Noor");
		arrr_msgs.add("Sabar Ka Daman Hath Se Na Choro, Har Kaam Asaan Hone Se Pehle Mushkil Hota Hy. Faris Noor");
		arrr_msgs.add("Zindagi Ke Asal Khubsorate Ye Nahe Ke Aap Ketna Khush Hai Balke Zendage Ke Asal Khubsorte Ye Hi Ke Dosre Ap Sy Ketne Khush Hai. Faris Noor");
		arrr_msgs.add("Logon Kay Dil Aap Saaf Nahin Kar Sakte, Magar Apna Dil Saaf Rakhna Aap Kay Ikhtayar Mein Hai. Faris Noor");
		arrr_msgs.add("Us Waqt Tak Koi Faisla Na Karo Jab Tak Tumharay Dil Ki Dharkan Aur Khoon Ki Gardash Pur-Sukoon Na Ho Jaye....!!");

		// Urdu messages
		arrr_msgs.add("اپنے ہاتھ سے کی ہوئی نیکی اور دوسرے سے سرزد ہونے والے گناہ کا تذکرہ کسی سے نہ کرو، یہ تمہارے کردار کا امتحان ہے.. Faris Noor");
		arrr_msgs.add("کسی چیز کے سیکھنے میں شرم نہ کرو Faris Noor");
		arrr_msgs.add("اگر آپ پھول حاصل کرنا چاہتے ہیں تو آپ کو کانٹوں سے دامن بچانے کا فن سیکھنا ہوگا ـــ . Faris Noor");
		arrr_msgs.add("Zakat ka farz hona Quran se sabit ha, is ka inkar krne wala kafir ha. Crescent Apps");
		arrr_msgs.add("Zakat na dene wale per Nabi kareem (s.a.w.w) ne lanat farmai ha. Crescent Apps");


		arrr_msgs.add("Khud ki selfi lena kuch second ka kam ha lekin khud ki image bnane me zindagi guzar jati ha - Faris Noor");
		arrr_msgs.add("Pani dekh kr aur beth kr pene ki aadat bna len. Faris Noor");

		arrr_msgs.add("Log dosron k gunahon pr to Allah ka khof krte han, magar apne gunahon se be-khof rehte han.");


		arrr_msgs.add("Crescent Apps");

		arrr_msgs.add("Machli (fish) ki aankh (eye) hamesha khuli rehti ha Q K uske papote ni hote.");

		arrr_msgs.add("Mohale me agr oorton ki lrai ho jae to 2,3 oorten peche se halka halka background music bhi de rhi hoti han, \"Aaho-ni-Aaho\" ");

		arrr_msgs.add("Ya Elahi hr jagha teri ata ka sath ho. Jab pare mushkil to mushkil kusha ka sath ho.");

		arrr_msgs.add("Jhoot bol kr jeet jane se, sach bol kr haar jana behtar ha.");


		arrr_msgs.add("Naap-Tol me kami krne walon ka rizaq band kr dia jata ha.");
		arrr_msgs
				.add("Dunya-o-Akhrat ki misal 2 bivion ki tarhan han. 1 ko razi kro to dosri naraz ho jati ha.");

		arrr_msgs.add("Kheraat dia kro, ta k tumhare bache kherat na mangte phiren.");

		arrr_msgs.add("Agr tum kisi ko khushi ni de sakte, to dukh bhi na do");

		arrr_msgs.add("Jhoot bolne se maal to bik jata ha magar barkat ni rehti");


		Random random = new Random();
		// The list was just filled, so its size is above zero and nextInt never receives 0.
		int index = random.nextInt(arrr_msgs.size());

		LayoutInflater inflater = getLayoutInflater();
		// One inflated layout is shared by all three toasts below. Each sets the same text before
		// showing.
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) findViewById(R.id.toast_layout_root));

		ImageView image = (ImageView) layout.findViewById(R.id.image);
		image.setImageResource(R.drawable.ic_launcher);

		TextView text = (TextView) layout.findViewById(R.id.text);

		// The application context is used because this activity is being destroyed while the toast
		// is still on screen.
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		text.setText(arrr_msgs.get(index));
		toast.setView(layout);
		toast.show();


		// Three toasts carrying the same message are queued one after another, so the message
		// stays up across successive long durations.
		Toast toast3 = new Toast(getApplicationContext());
		toast3.setGravity(Gravity.CENTER, 0, 0);
		toast3.setDuration(Toast.LENGTH_LONG);
		text.setText(arrr_msgs.get(index));
		toast3.setView(layout);
		toast3.show();

		Toast toast2 = new Toast(getApplicationContext());
		toast2.setGravity(Gravity.CENTER, 0, 0);
		toast2.setDuration(Toast.LENGTH_LONG);
		text.setText(arrr_msgs.get(index));
		toast2.setView(layout);
		toast2.show();
		// Emptied after the toasts are queued. Their text was already set on the shared view.
		arrr_msgs.clear();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_quit, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int itemId = item.getItemId();
		boolean handled;

		// The quit menu item opens the same dialog as the back button. Other items go to the
		// default handling.
		if (itemId == R.id.menu_quit) {
			Quit();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	/**
	 * Opens the privacy policy page with ACTION_VIEW, letting the system choose an app that can
	 * show the web address.
	 */
	public void privacyPolicy(View view) {
		String Privacy_Policy_URL = "https://apps.example/mobile-privacy-policy-islamic-books.html";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Privacy_Policy_URL));
		startActivity(intent);
	}

}
