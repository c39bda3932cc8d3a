package com.dorvaza.fondlyYours;

import android.database.Cursor;

/** The sent cards, listed and opened as the saved ones are. */
public class ViewSentPostCards extends ViewSavedPostCards
{
	@Override
	Cursor getCards()
	{
		return Constant.dbHelper.GetSentCards();
	}
}
