/*
 * Covers choosing a card's photo in ImageMenu, by gallery or camera, and styling its front in
 * Enhance. Tests answer ImageMenu's requests with Robolectric activity results, then check the
 * card file under ImageStaticPath, the static Constant.enhancedImage and the colours the views
 * show. enhancedImage and isSavedItemUpdated are static and outlive each activity, so each test
 * reads them after the screen that sets them.
 */
package com.dorvaza.fondlyYours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Choose the photo, then give the front of the card its colour, border and theme. */
public class PhotoTest extends AppTestSupport {
	private ImageMenu openImageMenu() {
		MainMenu home = start(MainMenu.class, new Intent());
		click(home, R.id.btnImage);
		return follow(home, ImageMenu.class);
	}

	@Test
	public void galleryPickLandsAtTheCardsFileAndOpensEnhance() throws Exception {
		ImageMenu menu = openImageMenu();
		click(menu, R.id.btnGallery);
		ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());

		File picked = photo(new File(context.getCacheDir(), "gallery/beach.jpg"), Color.GREEN);
		// The picked photo lives in the cache folder; the result hands its Uri to ImageMenu as a
		// gallery would.
		shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Gallery.uriOf(picked)));

		File card = new File(Constant.ImageStaticPath + Constant.enhancedImage.getImagename());
		// Equal length shows the photo was copied into the card's own file, named by getImagename;
		// only the size is compared.
		assertEquals(picked.length(), card.length());
		assertTrue(Constant.enhancedImage.getIsPhotoSelected());
		Enhance enhance = follow(menu, Enhance.class);
		assertEquals(64, ((android.graphics.drawable.BitmapDrawable) ((ImageView) enhance.findViewById(R.id.imageView))
				.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void cameraResultOpensEnhanceAndACancelledOneChangesNothing() throws Exception {
		ImageMenu menu = openImageMenu();
		click(menu, R.id.btnCamera);
		ShadowActivity.IntentForResult capture = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is told to write straight into the card's file under ImageStaticPath.
		assertEquals(Constant.ImageStaticPath + Constant.enhancedImage.getImagename(), output.getPath());
		// Cleared so the later null check sees only activities started by the result.
		shadowOf(menu).clearNextStartedActivities();

		shadowOf(menu).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
		// A cancelled capture leaves the selection flag unset, null rather than false, and opens
		// nothing.
		assertNull(Constant.enhancedImage.getIsPhotoSelected());
		assertNull(shadowOf(menu).getNextStartedActivity());

		// The test writes the file itself and answers with an empty Intent, as a camera given
		// EXTRA_OUTPUT may return no data.
		photo(new File(output.getPath()), Color.RED);
		shadowOf(menu).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
		assertTrue(Constant.enhancedImage.getIsPhotoSelected());
		follow(menu, Enhance.class);
	}

	@Test
	public void homeKeepsTheChosenPhotoForTheEnhanceTabAndPhotoStartsANewCard() throws Exception {
		choosePhoto();
		Constant.enhancedImage.setReceiver("Grandma");
		MainMenu home = start(MainMenu.class, new Intent());
		click(home, R.id.btnEnhance);
		follow(home, Enhance.class);
		assertEquals("Grandma", Constant.enhancedImage.getReceiver());

		// The click alone resets the card, before ImageMenu is followed: selection and receiver go
		// back to null and a new name starting with fy is made.
		click(start(MainMenu.class, new Intent()), R.id.btnImage);
		assertNull(Constant.enhancedImage.getIsPhotoSelected());
		assertNull(Constant.enhancedImage.getReceiver());
		assertTrue(Constant.enhancedImage.getImagename().startsWith("fy"));
	}

	@Test
	public void choicesAreStoredAndShownAtOnceAndFlipOpensTheBack() throws Exception {
		choosePhoto();
		MyCards myCards = start(MyCards.class, new Intent());
		click(myCards, R.id.btnEnhance);
		Enhance enhance = follow(myCards, Enhance.class);
		// Opened from a tab without the SavedItemClicked extra, so the update flag is false.
		assertFalse(Constant.isSavedItemUpdated);

		click(enhance, R.id.btnColor);
		// Dialog items count from zero: item 10 of the colours is Red, item 1 of the borders
		// Border2 and item 0 of the themes Theme1.
		shadowOf(latestDialog()).clickOnItem(10);
		assertEquals("Red", Constant.enhancedImage.getColorName());
		assertEquals(Color.rgb(202, 15, 8), colorOf(enhance.findViewById(R.id.imagebody)));

		click(enhance, R.id.btnBorder);
		shadowOf(latestDialog()).clickOnItem(1);
		assertEquals("Border2", Constant.enhancedImage.getBorderName());
		assertEquals(Color.rgb(0xFF, 0xD6, 0x00), colorOf(enhance.findViewById(R.id.imageFrame)));

		click(enhance, R.id.btnTheme);
		shadowOf(latestDialog()).clickOnItem(0);
		assertEquals("Theme1", Constant.enhancedImage.getThemeName());
		assertEquals(Color.rgb(0xF8, 0xBB, 0xD0), colorOf(enhance.findViewById(R.id.imageTheme)));
		// Choosing a theme clears the frame's background, so a theme replaces a chosen border.
		assertNull(enhance.findViewById(R.id.imageFrame).getBackground());

		click(enhance, R.id.btnFlip);
		follow(enhance, FlipImage.class);
	}

	@Test
	public void savedItemClickedSetsTheUpdateFlagAndItsAbsenceClearsIt() throws Exception {
		choosePhoto();
		// The extra is the string "true"; starting again without it sets the static flag back to
		// false.
		start(Enhance.class, new Intent().putExtra("SavedItemClicked", "true"));
		assertTrue(Constant.isSavedItemUpdated);
		start(Enhance.class, new Intent());
		assertFalse(Constant.isSavedItemUpdated);
	}
}
