/*
 * Checks that Preview shows the stored card and that each button of its share dialog renders the
 * card to a second JPEG and records the share in the card's row. preview seeds
 * Constant.enhancedImage, inserts it as a saved row and keeps the controller so a test can replay
 * the activity's lifecycle. Results are read from the row found by the card's image name, from
 * Robolectric's log and toast shadows, and from twitterServer's received list; uploads finish off
 * the main thread, so tests poll with waitFor. Each call to rendered also proves the picked photo
 * unchanged.
 */
package com.dorvaza.fondlyYours;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/** Preview the card and share it. */
public class PreviewShareTest extends AppTestSupport {
	/**
	 * The photo file choosePhoto returns; picked keeps its bytes from before any share, for
	 * rendered to compare against.
	 */
	private File card;
	private byte[] picked;
	private ActivityController<Preview> controller;

	private Preview preview() throws Exception {
		card = choosePhoto();
		picked = Files.readAllBytes(card.toPath());
		Constant.enhancedImage.setReceiver("Grandma");
		Constant.enhancedImage.setSender("Tom");
		Constant.enhancedImage.setMessage("Greetings from the sea");
		Constant.enhancedImage.setColorName("Green");
		Constant.enhancedImage.setBorderName("Border1");
		Constant.dbHelper.insertData("false");
		// Built through a controller rather than started, so the email test can drive pause
		// through resume on the same instance.
		controller = Robolectric.buildActivity(Preview.class, new Intent()).setup();
		return controller.get();
	}

	/** The card as Share rendered it, beside the photo, which stays as picked. */
	private File rendered() throws Exception {
		assertArrayEquals(picked, Files.readAllBytes(card.toPath()));
		// The render must go to its own file, named by getImageShareName, because the photo's
		// bytes may not change.
		return new File(Constant.ImageStaticPath + Constant.enhancedImage.getImageShareName());
	}

	/** Whether this process still holds the file open (Linux lists its open files in /proc/self/fd). */
	private static boolean heldOpen(File file) throws Exception {
		// Canonical, so it can equal the resolved targets that the /proc/self/fd links hold.
		Path path = file.getCanonicalFile().toPath();
		try (Stream<Path> open = Files.list(Paths.get("/proc/self/fd"))) {
			return open.anyMatch(fd -> {
				try {
					return Files.readSymbolicLink(fd).equals(path);
				} catch (Exception gone) {
					return false;
				}
			});
		}
	}

	private static Dialog share(Preview preview) {
		click(preview, R.id.btnShare);
		return ShadowDialog.getLatestDialog();
	}

	private static void tap(Dialog dialog, int button) {
		dialog.findViewById(button).performClick();
	}

	private static String column(String name) {
		// Reads the first row matching the current card's image name and closes the cursor, so
		// waitFor may call it repeatedly.
		Cursor row = Constant.dbHelper.GetDataFromImageName(Constant.enhancedImage.getImagename());
		row.moveToFirst();
		String value = row.getString(row.getColumnIndex(name));
		row.close();
		return value;
	}

	@Test
	public void previewShowsThePhotoColourBorderAndText() throws Exception {
		Preview preview = preview();
		Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.imageView)).getDrawable()).getBitmap();
		assertEquals(64, shown.getWidth());
		assertEquals(Color.rgb(116, 170, 11), colorOf(preview.findViewById(R.id.imagebody)));
		assertEquals(Color.rgb(0x5D, 0x40, 0x37), colorOf(preview.findViewById(R.id.imageFrame)));
		assertEquals("Grandma", ((TextView) preview.findViewById(R.id.receiverText)).getText().toString());
		assertEquals("Tom", ((TextView) preview.findViewById(R.id.senderText)).getText().toString());
		assertEquals("Greetings from the sea", ((TextView) preview.findViewById(R.id.bodyText)).getText().toString());
		// The To label shows while a receiver is set; the empty receiver further down hides it.
		assertEquals(View.VISIBLE, preview.findViewById(R.id.toText).getVisibility());
		assertCardShowsEveryLine(preview);
		Constant.enhancedImage.setMessage("Thanks\nfor a great\nseason");
		Constant.enhancedImage.setTextSize("20");
		assertCardShowsEveryLine(start(Preview.class, new Intent()));

		Constant.enhancedImage.setReceiver("");
		Constant.enhancedImage.setThemeName("Theme3");
		preview = start(Preview.class, new Intent());
		assertEquals(View.GONE, preview.findViewById(R.id.toText).getVisibility());
		assertEquals(Color.rgb(0xDC, 0xED, 0xC8), colorOf(preview.findViewById(R.id.imageTheme)));
	}

	@Test
	public void shareRendersTheCardAndFacebookUploadsItAndRecordsItSent() throws Exception {
		Preview preview = preview();
		Dialog share = share(preview);
		File jpeg = rendered();
		assertFalse("the JPEG is closed", heldOpen(jpeg));
		Bitmap rendered = BitmapFactory.decodeFile(jpeg.getPath());
		// The JPEG has exactly the size of imagebody, so what is rendered is the card body view.
		assertEquals(preview.findViewById(R.id.imagebody).getWidth(), rendered.getWidth());
		assertEquals(preview.findViewById(R.id.imagebody).getHeight(), rendered.getHeight());
		Rect sender = inCard(preview, R.id.senderText);
		boolean senderDrawn = false;
		// Searches the sender's area for a dark pixel, one whose channels sum below 200; the green
		// body, 116+170+11=297, cannot pass, so a hit means text was drawn.
		for (int x = sender.left; x < sender.right; x++) {
			for (int y = sender.top; y < sender.bottom; y++) {
				int pixel = rendered.getPixel(x, y);
				senderDrawn |= Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 200;
			}
		}
		assertTrue("the sender line in the JPEG", senderDrawn);

		tap(share, R.id.btnFacebook);
		// IsSend turns "true" only when the runner's thread finishes, so it is polled.
		waitFor("the upload", () -> "true".equals(column("IsSend")));
		assertEquals("Facebook", column("ShareType"));
		// The second entry under the Facebook tag holds the posted request as JSON; picture
		// carries the byte count of the rendered JPEG, not of the photo.
		String posted = ShadowLog.getLogsForTag("Facebook").get(1).msg;
		assertTrue(posted, posted.contains("\"path\":\"photos.upload\""));
		assertTrue(posted, posted.contains("\"picture\":" + jpeg.length()));
		rendered();
	}

	@Test
	public void twitterSignsInFirstThenTweetsThePicture() throws Exception {
		Preview preview = preview();
		tap(share(preview), R.id.btnTwitter);
		// The share type is stored on the tap, before sign-in is approved.
		assertEquals("Twitter", column("ShareType"));
		approveTwitterSignIn(preview);
		waitFor("the tweet", () -> twitterServer.received.size() == 1);
		// The tweet is the caption, then media with the rendered file's name and length.
		String tweet = "Image Shared From Fondly Yours\nmedia " + rendered().getName() + " " + rendered().length();
		assertEquals(tweet, twitterServer.received.get(0));

		// A second share, now signed in, tweets without another approval.
		tap(share(preview), R.id.btnTwitter);
		waitFor("the tweet with the picture", () -> twitterServer.received.size() == 2);
		assertEquals(tweet, twitterServer.received.get(1));
	}

	@Test
	public void emailOffersTheCardsJpegAndPreviewShowsThePhotoAgainAfterwards() throws Exception {
		Preview preview = preview();
		tap(share(preview), R.id.btnEmail);
		Intent chooser = shadowOf(preview).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The email intent is wrapped in a chooser and carries the rendered JPEG's file Uri as its
		// stream.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", email.getType());
		assertEquals(Uri.fromFile(rendered()), email.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Email", column("ShareType"));

		// Stopping and resuming the same activity must show the photo again, not the render.
		controller.pause().stop().restart().start().resume();
		Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.imageView)).getDrawable()).getBitmap();
		assertEquals(64, shown.getWidth());
	}

	@Test
	public void withoutNetworkNoShareIsMadeOrRecorded() throws Exception {
		Preview preview = preview();
		noNetwork();
		Dialog share = share(preview);
		for (int button : new int[] { R.id.btnFacebook, R.id.btnTwitter, R.id.btnEmail }) {
			tap(share, button);
			assertEquals("Internet Connection is not available.", ShadowToast.getTextOfLatestToast());
		}
		// Three toasts for three taps: each button only warns, leaving IsSend "false" and starting
		// nothing.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("false", column("IsSend"));
		assertEquals(null, shadowOf(preview).getNextStartedActivity());
	}
}
