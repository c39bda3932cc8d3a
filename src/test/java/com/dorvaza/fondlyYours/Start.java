/*
 * Resolves the launcher activity from the package manager instead of naming it, draws the window's
 * decor view into a bitmap saved as PNG, then walks the view tree printing each visible text view
 * and the ad slot with its window position and size.
 */
package com.dorvaza.fondlyYours;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start (see README): opens the manifest's launcher activity as the phone would, saves a
 * screenshot of the home screen to target/home.png and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launcher's class is not an Activity.
		Activity home = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup().get();
		// Idling first lets posted work finish before drawing; a zero width or height would make
		// createBitmap throw.
		ShadowLooper.idleMainLooper();
		View screen = home.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// folder does not exist.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(home.getClass().getSimpleName() + " shows (screenshot in target/home.png):");
		print(screen, "  ");
	}

	private static void print(View view, String indent) {
		// A view that is invisible or gone is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView || view.getId() == R.id.MyAdView) {
			int[] at = new int[2];
			view.getLocationInWindow(at);
			System.out.println(indent + view.getClass().getSimpleName()
					+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : " (ad slot)")
					+ " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// The indent is passed on unchanged, so the printout is flat, not nested.
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
