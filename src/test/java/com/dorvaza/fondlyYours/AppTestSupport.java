/*
 * Base for Robolectric tests that drive the app's screens as a user would. Before each test it
 * resets the shared Constant state, launches MainMenu from the launcher intent and registers a
 * gallery content provider. The helpers start activities, follow the intent one screen starts into
 * the next, click views and dialog buttons, and wait for background threads. A local server, whose
 * twitter4j settings go into system properties, receives the app's Twitter calls.
 */
package com.dorvaza.fondlyYours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;

import com.dorvaza.twitter1.TwitterActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.function.BooleanSupplier;

import twitterserver.TwitterStandInServer;

/** Starts the app as the phone does and plays the device's camera, gallery and network. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	/**
	 * One server per test JVM, started when the class loads, so its properties are set before the
	 * app builds any twitter4j configuration.
	 */
	static final TwitterStandInServer twitterServer = startTwitterServer();

	Context context;

	private static TwitterStandInServer startTwitterServer() {
		try {
			TwitterStandInServer server = new TwitterStandInServer(0);
			for (Map.Entry<String, String> property : server.twitter4jProperties().entrySet()) {
				System.setProperty(property.getKey(), property.getValue());
			}
			return server;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Before
	public void startApp() {
		context = RuntimeEnvironment.getApplication();
		// Each test is a new process: Constant's fields start as a new process has them.
		Constant.ImageStaticPath = Environment.getExternalStorageDirectory() + "/FondlyYours/Images/";
		Constant.VideoStaticPath = Environment.getExternalStorageDirectory() + "/FondlyYours/Videos/";
		Constant.dbHelper = null;
		Constant.facebook = null;
		Constant.mAsyncRunner = null;
		Constant.isSavedItemUpdated = false;
		Constant.enhancedImage = new FondlyYoursLIST();
		Constant.videoSelected = new FondlyYoursVideoLIST();
		// Cleared so each test counts only its own tweets.
		twitterServer.received.clear();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Robolectric.buildActivity(MainMenu.class, launcher).setup();
		Robolectric.setupContentProvider(Gallery.class, "gallery.test");
	}

	static <T extends Activity> T start(Class<T> activity, Intent intent) {
		T started = Robolectric.buildActivity(activity, intent).setup().get();
		// Runs the tasks posted to the main looper during start-up, so the returned screen has
		// settled.
		ShadowLooper.idleMainLooper();
		return started;
	}

	/** Starts the activity that the given one asked for, checking it is the expected one. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent, so a second follow from the same screen needs
		// a second start.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return start(expected, next);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Idles the main looper and polls up to 1000 times with 10 ms sleeps, about 10 seconds, so
		// work posted back from background threads gets to run. Fails with the given description
		// after that.
		for (int i = 0; i < 1000; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** Plays the user approving the app on the authorization page: the page's redirect to the app. */
	static void approveTwitterSignIn(Activity from) throws Exception {
		// Waits for the screen to ask for TwitterActivity, starts it, then waits for its
		// background thread to open the authorization URL.
		waitFor("TwitterActivity", () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent login = shadowOf(from).getNextStartedActivity();
		assertEquals(TwitterActivity.class.getName(), login.getComponent().getClassName());
		ActivityController<TwitterActivity> signIn =
				Robolectric.buildActivity(TwitterActivity.class, login).setup();
		waitFor("the authorization page", () -> shadowOf(signIn.get()).peekNextStartedActivity() != null);
		Intent page = shadowOf(signIn.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// Redirects are not followed, so the expected 302 keeps the callback URI in its Location
		// header. That URI is then handed to the sign-in screen as a new intent.
		HttpURLConnection approval = (HttpURLConnection) new URL(page.getDataString()).openConnection();
		approval.setInstanceFollowRedirects(false);
		assertEquals(302, approval.getResponseCode());
		signIn.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(approval.getHeaderField("Location"))));
		// isFinishing turns true once the access-token thread has called finish.
		waitFor("the sign-in to finish", () -> signIn.get().isFinishing());
	}

	void noNetwork() {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** A photo of one colour, as the camera or gallery would leave it. */
	static File photo(File file, int color) throws IOException {
		file.getParentFile().mkdirs();
		// A 64 by 48 image of one colour, saved as JPEG at quality 90. The parent folders are made
		// first, so an empty storage directory works.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** The current card's photo, chosen as ImageMenu leaves it. */
	static File choosePhoto() throws IOException {
		// Writes a blue photo at the path ImageMenu would fill and sets the flag ImageMenu sets,
		// without a camera or gallery step.
		File file = photo(new File(Constant.ImageStaticPath + Constant.enhancedImage.getImagename()), Color.BLUE);
		Constant.enhancedImage.setIsPhotoSelected(true);
		return file;
	}

	/** The colour a placeholder drawable or a colour background shows. */
	static int colorOf(View view) {
		Drawable background = view.getBackground();
		if (background instanceof ColorDrawable) {
			return ((ColorDrawable) background).getColor();
		}
		// No background gives 0. A background that is neither a ColorDrawable nor a BitmapDrawable
		// throws ClassCastException here.
		return background == null ? 0 : ((BitmapDrawable) background).getBitmap().getPixel(0, 0);
	}

	/** Where a line of the card stands inside imagebody, the part that Share renders. */
	static Rect inCard(Activity activity, int id) {
		View line = activity.findViewById(id);
		Rect rect = new Rect(0, 0, line.getWidth(), line.getHeight());
		((ViewGroup) activity.findViewById(R.id.imagebody)).offsetDescendantRectToMyCoords(line, rect);
		return rect;
	}

	/** Every line the card's code fills (To, receiver, message, From, sender) shows inside the card. */
	static void assertCardShowsEveryLine(Activity activity) {
		int cardHeight = activity.findViewById(R.id.imagebody).getHeight();
		for (int id : new int[] { R.id.toText, R.id.receiverText, R.id.bodyText, R.id.fromText, R.id.senderText }) {
			Rect line = inCard(activity, id);
			// A line passes when it has height and its bottom does not go past the card's height;
			// its top is not checked.
			assertTrue(activity.getResources().getResourceEntryName(id) + " at " + line + " in a card "
					+ cardHeight + " high", line.height() > 0 && line.bottom <= cardHeight);
		}
	}

	static int count(Cursor cursor) {
		// Closes the cursor after counting, so callers can pass a fresh query inline.
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** The device's gallery: content://gallery.test/PATH answers the media "_data" column and the file. */
	public static class Gallery extends ContentProvider {
		static Uri uriOf(File file) {
			return Uri.parse("content://gallery.test" + file.getAbsolutePath());
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
			// One row, whatever the projection or selection, with the file path as the media
			// "_data" column.
			cursor.addRow(new Object[] { uri.getPath() });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
