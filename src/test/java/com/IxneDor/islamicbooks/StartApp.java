/*
 * Its single method, start, follows the launcher intent to the screen it opens, grants that
 * screen's storage request and waits for the catalogue file, printing along the way and asserting
 * nothing. activityOf maps each intent to its class through the package manager, the same way the
 * manifest resolves it. The two print methods walk a window's visible view tree.
 */
package com.IxneDor.islamicbooks;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here (not a test: the README's start command runs
 * it). It does what Android does: it starts the launcher activity that the manifest names, lets
 * it run until it starts the next screen, starts that screen by its action, answers its storage
 * permission request as a user who allows it, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Nothing here names a screen class, so the run starts wherever the manifest's launcher
		// entry points.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(activityOf(launch), launch).setup().get();
		print(splash);

		Intent next = null;
		// The splash starts its next screen on a timer, so looper time is advanced in 50 ms steps,
		// up to 1000 steps or 50 seconds.
		for (int tick = 0; next == null && tick < 1000; tick++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			next = shadowOf(splash).getNextStartedActivity();
		}
		System.out.println("Splash started " + next.getAction());
		Activity screen = Robolectric.buildActivity(activityOf(next), next).setup().get();
		splash.finish();

		// The request was made during the screen's setup, so it is read back here rather than
		// triggered.
		String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
		System.out.println("It asks for " + String.join(", ", asked) + ": allowed");
		// Granting through the application shadow makes later permission checks pass, and the
		// callback then tells the screen, as the system does after the user allows.
		shadowOf(app).grantPermissions(asked);
		screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
				asked, new int[] { PackageManager.PERMISSION_GRANTED });
		// The screen is expected to write its catalogue under .IslamicBooks in external storage,
		// named by the file_name string.
		File catalogue = new File(Environment.getExternalStorageDirectory(),
				".IslamicBooks/" + screen.getString(R.string.file_name));
		// Sleeps in real time and idles the looper between sleeps, waiting up to about ten seconds
		// (200 × 50 ms); if the file never appears, the run still prints and ends.
		for (int tick = 0; !catalogue.exists() && tick < 200; tick++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Catalogue " + catalogue.getName() + ": "
				+ (catalogue.exists() ? catalogue.length() + " bytes fetched" : "not fetched"));
		print(screen);
	}

	private static Class<? extends Activity> activityOf(Intent intent) throws Exception {
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo;
		// asSubclass throws if the resolved class is not an Activity.
		return Class.forName(info.name).asSubclass(Activity.class);
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// A hidden view is skipped along with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Text views print their text, other leaf views their class name, and groups print nothing
		// but recurse; the indent is passed on unchanged, so the output stays flat.
		if (view instanceof TextView) {
			System.out.println(indent + view.getClass().getSimpleName() + " \""
					+ ((TextView) view).getText() + "\"");
		} else if (!(view instanceof ViewGroup)) {
			System.out.println(indent + view.getClass().getSimpleName());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
