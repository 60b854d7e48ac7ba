package com.IxneDor.islamicbooks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.IxneDor.islamicbooks.utilities.NetworkUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests need of the app's surroundings: the book server stand-in's folder served on
 * 127.0.0.1, other apps that take intents, and waiting for the app's background downloads.
 */
final class Host {

	static final File BOOKS = new File("stubs/bookserver");

	/** Serves stubs/bookserver for each test and points the app's book server setting at it. */
	static ExternalResource bookServer() {
		return new ExternalResource() {
			HttpServer server;

			@Override
			protected void before() throws Exception {
				server = serveBooks();
			}

			@Override
			protected void after() {
				server.stop(0);
			}
		};
	}

	private static HttpServer serveBooks() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			File file = new File(BOOKS, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		System.setProperty(NetworkUtils.SERVER_PROPERTY,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/");
		return server;
	}

	/**
	 * Points the app's book server setting at a server on 127.0.0.1 that sends the first bytes
	 * of each file asked for and then drops the connection, as a network that fails mid-download.
	 * Closing it stops it and points the setting back where it was.
	 */
	static Closeable breakingOffDownloads() throws IOException {
		String before = System.getProperty(NetworkUtils.SERVER_PROPERTY);
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread answers = new Thread(() -> {
			while (true) {
				try (Socket client = server.accept()) {
					BufferedReader request = new BufferedReader(
							new InputStreamReader(client.getInputStream()));
					for (String line = request.readLine(); line != null && !line.isEmpty();
							line = request.readLine()) {
					}
					client.getOutputStream().write(("HTTP/1.1 200 OK\r\n"
							+ "Transfer-Encoding: chunked\r\n\r\n4\r\npart\r\n").getBytes());
				} catch (IOException closed) {
					return;
				}
			}
		});
		answers.setDaemon(true);
		answers.start();
		System.setProperty(NetworkUtils.SERVER_PROPERTY,
				"http://127.0.0.1:" + server.getLocalPort() + "/");
		return () -> {
			server.close();
			System.setProperty(NetworkUtils.SERVER_PROPERTY, before);
		};
	}

	/**
	 * Leaves a web browser as the only app that takes VIEW intents, and makes startActivity fail
	 * as on a device for intents that no installed app takes (no store app, no PDF viewer).
	 */
	static void onlyABrowserInstalled() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("browser", "browser.Browse");
		IntentFilter filter = new IntentFilter("android.intent.action.VIEW");
		filter.addCategory("android.intent.category.DEFAULT");
		filter.addDataScheme("http");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addActivityIfNotPresent(browser);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addIntentFilterForActivity(browser, filter);
	}

	/** Runs the main looper until the condition holds, as background work finishes. */
	static void await(BooleanSupplier condition) {
		boolean done = condition.getAsBoolean();
		for (int tick = 0; tick < 400 && !done; tick++) {
			LockSupport.parkNanos(25_000_000);
			shadowOf(Looper.getMainLooper()).idle();
			done = condition.getAsBoolean();
		}
		assertTrue("timed out", done);
	}

	/** Measures and lays out the view on a 480×800 phone screen. */
	static void layOutOnAPhone(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/** The row at the position as the list shows it, laid out on a screen. */
	static View row(ListView list, int position) {
		layOutOnAPhone(list);
		return list.getChildAt(position);
	}

	/** Waits for the activity to start another one, and returns its intent. */
	static Intent awaitStarted(Activity activity) {
		Intent[] started = { null };
		await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** The local file of a book and the file the book server stand-in serves for it. */
	static File stored(String path) {
		return new File(Environment.getExternalStorageDirectory(), ".IslamicBooks/" + path);
	}

	static byte[] served(String path) throws Exception {
		return Files.readAllBytes(new File(BOOKS, path).toPath());
	}

	private Host() {
	}
}
