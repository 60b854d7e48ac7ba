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
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.IxneDor.islamicbooks.utilities.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Grid of ten Hindi book PDFs. Each book lives as .IslamicBooks/<FileName> on external storage. A
 * tap opens the stored copy, or downloads it first when it is missing.
 */
public class MainActivityHindi extends Fragment {

	/**
	 * Static, so the last Context set is shared by every instance. newInstance sets it, and
	 * onCreateView sets it again to the fragment's activity. All toasts, dialogs, adapters and the
	 * connectivity check read it.
	 */
	static Context context;
	Progressbar pb;
	// Progress type for download.
	public static final int progress_bar_type = 0;

	protected ProgressDialog progressDialog;

	/**
	 * The selected book's local name and remote URL, written by the click handlers and read later
	 * by isFileExist, ShowPdf and the Progressbar task, which takes both from these fields rather
	 * than from its arguments.
	 */
	String FileName = null;
	String filePath = null;

	/**
	 * Index i here, in arrr_books_flag, in leftItems and in the position branches of both click
	 * listeners must all refer to the same book. Reorder them together.
	 */
	ArrayList<String> arrr_books_name = new ArrayList<String>();

	public static final MainActivityHindi newInstance(String sampleText,
			Context c) {

		MainActivityHindi f = new MainActivityHindi();
		Bundle b = new Bundle();
		b.putString("bString", sampleText);
		f.setArguments(b);

		// A later call replaces the Context for instances created earlier.
		context = c;
		return f;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = getActivity();
		View view;
		view = inflater.inflate(R.layout.activity_main, null);

		GridView gridView = (GridView) view.findViewById(R.id.gridview);

		// Cleared because onCreateView runs again each time the view is recreated. The flag list
		// is static, so without this both lists would collect duplicate entries.
		arrr_books_name.clear();
		arrr_books_flag.clear();
		arrr_books_name.add("IxneDor Aashiq-e-Akbar_hindi.pdf");
		arrr_books_name.add("IxneDor Jinnat Ka Badshah_hindi.pdf");
		arrr_books_name.add("IxneDor Karamat-e-Shair-e-Khuda_hindi.pdf");
		arrr_books_name.add("IxneDor Subha Baharan_hindi.pdf");
		arrr_books_name.add("IxneDor Afowo darguzar ki fazeelat_hindi.pdf");
		arrr_books_name.add("IxneDor Anmol Heera_hindi.pdf");
		arrr_books_name.add("IxneDor Bure khatme ke asbab_hindi.pdf");
		arrr_books_name.add("IxneDor Main sudahrna chahta hon_hindi.pdf");
		arrr_books_name.add("IxneDor Samundari gumbad_hindi.pdf");
		arrr_books_name.add("IxneDor Zulam ka injam_hindi.pdf");

		// Builds arrr_books_flag in step with the names, with true where the file is already on
		// storage. FileName is left as the last book afterwards.
		for (int i = 0; i < arrr_books_name.size(); i++) {

			FileName = arrr_books_name.get(i);

			// check the book is downloaded or not
			if (isFileExist()) {
				arrr_books_flag.add(true);
			} else {
				arrr_books_flag.add(false);
			}

		}

		Integer[] leftItems = { R.drawable.aashiq_e_akbar_hindi,
				R.drawable.jinnat_ka_badshah_hindi,
				R.drawable.karamat_e_shair_e_khuda_hindi,
				R.drawable.subha_baharan_hindi,
				R.drawable.afowo_darguzar_ki_fazeelat_hindi,
				R.drawable.anmol_heere_hindi,
				R.drawable.bure_khatme_ke_asbab_hindi,
				R.drawable.main_sudhrna_chahta_hon_hindi,
				R.drawable.samundari_gumbad_hindi,
				R.drawable.zulam_ka_injam_hindi };

		// Sized from the flag count, which equals the name count after the loop. leftItems must
		// have at least that many entries.
		final Product[] items = new Product[arrr_books_flag.size()];
		for (int i = 0; i < arrr_books_name.size(); i++) {
			items[i] = new Product(leftItems[i], arrr_books_flag.get(i));
		}

		gridView.setAdapter(new ImageAdapter(context, R.layout.item, items));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// Remote names differ from local ones: the suffix follows the title and spaces are
				// sent as %20. Only positions 0 to 9 get a URL, so the grid must stay at ten books
				// for url to be non-null below.
				FileName = arrr_books_name.get(position);

				URL url = null;
				if (position == 0) {
					url = NetworkUtils
							.buildUrl("Aashiq-e-Akbar_hindi%20IxneDor.pdf");
				} else if (position == 1) {
					url = NetworkUtils
							.buildUrl("Jinnat%20Ka%20Badshah_hindi%20IxneDor.pdf");
				} else if (position == 2) {
					url = NetworkUtils
							.buildUrl("Karamat-e-Shair-e-Khuda_hindi%20IxneDor.pdf");
				} else if (position == 3) {
					url = NetworkUtils
							.buildUrl("Subha%20Baharan_hindi%20IxneDor.pdf");
				} else if (position == 4) {
					url = NetworkUtils
							.buildUrl("Afowo%20darguzar%20ki%20fazeelat_hindi%20IxneDor.pdf");
				} else if (position == 5) {
					url = NetworkUtils
							.buildUrl("Anmol%20Heera_hindi%20IxneDor.pdf");
				} else if (position == 6) {
					url = NetworkUtils
							.buildUrl("Bure%20khatme%20ke%20asbab_hindi%20IxneDor.pdf");
				} else if (position == 7) {
					url = NetworkUtils
							.buildUrl("Main%20sudahrna%20chahta%20hon_hindi%20IxneDor.pdf");
				} else if (position == 8) {
					url = NetworkUtils
							.buildUrl("Samundari%20gumbad_hindi%20IxneDor.pdf");
				} else if (position == 9) {
					url = NetworkUtils
							.buildUrl("Zulam%20ka%20injam_hindi%20IxneDor.pdf");
				}
				filePath = url.toString();

				CheckBookStatus();
			}
		});

		// A long press sets the same FileName and filePath as a tap, then offers a one-entry
		// options dialog whose entry downloads the book again.
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long id) {

				FileName = arrr_books_name.get(position);

				URL url = null;
				if (position == 0) {
					url = NetworkUtils
							.buildUrl("Aashiq-e-Akbar_hindi%20IxneDor.pdf");
				} else if (position == 1) {
					url = NetworkUtils
							.buildUrl("Jinnat%20Ka%20Badshah_hindi%20IxneDor.pdf");
				} else if (position == 2) {
					url = NetworkUtils
							.buildUrl("Karamat-e-Shair-e-Khuda_hindi%20IxneDor.pdf");
				} else if (position == 3) {
					url = NetworkUtils
							.buildUrl("Subha%20Baharan_hindi%20IxneDor.pdf");
				} else if (position == 4) {
					url = NetworkUtils
							.buildUrl("Afowo%20darguzar%20ki%20fazeelat_hindi%20IxneDor.pdf");
				} else if (position == 5) {
					url = NetworkUtils
							.buildUrl("Anmol%20Heera_hindi%20IxneDor.pdf");
				} else if (position == 6) {
					url = NetworkUtils
							.buildUrl("Bure%20khatme%20ke%20asbab_hindi%20IxneDor.pdf");
				} else if (position == 7) {
					url = NetworkUtils
							.buildUrl("Main%20sudahrna%20chahta%20hon_hindi%20IxneDor.pdf");
				} else if (position == 8) {
					url = NetworkUtils
							.buildUrl("Samundari%20gumbad_hindi%20IxneDor.pdf");
				} else if (position == 9) {
					url = NetworkUtils
							.buildUrl("Zulam%20ka%20injam_hindi%20IxneDor.pdf");
				}
				filePath = url.toString();

				// _animals is assigned before onCreateView returns, so it is set before any long
				// press can happen.
				ListAdapter adapter = new AnimalAdapter(context, _animals);

				AlertDialog.Builder ad = new AlertDialog.Builder(context);
				ad.setTitle("Options...");
				ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setIcon(R.drawable.ic_launcher)
						.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int position) {
								switch (position) {
								case 0: // re-download the book
									File file = new File(Environment.getExternalStorageDirectory() + "/.IslamicBooks" + "/" + FileName);
									if (file.exists()) {
										// app is connected to internet...
										if (networkAvailable()) {
											// The stored copy is deleted only when a network is
											// available, so an offline attempt leaves the old book
											// in place.
											file.delete();
											pb = (Progressbar) (new Progressbar(context)).execute();
										} else {
											Toast toast = Toast
													.makeText(
															context,
															R.string.no_network_connection_toast,
															Toast.LENGTH_LONG);
											toast.setGravity(Gravity.CENTER,
													0, 0);
											toast.show();
										}
									} else {
										// app is connected to internet...
										if (networkAvailable()) {
											pb = (Progressbar) (new Progressbar(context)).execute();
										} else {
											Toast toast = Toast
													.makeText(
															context,
															R.string.no_network_connection_toast,
															Toast.LENGTH_LONG);
											toast.setGravity(Gravity.CENTER,
													0, 0);
											toast.show();
										}
									}

									break;
								}
								dialog.dismiss();
							}
						});
				ad.show();

				return true;
			}
		});

		_animals = new Animal[1];
		_animals[0] = new Animal("Download", "ic_launcher.png");

		return view;

	}

	/**
	 * Opens the stored book if present. Otherwise it downloads when a network is available, or
	 * shows the no-network toast.
	 */
	public void CheckBookStatus() {
		// check for file is exist or not
		// then show the file
		// otherwise download the file
		if (isFileExist()) {
			// show pdf
			ShowPdf();
		} else {
			// app is connected to internet...
			if (networkAvailable()) {
				pb = (Progressbar) (new Progressbar(context)).execute();
			} else {
				Toast toast = Toast.makeText(context,
						R.string.no_network_connection_toast,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	public boolean isFileExist() {
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/.IslamicBooks" + "/" + FileName);
		return file.exists();
	}

	public void ShowPdf() {
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/.IslamicBooks" + "/" + FileName);
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/pdf");
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast toast = Toast
					.makeText(
							context,
							"No Application Available to View PDF. Please Download Adobe Reader First. thanks",
							Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			adobeReaderDownload();
		}
	}

	public void adobeReaderDownload() {

		try {
			// market: opens the store app. If no activity handles it, the same page is opened
			// through its web address.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.adobe.reader")));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=com.adobe.reader")));
		}
	}

	// check app is connected to internet or not...
	public boolean networkAvailable() {

		// getActiveNetworkInfo gives null when there is no active network. A network that is still
		// connecting counts as available.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		} else {
			return ni.isConnectedOrConnecting();
		}
	}

	/**
	 * Creates the folder and an empty target file, passes them to Downloader on the calling
	 * thread, then opens the book.
	 */
	public void DownloadFile() {
		// create a new file, specifying the path, and the filename
		// which we want to save the file as.
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root, ".IslamicBooks");

		// mkdir creates only the last folder level and returns false when the folder already
		// exists. The result is not checked.
		myDir.mkdir();
		// set the path where we want to save the file
		File file = new File(myDir, FileName);

		try {
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		Downloader.DownloadFile(filePath, file);

		ShowPdf();
	}

	Handler progressBarbHandler = new Handler();

	int progressBarStatus = 0;

	// Async Task Class
	class Progressbar extends AsyncTask<Object, Void, String> {

		/**
		 * Downloads filePath into .IslamicBooks/FileName on a worker thread behind a modal
		 * progress dialog, then opens the book.
		 */
		Context con;
		int checkStatus;
		boolean isDownloadCancel = false;

		public Progressbar(Context c) {
			con = c;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(con);
			// Set progressdialog title
			progressDialog.setTitle("Please wait...");
			// Set progressdialog message
			progressDialog
					.setMessage("If Your Internet Connection Speed Good then Book Will Be Download Fast.");
			// Back and outside touches do not close the dialog, so the Cancel Downloading button
			// is the only way out. It sets a flag that the copy loop checks.
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
			progressDialog.setMax(100);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					"Cancel Downloading",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Read once per 1024-byte chunk, so the chunk in progress is written
							// before the file is deleted.
							isDownloadCancel = true;
							dialog.dismiss();
						}
					});
			// Show progressdialog
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Object... f_url) {

			InputStream input = null;
			OutputStream output = null;
			File file = null;
			try {

				// set the download URL, a url that points to a file on the
				// internet
				// this is the file to be downloaded
				URL url = new URL(filePath);

				// create the new connection
				URLConnection conection = url.openConnection();

				// set up some things on the connection
				conection.setConnectTimeout(15000);

				// and connect!
				conection.connect();

				// this will be useful so that you can show a typical 0-100%
				// progress bar
				int lenghtOfFile = conection.getContentLength();

				// download the file
				input = new BufferedInputStream(conection.getInputStream(),
						8192);

				// create a new file, specifying the path, and the filename
				// which
				// we want to save the file as.
				String root = Environment.getExternalStorageDirectory()
						.toString();
				File myDir = new File(root, ".IslamicBooks");

				myDir.mkdir();
				// set the path where we want to save the file
				file = new File(myDir, FileName);
				// create a new file, to save the downloaded file
				output = new FileOutputStream(file);

				// this will be used to write the downloaded data into the file
				// we created

				byte data[] = new byte[1024];

				// Declared long so total * 100 cannot overflow. An int would overflow past
				// 21,474,836 bytes. For example, 512,000 of 2,048,000 bytes gives 25.
				long total = 0;

				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					progressDialog.setProgress((int) (total * 100 / lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);

					// On cancel the partial file is deleted and the loop ends. The streams are
					// still flushed and closed below.
					if (isDownloadCancel) { // pressed cancel button
						file.delete();
						break;
					}
				}

				// flushing output
				output.flush();
				// closing streams
				output.close();
				input.close();

			} catch (Exception e) {
				// A connect timeout after 15000 ms or any I/O failure is logged, the streams are
				// closed and no partial file is left, and onPostExecute still runs.
				Log.e("Error: ", String.valueOf(e.getMessage()));
				Downloader.dropPartial(input, output, file);
			}

			return null;

		}

		public void cancel() {
			cancel(true);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// dismiss the dialog after the file was downloaded
			progressDialog.dismiss();

			// The flag for FileName says whether its file is there after the task.
			boolean stored = isFileExist();
			arrr_books_flag.set(arrr_books_name.indexOf(FileName), stored);

			// Only a finished, uncancelled task that left the file opens the book.
			if (isDownloadCancel) {
				isDownloadCancel = false;
			} else if (stored) {
				// Show File
				ShowPdf();
			}
		}
	}

	/**
	 * Static, so all instances share it. onCreateView refills it and onPostExecute updates it.
	 */
	static ArrayList<Boolean> arrr_books_flag = new ArrayList<Boolean>();
	Animal[] _animals;
}
