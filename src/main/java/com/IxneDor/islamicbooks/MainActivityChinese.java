/*
 * Shows a grid of ten book covers, each backed by a PDF under the ".IslamicBooks" folder of
 * external storage, and opens or downloads the book the user picks. onCreateView rebuilds the name
 * list and the present-flag list, then wires the tap and long-press handlers. Both handlers first
 * set the shared FileName and filePath fields, and every later step (isFileExist, ShowPdf, the
 * Progressbar task) reads those fields instead of taking arguments. A tap opens a stored book or,
 * with a network up, downloads it; long-press offers a Download entry that fetches the book again.
 * When a download ends, the task updates that book's flag and opens the PDF unless the user
 * cancelled.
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

/**
 * Keeps no saved state of its own; each onCreateView rebuilds both lists from what is on storage
 * at that moment.
 */
public class MainActivityChinese extends Fragment {

    /**
     * This is shared by every instance and set in newInstance, and again in onCreateView to the
     * fragment's activity for the adapter, dialogs and the network check.
     */
    static Context context;
    /**
     * Name of the selected book's file inside the storage folder. It is set by the click handlers
     * and by the flag loop in onCreateView, and read by isFileExist, ShowPdf, DownloadFile and the
     * download task.
     */
    String FileName = null;
    /**
     * Remote address of the selected book, stored as the string form of the URL that
     * NetworkUtils.buildUrl returned; the download task opens it.
     */
    String filePath = null;
    /**
     * Reference to the most recently started download task.
     */
    Progressbar pb;

    public static final int progress_bar_type = 0;

    /**
     * Created in Progressbar.onPreExecute and kept on the fragment so that doInBackground can set
     * its percentage and onPostExecute can dismiss it.
     */
    protected ProgressDialog progressDialog;

    /**
     * One flag per book, in the same order as arrr_books_name, true when that book's file exists
     * on the device. Because it is static, every instance of this fragment shares, clears and
     * refills the same list.
     */
    static ArrayList<Boolean> arrr_books_flag = new ArrayList<>();
    /**
     * File names of the ten books. Index i matches cover leftItems[i], flag i and the remote file
     * chosen for grid position i.
     */
    ArrayList<String> arrr_books_name = new ArrayList<>();

    /**
     * The title is kept under "bString" in the arguments, which survive fragment recreation.
     * The context does not; onCreateView takes the activity's.
     */
    public static final MainActivityChinese newInstance(String title, Context context) {
        MainActivityChinese f = new MainActivityChinese();
        Bundle b = new Bundle();
        b.putString("bString", title);
        f.setArguments(b);
        // Writes the static field, so the context of every existing instance changes too.
        MainActivityChinese.context = context;
        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the shared context with the hosting activity, because the context given to
        // newInstance may belong to an earlier activity.
        context = getActivity();

        View view = inflater.inflate(R.layout.activity_main, null);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);

        // Both lists are cleared before refilling, so recreating the view does not append a second
        // set of ten entries.
        arrr_books_name.clear();
        arrr_books_flag.clear();
        arrr_books_name.add("IxneDor Jinnat Ka Badshah_chinese.pdf");
        arrr_books_name.add("IxneDor Subha Baharan_chinese.pdf");
        arrr_books_name.add("IxneDor 101 madni phool_chinese.pdf");
        arrr_books_name.add("IxneDor Afowo darguzar ki fazeelat_chinese.pdf");
        arrr_books_name.add("IxneDor Anmol Heera_chinese.pdf");
        arrr_books_name.add("IxneDor Bure khatme ke asbab_chinese.pdf");
        arrr_books_name.add("IxneDor Janti mehl ka soda_chinese.pdf");
        arrr_books_name.add("IxneDor Main sudahrna chahta hon_chinese.pdf");
        arrr_books_name.add("IxneDor Zulam ka injam_chinese.pdf");
        arrr_books_name.add("IxneDor Samundari gumbad_chinese.pdf");


        // Reuses the FileName field as the loop variable because isFileExist reads it. After the
        // loop it holds the last book's name until a click overwrites it.
        for (int i = 0; i < arrr_books_name.size(); i++) {
            FileName = arrr_books_name.get(i);
            if (isFileExist()) {
                arrr_books_flag.add(true);
            } else {
                arrr_books_flag.add(false);
            }
        }

        // Covers are listed in grid order. The first two drawables are swapped, so position 0
        // shows chinese_1 and position 1 shows chinese_0.
        Integer[] leftItems = {R.drawable.chinese_1, R.drawable.chinese_0,
                R.drawable.chinese_2, R.drawable.chinese_3, R.drawable.chinese_4, R.drawable.chinese_5,
                R.drawable.chinese_6,R.drawable.chinese_7,R.drawable.chinese_8,R.drawable.chinese_9};

        // Sized from the flag list, which has one entry per name, so the two lists and the items
        // array share the same ten indexes.
        Product[] items = new Product[arrr_books_flag.size()];

        for (int i = 0; i < arrr_books_name.size(); i++) {
            items[i] = new Product(leftItems[i], arrr_books_flag.get(i));
        }
        gridView.setAdapter(new ImageAdapter(context, R.layout.item, items));


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The clicked position indexes the name, the flag and the cover, and it selects
                // the matching remote file below.
                FileName = arrr_books_name.get(position);

                URL url = null;
                // Each position maps to a fixed, percent-encoded remote file name. The remote
                // names put the words in a different order from the local names, so only this
                // chain ties a remote file to its local name.
                if (position == 0) {
                    url = NetworkUtils.buildUrl("Jinnat%20Ka%20Badshah_chinese%20IxneDor.pdf");
                } else if (position == 1) {
                    url = NetworkUtils.buildUrl("Subha%20Baharan_chinese%20IxneDor.pdf");
                } else if (position == 2) {
                    url = NetworkUtils.buildUrl("101%20madni%20phool_chinese%20IxneDor.pdf");
                } else if (position == 3) {
                    url = NetworkUtils.buildUrl("Afowo%20darguzar%20ki%20fazeelat_chinese%20IxneDor.pdf");
                } else if (position == 4) {
                    url = NetworkUtils.buildUrl("Anmol%20Heera_chinese%20IxneDor.pdf");
                } else if (position == 5) {
                    url = NetworkUtils.buildUrl("Bure%20khatme%20ke%20asbab_chinese%20IxneDor.pdf");
                } else if (position == 6) {
                    url = NetworkUtils.buildUrl("Janti%20mehl%20ka%20soda_chinese%20IxneDor.pdf");
                } else if (position == 7) {
                    url = NetworkUtils.buildUrl("Main%20sudahrna%20chahta%20hon_chinese%20IxneDor.pdf");
                } else if (position == 8) {
                    url = NetworkUtils.buildUrl("Zulam%20ka%20injam_chinese%20IxneDor.pdf");
                } else if (position == 9) {
                    url = NetworkUtils.buildUrl("Samundari%20gumbad_chinese%20IxneDor.pdf");
                }

                filePath = url.toString();

                // Opens the stored copy or starts a download, using the FileName and filePath set
                // just above.
                CheckBookStatus();
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {

                // Sets the same shared fields as a tap does, so the Download choice below acts on
                // the book that was pressed.
                FileName = arrr_books_name.get(position);

                URL url = null;
                if (position == 0) {
                    url = NetworkUtils.buildUrl("Jinnat%20Ka%20Badshah_chinese%20IxneDor.pdf");
                } else if (position == 1) {
                    url = NetworkUtils.buildUrl("Subha%20Baharan_chinese%20IxneDor.pdf");
                } else if (position == 2) {
                    url = NetworkUtils.buildUrl("101%20madni%20phool_chinese%20IxneDor.pdf");
                } else if (position == 3) {
                    url = NetworkUtils.buildUrl("Afowo%20darguzar%20ki%20fazeelat_chinese%20IxneDor.pdf");
                } else if (position == 4) {
                    url = NetworkUtils.buildUrl("Anmol%20Heera_chinese%20IxneDor.pdf");
                } else if (position == 5) {
                    url = NetworkUtils.buildUrl("Bure%20khatme%20ke%20asbab_chinese%20IxneDor.pdf");
                } else if (position == 6) {
                    url = NetworkUtils.buildUrl("Janti%20mehl%20ka%20soda_chinese%20IxneDor.pdf");
                } else if (position == 7) {
                    url = NetworkUtils.buildUrl("Main%20sudahrna%20chahta%20hon_chinese%20IxneDor.pdf");
                } else if (position == 8) {
                    url = NetworkUtils.buildUrl("Zulam%20ka%20injam_chinese%20IxneDor.pdf");
                } else if (position == 9) {
                    url = NetworkUtils.buildUrl("Samundari%20gumbad_chinese%20IxneDor.pdf");
                }

                filePath = url.toString();

                // _animals is filled at the end of onCreateView, which has finished before any
                // long-press can arrive, so the adapter receives the single Download entry.
                ListAdapter adapter = new AnimalAdapter(context, _animals);

                AlertDialog.Builder ad = new AlertDialog.Builder(context);


                ad.setTitle("Options...")
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }

                        })
                        .setIcon(R.drawable.ic_launcher).setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {

                        // Index 0 is the only entry, Download. Because no item starts checked
                        // (-1), the first selection fires this listener.
                        if (position == 0) {
                            File file = new File(Environment.getExternalStorageDirectory() + "/.IslamicBooks/" + FileName);
                            // A stored copy is deleted only when a network is available, so a
                            // failed connectivity check leaves the existing book readable.
                            if (file.exists()) {
                                if (networkAvailable()) {
                                    file.delete();
                                    pb = (Progressbar) new Progressbar(context).execute();
                                } else {
                                    Toast toast = Toast.makeText(context, R.string.no_network_connection_toast, Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            } else {

                                if (networkAvailable()) {
                                    pb = (Progressbar) new Progressbar(context).execute();
                                } else {
                                    Toast toast = Toast.makeText(context, R.string.no_network_connection_toast, Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }
                        }
                        // Closes the dialog after the choice, including when only the no-network
                        // toast was shown.
                        dialog.dismiss();
                    }
                });
                ad.show();
                // Returning true consumes the long press, so the ordinary click handler does not
                // also fire.
                return true;
            }
        });


        // The single "Download" option offered in the long-press dialog
        _animals = new Animal[1];

        for (int i = 0; i < _animals.length; i++)
            _animals[i] = new Animal("Download", "ic_launcher.png");

        return view;
    }

    /**
     * Decides between opening and downloading the current FileName. An existing file opens at
     * once. A missing file starts a Progressbar task when connected, and otherwise a centred toast
     * is shown. In the download case, the task itself opens the PDF when it finishes.
     */
    public void CheckBookStatus() {

        if (isFileExist()) {
            ShowPdf();
        } else {
            if (networkAvailable()) {
                pb = (Progressbar) new Progressbar(context).execute();
            } else {
                Toast toast = Toast.makeText(context, R.string.no_network_connection_toast, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    public boolean isFileExist() {
        // Builds the path from the storage root plus "/.IslamicBooks/" plus FileName. ShowPdf and
        // both download paths use the same location.
        File file = new File(Environment.getExternalStorageDirectory() + "/.IslamicBooks/" + FileName);
        return file.exists();
    }

    public void ShowPdf() {
        // Hands the file to whatever app handles ACTION_VIEW for "application/pdf". If no such app
        // is installed, a toast is shown and the store page for a reader app is opened instead.
        final File file = new File(Environment.getExternalStorageDirectory() + "/.IslamicBooks/" + FileName);
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/pdf");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast toast = Toast.makeText(context, "No Application Available to View PDF. Please Download Adobe Reader First. thanks", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            adobeReaderDownload();
        }
    }

    public void adobeReaderDownload() {
        try {
            // Tries the store app's market: scheme first and falls back to the web page of the
            // same listing when no activity handles that scheme.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.reader")));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.adobe.reader")));
        }
    }

    /**
     * Returns false when there is no active network, and otherwise whether that network is
     * connected or still connecting. It does not check that the book server can be reached.
     */
    public boolean networkAvailable() {

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        } else
            return ni.isConnectedOrConnecting();


    }

    /**
     * Runs on the caller's thread: it creates the folder and an empty file, passes filePath and
     * that file to Downloader.DownloadFile, then opens the PDF.
     */
    public void DownloadFile() {
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        File folder = new File(extStorageDirectory, ".IslamicBooks");
        // mkdir creates only the last folder level and returns false when the folder already
        // exists; the result is not checked.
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
     * Copies filePath into the storage folder on a background thread while a horizontal progress
     * dialog with a cancel button is shown. It reads FileName and filePath from the fragment when
     * it runs, not when it is created.
     */
    class Progressbar extends AsyncTask<Object, Void, String> {
        Context con;
        int checkStatus;
        /**
         * Set by the dialog's cancel button on the UI thread and checked by the copy loop after
         * each chunk.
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
            // Back presses and outside touches do not close the dialog, so the negative button,
            // which sets isDownloadCancel, is the way to stop.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel Downloading", new DialogInterface.OnClickListener() {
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
            InputStream input = null;
            OutputStream output = null;
            File file = null;
            try {
                URL url = new URL(filePath);

                URLConnection conection = url.openConnection();
                // Only the connect step gets a 15-second limit; no read timeout is set here.
                conection.setConnectTimeout(15000);
                conection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                input = new BufferedInputStream(conection.getInputStream(), 8192);
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File folder = new File(extStorageDirectory, ".IslamicBooks");
                folder.mkdir();
                file = new File(folder, FileName);
                // Opening the FileOutputStream creates the file or truncates an existing one, so
                // any previous copy at this path is overwritten.
                output = new FileOutputStream(file);

                byte data[] = new byte[1024];

                long total = 0;

                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    progressDialog.setProgress((int) (total * 100 / lenghtOfFile));
                    output.write(data, 0, count);
                    // The cancel check runs after the chunk is written. The partial file is
                    // deleted, the loop ends, and the streams are still flushed and closed below,
                    // so onPostExecute then finds no file.
                    if (isDownloadCancel) {
                        file.delete();
                        break;
                    }
                }

                output.flush();

                // closing streams
                output.close();
                input.close();


            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text "null" before it is
                // logged.
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // A download that breaks off leaves no partial file.
                Downloader.dropPartial(input, output, file);

            }

            // The result is not used; onPostExecute decides what to do from the file on disk.
            return null;
        }

        /**
         * Cancels through AsyncTask with thread interruption allowed. A cancelled AsyncTask runs
         * onCancelled instead of onPostExecute.
         */
        public void cancel() {
            cancel(true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The book is marked present only when its file is there after the task, so not after
            // a cancel or a download that broke off.
            boolean stored = isFileExist();
            // indexOf finds the current FileName's slot in the name list. For example, a finished
            // download of the third book sets flag 2. The Product items already handed to the grid
            // are not rebuilt here.
            arrr_books_flag.set(arrr_books_name.indexOf(FileName), stored);
            // After a cancel nothing opens. Otherwise the book opens only if its file is there, so
            // a failed download shows nothing.
            if (isDownloadCancel) {
                isDownloadCancel = false;
            } else if (stored) {
                ShowPdf();
            }
        }
    }

    /**
     * The entries of the long-press dialog, filled at the end of onCreateView before any
     * long-press can happen.
     */
    Animal[] _animals;
    Handler progressBarbHandler = new Handler();
    int progressBarStatus = 0;
}
