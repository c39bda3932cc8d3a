/*
 * Starts MainMenu from the launcher intent and checks what the home screen needs: the copied
 * database, the guard on Enhance, the fallback ad banner and the tab buttons, plus that loadDb
 * keeps rows.
 */
package com.dorvaza.fondlyYours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;

/** The launcher opens the home screen with the card database ready. */
public class StartTest extends AppTestSupport {
	@Test
	public void launcherOpensHomeWithDatabaseAdFallbackAndTabs() {
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		MainMenu home = start(MainMenu.class, launcher);

		// The database is the file copied from the assets, and it is open.
		Constant.dbHelper.insertData("false");
		// A separate read-only connection sees the insert in the copied file, and its count of 1
		// shows the copy held no rows before.
		SQLiteDatabase copied = SQLiteDatabase.openDatabase(context.getFileStreamPath(DBHelper.DB_NAME).getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(1, count(copied.rawQuery("SELECT * FROM FondlyYoursDetails", null)));
		copied.close();

		click(home, R.id.btnEnhance);
		// With no photo chosen, the Enhance tab gives this dialog instead.
		assertEquals("No Photo Selected", shadowOf(latestDialog()).getTitle());

		// No ad service: the fallback banner fills the slot and a tap opens the link.
		assertEquals(Color.rgb(0xFF, 0xB3, 0x00), colorOf(home.findViewById(R.id.MyAdView)));
		click(home, R.id.MyAdView);
		Intent link = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Uri.parse(Constant.SilverLink), link.getData());

		click(home, R.id.btnMyCards);
		follow(home, MyCards.class);
		// Switching tabs finishes the home screen, while tapping the tab of the screen shown
		// leaves it open.
		assertTrue(home.isFinishing());
	}

	@Test
	public void theTabOfTheScreenShownKeepsItOpen() {
		MainMenu home = start(MainMenu.class, new Intent());
		click(home, R.id.btnHome);
		assertFalse(home.isFinishing());
		More more = start(More.class, new Intent());
		click(more, R.id.btnMore);
		assertFalse(more.isFinishing());
	}

	@Test
	public void loadDbKeepsTheUsersRowsOnTheNextStart() throws Exception {
		Constant.dbHelper.insertData("false");
		Constant.dbHelper.insertData("true");
		// Loading again, as a new start would, keeps one saved and one sent row instead of
		// restoring the asset copy.
		Constant.dbHelper.loadDb(context);
		assertEquals(1, count(Constant.dbHelper.GetSavedCards()));
		assertEquals(1, count(Constant.dbHelper.GetSentCards()));
	}
}
