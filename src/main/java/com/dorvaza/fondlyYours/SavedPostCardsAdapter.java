/*
 * Backs a list view with the given list of saved cards, binding receiver, sender and date-time
 * text into each row. The delete control shows only in edit mode. Delete removes the card's
 * database row by image name, then removes the card from the very list object the caller passed
 * in, then refreshes the view.
 */
package com.dorvaza.fondlyYours;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of saved cards: receiver, sender, date and time. In edit mode each row has a delete control
 * that removes the card from the database and from the list.
 */
public class SavedPostCardsAdapter extends BaseAdapter
{
	private final Context context;
	private final ArrayList<FondlyYoursLIST> cards;
	private final boolean editMode;

	public SavedPostCardsAdapter(Context context, ArrayList<FondlyYoursLIST> cards, boolean editMode)
	{
		this.context = context;
		this.cards = cards;
		this.editMode = editMode;
	}

	@Override
	public int getCount()
	{
		return cards.size();
	}

	@Override
	public Object getItem(int position)
	{
		return cards.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are positions, so they shift once a card above is deleted.
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent)
	{
		// A recycled row is reused as it is. Every text and the delete listener are rebound below,
		// so nothing from the row's previous card survives.
		if (row == null)
			row = LayoutInflater.from(context).inflate(R.layout.savedpostcardrow, parent, false);
		final FondlyYoursLIST card = cards.get(position);
		((TextView) row.findViewById(R.id.txtReceiver)).setText("To: " + card.getReceiver());
		((TextView) row.findViewById(R.id.txtSender)).setText("From: " + card.getSender());
		((TextView) row.findViewById(R.id.txtDateTime)).setText(card.getSendDate() + " " + card.getSendTime());
		View delete = row.findViewById(R.id.btnDelete);
		delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Constant.dbHelper.deleteData(card.getImagename());
				cards.remove(card);
				notifyDataSetChanged();
			}
		});
		return row;
	}
}
