/*
 * Reads colour names and values from a raw resource into two parallel lists, then shows the names
 * in a single-choice dialog. The tapped row's index picks the matching value for the listener, and
 * the dialog is then dismissed.
 */
package com.dorvaza.fondlyYours;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Offers the colours of res/raw/crayons ("Name #RRGGBB" a line), with initialColor checked when
 * it is one of them. A choice is handed to the listener and closes the dialog.
 */
public class ColorPickerDialog
{
	public interface OnColorChangedListener
	{
		void colorChanged(int color);
	}

	private final Context context;
	private final OnColorChangedListener listener;
	private final int initialColor;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor)
	{
		this.context = context;
		this.listener = listener;
		this.initialColor = initialColor;
	}

	public void show()
	{
		final ArrayList<String> names = new ArrayList<String>();
		final ArrayList<Integer> colors = new ArrayList<Integer>();
		BufferedReader br = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.crayons)));
		try
		{
			for (String line = br.readLine(); line != null; line = br.readLine())
			{
				line = line.trim();
				// Each trimmed line must end in a space and a seven-character "#RRGGBB" code, so
				// the name is everything before the last 8 characters: "Red #FF0000" (11 long)
				// gives "Red" and "#FF0000".
				names.add(line.substring(0, line.length() - 8));
				colors.add(Color.parseColor(line.substring(line.length() - 7)));
			}
			br.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		// indexOf gives -1 when initialColor is not in the list, which leaves no row checked.
		// After an IOException the rows read before it still show.
		new AlertDialog.Builder(context).setTitle("Colour")
				.setSingleChoiceItems(names.toArray(new String[0]), colors.indexOf(initialColor),
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								listener.colorChanged(colors.get(which));
								dialog.dismiss();
							}
						}).show();
	}
}
