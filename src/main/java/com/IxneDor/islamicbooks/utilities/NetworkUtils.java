package com.IxneDor.islamicbooks.utilities;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Addresses on the book server, which holds the catalogue and the books.
 */
public class NetworkUtils {

	/**
	 * The system property that holds the server's base address, ending in "/"; runs and tests
	 * point it at the server they start on this machine.
	 */
	public static final String SERVER_PROPERTY = "islamicbooks.server";

	/**
	 * Callers pass names already percent-encoded ("Gusal%20ka%20Tareeqa%20IxneDor.pdf") or with
	 * plain spaces ("Urdu/Sahih Bukhari.pdf"); both give the address of that file.
	 */
	public static URL buildUrl(String name) {
		String base = System.getProperty(SERVER_PROPERTY, "http://localhost:8000/");
		try {
			return new URL(base + name.replace(" ", "%20"));
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("Bad book server address: " + base, e);
		}
	}
}
