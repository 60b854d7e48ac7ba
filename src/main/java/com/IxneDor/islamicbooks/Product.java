package com.IxneDor.islamicbooks;

/**
 * One grid entry: its picture and whether its book is already stored. More applications passes
 * true for every app.
 */
public class Product {

	int image;
	boolean downloaded;

	public Product(int image, boolean downloaded) {
		this.image = image;
		this.downloaded = downloaded;
	}
}
