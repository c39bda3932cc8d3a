/*
 * Seeds the card table through card, opens the saved or sent list from MyCards and checks it
 * against the database: order and counts, the edit and done controls that delete rows, the
 * empty-list text, and an edit round trip through PreviewSavedCards, Enhance and FlipImage that
 * must rewrite the stored row. All card data passes through the single static
 * Constant.enhancedImage, so each card call replaces the previous card's fields and its insert
 * must follow its setters.
 */
package com.dorvaza.fondlyYours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;

/** The saved and sent cards under My Cards. */
public class MyCardsTest extends AppTestSupport {
	/**
	 * The send flag is the string stored for the card, "false" for a saved card and "true" for a
	 * sent one; the message puts the receiver on its own line, giving three lines.
	 */
	private static void card(String image, String receiver, String isSend) throws Exception {
		Constant.enhancedImage = new FondlyYoursLIST();
		Constant.enhancedImage.setImagename(image);
		Constant.enhancedImage.setReceiver(receiver);
		Constant.enhancedImage.setSender("Tom");
		Constant.enhancedImage.setMessage("Hello\n" + receiver + ",\nsee you");
		Constant.enhancedImage.setTextSize("20");
		photo(new File(Constant.ImageStaticPath + image), Color.YELLOW);
		// Only the flag is passed, so the insert relies on the setters and photo above having run
		// first.
		Constant.dbHelper.insertData(isSend);
	}

	/**
	 * ViewSentPostCards is passed here too, so it must extend ViewSavedPostCards; the bound lets
	 * rows and receiverOf serve both lists.
	 */
	private static <T extends ViewSavedPostCards> T open(int link, Class<T> list) {
		MyCards myCards = start(MyCards.class, new Intent());
		click(myCards, link);
		return follow(myCards, list);
	}

	/**
	 * Inserts two saved cards and one sent card in that order, then opens the saved list.
	 */
	private static ViewSavedPostCards savedList() throws Exception {
		card("ann.jpg", "Ann", "false");
		card("ben.jpg", "Ben", "false");
		card("cal.jpg", "Cal", "true");
		return open(R.id.viewSavedCardsDraft, ViewSavedPostCards.class);
	}

	private static ListView rows(ViewSavedPostCards list) {
		return (ListView) list.findViewById(R.id.LstMyCards);
	}

	private static String receiverOf(ListView rows, int position) {
		// The adapter's items are the records themselves, so this reads the receiver from the
		// data, not from the drawn row.
		return ((FondlyYoursLIST) rows.getItemAtPosition(position)).getReceiver();
	}

	@Test
	public void savedAndSentLinksListTheirCardsNewestFirst() throws Exception {
		ListView saved = rows(savedList());
		assertEquals(2, saved.getCount());
		// Newest first: the second saved card sits at position 0 and the first at 1, and the card
		// flagged "true" appears only in the sent list.
		assertEquals("Ben", receiverOf(saved, 0));
		assertEquals("Ann", receiverOf(saved, 1));
		assertEquals("To: Ben", ((TextView) saved.getChildAt(0).findViewById(R.id.txtReceiver)).getText().toString());

		ListView sent = rows(open(R.id.viewSentCards, ViewSentPostCards.class));
		assertEquals(1, sent.getCount());
		assertEquals("Cal", receiverOf(sent, 0));
	}

	@Test
	public void editShowsDeleteControlsThatRemoveTheCardAndDoneHidesThem() throws Exception {
		ViewSavedPostCards list = savedList();
		assertEquals(View.GONE, rows(list).getChildAt(0).findViewById(R.id.btnDelete).getVisibility());
		click(list, R.id.btnEdit);
		assertEquals(View.VISIBLE, list.findViewById(R.id.btnDone).getVisibility());
		rows(list).getChildAt(0).findViewById(R.id.btnDelete).performClick();
		// The click's effects are checked only after idling the main looper, which runs the work
		// the click posted.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// The deleted card must leave the table and the adapter alike: of two saved rows one
		// remains, the first one saved.
		assertEquals(0, count(Constant.dbHelper.GetDataFromImageName("ben.jpg")));
		assertEquals(1, count(Constant.dbHelper.GetSavedCards()));
		assertEquals(1, rows(list).getCount());
		assertEquals("Ann", receiverOf(rows(list), 0));

		click(list, R.id.btnDone);
		assertEquals(View.VISIBLE, list.findViewById(R.id.btnEdit).getVisibility());
		assertEquals(View.GONE, rows(list).getChildAt(0).findViewById(R.id.btnDelete).getVisibility());
	}

	@Test
	public void withNoCardsTheNoRecordsTextShows() {
		ViewSavedPostCards list = start(ViewSavedPostCards.class, new Intent());
		assertEquals(View.VISIBLE, list.findViewById(R.id.NoRecordstxt).getVisibility());
	}

	@Test
	public void aSavedCardOpensInPreviewAndEditingItUpdatesItsRow() throws Exception {
		ViewSavedPostCards list = savedList();
		rows(list).performItemClick(rows(list).getChildAt(0), 0, 0);
		PreviewSavedCards preview = follow(list, PreviewSavedCards.class);
		assertEquals("Ben", ((TextView) preview.findViewById(R.id.receiverText)).getText().toString());
		assertCardShowsEveryLine(preview);

		click(preview, R.id.btnEdit);
		Enhance enhance = follow(preview, Enhance.class);
		assertTrue(Constant.isSavedItemUpdated);
		click(enhance, R.id.btnFlip);
		FlipImage back = follow(enhance, FlipImage.class);
		((EditText) back.findViewById(R.id.messageText)).setText("See you soon");
		click(back, R.id.btnPreview);
		AlertDialog update = latestDialog();
		assertEquals("Do you want to update the changes?", shadowOf(update).getMessage());
		press(update, DialogInterface.BUTTON_POSITIVE);
		// Still two saved rows after accepting means the update rewrote the card's row instead of
		// inserting another.
		assertEquals(2, count(Constant.dbHelper.GetSavedCards()));
		android.database.Cursor row = Constant.dbHelper.GetDataFromImageName("ben.jpg");
		row.moveToFirst();
		assertEquals("See you soon", row.getString(row.getColumnIndex("Message")));
		row.close();
	}
}
