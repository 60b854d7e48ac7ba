package com.IxneDor.islamicbooks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

/**
 * Adapter of every grid: each cell is the given layout, an ImageView, showing one product's
 * picture.
 */
public class ImageAdapter extends ArrayAdapter<Product> {

	int layoutResourceId;

	public ImageAdapter(Context context, int layoutResourceId, Product[] products) {
		super(context, layoutResourceId, products);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) (convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false));
		Product product = getItem(position);
		imageView.setImageResource(product.image);
		// A book that is not stored yet is shown faded.
		imageView.setAlpha(product.downloaded ? 1f : 0.4f);
		return imageView;
	}
}
