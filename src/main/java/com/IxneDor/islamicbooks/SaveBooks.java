/*
 * Lists the PDF books saved in a per-language folder on external storage, shows whether each is a
 * favorite in DB_Favorite, and lets the user open, delete or favorite each one. onCreateView loads
 * a banner ad and calls ListReload, which scans the folder, cuts each file name down to the book
 * name, reads the favorite flags and passes an array of Data to CustomAdapter and to the search
 * box. Row clicks and search picks set the shared FileName field, then ShowPdf rebuilds the path
 * from it and starts a viewer. When that viewer returns with request code 0, an interstitial ad is
 * loaded and shown. Deleting a book removes the file and its favorite entry, then clears and
 * reloads the list.
 */
package com.IxneDor.islamicbooks;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import java.util.List;

/**
 * Context and Language are static, so every instance shares the values from the most recent
 * newInstance or onCreateView call.
 */
public class SaveBooks extends Fragment {
	
	static Context context;
	static String Language = "Urdu";
	CustomAdapter adap;
	/**
	 * Book names in folder order. ListReload only appends, so every caller clears it first, or
	 * names would repeat. The row data and the search suggestions both come from this list.
	 */
	ArrayList<String> arrr_book_name = new ArrayList<String>();
	/**
	 * Set by a row click, a search pick or the delete dialog just before use; ShowPdf reads it to
	 * build the file path.
	 */
	String FileName = null;
	AutoCompleteTextView inputSearch;
	/**
	 * Written by CustomAdapter's constructor; getView indexes it by row position, so it must be
	 * the same array the adapter holds.
	 */
	public Data[] data2 = null;
	 ListView lv;
	 private InterstitialAd interstitial;
	 private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	    
	     public static final SaveBooks newInstance(String sampleText, Context ctx, String Language_)
	      {
	    	 SaveBooks fragment = new SaveBooks();
	          Bundle bundle = new Bundle();
	          bundle.putString("bString", sampleText);
	          bundle.putString("Language", Language_);
	          fragment.setArguments(bundle);
	          // Also stored statically; onCreateView sets both again from the activity and the
	          // bundle, so a fragment that the system recreates without newInstance has its own.
	          context = ctx;
	          Language = Language_;
	          return fragment;
	      }
	     
	     
	     @Override  
	     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	     {
	        context = getActivity();
	        // The language picks the folder that ListReload, the delete dialog and ShowPdf all
	        // read from.
	        Language = getArguments().getString("Language");
	        View view = inflater.inflate(R.layout.all_books, null);
	        AdView adView = (AdView) view.findViewById(R.id.ad);
	        AdRequest request = new AdRequest.Builder().build();
	        adView.loadAd(request);
	        
	        lv = (ListView)view.findViewById(R.id.listView);
	        inputSearch = (AutoCompleteTextView)view.findViewById(R.id.inputSearch);
	       
	        // The list outlives the view, so a recreated view starts it again.
	        arrr_book_name.clear();
	        ListReload();
	        return view;
	     }
	     
	     /**
	      * One row: the book name and its favorite flag, which the code compares with the strings
	      * YES and NO as returned by DB_Favorite.isFavorite.
	      */
	     public class Data {

	    		public String sBookName, sFavorite;

	    		public Data(){}

	    		public Data(String BN, String BF) {
	    			this.sBookName = BN;
	    			this.sFavorite = BF;
	    		}

	    		public void setBookFavorite(String BF)
	    		{
	    			this.sFavorite = BF;
	    		}

	    	}
	     
	     
	     /**
	      * Needs lv and inputSearch to be found already, which onCreateView does before calling
	      * it.
	      */
	     public void ListReload()
	     {
	    	 
	    	 List<File> files = getListFiles(new File(Environment.getExternalStorageDirectory() + "/.IslamicBooks/"+Language+"/"));
	    	 
	    	  // File names look like "IxneDor <book name>.pdf"; keep only the book name
	    	  for(int i=0; i<files.size();i++)
	    	  {
	    		  String FullName = files.get(i).toString();
		 	      // 7 letters plus the following space give the 8-character skip. If the prefix
		 	      // is absent, indexOf gives -1 and the name is cut from index 7 of the full
		 	      // path.
		 	      int indexStart = FullName.indexOf("IxneDor");
		 	      indexStart = indexStart + 8;
		 	      String FinalName = FullName.substring(indexStart);
		 	      // Drops the 4-character ".pdf"; ".../IxneDor Sahih.pdf" becomes "Sahih".
		 	      int NamepdfIndex = FinalName.length();
		 	      String name = FinalName.substring(0, NamepdfIndex-4);
		 	      arrr_book_name.add(name);
	    	  }
	    	  
	    	  // A single database connection serves the whole lookup and is closed before the
	    	  // adapter is built; favorite_flag keeps the same index as arrr_book_name.
	    	  DB_Favorite obj = new DB_Favorite(context); 
		       obj.open();
		       List<String> favorite_flag = new ArrayList<String>();
		        
		        for(int i=0;i<arrr_book_name.size();i++)
		        {
		        	favorite_flag.add(obj.isFavorite(Language, arrr_book_name.get(i)));
		        }
		       obj.close();
	    	  
	    	  // Pairs each name with its flag by index, so the array order matches the folder
	    	  // scan.
	    	  Data book_data[] = new Data[arrr_book_name.size()];
	    	  for (int i = 0; i<arrr_book_name.size(); i++)
		        {
		        	 book_data[i] = new Data(arrr_book_name.get(i), favorite_flag.get(i));
		        }
	    	  // The constructor also stores book_data in data2, which getView reads by
	    	  // position.
	    	  adap = new CustomAdapter(context, R.layout.save_books_inner, book_data);
	    	  lv.setAdapter(adap);
			 
			   // The dropdown shares arrr_book_name, so its suggestions are exactly the listed
			   // book names.
			   ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
	     				R.layout.simple_dropdown_item_1line, arrr_book_name);
	        inputSearch.setAdapter(adapter);
	        
	        inputSearch.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// The chosen suggestion fills the box, so its text is the book name ShowPdf
					// needs; clearing it afterwards empties the box for the next search.
					FileName = inputSearch.getText().toString();
					ShowPdf();
					inputSearch.setText("");
				}

	        });
	        
	     	}
	     
	     
	     /**
	      * Builds one row per Data entry with a title that opens the book, a delete icon and a
	      * favorite toggle.
	      */
	     public class CustomAdapter extends ArrayAdapter<Data> {
	     	
	    	 private LayoutInflater mInflater = null;
	        int layoutResourceId;
	        
	        Context context;

	        public CustomAdapter(Context context, int layoutResourceId, Data[] data) {
	            super(context, layoutResourceId, data);
	            this.layoutResourceId = layoutResourceId;
	            this.context = context;
	            data2=data;
	            mInflater = (LayoutInflater)context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        }
	        
	        public long getItemId(int position) {  
	            return position;  
	        }
	        
	        public class Holder
	        {
	            TextView tv;
	            ImageView iv_favorite;
	            ImageView iv_delete;
	        }
	        
	        public View getView(int position, View convertView, ViewGroup parent) {
	            // A new row and holder are built on every call and convertView is not reused, so
	            // each row gets fresh listeners bound to its own Data.
	            final Holder holder = new Holder();
	            
	            View rowView;
	             
	           rowView = mInflater.inflate(R.layout.save_books_inner, null);
	            holder.tv = (TextView) rowView.findViewById(R.id.textView1);
	            holder.iv_delete = (ImageView) rowView.findViewById(R.id.iv_delete);
	            holder.iv_favorite = (ImageView) rowView.findViewById(R.id.iv_favorite);
	             
	            // Final so the listeners below act on this row's Data; the favorite toggle changes
	            // it in place.
	            final Data book = data2[position];
	            
	            holder.tv.setText(book.sBookName);
	            holder.tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The row text is the book name, which ShowPdf turns back into a path.
						FileName = holder.tv.getText().toString();
						ShowPdf();
						
					}
				});
	            
	            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(context)
				        .setTitle("Delete entry")
				        .setMessage("Are you sure you want to delete this?")
				        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				 
				            public void onClick(DialogInterface dialog, int which) {
				            	FileName = book.sBookName;
				            	// Rebuilds the path from the book name using the same
				            	// "IxneDor <name>.pdf" pattern that ListReload strips.
				            	File file = new File(Environment.getExternalStorageDirectory() + "/.IslamicBooks/"+Language+"/IxneDor "+FileName+".pdf");
								boolean exists = file.exists();
								if (exists) {
								// The favorite entry is removed only when the file existed. The
								// list reloads either way, so the rescan leaves out whatever is no
								// longer in the folder.
								file.delete();
								
								DB_Favorite obj = new DB_Favorite(context);
		   		  		        obj.open();
		   		  		        obj.DeleteItem(Language, book.sBookName);
		   		  		        obj.close();
								}
								
								// Cleared first because ListReload appends to the list.
								arrr_book_name.clear();
								 ListReload();
				            }
				        })
				        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				 
				            public void onClick(DialogInterface dialog, int which) {
				                
				            }
				        })
				        .setIcon(android.R.drawable.ic_dialog_alert)
				         .show();
							
					}
				});
	            
				holder.iv_favorite.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						try
		    		  	{
		    			  
		    			    DB_Favorite obj = new DB_Favorite(context); 
		    		        obj.open();
		    		        // Toggles by the cached flag: NO adds a database entry and switches to
		    		        // the pressed icon, while any other value removes the entry and
		    		        // restores the plain icon. Updating book keeps the flag correct if
		    		        // this row is redrawn without a reload.
		    		        if (book.sFavorite.equals("NO"))
		    		        {
		    		        	obj.createEntry(Language, book.sBookName);
		    		        	holder.iv_favorite.setBackgroundResource(R.drawable.ic_action_favorite_pressed);
		    		        	Toast toast = Toast.makeText(context, "Favorite", Toast.LENGTH_SHORT);
		       					toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL,0,0);
		       					toast.show();
		    		        	
		    		        	book.setBookFavorite("YES");
		    		        }
		    		        else
		    		        {
		    		        	obj.DeleteItem(Language, book.sBookName);
		    		        	holder.iv_favorite.setBackgroundResource(R.drawable.favorite);
		    		        	book.setBookFavorite("NO");
		    		        }
		    		        
		    		        obj.close();
		    		  	}
		    		  	catch(Exception e)
		    		  	{
		    		  		// Any exception is only printed, so the row keeps whatever state it
		    		  		// had reached.
		    		  		e.printStackTrace();
		    		  	}
						
					}
				});
	            
	            
	            
	            // Initial icon comes from the flag read during ListReload.
	            if (book.sFavorite.equals("YES"))
	            holder.iv_favorite.setBackgroundResource(R.drawable.ic_action_favorite_pressed);
	            else
	            holder.iv_favorite.setBackgroundResource(R.drawable.favorite);
	             
	            return rowView;
	        }
	     }
	   
	   /**
	    * Walks parentDir depth first and collects files ending in .pdf from it and every
	    * subfolder. If the folder is missing or unreadable, listFiles gives null and the loop
	    * throws. The catch then returns the files gathered so far, here an empty list, so the
	    * screen shows no rows.
	    */
	   private List<File> getListFiles(File parentDir) 
	   {

		   ArrayList<File> inFiles = new ArrayList<File>();
		   File[] files = parentDir.listFiles();
		   try
		   {
			   for (File file : files) 
			   { 
				   if (file.isDirectory()) 
				   { 
					   inFiles.addAll(getListFiles(file));
			    }
				   else
				   {
					   if(file.getName().endsWith(".pdf")){ inFiles.add(file); } }
			   }
		   }
		   catch(Exception e){}
		   return inFiles;
		   }
	   
	   /**
	    * Creates a new interstitial on each call and shows it as soon as it loads; a failed load
	    * shows nothing.
	    */
	   public void LoadAd()
   	{
   		interstitial = new InterstitialAd(context);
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
   		
   		// Create ad request.
   		AdRequest adRequest = new AdRequest.Builder().build();
   		interstitial.loadAd(adRequest);
   	}
	   
	   public void ShowPdf()
	   {
		   // Same pattern as the delete dialog: book Sahih in Urdu maps to
		   // .IslamicBooks/Urdu/IxneDor Sahih.pdf under external storage.
		   File file = new File(Environment.getExternalStorageDirectory() + "/.IslamicBooks/"+Language+"/IxneDor "+FileName+".pdf");
	   	    
	        Intent intent = new Intent();
		    intent.setAction(android.content.Intent.ACTION_VIEW);
		    Uri uri = Uri.fromFile(file);
		    intent.setDataAndType(uri, "application/pdf");
		    
		    try {
		    	// Request code 0 is the value onActivityResult checks before showing an ad once
		    	// the viewer returns.
		    	startActivityForResult(intent, 0);
			} catch (ActivityNotFoundException e) {
				Toast toast = Toast.makeText(context, "No Application Available to View PDF. Please Download Adobe Reader First. thanks", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL,0,0);
				toast.show();
				// When no installed app handles PDFs, the user is sent to a PDF reader's store
				// page.
				adobeReaderDownload();
			}

	   }
	   
	   public void adobeReaderDownload()
	   {
		   // Tries the market scheme first; if no store app handles it, it falls back to the web
		   // page for the same app id.
		   try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.adobe.reader")));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=com.adobe.reader")));
			}
	   }
	   
	   @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			
			super.onActivityResult(requestCode, resultCode, data);

			// Only the return from the PDF viewer started in ShowPdf triggers the interstitial.
			if (requestCode == 0) {
				LoadAd();
			}
		}
	   

	
}
