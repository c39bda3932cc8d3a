/*
 * Gives the app access to a prebuilt SQLite database shipped in assets. loadDb copies it into
 * internal storage on first use, then opens it read-write into a static handle shared by every
 * DBHelper instance. All queries and writes go through that handle against the FondlyYoursDetails
 * table, so loadDb must succeed before any other method is called. Inserted and updated rows take
 * their values from Constant.enhancedImage. IsSend is stored as the text 'true' or 'false', which
 * is what the saved-card and sent-card queries filter on.
 */
package com.dorvaza.fondlyYours;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Default folder. loadDb overwrites it with the real files directory before opening, and
	 * openDataBase joins it with DB_NAME.
	 */
	private static String DB_PATH = "/data/data/com.dorvaza.fondlyYours/files/";

	public static String DB_NAME = "FondlyYours.db";

	/**
	 * Static, so the handle opened through one DBHelper is the one every instance queries and
	 * closes.
	 */
	private static SQLiteDatabase myDataBase;

	/**
	 * The file is opened directly by openDataBase rather than through SQLiteOpenHelper. That is
	 * why no database name is passed here and onCreate and onUpgrade have no work.
	 */
	public DBHelper(Context context) {
		super(context, null, null, 1);

	}

	public Boolean loadDb(Context ctx) throws IOException, SQLiteException {
		// A handle left open by an earlier call is closed before reloading.
		if (myDataBase != null && myDataBase.isOpen()) {
			myDataBase.close();
		}
		boolean bFound = false;
		File dbFile = ctx.getFileStreamPath(DB_NAME);
		// getFileStreamPath points into the same private files directory that openFileOutput
		// writes to below, so the path opened later is the copied file.
		DB_PATH = dbFile.getParent() + "/";
		bFound = dbFile.exists();
		if (!bFound) {
			// Copy the bundled database from assets on first run
			InputStream myInput = ctx.getAssets().open(DB_NAME, 0);
			FileOutputStream myOutput = ctx.openFileOutput(DB_NAME,
					Context.MODE_PRIVATE);
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop; each pass copies up to 1024
			// bytes.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			// Syncing forces the copied bytes to disk before SQLite opens the file.
			myOutput.getFD().sync();
			myOutput.close();
			myInput.close();
		}

		openDataBase();
		// openDatabase throws when it cannot open the file, so in practice this returns true or
		// the call ends with an exception.
		if (myDataBase != null)
			return true;
		else
			return false;
	}

	/** Open database */
	public void openDataBase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		// loadDb set DB_PATH to the folder of the file it copied, so this opens that file.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public synchronized void close() {

		// Closes the shared static handle, so every other DBHelper instance loses the connection
		// too.
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	public Cursor GetSavedCards() {
		// Returns unsent cards, newest Id first. The caller owns the returned cursor and must
		// close it.
		Cursor mCur = myDataBase.rawQuery(
				"SELECT * FROM FondlyYoursDetails where IsSend = 'false' ORDER BY Id DESC", null);
		return mCur;
	}

	public Cursor GetSentCards() {
		Cursor mCur = myDataBase.rawQuery(
				"SELECT * FROM FondlyYoursDetails where IsSend = 'true' ORDER BY Id DESC", null);
		return mCur;
	}

	/**
	 * The name is passed as a bound argument, so quotes in it need no escaping.
	 */
	public Cursor GetDataFromImageName(String ImageName) {
		Cursor mCur = myDataBase.rawQuery(
				"SELECT * FROM FondlyYoursDetails where ImageName = ?",
				new String[] { String.valueOf(ImageName) });
		return mCur;
	}

	/**
	 * Only the first row matters to insertData, because it carries the largest Id.
	 */
	public Cursor GetLastId() {
		Cursor mCur = myDataBase.rawQuery(
				"Select * FROM FondlyYoursDetails ORDER BY Id DESC", null);

		return mCur;
	}

	public void insertData(String isSend) {

		ContentValues cv = new ContentValues();
		Date d = new Date();

		// "hh" is a 12-hour hour with its AM/PM marker, so 14:05 is stored as "02:05 PM".
		CharSequence currentTime = android.text.format.DateFormat.format(
				"hh:mm a", d.getTime());
		CharSequence currentDate = android.text.format.DateFormat.format(
				"dd/MM/yyyy", d.getTime());
		// The new Id is the largest existing Id plus one: with rows up to Id 7 the new row gets 8,
		// and an empty table gives 1.
		Cursor c = GetLastId();
		int Id = 0;
		if (c.moveToFirst()) {
			Id = c.getInt(c.getColumnIndex("Id"));
		}
		c.close();
		cv.put("Id", Id + 1);
		cv.put("ImageName", Constant.enhancedImage.getImagename());
		cv.put("SenderName", Constant.enhancedImage.getSender());
		cv.put("ReceiverName", Constant.enhancedImage.getReceiver());
		cv.put("Message", Constant.enhancedImage.getMessage());
		cv.put("SendDate", currentDate.toString());
		cv.put("SendTime", currentTime.toString());

		cv.put("ColorName", Constant.enhancedImage.getColorName());
		cv.put("ThemeName", Constant.enhancedImage.getThemeName());
		cv.put("BorderName", Constant.enhancedImage.getBorderName());
		cv.put("TextSize", Constant.enhancedImage.getTextSize());
		cv.put("TextType", Constant.enhancedImage.getTextType());
		cv.put("TextStyle", Constant.enhancedImage.getTextStyle());
		cv.put("TextColor", Constant.enhancedImage.getTextColor());

		// ShareType and Category start empty and are filled in when the four-argument updateData
		// marks the card as sent.
		cv.put("ShareType", "");
		cv.put("Category", "");
		cv.put("IsSend", isSend);

		myDataBase.insert("FondlyYoursDetails", null, cv);
	}

	/**
	 * Marks every row whose ImageName equals the current image as sent, recording the given date,
	 * time, share type and category. The card's content columns are left as they are.
	 */
	public void updateData(String SentDate, String SentTime, String shareType,
			String category) {
		ContentValues args = new ContentValues();
		args.put("SendDate", SentDate);
		args.put("SendTime", SentTime);
		args.put("ShareType", shareType);
		args.put("Category", category);
		args.put("IsSend", "true");
		myDataBase.update("FondlyYoursDetails", args, "ImageName" + " = ?",
				new String[] { Constant.enhancedImage.getImagename() });

	}

	/**
	 * Rewrites the card content of rows matching the current image name, stamps the current date
	 * and time, and sets IsSend back to 'false'. Id, ShareType and Category are kept.
	 */
	public void updateData() {
		Date d = new Date();
		CharSequence currentTime = android.text.format.DateFormat.format(
				"hh:mm a", d.getTime());
		CharSequence currentDate = android.text.format.DateFormat.format(
				"dd/MM/yyyy", d.getTime());
		ContentValues cv = new ContentValues();

		cv.put("SenderName", Constant.enhancedImage.getSender());
		cv.put("ReceiverName", Constant.enhancedImage.getReceiver());
		cv.put("Message", Constant.enhancedImage.getMessage());
		cv.put("SendDate", currentDate.toString());
		cv.put("SendTime", currentTime.toString());

		cv.put("ColorName", Constant.enhancedImage.getColorName());
		cv.put("ThemeName", Constant.enhancedImage.getThemeName());
		cv.put("BorderName", Constant.enhancedImage.getBorderName());
		cv.put("TextSize", Constant.enhancedImage.getTextSize());
		cv.put("TextType", Constant.enhancedImage.getTextType());
		cv.put("TextStyle", Constant.enhancedImage.getTextStyle());
		cv.put("TextColor", Constant.enhancedImage.getTextColor());
		cv.put("IsSend", "false");
		myDataBase.update("FondlyYoursDetails", cv, "ImageName" + " = ?",
				new String[] { Constant.enhancedImage.getImagename() });

	}

	/**
	 * Removes every row, while the table itself stays.
	 */
	public void Delete_Record() {
		/* Delete All */
		myDataBase.delete("FondlyYoursDetails", null, null);
	}

	/**
	 * Only rows with exactly this ImageName are removed; an unmatched name deletes nothing.
	 */
	public void deleteData(String imgName) {
		myDataBase.delete(
				"FondlyYoursDetails", "ImageName" + " = ?",
				new String[] { imgName });
	}
}
