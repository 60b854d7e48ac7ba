/*
 * Shows a grid of ten English book covers, marks which PDFs are already stored in the hidden
 * ".IslamicBooks" folder on external storage, and opens or downloads a book when its cover is
 * chosen. A tap or a long press first sets the shared FileName and filePath fields from the chosen
 * position. The later steps (isFileExist, ShowPdf and the Progressbar task) read those two fields
 * instead of taking arguments, so the fields must be set before any of them runs. A tap opens the
 * stored file or, if the network is up, starts the download task. A long press offers a single
 * "Download" row that replaces any stored copy with a new download. The task streams the file to
 * storage behind a progress dialog, records whether the file is now stored, and opens it.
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

public class MainActivityEnglish extends Fragment {

    // Progress
    public static final int progress_bar_type = 0;
    /**
     * Created anew in each task's onPreExecute and dismissed in onPostExecute; it lives on the
     * fragment so the task's background loop can update it.
     */
    protected ProgressDialog progressDialog;

    /**
     * Rows for the long-press dialog; it is filled at the end of onCreateView and read only when a
     * long press happens.
     */
    Animal[] _animals;
    Progressbar pb;
    /**
     * Shared by every instance and set in newInstance, and again in onCreateView to the
     * fragment's activity, before any view, toast, dialog or network check uses it.
     */
    static Context context;
    /**
     * Local file name of the book last marked, tapped or long-pressed; every existence check, open
     * and download builds its path from this field.
     */
    String FileName = null;
    /**
     * Remote URL string of the selected book, read by the download task when it opens its
     * connection.
     */
    String filePath = null;
    /**
     * Parallel to arrr_books_flag: index i in both lists and grid position i all refer to the same
     * book.
     */
    ArrayList<String> arrr_books_name = new ArrayList<String>();
    /**
     * Static, so every instance shares one list; onCreateView clears and refills it.
     */
    static ArrayList<Boolean> arrr_books_flag = new ArrayList<Boolean>();
    Handler progressBarbHandler = new Handler();
    int progressBarStatus = 0;

    /**
     * Puts the title in the arguments under "bString" and writes the static context, so the last
     * call's context is shared by every instance until onCreateView replaces it.
     */
    public static final MainActivityEnglish newInstance(String title, Context con) {
        MainActivityEnglish f = new MainActivityEnglish();
        Bundle bundle = new Bundle();
        bundle.putString("bString", title);
        f.setArguments(bundle);
        context = con;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Replaces any context from newInstance with this fragment's host activity before views,
        // dialogs and connectivity checks use it.
        context = getActivity();
        View view = inflater.inflate(R.layout.activity_main, null);

        GridView gridView = (GridView) view.findViewById(R.id.gridview);

        // Both lists are cleared first so that building the view again does not append a second
        // set; without this a rebuild would hold 20 names, and the flags would no longer match the
        // covers.
        arrr_books_name.clear();arrr_books_flag.clear();
        arrr_books_name.add("IxneDor Jinnat Ka Badshah_english.pdf");
        arrr_books_name.add("IxneDor Karamat-e-Farooq-e-Azam_english.pdf");
        arrr_books_name.add("IxneDor Karamat-e-Shair-e-Khuda_english.pdf");
        arrr_books_name.add("IxneDor Karbala Ka Khoni Manzar_english.pdf");
        arrr_books_name.add("IxneDor Subha Baharan_englih.pdf");
        arrr_books_name.add("IxneDor 101 madni phool_english.pdf");
        arrr_books_name.add("IxneDor Afowo darguzar ki fazeelat_english.pdf");
        arrr_books_name.add("IxneDor Bure khatme ke asbab_english.pdf");
        arrr_books_name.add("IxneDor Janti mehl ka soda_english.pdf");
        arrr_books_name.add("IxneDor Zulam ka injam_english.pdf");

        // Mark which books are already downloaded
        for(int i=0;i<arrr_books_name.size();i++)
        {FileName = arrr_books_name.get(i);
            if(isFileExist())
            { arrr_books_flag.add(true); }
            else{arrr_books_flag.add(false);}
        }

        // Cover drawables in the same order as the names; leftItems[i] is paired with name i, so
        // this array needs at least as many entries as there are names.
        Integer[] leftItems = {
                R.drawable.english_1, R.drawable.english_2,
                R.drawable.english_3, R.drawable.english_4,
                R.drawable.english_5, R.drawable.english_6,
                R.drawable.english_7, R.drawable.english_8,
                R.drawable.english_9, R.drawable.english_10};

        // Sized from the flag count, which equals the name count once the loop above has run.
        Product[] items = new Product[arrr_books_flag.size()];

        for (int i = 0; i < arrr_books_name.size(); i++) {
            items[i] = new Product(leftItems[i], arrr_books_flag.get(i));
        }

        gridView.setAdapter(new ImageAdapter(context, R.layout.item, items));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // FileName is set before the URL is chosen; each position matches the same index
                // in arrr_books_name.
                FileName = arrr_books_name.get(position);URL url=null;

                // Branches cover positions 0 to 9, in the same order as arrr_books_name. The
                // remote names put "IxneDor" at the end, while the local names put it at the
                // start.
                if(position == 0){
                    url = NetworkUtils.buildUrl("Jinnat%20Ka%20Badshah_english%20IxneDor.pdf");
                }
                else if(position == 1){
                    url = NetworkUtils.buildUrl("Karamat-e-Farooq-e-Azam_english%20IxneDor.pdf");
                }
                else if(position == 2){
                    url = NetworkUtils.buildUrl("Karamat-e-Shair-e-Khuda_english%20IxneDor.pdf");
                }
                else if(position == 3){
                    url = NetworkUtils.buildUrl("Karbala%20Ka%20Khoni%20Manzar_english%20IxneDor.pdf");
                }
                else if(position == 4){
                    url = NetworkUtils.buildUrl("Subha%20Baharan_englih%20IxneDor.pdf");
                }
                else if(position == 5){
                    url = NetworkUtils.buildUrl("101%20madni%20phool_english%20IxneDor.pdf");
                }
                else if(position == 6){
                    url = NetworkUtils.buildUrl("Afowo%20darguzar%20ki%20fazeelat_english%20IxneDor.pdf");
                }
                else if(position == 7){
                    url = NetworkUtils.buildUrl("Bure%20khatme%20ke%20asbab_english%20IxneDor.pdf");
                }
                else if(position == 8){
                    url = NetworkUtils.buildUrl("Janti%20mehl%20ka%20soda_english%20IxneDor.pdf");
                }
                else if(position == 9){
                    url = NetworkUtils.buildUrl("Zulam%20ka%20injam_english%20IxneDor.pdf");
                }

                filePath = url.toString();

                // Opens the stored book or starts a download, using the FileName and filePath set
                // just above.
                CheckBookStatus();
            }
        });


        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           final int position, long arg3) {

                // Sets the same name and URL as a tap does, so the Download row acts on the book
                // that was pressed.
                FileName = arrr_books_name.get(position);URL url=null;

                if(position == 0){
                    url = NetworkUtils.buildUrl("Jinnat%20Ka%20Badshah_english%20IxneDor.pdf");
                }
                else if(position == 1){
                    url = NetworkUtils.buildUrl("Karamat-e-Farooq-e-Azam_english%20IxneDor.pdf");
                }
                else if(position == 2){
                    url = NetworkUtils.buildUrl("Karamat-e-Shair-e-Khuda_english%20IxneDor.pdf");
                }
                else if(position == 3){
                    url = NetworkUtils.buildUrl("Karbala%20Ka%20Khoni%20Manzar_english%20IxneDor.pdf");
                }
                else if(position == 4){
                    url = NetworkUtils.buildUrl("Subha%20Baharan_englih%20IxneDor.pdf");
                }
                else if(position == 5){
                    url = NetworkUtils.buildUrl("101%20madni%20phool_english%20IxneDor.pdf");
                }
                else if(position == 6){
                    url = NetworkUtils.buildUrl("Afowo%20darguzar%20ki%20fazeelat_english%20IxneDor.pdf");
                }
                else if(position == 7){
                    url = NetworkUtils.buildUrl("Bure%20khatme%20ke%20asbab_english%20IxneDor.pdf");
                }
                else if(position == 8){
                    url = NetworkUtils.buildUrl("Janti%20mehl%20ka%20soda_english%20IxneDor.pdf");
                }
                else if(position == 9){
                    url = NetworkUtils.buildUrl("Zulam%20ka%20injam_english%20IxneDor.pdf");
                }

                filePath = url.toString();

                // Adapter over the one-row _animals array.
                ListAdapter adapter = new AnimalAdapter(context, _animals);

                AlertDialog.Builder ad = new AlertDialog.Builder(context);

                ad.setTitle("Options...").setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                        .setIcon(R.drawable.ic_launcher)

                        .setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int position) {
                                // This position is the row picked in the dialog, not the grid
                                // position; row 0, "Download", is the only row.
                                if (position == 0) {

                                    File file = new File(Environment
                                            .getExternalStorageDirectory()
                                            + "/.IslamicBooks/" + FileName);

                                    if (file.exists()) {

                                        if(networkAvailable()){
                                            // The stored copy is deleted only once the network is
                                            // known to be available, so an offline attempt leaves
                                            // the existing book in place.
                                            file.delete();

                                            pb = (Progressbar) new Progressbar(context).execute();
                                        }
                                        else{Toast toast = Toast.makeText(context,R.string.no_network_connection_toast, Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();}
                                    }
                                    else {if(networkAvailable()){

                                        pb = (Progressbar) new Progressbar(context).execute();

                                    }
                                    else{Toast toast = Toast.makeText(context,R.string.no_network_connection_toast, Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();}
                                    }
                                }
                                // The dialog closes whatever the choice and whether or not a
                                // download started.
                                dialog.dismiss();
                            }
                        });

                ad.show();

                // Returning true consumes the long press, so the tap listener does not also run
                // for it.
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
     * Opens the book if its file exists. Otherwise it starts the download task when the network is
     * up, and that task opens the book when it finishes. With no network it shows a centered long
     * toast instead.
     */
    public void CheckBookStatus(){

        if(isFileExist())
        { ShowPdf(); }

        else {if(networkAvailable()){

            pb = (Progressbar) new Progressbar(context).execute();
        }
        else{Toast toast = Toast.makeText(context,R.string.no_network_connection_toast, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();}
        }

    }

    /**
     * Checks for the path of external storage root + "/.IslamicBooks/" + FileName, the same path
     * that ShowPdf and the download task use.
     */
    public boolean isFileExist(){


        File file = new File(Environment
                .getExternalStorageDirectory()
                + "/.IslamicBooks/" + FileName);
        return file.exists();
    }

    /**
     * Sends a view intent with the file's URI and the PDF MIME type. If no installed app handles
     * it, a toast is shown and the user is sent to a reader's store page.
     */
    public void ShowPdf(){

        File file = new File(Environment
                .getExternalStorageDirectory()
                + "/.IslamicBooks/" + FileName);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/pdf");
        try {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            Toast toast = Toast.makeText(context, "No Application Available to View PDF. Please Download Adobe Reader First. thanks", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            adobeReaderDownload();
        }

    }

    /**
     * Tries the market: scheme first, which needs the Play Store app. If no app handles that
     * scheme, it opens the same listing as a web page.
     */
    public void adobeReaderDownload(){

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.reader")));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.adobe.reader")));
        }

    }

    /**
     * A null active network counts as offline. Otherwise both connected and still-connecting
     * networks count as available.
     */
    public boolean networkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)((MainActivityEnglish.context)).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return ni.isConnectedOrConnecting();
    }

    /**
     * Creates the folder and an empty target file, hands the URL and file to
     * Downloader.DownloadFile, then opens the book. mkdir returns false when the folder already
     * exists, and that result is not checked.
     */
    public void DownloadFile(){

        String extStorageDirectory = Environment.getExternalStorageDirectory()
                .toString();
        File folder = new File(extStorageDirectory, ".IslamicBooks");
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
     * An inner class, so it reads the fragment's FileName, filePath and progressDialog directly;
     * the execute arguments are not used.
     */
    class Progressbar extends AsyncTask<Object, Void, String> {

        /**
         * Set by the dialog's cancel button and checked by the background loop after each chunk.
         */
        boolean isDownloadCancel = false;
        int checkStatus;
        Context con;

        public Progressbar(Context c) {
            con = c;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(con);
            progressDialog.setTitle("Please wait...");
            progressDialog.setMessage("If Your Internet Connection Speed Good then Book Will Be Download Fast.");
            // Back presses and outside touches do not close the dialog, so only the cancel button
            // or the end of the task dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            // A horizontal bar with a maximum of 100, so setProgress below takes a percentage.
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel Downloading", new DialogInterface.OnClickListener() {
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

                // 15-second limit on connecting; no read timeout is set here.
                conection.setConnectTimeout(15000);
                conection.connect();
                int lenghtOfFile = conection.getContentLength();

                // The length above and the bytes both come from conection.
                input = new BufferedInputStream(conection.getInputStream(), 8192);

                String extStorageDirectory = Environment.getExternalStorageDirectory()
                        .toString();
                File folder = new File(extStorageDirectory, ".IslamicBooks");
                folder.mkdir();

                file = new File(folder, FileName);

                // Opening the stream truncates any file that already has this name.
                output = new FileOutputStream(file);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;

                    // Percentage of bytes received. For example, 512000 of 1024000 bytes gives
                    // 51200000 / 1024000 = 50. Because total is a long, total * 100 does not
                    // overflow on large files.
                    progressDialog.setProgress((int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);

                    // Each 1024-byte chunk is written before the flag is checked. On cancel the
                    // file is deleted and the loop exits, and the streams are still flushed and
                    // closed below.
                    if (isDownloadCancel) {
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

            // The result is unused; onPostExecute works from the file on disk and the fragment's
            // fields.
            return null;
        }

        /**
         * AsyncTask.cancel(true) interrupts the background thread and makes onCancelled run in
         * place of onPostExecute.
         */
        public void cancel() {
            this.cancel(true);
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            progressDialog.dismiss();

            // The flag is read from disk, not assumed, so a download cancelled in the loop (its
            // file deleted) is recorded as not stored.
            boolean stored = isFileExist();
            // The index is found by FileName, for example a finished download of the fourth book
            // sets flag 3 to true; FileName must not change while the task is running.
            arrr_books_flag.set(arrr_books_name.indexOf(FileName), stored);

            // The flag is reset here, and the PDF opens only when the download was not cancelled
            // and its file is there.
            if (isDownloadCancel) {
                isDownloadCancel = false;
            } else if (stored) {ShowPdf();}
        }

    }
}
