/*
 * Stores favorite books as language and book-name pairs in one SQLite table. Callers must call
 * open before any query and close afterwards, as AllBooks does around DeleteItem. open builds a
 * new helper and a writable database on each call. Rows have no key, so the same pair can be
 * stored twice; lookups and deletes match on both columns.
 */
package com.IxneDor.islamicbooks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DB_Favorite {

	public static final String KEY_LANGUAGE = "_language";
	public static final String KEY_BOOK_NAME = "book_name";

	/**
	 * Raising this version makes onUpgrade drop and recreate the table, which discards every
	 * stored favorite.
	 */
	static private int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "DBFavoriteBooks";
	private static final String DATABASE_TABLE = "FavoriteTable";
	private final Context ourContext;
	private DbHelper ourHelper;
	private SQLiteDatabase ourDatabase;

	private static class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + DATABASE_TABLE + " (" + KEY_LANGUAGE
					+ " TEXT NOT NULL," + KEY_BOOK_NAME + " TEXT NOT NULL"
					+ ");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	public DB_Favorite(Context c) {
		ourContext = c;
	}

	public DB_Favorite open() throws SQLException {
		ourHelper = new DbHelper(ourContext);
		ourDatabase = ourHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		ourHelper.close();
	}

	public long createEntry(String _language, String _book_name) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_LANGUAGE, _language);
		cv.put(KEY_BOOK_NAME, _book_name);
		// Returns the new row id, or -1 if the insert fails.
		return ourDatabase.insert(DATABASE_TABLE, null, cv);
	}

	/**
	 * Appends to BookNames the names stored for one language, in the order the query returns them;
	 * duplicate rows appear more than once.
	 */
	public void getFavorite(String Language,ArrayList<String> BookNames) {
		String[] columns = new String[] { KEY_LANGUAGE,KEY_BOOK_NAME};

		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, KEY_LANGUAGE
				+ "=?", new String[] { String.valueOf(Language) }, null, null, null);
		String sBookName = "";

		int book_name = c.getColumnIndex(KEY_BOOK_NAME);

		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			sBookName = c.getString(book_name);
			BookNames.add(sBookName);
		}
		c.close();

	}
	/**
	 * Returns the string YES if at least one row matches both the language and the name, and NO
	 * otherwise.
	 */
	public String isFavorite(String Language,String Bookname) {
		String[] columns = new String[] { KEY_LANGUAGE,KEY_BOOK_NAME};

		Cursor c = ourDatabase.query(DATABASE_TABLE, columns, KEY_LANGUAGE
				+ "=? and "+KEY_BOOK_NAME+"=?",
				new String[] { String.valueOf(Language), String.valueOf(Bookname) }, null, null, null);

		c.moveToFirst();
		if (c.isAfterLast()==true) {
			c.close();
			return "NO";
		}
		c.close();
		return "YES";

	}
	/**
	 * A distinct query over both columns fills the two lists in step, so index i of each list
	 * comes from the same row.
	 */
	public void getDataAll(ArrayList<String> Languages,ArrayList<String> BookNames) {
		String[] columns = new String[] { KEY_LANGUAGE,KEY_BOOK_NAME};

		Cursor c = ourDatabase.query(true, DATABASE_TABLE, columns, null, null,
				null, null, null, null);
		String sBookName = "",sLanguage="";

		int book_name = c.getColumnIndex(KEY_BOOK_NAME);
		int language = c.getColumnIndex(KEY_LANGUAGE);


		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			sBookName = c.getString(book_name);
			sLanguage = c.getString(language);


			Languages.add(sLanguage);
			BookNames.add(sBookName);

		}
		c.close();
	}
	

	/**
	 * Removes every row that matches both values, so duplicate pairs are deleted together.
	 */
	public void DeleteItem(String Language, String BookName){
		ourDatabase.delete(DATABASE_TABLE, KEY_LANGUAGE + "=? and " + KEY_BOOK_NAME + "=?",
				new String[] { String.valueOf(Language), String.valueOf(BookName) });	
	}

}
