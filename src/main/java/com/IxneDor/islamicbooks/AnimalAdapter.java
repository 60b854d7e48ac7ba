package com.IxneDor.islamicbooks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * List of the Options dialogs: each entry shows an Animal's name beside the drawable that its
 * image name names ("ic_launcher.png" is R.drawable.ic_launcher).
 */
public class AnimalAdapter extends ArrayAdapter<Animal> {

	public AnimalAdapter(Context context, Animal[] animals) {
		super(context, android.R.layout.select_dialog_item, android.R.id.text1, animals);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		Animal animal = getItem(position);
		row.setText(animal.getName());
		String drawableName = animal.getImageName().replaceFirst("\\.[^.]*$", "");
		int image = getContext().getResources().getIdentifier(drawableName, "drawable",
				getContext().getPackageName());
		row.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);
		return row;
	}
}
