/*
 * Lists the books of one language in a fragment and opens or downloads them as PDF files.
 * onCreateView reads a JSON catalog from external storage and keeps the names whose numeric id
 * falls in the language's range. Those names feed both a search dropdown and a list. Picking a
 * name stores it in FileName and calls CheckBookStatus. That method opens the local PDF through
 * ShowPdf, or, when a network is up, starts a Progressbar task that downloads into the language
 * folder and opens the file once it is there. FileName, filePath and Language are shared fields
 * that each step reads when it runs, so they must be set before a task starts.
 */
package com.IxneDor.islamicbooks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.IxneDor.islamicbooks.utilities.NetworkUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class AllBooks extends Fragment {

	// Initialize Variables
	String FileName = null, FileId = null;
	/**
	 * filePath holds the download URL string, set by CheckBookStatus or the long-press menu just
	 * before a Progressbar is executed. sdcard is the storage root, set by loadJSONFromCard.
	 */
	String filePath = null, sdcard;
	/**
	 * Book names for the current language, appended by JsonData in catalog order; the dropdown
	 * adapter and the list rows are both built from this list.
	 */
	ArrayList<String> arrr_book_name = new ArrayList<String>();
	// end
	AutoCompleteTextView inputSearch;
	ArrayAdapter<String> adapter;
	/**
	 * Shared by all instances and used for the adapters, dialogs, toasts and the connectivity
	 * check.
	 */
	static Context context;
	Progressbar pb;
	static String Language = null;
	/**
	 * Each Progressbar creates a new dialog here in onPreExecute, and its download loop updates
	 * the dialog's progress directly.
	 */
	protected ProgressDialog progressDialog;
	/**
	 * Menu entries for the long-press dialog; index 0 is the Download choice that the dialog's
	 * click handler tests for.
	 */
	Animal[] _animals;
	ListView lv;
	/**
	 * Rows shown by the list. The CustomAdapter constructor sets this, so the adapter built most
	 * recently decides what getView reads.
	 */
	public Data[] data2 = null;

	public AllBooks() {
	}

	/**
	 * Builds a fragment whose arguments carry the sample text and the language; of the two, only
	 * the language is read back, in onCreateView.
	 */
	public static final AllBooks newInstance(String sampleText, Context c,
			String _language) {

		AllBooks f = new AllBooks();
		Bundle b = new Bundle();
		b.putString("bString", sampleText);
		b.putString("Language", _language);
		f.setArguments(b);
		// The context and language also go into static fields, which every AllBooks instance
		// shares. onCreateView sets them again from its activity and Bundle, so a fragment that
		// the system restores without newInstance has its own.
		context = c;
		Language = _language;
		return f;
	}

	/**
	 * Sets up the screen in order: restore context and language, load the ad, fill arrr_book_name
	 * from the catalog, then build the dropdown and the list from it. The catalog must be parsed
	 * before the adapters are created, since both take the list as it stands at that point.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		Language = getArguments().getString("Language");
		View view = inflater.inflate(R.layout.all_books, null);

		// Setup Ad

		AdView adView = (AdView) view.findViewById(R.id.ad);
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);

		// Setup Search View

		inputSearch = (AutoCompleteTextView) view.findViewById(R.id.inputSearch);
		// get Json From Card

		try {
			// Any exception from reading or parsing is only printed, and the list keeps whatever
			// names were added before the exception.
			JsonData(loadJSONFromCard());
		} catch (Exception e) {
			e.printStackTrace();
		}
		inputSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		adapter = new ArrayAdapter<String>(context,
				R.layout.simple_dropdown_item_1line, arrr_book_name);
		inputSearch.setAdapter(adapter);

		// Choosing a suggestion takes the name from the text field, which the dropdown has just
		// filled in. It then opens or downloads that book and clears the field for the next
		// search.
		inputSearch.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				FileName = inputSearch.getText().toString();
				CheckBookStatus();
				inputSearch.setText("");
			}
		});

		lv = (ListView) view.findViewById(R.id.listView);

		// One Data row per catalog name, in the same order, so list positions match arrr_book_name
		// indices.
		Data[] book_data = new Data[arrr_book_name.size()];
		for (int i = 0; i < arrr_book_name.size(); i++) {
			book_data[i] = new Data(arrr_book_name.get(i));
		}

		adap = new CustomAdapter(context, R.layout.all_books_inner, book_data);
		lv.setAdapter(adap);

		// The long-press menu has a single Download entry.
		_animals = new Animal[1];
		for (int i = 0; i < 1; i++) {
			_animals[i] = new Animal("Download", "ic_launcher.png");
		}

		return view;
	}

	CustomAdapter adap;

	/**
	 * Renders each book name as a row. A tap opens or fetches the book, and a long press offers a
	 * forced re-download.
	 */
	public class CustomAdapter extends ArrayAdapter<Data> {

		private LayoutInflater inflater = null;
		int layoutResourceId;
		Context context;

		public CustomAdapter(Context context, int layoutResourceId,
				Data[] data) {
			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			// Stores the rows in the fragment field, so getView reads them by position from there.
			data2 = data;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Item ids equal positions.
		 */
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View rowView;
			final Holder holder = new Holder();
			// Each call inflates a new row rather than reusing convertView, and binds both
			// listeners to this position's book.
			rowView = inflater.inflate(R.layout.all_books_inner, null);
			holder.tv = (TextView) rowView.findViewById(R.id.textView1);
			final Data book = data2[position];
			holder.tv.setText(book.sBookName);

			holder.tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FileName = book.sBookName;
					CheckBookStatus();
				}
			});

			holder.tv.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// The long press takes the name from the row's text, which was set from
					// book.sBookName above, so FileName and book name the same book.
					FileName = holder.tv.getText().toString();

					ListAdapter adapter2 = new AnimalAdapter(context,
							_animals);

					AlertDialog.Builder ad = new AlertDialog.Builder(
							context);
					// The dialog title is the book name. Passing -1 means no entry starts checked,
					// and choosing an entry runs the handler below, which then dismisses the
					// dialog.
					ad.setTitle(FileName)
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									})
							.setIcon(R.drawable.ic_launcher)
							.setSingleChoiceItems(adapter2, -1,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int position) {
											// "Download" re-fetches the book
											if (position == 0) {
												// Builds the same path as isFileExist and ShowPdf:
												// the storage root, .IslamicBooks, the language
												// folder, then the prefixed name with .pdf.
												File file = new File(
														Environment
																.getExternalStorageDirectory()
																+ "/.IslamicBooks/"
																+ Language
																+ "/IxneDor "
																+ FileName
																+ ".pdf");
												// Both branches clear this book's favorite row for
												// the language and start a new download. They differ
												// only in that the first deletes the existing file
												// before downloading. Without a network nothing
												// changes and a centered toast is shown.
												if (file.exists()) {
													if (networkAvailable()) {
														// The existing file is deleted only if its canonical
														// path lies inside the language folder, so a name
														// containing path parts such as ../ cannot reach
														// files elsewhere.
														if (isInFolder(
																new File(
																		Environment
																				.getExternalStorageDirectory()
																				+ "/.IslamicBooks/"
																				+ Language),
																file)) {
															file.delete();
														}
														DB_Favorite db = new DB_Favorite(
																context);
														db.open();
														// The favorite row is removed by the row's own name,
														// while the URL below uses FileName; both hold the
														// same book here.
														db.DeleteItem(Language,
																book.sBookName);
														db.close();
														// filePath must be assigned before execute, because
														// doInBackground reads it from the fragment when it
														// runs.
														URL url = NetworkUtils
																.buildUrl(Language
																		+ "/"
																		+ FileName
																		+ ".pdf");
														filePath = url
																.toString();
														pb = (Progressbar) new Progressbar(
																context)
																.execute();
													} else {
														Toast toast = Toast
																.makeText(
																		context,
																		R.string.no_network_connection_toast,
																		Toast.LENGTH_LONG);
														toast.setGravity(
																Gravity.CENTER,
																0, 0);
														toast.show();
													}
												} else {
													if (networkAvailable()) {
														DB_Favorite db = new DB_Favorite(
																context);
														db.open();
														db.DeleteItem(Language,
																book.sBookName);
														db.close();
														URL url = NetworkUtils
																.buildUrl(Language
																		+ "/"
																		+ FileName
																		+ ".pdf");
														filePath = url
																.toString();
														pb = (Progressbar) new Progressbar(
																context)
																.execute();
													} else {
														Toast toast = Toast
																.makeText(
																		context,
																		R.string.no_network_connection_toast,
																		Toast.LENGTH_LONG);
														toast.setGravity(
																Gravity.CENTER,
																0, 0);
														toast.show();
													}
												}
											}
											// The dialog closes after any choice, even when no
											// download was started.
											dialog.dismiss();

										}
									});
					ad.show();

					return true;
				}
			});

			return rowView;
		}

		public class Holder {
			TextView tv;

		}
	}

	/**
	 * One list row, holding only the book name.
	 */
	public class Data {
		public Data(String tvString) {
			this.sBookName = tvString;
		}

		public Data() {
		}

		public String sBookName;

	}

	/**
	 * Reads the whole catalog file from the .IslamicBooks folder on external storage; the string
	 * resource file_name names the file. It memory-maps the file and decodes it with the
	 * platform's default charset. Any failure, including a missing file, is printed rather than
	 * thrown, and the method then returns null.
	 */
	public String loadJSONFromCard() {
		String json = null;
		sdcard = Environment.getExternalStorageDirectory()
				+ "/.IslamicBooks/";
		try {
			File yourFile = new File(sdcard,
					getResources().getString(R.string.file_name));
			FileInputStream stream = null;
			try {
				stream = new FileInputStream(yourFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
				FileChannel fc = stream.getChannel();
				MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0,
						fc.size());
				/* Instead of using default, pass in a decoder. */
				json = Charset.defaultCharset().decode(bb).toString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				stream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Parses the catalog as a JSON array of objects with string id and name fields. It appends the
	 * name of every entry whose id lies in the language's inclusive range. For example, for
	 * English an id of "5001" is kept, while "15001" falls in the Hindi range. A language outside
	 * the chain leaves min and max at 0, so only an id of 0 would match. A JSONException stops
	 * parsing but keeps the names added so far. A non-integer id throws NumberFormatException to
	 * the caller.
	 */
	public void JsonData(String Json) {

		JSONArray jsonarray;
		// id range of the books in the selected language
		int min = 0, max = 0;
		if (Language.equals("Urdu")) {
			min = 1;
			max = 5000;
		} else if (Language.equals("Hindi")) {
			min = 15001;
			max = 20000;
		} else if (Language.equals("English")) {
			min = 5001;
			max = 10000;
		} else if (Language.equals("Chinese")) {
			min = 10001;
			max = 15000;
		} else if (Language.equals("Arabic")) {
			min = 20001;
			max = 25000;
		}

		try {
			jsonarray = new JSONArray(Json);
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				String tempId = jsonobject.getString("id");
				if (Integer.parseInt(tempId) >= min
						&& Integer.parseInt(tempId) <= max) {
					arrr_book_name.add(jsonobject.getString("name"));
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens FileName's PDF if it is already on storage. Otherwise it downloads the book when a
	 * network is up, and the task opens the file afterwards. With no network, only a centered
	 * toast is shown.
	 */
	public void CheckBookStatus() {
		if (isFileExist()) {
			ShowPdf();
		} else {
			if (networkAvailable()) {
				URL url = NetworkUtils.buildUrl(Language + "/" + FileName
						+ ".pdf");
				filePath = url.toString();
				pb = (Progressbar) new Progressbar(context).execute();
			} else {
				Toast toast = Toast.makeText(context,
						R.string.no_network_connection_toast,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}
	}

	/*
	 * Class Progressbar ShowPdf,adobeReaderDownload,isFileExist
	 */

	class Progressbar extends AsyncTask<Object, Void, String> {

		Context con;
		int checkStatus;
		/**
		 * Set by the dialog's cancel button on the UI thread and checked by the download loop
		 * after each chunk; onPostExecute clears it.
		 */
		boolean isDownloadCancel = false;

		/**
		 * Downloads filePath into the language folder behind a horizontal progress dialog. The
		 * fragment fields it reads (filePath, FileName and Language) must be set before execute.
		 */
		public Progressbar(Context c) {
			con = c;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(con);
			progressDialog.setTitle(FileName + "\nPlease wait...");
			// The message depends on the language; for a language not listed here, only the title
			// is shown.
			if (Language.equals("English") || Language.equals("Chinese")
					|| Language.equals("Arabic")) {
				progressDialog
						.setMessage("If Your Internet Connection Speed Good then Book Will Be Download Fast.");
			} else if (Language.equals("Urdu") || Language.equals("Hindi")) {
				progressDialog
						.setMessage("Agar Ap Ki internet Connection Speed Achi Ha. To Jaldi Kitab Download Ho Jae Gi.");
			}
			// Back and outside touches don't close the dialog; only the Cancel Downloading button
			// ends it early.
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
			progressDialog.setMax(100);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					"Cancel Downloading",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							isDownloadCancel = true;
							dialog.dismiss();
						}
					});

			progressDialog.show();

		}

		@Override
		protected String doInBackground(Object... f_url) {
			int count;
			InputStream input = null;
			OutputStream output = null;
			File file = null;
			try {

				URL url = new URL(filePath);
				URLConnection conection = url.openConnection();
				// The 15-second timeout covers connecting only, not reading.
				conection.setConnectTimeout(15000);
				conection.connect();
				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				int lenghtOfFile = conection.getContentLength();

				// download the file
				input = new BufferedInputStream(conection.getInputStream(),
						8192);

				// Setup Folder To Store files
				String extStorageDirectory = Environment
						.getExternalStorageDirectory().toString();
				File folder = new File(extStorageDirectory, ".IslamicBooks/"
						+ Language + "/");
				// mkdir creates only the language folder. If .IslamicBooks itself is missing, the
				// folder isn't made, and opening the output below fails into the catch.
				folder.mkdir();
				file = new File(folder, "IxneDor " + FileName
						+ ".pdf");
				// Refuses a name whose canonical path leaves the language folder: the input is
				// closed and the failure goes to the catch.
				if (!isInFolder(folder, file)) {
					input.close();
					throw new IOException("Invalid book name: " + FileName);
				}
				output = new FileOutputStream(file);
				// Reads in 1 KB chunks. Progress is the bytes received so far as a percentage of
				// the reported length; for example, 512000 of 2048000 bytes gives 25.
				byte data[] = new byte[1024];
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					progressDialog.setProgress((int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
					// The flag is checked after each chunk is written, so a cancel deletes the
					// partial file and stops at the next chunk boundary.
					if (isDownloadCancel == true) {
						file.delete();
						break;
					}
				}
				// flushing output
				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				Log.e("Error: ", String.valueOf(e.getMessage()));
				// A download that breaks off leaves no partial file.
				Downloader.dropPartial(input, output, file);
			}
			// The result is always null; onPostExecute decides what to do from the flag and from
			// whether the file exists.
			return null;
		}

		public void cancel() {
			// An AsyncTask cancelled this way runs onCancelled instead of onPostExecute, so the
			// dialog is not dismissed there.
			this.cancel(true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// The flag is reset so the next run starts clean, and ShowPdf is skipped after a user
			// cancel or a download that broke off.
			if (isDownloadCancel == true) {
				isDownloadCancel = false;
			} else if (isFileExist()) {
				ShowPdf();
			}

		}

		// End Class
	}

	/**
	 * Sends a view intent with the PDF type for the book's file. If no app can handle it, a toast
	 * is shown and a PDF reader's store page is opened.
	 */
	public void ShowPdf() {
		// set the intent to view the PDF
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/.IslamicBooks/" + Language + "/IxneDor " + FileName
				+ ".pdf");
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/pdf");
		try {
			startActivity(intent);

		} catch (ActivityNotFoundException e) {
			Toast toast = Toast.makeText(context,
					"No Application Available to View PDF. Please Download Adobe Reader First. thanks", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			adobeReaderDownload();
		}

	}

	/**
	 * Tries the store app's market link first, and falls back to the web store page when no app
	 * handles market links.
	 */
	public void adobeReaderDownload() {

		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.adobe.reader")));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=com.adobe.reader")));
		}
	}

	/**
	 * Returns true only when the file's canonical path starts with the folder's canonical path
	 * plus a separator. The separator keeps a sibling such as .../English2 from matching
	 * .../English. If either path can't be resolved, the result is false.
	 */
	private static boolean isInFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Checks the same path that ShowPdf opens and that the download writes.
	 */
	public boolean isFileExist() {
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/.IslamicBooks/" + Language + "/IxneDor " + FileName
				+ ".pdf");
		return file.exists();
	}

	/**
	 * Returns true when there is an active network that is connected or connecting; with no active
	 * network the result is false.
	 */
	public boolean networkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return (ni == null ? false : ni.isConnectedOrConnecting());
	}

}
