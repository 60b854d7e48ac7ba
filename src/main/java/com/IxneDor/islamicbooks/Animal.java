/*
 * Holds a menu entry's label and image file name, set once and read through getters.
 */
package com.IxneDor.islamicbooks;

public class Animal {

	private String _name;
	private String _image_name;

	public Animal(String name, String image_name) {
		_name = name;
		_image_name = image_name;
	}

	public String getName() {
		return _name;
	}

	public String getImageName() {
		return _image_name;
	}
}
