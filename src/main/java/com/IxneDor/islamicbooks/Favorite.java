/*
 * Lists the user's favorite books from the favorites database. Each row shows a book name and a
 * remove icon. Tapping a name builds a path under external storage and opens that PDF in a viewer
 * app. Coming back from the viewer loads an interstitial ad. ListReload rebuilds the two parallel
 * lists and a fresh adapter each time. The adapter publishes its array through the outer field
 * data2, and getView reads rows from that field by position.
 */
package com.IxneDor.islamicbooks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class Favorite extends ActionBarActivity {
	
	ListView lv; 
	/**
	 * These lists are filled from the favorites store. ListReload reads both at the same index, so
	 * entry i of each list describes one book.
	 */
	ArrayList<String> arrr_book_name = new ArrayList<>();
	ArrayList<String> arrr_book_language = new ArrayList<>();
	/**
	 * filePath is the root book folder on external storage. folderAndfileName is the language/file
	 * part set by a row tap, and ShowPdf joins the two. It stays null until the first tap.
	 */
	String filePath = Environment.getExternalStorageDirectory() +"/.IslamicBooks/",folderAndfileName=null;
	/**
	 * The CustomAdapter constructor sets this to the array it was given. getView reads rows from
	 * here, so each new adapter replaces what every row shows.
	 */
	public Data [] data2=null;
	private InterstitialAd interstitial;
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite);
		AdView adView = (AdView) this.findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        
        lv=(ListView)findViewById(R.id.listView); 
        // Fills the list once at creation. After that, it is reloaded only when a row is removed.
        ListReload();
	}
	
	/**
	 * Clears both lists before querying, so repeated calls do not append duplicates. Opens and
	 * closes the database around a single read, then sets a new adapter. An empty favorites store
	 * gives a zero-length array and an empty list.
	 */
	public void ListReload()
	{
		arrr_book_language.clear();
        arrr_book_name.clear();
        DB_Favorite favorite=new DB_Favorite(Favorite.this);
        favorite.open();
        favorite.getDataAll(arrr_book_language, arrr_book_name);
        favorite.close();
        
        // The loop runs over the name list's indices and reads the language list at each one, so
        // the language list must be at least as long as the name list.
        Data[] book_data =  new Data[arrr_book_name.size()];
        for (int i = 0; i < arrr_book_name.size(); i++) {
			book_data[i]=new Data(arrr_book_language.get(i),arrr_book_name.get(i));
		}
        lv.setAdapter(new CustomAdapter(Favorite.this,R.layout.favorite_inner,book_data)); 
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_quit, menu);
		return true;
	}
	
	/**
	 * Creates a new interstitial on each call and shows it as soon as it has loaded. A failed load
	 * is ignored, so nothing is shown in that case.
	 */
	public void LoadAd()
	{
		interstitial = new InterstitialAd(Favorite.this);
		interstitial.setAdUnitId(AD_UNIT_ID);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			interstitial.show();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				
			}
			});
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal;
		
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			retVal = true;
			break;
		case R.id.menu_quit:
			Random ran=new Random();
 			// Picks a uniform random index into SelectLanguage.appsImages, so that array must be
 			// non-empty. The dialog gets both the image and its index.
 			int ranImage = ran.nextInt(SelectLanguage.appsImages.length);
			CustomDialogClass cdd=new CustomDialogClass(Favorite.this, SelectLanguage.appsImages[ranImage],ranImage);
			cdd.show();
			retVal = true;
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
return retVal;
	}
	
	/**
	 * Starts the viewer with request code 0, which lets onActivityResult recognise the return and
	 * load an ad. If no installed app handles PDFs, a centred toast is shown and the reader app's
	 * store page opens instead.
	 */
	public void ShowPdf()
	{
		File file=new File(filePath+folderAndfileName);
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/pdf");
		try {
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException e) {
			Toast toast = Toast.makeText(Favorite.this,
				  "No Application Available to View PDF. Please Download Adobe Reader First. thanks",Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
			adobeReaderDownload();
		}
	}
	
	public void adobeReaderDownload(){
		final String appName = "com.adobe.reader";
		// Tries the market: link first, which the store app handles. If nothing handles it, it
		// falls back to the web page for the same package.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
			} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
			}
		}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // returning from the PDF viewer
		 if(requestCode == 0)
		 {
			LoadAd();
		 }
	}
	
	
	public class Data{
		public Data() { }
		public Data(String language, String bookName){
			this.sBookName = bookName;
			this.sLanguage = language;
		}

		public String sBookName;
		public String sLanguage;
	}

	public class CustomAdapter extends ArrayAdapter<Data>{
		Context context;
		int layoutResourceId;
		private LayoutInflater inflater = null;
		/**
		 * Keeps the context for the remove handler and the layout id for inflating rows. Writing
		 * data2 here is what makes getView show this adapter's books.
		 */
		public CustomAdapter(Context context, int layoutResourceId, Data[] data) {
			super(context, layoutResourceId, data);
			this.context = context;
			this.layoutResourceId = layoutResourceId;
			data2 = data;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused. The holder only
			// groups this row's two views.
			Holder holder = new Holder();
			View rowView;
			rowView= inflater.inflate(layoutResourceId, null);
			holder.tv=(TextView) rowView.findViewById(R.id.textView1);
			holder.ivFavorite=(ImageView) rowView.findViewById(R.id.iv_favorite);

			// final, so both click listeners keep this row's book after getView returns.
			final Data book = data2[position];
			holder.tv.setText(book.sBookName);
			
			holder.tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The path is the language folder plus "IxneDor " plus the book name
					// plus ".pdf". For example, language "L" and book "B" open
					// ".IslamicBooks/L/IxneDor B.pdf" under external storage. ShowPdf reads
					// this field, so it must be set first.
					folderAndfileName=book.sLanguage+"/IxneDor "+book.sBookName+".pdf";
					ShowPdf();
				}
			});
			
			holder.ivFavorite.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// remove a data item
						DB_Favorite favorite=new DB_Favorite(context);
						favorite.open();
						favorite.DeleteItem(book.sLanguage,book.sBookName);
						favorite.close();
			        	Toast toast = Toast.makeText(context, "Remove From Favorite List",Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
			        	ListReload();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			return rowView;
		}

		public class Holder
		{
			TextView tv;
			ImageView ivFavorite;
		}
	}

}
