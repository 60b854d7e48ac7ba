package com.IxneDor.islamicbooks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * The quit dialog. It shows one of the maker's apps; tapping its picture opens that app's store
 * page through AppStore. Yes quits (SelectLanguage finishes on its next resume), no only closes
 * the dialog.
 */
public class CustomDialogClass extends Dialog implements View.OnClickListener {

	Activity activity;
	int image;
	int index;

	public CustomDialogClass(Activity activity, int image, int index) {
		super(activity);
		this.activity = activity;
		this.image = image;
		this.index = index;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		ImageView imageView = (ImageView) findViewById(R.id.image);
		imageView.setImageResource(image);
		imageView.setOnClickListener(this);
		findViewById(R.id.btn_yes).setOnClickListener(this);
		findViewById(R.id.btn_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.image:
				Intent intent = new Intent(activity, AppStore.class);
				intent.putExtra("imageIndex", index);
				activity.startActivity(intent);
				break;
			case R.id.btn_yes:
				SelectLanguage.isQuit = true;
				dismiss();
				activity.finish();
				break;
			case R.id.btn_no:
				dismiss();
				break;
		}
	}
}
