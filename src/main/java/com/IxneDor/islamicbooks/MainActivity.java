/*
 * Shows a grid of ten book covers and marks each by whether its PDF already exists in the
 * .IslamicBooks folder on external storage. A tap opens a stored book, or downloads it first when
 * a network is available. A long press offers a Download option that replaces any stored copy. The
 * click handlers set the shared fields FileName and filePath. CheckBookStatus, the Progressbar
 * task and the file helpers then read those fields, so the handlers must set them first.
 * Progressbar fetches the file with a progress dialog, then updates that book's flag and opens the
 * viewer.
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

public class MainActivity extends Fragment {
	
	
	
	/**
	 * Options for the long-press dialog. They are created at the end of onCreateView and hold a
	 * single Download entry.
	 */
	Animal[] _animals;
	Progressbar pb;
	/**
	 * Static and shared by toasts, dialogs, adapters and networkAvailable. Whichever of
	 * newInstance or onCreateView ran last decides its value.
	 */
	static Context context;
	/**
	 * FileName is the local name of the book last picked, and filePath is its remote URL. The
	 * click handlers set both; isFileExist, ShowPdf, DownloadFile and Progressbar read them.
	 */
	String FileName=null;
	String filePath=null;
	ArrayList<String> arrr_books_name = new ArrayList<>();
	/**
	 * Static, with one flag per book in the same order as arrr_books_name. A flag is true when
	 * that book's PDF is on storage. onPostExecute rewrites one entry after each download task.
	 */
	static ArrayList<Boolean> arrr_books_flag = new ArrayList<>();
	int progressBarStatus = 0;
	public static final int progress_bar_type = 0; 
	/**
	 * Shared with Progressbar. onPreExecute creates it, the background loop updates it, and
	 * onPostExecute dismisses it.
	 */
	protected ProgressDialog progressDialog;
	
	public static final MainActivity newInstance(String message, Context c) {
		MainActivity f = new MainActivity();
		Bundle bdl = new Bundle();
		bdl.putString("bString", message);
		f.setArguments(bdl);
		// Stored statically. Toasts, dialogs, adapters and networkAvailable all use it;
		// onCreateView sets it again to the fragment's own activity.
		context=c;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.activity_main, null);
		GridView gridView = (GridView) view.findViewById(R.id.gridview);
		// Both lists are cleared first, so recreating the view rebuilds them instead of appending
		// a second set of ten.
		arrr_books_name.clear();
        arrr_books_flag.clear();
        arrr_books_name.add("IxneDor Halat-e-Zindagi Hazrat Ayesha R.A.pdf");
        arrr_books_name.add("IxneDor Gusal ka Tareeqa.pdf");
        arrr_books_name.add("IxneDor Karbala Ka Khoni Manzar.pdf");
        arrr_books_name.add("IxneDor Imam Hussain Ki Kramat.pdf");
        arrr_books_name.add("IxneDor Hussani Dulha.pdf");
        arrr_books_name.add("IxneDor Name Kesa Hona Chahye.pdf");
        arrr_books_name.add("IxneDor Jinon ki Dunya.pdf");
        arrr_books_name.add("IxneDor Noor ka khalona.pdf");
        arrr_books_name.add("IxneDor ba-barkat roti.pdf");
        arrr_books_name.add("IxneDor Subah Baharan.pdf");
        
        for (int i = 0; i < arrr_books_name.size(); i++) {
        	// isFileExist reads the FileName field, so it is set before each check. After the
        	// loop, FileName holds the last book until a tap changes it.
        	FileName=arrr_books_name.get(i);
        	if(isFileExist())
        	{
        		arrr_books_flag.add(true);
        	}
        	else
        	{
        		arrr_books_flag.add(false);
        	}
		}
   
        // Cover icons in the same order as the book names. Item i pairs icon i with flag i, so the
        // icons, names and flags must all have ten entries.
        Integer[] leftItems = new Integer[] { R.drawable.ic_1, R.drawable.ic_2,
				R.drawable.ic_3, R.drawable.ic_4, R.drawable.ic_5, R.drawable.ic_6, R.drawable.ic_7, R.drawable.ic_8, R.drawable.ic_9, R.drawable.ic_10 };
        Product[] items=new Product[arrr_books_flag.size()];
        for (int i = 0; i < arrr_books_name.size(); i++) {
			items[i]=new Product(leftItems[i], arrr_books_flag.get(i)); 
		}
        
		gridView.setAdapter(new ImageAdapter(context, R.layout.item, items));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
            	FileName=arrr_books_name.get(i);
            	URL enteredURL = null;
            	// Position i picks the remote file for local name i. Remote names are
            	// percent-encoded (%20 for a space) and put the title before "IxneDor". The
            	// grid has exactly ten items, so one branch always sets enteredURL.
            	if(i==0)
            	{
            		enteredURL = NetworkUtils.buildUrl("Halat-e-Zindagi%20Hazrat%20Ayesha%20R.A.%20IxneDor.pdf");
            	}
            	else if(i==1)
            	{
            		enteredURL = NetworkUtils.buildUrl("Gusal%20ka%20Tareeqa%20IxneDor.pdf");
            	}
            	else if(i==2)
            	{
            		enteredURL = NetworkUtils.buildUrl("Karbala%20Ka%20Khoni%20Manzar%20IxneDor.pdf");
            	}
            	else if(i==3)
            	{
            		enteredURL = NetworkUtils.buildUrl("Imam%20Hussain%20Ki%20Kramat%20IxneDor.pdf");
            	}
            	else if(i==4)
            	{
            		enteredURL = NetworkUtils.buildUrl("Hussani%20Dulha%20IxneDor.pdf");
            	}
            	else if(i==5)
            	{
            		enteredURL = NetworkUtils.buildUrl("Name%20Kesa%20Hona%20Chahye%20IxneDor.pdf");
            	}
            	else if(i==6)
            	{
            		enteredURL = NetworkUtils.buildUrl("Jinon%20ki%20Dunya%20IxneDor.pdf");
            	}
            	else if(i==7)
            	{
            		enteredURL = NetworkUtils.buildUrl("Noor%20ka%20khalona%20IxneDor.pdf");
            	}
            	else if(i==8)
            	{
            		enteredURL = NetworkUtils.buildUrl("ba-barkat%20roti%20IxneDor.pdf");
            	}
            	else if(i==9)
            	{
            		enteredURL = NetworkUtils.buildUrl("Subah%20Baharan%20IxneDor.pdf");
            	}
            	// filePath is set right after FileName, so CheckBookStatus and any download it
            	// starts use a matching local name and URL.
            	filePath=enteredURL.toString();
            	
            	CheckBookStatus();
            }
        });
		
		// Builds the same FileName and filePath pair as a tap, but offers a dialog instead of
		// opening the book. Returning true consumes the long press, so the tap handler does not
		// also run.
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> a, View view,
					int i, long id) {
            	FileName=arrr_books_name.get(i);
            	URL enteredURL = null;
            	if(i==0)
            	{
            		enteredURL = NetworkUtils.buildUrl("Halat-e-Zindagi%20Hazrat%20Ayesha%20R.A.%20IxneDor.pdf");
            	}
            	else if(i==1)
            	{
            		enteredURL = NetworkUtils.buildUrl("Gusal%20ka%20Tareeqa%20IxneDor.pdf");
            	}
            	else if(i==2)
            	{
            		enteredURL = NetworkUtils.buildUrl("Karbala%20Ka%20Khoni%20Manzar%20IxneDor.pdf");
            	}
            	else if(i==3)
            	{
            		enteredURL = NetworkUtils.buildUrl("Imam%20Hussain%20Ki%20Kramat%20IxneDor.pdf");
            	}
            	else if(i==4)
            	{
            		enteredURL = NetworkUtils.buildUrl("Hussani%20Dulha%20IxneDor.pdf");
            	}
            	else if(i==5)
            	{
            		enteredURL = NetworkUtils.buildUrl("Name%20Kesa%20Hona%20Chahye%20IxneDor.pdf");
            	}
            	else if(i==6)
            	{
            		enteredURL = NetworkUtils.buildUrl("Jinon%20ki%20Dunya%20IxneDor.pdf");
            	}
            	else if(i==7)
            	{
            		enteredURL = NetworkUtils.buildUrl("Noor%20ka%20khalona%20IxneDor.pdf");
            	}
            	else if(i==8)
            	{
            		enteredURL = NetworkUtils.buildUrl("ba-barkat%20roti%20IxneDor.pdf");
            	}
            	else if(i==9)
            	{
            		enteredURL = NetworkUtils.buildUrl("Subah%20Baharan%20IxneDor.pdf");
            	}
            	filePath=enteredURL.toString();
            	
            	// Relies on _animals, which onCreateView fills before it returns, so it holds the
            	// Download option by the time a long press arrives.
            	ListAdapter adapter = new AnimalAdapter(context, _animals);
				AlertDialog.Builder ad = new AlertDialog.Builder(context);
				ad.setTitle("Options...")
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								})
						.setIcon(R.drawable.ic_launcher)
						.setSingleChoiceItems(adapter, -1,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int position){
										// "Download" option: (re)download the book
										if(position==0)
										{
											// An existing copy is deleted before the new download
											// starts. Without a network, the old copy stays and
											// only a toast is shown.
											File file = new File(Environment.getExternalStorageDirectory() + "/.IslamicBooks/" + FileName);
											if (file.exists())
											{
												if(networkAvailable())
        										{
													file.delete();
													pb =(Progressbar) new Progressbar(context).execute();
        										}
        										else
        										{
        											Toast toast = Toast.makeText(context,R.string.no_network_connection_toast,Toast.LENGTH_LONG);
        											toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        		        							toast.show();
        										}
											}else{
												if(networkAvailable())
        										{
        											pb =(Progressbar) new Progressbar(context).execute();
        										}
        										else
        										{
        											Toast toast = Toast.makeText(context,R.string.no_network_connection_toast,Toast.LENGTH_LONG);
        											toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        		        							toast.show();
        										}
											}
										}
										// Dismisses the dialog after any choice, including one
										// that started a download.
										dialog.dismiss();
									}
								});
								ad.show();
								return true;
            }
		});

		_animals = new Animal[1];
		for (int i = 0; i < 1; i++) {
			_animals[i] = new Animal("Download", "ic_launcher.png");
		}
		return view;
	}
	
	/**
	 * Opens the book when its file exists. Otherwise it starts a download, which opens the book
	 * when it finishes, or shows a no-network toast. It expects FileName and filePath to be set
	 * already.
	 */
	public void CheckBookStatus()
	{
		if(isFileExist())
    	{
    		ShowPdf();
    		
    	}
    	else
    	{
    		//for download
    		if(networkAvailable())
    		{
    			pb =(Progressbar) new Progressbar(context).execute();
    		}
    		else
    		{
    			Toast toast = Toast.makeText(context,R.string.no_network_connection_toast,Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
	        	toast.show();
    		}
    	}
	}
	
	/**
	 * Checks the current FileName under the .IslamicBooks folder. Its result decides between
	 * opening and downloading, and feeds the grid flags.
	 */
	public boolean isFileExist()
    {
        File file = new File(Environment.getExternalStorageDirectory() +"/.IslamicBooks/"+FileName);
        return file.exists();
    }
	
	/**
	 * Starts the viewer without a request code, so no result comes back here. With no PDF app
	 * installed, it shows a toast and sends the user to the reader's store page.
	 */
	public void ShowPdf()
	{
		File file = new File(Environment.getExternalStorageDirectory() +"/.IslamicBooks/"+FileName);
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/pdf");
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast toast = Toast.makeText(context,
				  "No Application Available to View PDF. Please Download Adobe Reader First. thanks",Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
			adobeReaderDownload();
		}
	}
	
	public void adobeReaderDownload(){
		final String appName = "com.adobe.reader";
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
			} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
			}
		}
	
	
	/**
	 * Uses the static context, so newInstance or onCreateView must have run first. No active
	 * network gives false. Otherwise a network that is still connecting also counts as available.
	 */
	public boolean networkAvailable() {

        ConnectivityManager cm = (ConnectivityManager) MainActivity.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        }
        else
        {
            return ni.isConnectedOrConnecting();
        }
    }
	
	/**
	 * Creates the folder and an empty target file, hands the URL and file to Downloader, then
	 * opens the result. mkdir just returns false when the folder already exists. A createNewFile
	 * failure is only printed.
	 */
	public void DownloadFile()
	{
		String RootDir = Environment.getExternalStorageDirectory().toString();
		File Dir = new File(RootDir, ".IslamicBooks");
		Dir.mkdir();
		File file = new File(Dir, FileName);
		try {
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        Downloader.DownloadFile(filePath, file);
        ShowPdf();
	}
	
	
	/**
	 * Runs one download of filePath into FileName. It shows the dialog in onPreExecute, copies the
	 * bytes on a background thread, then updates the flag and opens the viewer in onPostExecute.
	 * The dialog's cancel button only sets isDownloadCancel, which the read loop checks after each
	 * chunk.
	 */
	class Progressbar extends AsyncTask<Object, Void, String> {

		Context con;
		int checkStatus;
		boolean isDownloadCancel = false;
		public Progressbar(Context c) {
		con = c;
		
		}
		@Override
		@SuppressWarnings("deprecation")
		protected void onPreExecute() {
		super.onPreExecute();
			
			progressDialog = new ProgressDialog(con);
            progressDialog.setTitle("Please wait...");
            progressDialog.setMessage("Agar Ap Ki internet Connection Speed Achi Ha. To Jaldi Kitab Download Ho Jae Gi.");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            // declare progress style as horizontal
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel Downloading", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	// Sets only the flag here. The background loop sees it after its next chunk,
		        	// deletes the file and stops.
		        	isDownloadCancel=true;
		            dialog.dismiss();
		        }
		    });
            progressDialog.show();
			
		}
		@Override
		protected String doInBackground(Object... f_url) {
		InputStream input = null;
		OutputStream output = null;
		File file = null;
		try {
		URL url = new URL(filePath);
		URLConnection conection = url.openConnection();
		// A connect that takes longer than 15 seconds throws, and the catch below handles it.
		conection.setConnectTimeout(15000);
		conection.connect();
		// This is the divisor for the progress percentage. For example, 300000 bytes read of
		// 1200000 gives 300000 * 100 / 1200000 = 25.
		int lenghtOfFile = conection.getContentLength();
		input = new BufferedInputStream(conection.getInputStream(),8192);
		String RootDir = Environment.getExternalStorageDirectory().toString();
        File Dir = new File(RootDir, ".IslamicBooks");
        Dir.mkdir();
        file = new File(Dir, FileName);

        output = new FileOutputStream(file);

        // Copies in 1 KB chunks. Each chunk is written before the cancel check, so a cancel
        // deletes a file that already holds data.
        byte data[] = new byte[1024];
        long total = 0;
        int count;

        while ((count = input.read(data)) != -1) {
        	total += count;
        	progressDialog.setProgress((int) (total * 100 / lenghtOfFile));
            output.write(data, 0, count);
            // After the break, the streams are still flushed and closed below.
            if(isDownloadCancel)
            {
            	file.delete();
            	break;
            }
        }

        output.flush();
        output.close();
        input.close();
        
		} catch (Exception e) {
		Log.e("Error: ", String.valueOf(e.getMessage()));
		// A download that breaks off leaves no partial file.
		Downloader.dropPartial(input, output, file);
		}
		// The result is unused; onPostExecute works from the fields instead.
		return null;
	}
		
		/**
		 * cancel(true) interrupts the background thread. AsyncTask then calls onCancelled instead
		 * of onPostExecute.
		 */
		public void cancel()
		{
	        cancel(true);
		}
		
		@Override
		protected void onPostExecute(String file_url) {
		super.onPostExecute(file_url);
		// Runs on the UI thread after the background loop ends, whether it finished, was cancelled
		// or failed.
		progressDialog.dismiss();
	    {
			// FileName always comes from arrr_books_name, so indexOf finds it. The grid icon state
			// is read from this list, which says whether the file is there after the task.
			boolean stored = isFileExist();
			arrr_books_flag.set(arrr_books_name.indexOf(FileName), stored);
			// The viewer opens only when the user did not cancel and the file is there. The flag
			// is cleared afterwards in both cases.
			if(!isDownloadCancel && stored)
        {
			ShowPdf();
			isDownloadCancel=false;
        }
			isDownloadCancel=false;
	    }
		}
	}
	
	
}
