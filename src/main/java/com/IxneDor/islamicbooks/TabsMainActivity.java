package com.IxneDor.islamicbooks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * The books of the language in the "Language" extra, in three pages: its featured books, all its
 * books in the catalogue and its saved books.
 */
public class TabsMainActivity extends AppCompatActivity {

	String Language;
	String[] titles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabs);
		Language = getIntent().getStringExtra("Language");
		titles = new String[] { getString(R.string.featured_books),
				getString(R.string.all_books), getString(R.string.saved_books) };
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				if (position == 1) {
					return AllBooks.newInstance(titles[1], TabsMainActivity.this, Language);
				} else if (position == 2) {
					return SaveBooks.newInstance(titles[2], TabsMainActivity.this, Language);
				}
				return featuredBooks();
			}

			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
	}

	/**
	 * The fragment of the language's featured books; Urdu's when the language is none of the
	 * others.
	 */
	Fragment featuredBooks() {
		if ("English".equals(Language)) {
			return MainActivityEnglish.newInstance(titles[0], this);
		} else if ("Chinese".equals(Language)) {
			return MainActivityChinese.newInstance(titles[0], this);
		} else if ("Hindi".equals(Language)) {
			return MainActivityHindi.newInstance(titles[0], this);
		} else if ("Arabic".equals(Language)) {
			return MainActivityArabic.newInstance(titles[0], this);
		}
		return MainActivity.newInstance(titles[0], this);
	}
}
