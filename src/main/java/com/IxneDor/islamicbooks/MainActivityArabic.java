/*
 * Shows a grid of six Arabic book covers and opens each book as a PDF from a hidden
 * ".IslamicBooks" folder on external storage, downloading it first when it is missing and a
 * network is up. A tap sets FileName and filePath for the chosen cell, then CheckBookStatus either
 * opens the file, starts a Progressbar task, or shows a no-network toast. A long press sets the
 * same two fields and offers a one-entry "Download" dialog, which deletes any stored copy and
 * downloads it again. The Progressbar task reads FileName and filePath from the fragment, shows a
 * horizontal progress dialog while it streams the file, then updates arrr_books_flag and opens the
 * PDF. FileName and filePath must be set before any method that reads them is called.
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

public class MainActivityArabic extends Fragment {

    /**
     * Holds the most recently started download task; it is only assigned in the shown code.
     */
    Progressbar pb;
    /**
     * Name of the selected book inside ".IslamicBooks". The click handlers and the loop in
     * onCreateView set it, and isFileExist, ShowPdf, DownloadFile and Progressbar read it.
     */
    String FileName = null;
    /**
     * Remote URL of the selected book as a string, read by doInBackground and DownloadFile.
     */
    String filePath = null;
    /**
     * Local file names in grid order. An index here equals the grid position, the index into
     * leftItems and the branch of the URL chains in both click handlers.
     */
    ArrayList<String> arrr_books_name = new ArrayList<String>();
    protected ProgressDialog progressDialog;
    /**
     * Static and set by newInstance and again by onCreateView to the fragment's activity; every
     * dialog, toast and task in this class uses it.
     */
    static Context context;
    public static final int progress_bar_type = 0;
    /**
     * Parallel to arrr_books_name: true when that book's file exists on storage. It is rebuilt in
     * onCreateView and set per book in onPostExecute.
     */
    static ArrayList<Boolean> arrr_books_flag = new ArrayList<Boolean>();
    /**
     * Rows of the long-press options list, filled at the end of onCreateView before any long press
     * can reach the adapter built from it.
     */
    Animal[] _animals;
    Handler progressBarbHandler = new Handler();
    int progressBarStatus = 0;

    /**
     * Stores the text under "bString" and keeps c in the static context, which onCreateView later
     * replaces with getActivity().
     */
    public static final MainActivityArabic newInstance(
            String sampleText, Context c) {
        MainActivityArabic f = new MainActivityArabic();
        Bundle b = new Bundle();
        b.putString("bString", sampleText);
        f.setArguments(b);
        context = c;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.activity_main, null);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);

        // Clearing both lists lets a recreated view start again at six names and six flags;
        // without it, a second onCreateView would append six more entries.
        arrr_books_name.clear();
        arrr_books_flag.clear();

        arrr_books_name.add("IxneDor Ehtarame Muslim_arabic.pdf");
        arrr_books_name.add("IxneDor Faizane Shabe Baraat_arabic.pdf");
        arrr_books_name.add("IxneDor Hajj aur umre ka mukhtasar tareeqa_arabic.pdf");
        arrr_books_name.add("IxneDor Afowo Khamosh Shehzada_arabic.pdf");
        arrr_books_name.add("IxneDor Madina ki machli_arabic.pdf");
        arrr_books_name.add("IxneDor Neki ki dawat_arabic.pdf");

        // Each pass sets FileName so isFileExist checks that name. After the loop FileName holds
        // the last name (index 5) until a click sets it.
        for (int i = 0; i < arrr_books_name.size(); i++) {
            FileName = arrr_books_name.get(i);
            if (isFileExist()) {
                arrr_books_flag.add(true);
            } else {
                arrr_books_flag.add(false);
            }
        }

        // The cover order must match arrr_books_name, because items[i] pairs cover i with flag i.
        Integer[] leftItems = {
                R.drawable.ehtarame_muslim_arabic,
                R.drawable.faizane_shabe_baraat_arabic,
                R.drawable.hajj_aur_umre_ka_mukhtasar_tareeqa_arabic,
                R.drawable.khamosh_shehzada_arabic,
                R.drawable.madina_ki_machli_arabic,
                R.drawable.neki_ki_dawat_arabic
        };
        // Sized by the flag count, which equals the name count once the loop above has run.
        Product[] items = new Product[arrr_books_flag.size()];

        for (int i = 0; i < arrr_books_name.size(); i++)
            items[i] = new Product(leftItems[i], arrr_books_flag.get(i));


        gridView.setAdapter(new ImageAdapter(context, R.layout.item, items));


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    final int position, long id) {
                // FileName is set first so that CheckBookStatus checks and opens the tapped book.
                FileName = arrr_books_name.get(position);
                URL url = null;
                // Remote names differ from the local ones in arrr_books_name; for example, the
                // local "IxneDor X_arabic.pdf" comes from the remote "X_arabic
                // IxneDor.pdf".
                if (position == 0) url = NetworkUtils.buildUrl("Ehtarame%20Muslim_arabic%20IxneDor.pdf");
                else if (position == 1) url = NetworkUtils.buildUrl("Faizane%20Shabe%20Baraat_arabic%20IxneDor.pdf");
                else if (position == 2) url = NetworkUtils.buildUrl("Hajj%20aur%20umre%20ka%20mukhtasar%20tareeqa_arabic%20IxneDor.pdf");
                else if (position == 3) url = NetworkUtils.buildUrl("Khamosh%20Shehzada_arabic%20IxneDor.pdf");
                else if (position == 4) url = NetworkUtils.buildUrl("Madina%20ki%20machli_arabic%20IxneDor.pdf");
                else if (position == 5) url = NetworkUtils.buildUrl("Neki%20ki%20dawat_arabic%20IxneDor.pdf");
                filePath = url.toString();
                CheckBookStatus();
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,

                                           final int position, long id) {
                // Sets the same FileName and filePath as a tap, but leaves the action to the
                // dialog below.
                FileName = arrr_books_name.get(position);
                URL url = null;
                if (position == 0)
                    url = NetworkUtils.buildUrl("Ehtarame%20Muslim_arabic%20IxneDor.pdf");
                else if (position == 1)
                    url = NetworkUtils.buildUrl("Faizane%20Shabe%20Baraat_arabic%20IxneDor.pdf");
                else if (position == 2)
                    url = NetworkUtils.buildUrl("Hajj%20aur%20umre%20ka%20mukhtasar%20tareeqa_arabic%20IxneDor.pdf");
                else if (position == 3)
                    url = NetworkUtils.buildUrl("Khamosh%20Shehzada_arabic%20IxneDor.pdf");
                else if (position == 4)
                    url = NetworkUtils.buildUrl("Madina%20ki%20machli_arabic%20IxneDor.pdf");
                else if (position == 5)
                    url = NetworkUtils.buildUrl("Neki%20ki%20dawat_arabic%20IxneDor.pdf");
                filePath = url.toString();

                // Built from _animals, which is assigned near the end of onCreateView and so is
                // filled by the time a long press happens.
                ListAdapter adapter = new AnimalAdapter(context, _animals);

                AlertDialog.Builder ad = new AlertDialog.Builder(context);
                ad.setTitle("Options...")

                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {

                                    // Does nothing more than the dialog's own dismissal.
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }

                        )

                        .setIcon(R.drawable.ic_launcher)


                        .setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {

                            // Here position is the row in the options list, not the grid cell. Row
                            // 0 is the single "Download" entry.
                            public void onClick(DialogInterface dialog, int position) {

                                if (position == 0) {
                                    File file = new File(Environment.getExternalStorageDirectory() + "/.IslamicBooks/" + FileName);
                                    // The stored copy is deleted only when a network is available,
                                    // so an offline user keeps the existing file.
                                    if (file.exists()) {
                                        if(networkAvailable()){
                                            file.delete();
                                            pb = (Progressbar) new Progressbar(context).execute();
                                        } else {
                                            Toast toast = Toast.makeText(context,
                                                    R.string.no_network_connection_toast, Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }
                                    } else {
                                        if (networkAvailable()) {
                                            pb = (Progressbar) new Progressbar(context).execute();
                                        } else {
                                            Toast toast = Toast.makeText(context,
                                                    R.string.no_network_connection_toast, Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }
                                    }
                                }

                                // Closes the options dialog after any row is chosen.
                                dialog.dismiss();
                            }

                        });

                ad.show();


                return true;
            }

        });

        // A single row labelled "Download", which is why the dialog handler acts only on row 0.
        _animals = new Animal[1];
        for (int i = 0; i < 1; i++) {
            _animals[i] = new Animal("Download", "ic_launcher.png");
        }


        return view;
    }

    /**
     * Opens a stored copy at once. Otherwise it starts the download task when a network is up, and
     * that task opens the file in onPostExecute. With no network it shows a centred toast.
     */
    public void CheckBookStatus() {

        if (isFileExist()) ShowPdf();

        else if (networkAvailable())
            pb = (Progressbar) new Progressbar(context).execute();
        else {
            Toast toast = Toast.makeText(context,
                    R.string.no_network_connection_toast, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    public boolean isFileExist() {

        // Builds the same path that DownloadFile and doInBackground write to: the external storage
        // root, then "/.IslamicBooks/", then FileName.
        File file = new File(Environment.getExternalStorageDirectory() + "/.IslamicBooks/" + FileName);
        return file.exists();
    }

    public void ShowPdf() {
        File file = new File(Environment.getExternalStorageDirectory() + "/.IslamicBooks/" + FileName);
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);

        // A file Uri paired with the PDF MIME type lets the system pick an installed PDF viewer.
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/pdf");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can view PDFs, it shows a toast and then sends the user to a store page
            // for a reader.
            Toast toast = Toast.makeText(context,
                    "No Application Available to View PDF. Please Download Adobe Reader First. thanks", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            adobeReaderDownload();
        }
    }

    public void adobeReaderDownload() {
        // Tries the store app through the market scheme first. If no app handles that scheme, it
        // opens the same listing as a web page.
        try {
            startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=com.adobe.reader")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://play.google.com/store/apps/details?id=com.adobe.reader")));
        }
    }

    public boolean networkAvailable() {
        // Reads the static context, so newInstance or onCreateView must have set it first. A null
        // active network counts as offline.
        ConnectivityManager cm = (ConnectivityManager) MainActivityArabic.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        } else
            return ni.isConnectedOrConnecting();
    }

    /**
     * Creates the folder and an empty target file, hands both to Downloader.DownloadFile with
     * filePath, and then opens the result. Everything runs on the calling thread.
     */
    public void DownloadFile() {
        String extStorageDirectory = Environment.getExternalStorageDirectory()
                .toString();
        File folder = new File(extStorageDirectory, ".IslamicBooks");
        // The result of mkdir is ignored, so an existing folder is simply reused.
        folder.mkdir();
        File file = new File(folder, FileName);
        try {
            file.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Downloader.DownloadFile(filePath, file);
        ShowPdf();
    }


    /**
     * Download task. onPreExecute builds and shows the dialog on the UI thread, doInBackground
     * streams filePath into FileName, and onPostExecute closes the dialog, records whether the
     * file is stored and opens it.
     */
    class Progressbar extends AsyncTask<Object, Void, String> {

        Context con;

        int checkStatus;

        /**
         * Set by the dialog's cancel button and checked by the read loop after each chunk.
         */
        boolean isDownloadCancel = false;

        public Progressbar(Context c) {
            con = c;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(con);
            progressDialog.setTitle("Please wait...");
            progressDialog.setMessage("If Your Internet Connection Speed Good then Book Will Be Download Fast.");
            // With cancelling turned off, only the "Cancel Downloading" button can end the dialog
            // early.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            // A maximum of 100 matches the percentage computed in the read loop.
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel Downloading", new DialogInterface.OnClickListener() {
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
                // Connection timeout of 15 seconds, written as 15000 ms.
                conection.setConnectTimeout(1000 * 15);
                conection.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                input = new BufferedInputStream(conection.getInputStream(),
                        8192);

                // Output stream

                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File folder = new File(extStorageDirectory, ".IslamicBooks");
                folder.mkdir();
                file = new File(folder, FileName);
                output = new FileOutputStream(file);

                // Copies up to 1024 bytes per read.
                byte data[] = new byte[1024];

                long total = 0;

                // Progress is total*100/length computed in long arithmetic. For example, 512000
                // bytes read of 1024000 gives 51200000/1024000 = 50.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // update the progress dialog
                    progressDialog.setProgress((int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);

                    // The check runs after each chunk is written. Cancelling deletes the file and
                    // leaves the loop; the streams are still flushed and closed below.
                    if (isDownloadCancel) {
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
                // Any failure is logged. file is still null if the failure happened before the
                // target file was created.
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // A download that breaks off leaves no partial file.
                Downloader.dropPartial(input, output, file);
            }

            // The result is not used by onPostExecute.
            return null;
        }

        // could be used to cancel the task
        public void cancel() {

            // Uses AsyncTask's own cancel, passing true so the running thread may be interrupted.
            this.cancel(true);
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            // The dialog is dismissed before the file check, so the PDF viewer does not open
            // behind it.
            progressDialog.dismiss();

            // Stores the outcome at the book's grid index. For example, FileName "IxneDor Neki ki
            // dawat_arabic.pdf" updates index 5.
            boolean stored = isFileExist();
            arrr_books_flag.set(arrr_books_name.indexOf(FileName), stored);

            // Resets the flag for the next run and skips opening the PDF after a cancel or a
            // download that broke off.
            if (isDownloadCancel) isDownloadCancel = false;
            else if (stored) ShowPdf();

        }

    }


}
