/*
 * Tests of the card's back, FlipImage, each starting from a photo chosen through the shared
 * helpers. They type into the fields and watch the characters counter, and they pick size, type,
 * style and colour and check both the fields and the saved row. Saving from the preview dialog
 * must insert one database row and later update it, and No must write nothing. One test checks
 * that a chosen font keeps its face under italic on the back and on both preview screens.
 */
package com.dorvaza.fondlyYours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Write the back of the card and save it. */
public class CardBackTest extends AppTestSupport {
	private static EditText field(FlipImage back, int id) {
		return (EditText) back.findViewById(id);
	}

	private static void select(FlipImage back, int spinner, int position) {
		((Spinner) back.findViewById(spinner)).setSelection(position);
		ShadowLooper.idleMainLooper();
	}

	private static AlertDialog preview(FlipImage back) {
		click(back, R.id.btnPreview);
		// Preview answers with a save dialog rather than a new screen, so the latest dialog is
		// that prompt.
		return latestDialog();
	}

	private static Cursor row() {
		// Looks up the current card's row by image name and moves to it; the caller closes the
		// cursor.
		Cursor row = Constant.dbHelper.GetDataFromImageName(Constant.enhancedImage.getImagename());
		row.moveToFirst();
		return row;
	}

	@Test
	public void writingStylingAndSavingTheBackInsertsThenUpdatesOneRow() throws Exception {
		choosePhoto();
		FlipImage back = start(FlipImage.class, new Intent());
		EditText characters = field(back, R.id.txtCharacters);

		field(back, R.id.receiverText).setText("Grandma");
		// Each setText must update the counter at once, with no looper idle in between.
		assertEquals("13", characters.getText().toString());
		field(back, R.id.senderText).setText("Tom");
		assertEquals("17", characters.getText().toString());
		field(back, R.id.messageText).setText("Greetings from the sea");
		assertEquals("178", characters.getText().toString());

		// Kept so that the style pick below can be shown to swap the message typeface for another
		// object.
		Typeface verdana = field(back, R.id.messageText).getTypeface();
		select(back, R.id.spinnerSize, 5);
		select(back, R.id.spinnerType, 1);
		assertEquals(Typeface.ITALIC, field(back, R.id.receiverText).getTypeface().getStyle());
		select(back, R.id.spinnerStyle, 0);
		assertNotSame(verdana, field(back, R.id.messageText).getTypeface());
		click(back, R.id.btnColor);
		// Item 10 must colour the text 0xCA0F08, and reopening the dialog must show that item
		// checked.
		shadowOf(latestDialog()).clickOnItem(10);
		assertEquals(Color.rgb(0xCA, 0x0F, 0x08), field(back, R.id.senderText).getCurrentTextColor());
		click(back, R.id.btnColor);
		assertEquals(10, latestDialog().getListView().getCheckedItemPosition());
		latestDialog().dismiss();
		// The size picked at position 5 shows as 20 here and is saved as the string "20".
		assertEquals(20f, field(back, R.id.messageText).getTextSize(), 0.01f);

		AlertDialog save = preview(back);
		assertEquals("Do you want to save the changes?", shadowOf(save).getMessage());
		press(save, DialogInterface.BUTTON_POSITIVE);
		follow(back, Preview.class);
		Cursor row = row();
		assertEquals(1, row.getCount());
		assertEquals("Grandma", row.getString(row.getColumnIndex("ReceiverName")));
		assertEquals("Tom", row.getString(row.getColumnIndex("SenderName")));
		assertEquals("Greetings from the sea", row.getString(row.getColumnIndex("Message")));
		assertEquals("20", row.getString(row.getColumnIndex("TextSize")));
		assertEquals("Italic", row.getString(row.getColumnIndex("TextType")));
		assertEquals("Snell Roundhand", row.getString(row.getColumnIndex("TextStyle")));
		assertEquals(String.valueOf(Color.rgb(0xCA, 0x0F, 0x08)), row.getString(row.getColumnIndex("TextColor")));
		// A saved card is stored as not sent.
		assertEquals("false", row.getString(row.getColumnIndex("IsSend")));
		row.close();

		// Saving the same image again updates its row; the dialog says so when editing a saved card.
		Constant.isSavedItemUpdated = true;
		// A new back screen reloads the fields from the shared card, so the receiver typed earlier
		// is still there.
		back = start(FlipImage.class, new Intent());
		assertEquals("Grandma", field(back, R.id.receiverText).getText().toString());
		field(back, R.id.messageText).setText("See you soon");
		save = preview(back);
		assertEquals("Do you want to update the changes?", shadowOf(save).getMessage());
		press(save, DialogInterface.BUTTON_POSITIVE);
		row = row();
		// Still one row, because the save uses the same image name; isSavedItemUpdated only
		// changed the dialog's wording.
		assertEquals(1, row.getCount());
		assertEquals("See you soon", row.getString(row.getColumnIndex("Message")));
		row.close();
	}

	@Test
	public void boldOrItalicKeepsTheChosenFontOnTheBackAndInBothPreviews() throws Exception {
		choosePhoto();
		Constant.enhancedImage.setTextStyle("Georgia");
		FlipImage back = start(FlipImage.class, new Intent());
		select(back, R.id.spinnerType, 1);
		Typeface italic = field(back, R.id.receiverText).getTypeface();
		assertEquals(Typeface.ITALIC, italic.getStyle());
		// A default italic here would mean the Georgia face had been dropped.
		assertNotSame(Typeface.defaultFromStyle(Typeface.ITALIC), italic);

		Typeface georgia = Typeface.createFromAsset(back.getAssets(), "Georgia.ttf");
		for (Class<? extends Activity> screen : List.of(Preview.class, PreviewSavedCards.class)) {
			TextView body = (TextView) start(screen, new Intent()).findViewById(R.id.bodyText);
			// assertSame requires each preview to show exactly the Typeface object that create
			// returns for Georgia italic.
			assertSame(screen.getName(), Typeface.create(georgia, Typeface.ITALIC), body.getTypeface());
		}
	}

	@Test
	public void noWritesNothingAndStillOpensPreview() throws Exception {
		choosePhoto();
		FlipImage back = start(FlipImage.class, new Intent());
		field(back, R.id.receiverText).setText("Grandma");
		press(preview(back), DialogInterface.BUTTON_NEGATIVE);
		follow(back, Preview.class);
		// No skips the database but keeps the typed receiver on the shared card, and Preview still
		// opens.
		assertEquals(0, count(Constant.dbHelper.GetDataFromImageName(Constant.enhancedImage.getImagename())));
		assertEquals("Grandma", Constant.enhancedImage.getReceiver());
	}

	@Test
	public void touchingTheMessageShowsItsCharactersLeft() throws Exception {
		choosePhoto();
		FlipImage back = start(FlipImage.class, new Intent());
		field(back, R.id.receiverText).setText("Grandma");
		// A single ACTION_DOWN at (5, 5) on the message field is enough to refresh the counter.
		field(back, R.id.messageText).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals("200", field(back, R.id.txtCharacters).getText().toString());
	}
}
