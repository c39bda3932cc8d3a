/*
 * Lets the user enter receiver, sender and message text for an image and choose its text size,
 * bold or italic type, font and color, applying each choice at once to the three EditText fields.
 * Every edit is written straight into the shared Constant.enhancedImage object, and setDataOfImage
 * reads that object back into the views in onCreate and again in each onResume. The Preview button
 * copies the fields once more and asks whether to save; saving updates or inserts a row through
 * Constant.dbHelper, keyed by image name, before moving on to Preview. A banner ad shows a
 * fallback image and link when it fails to load.
 */
package com.dorvaza.fondlyYours;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvaza.fondlyYours.ColorPickerDialog.OnColorChangedListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FlipImage extends Activity implements OnClickListener, OnTouchListener, OnColorChangedListener
{
	/**
	 * charactersLeft is a read-only EditText that shows how many characters the field being edited
	 * can still take.
	 */
	private EditText receiver, sender, charactersLeft, message;
	private Button btnSize, btnType, btnStyle, btnColor, btnPreview, btnBack;
	InputMethodManager manager;
	private Spinner spinnerSize, spinnerType, spinnerStyle;
	ArrayAdapter<String> typeArray;
	ArrayAdapter<String> sizeArray;
	ArrayAdapter<String> styleArray;
	ArrayAdapter<String> colorArray;
	/**
	 * Each counter counts the calls to its spinner's onItemSelected, so the first call can be
	 * ignored. Spinners report a selection when they are first laid out, and acting on that call
	 * would overwrite the stored value with the default entry.
	 */
	int sizeCount = 0, styleCount = 0, typeCount = 0;
	String time;
	String[] size = { "10", "12", "14", "16", "18", "20", "22" };
	String[] type = { "Bold", "Italic" };
	/**
	 * Filled by ReadFileForColor: one entry per line of the raw crayons resource, with color[i]
	 * and hexaColor[i] taken from the same line.
	 */
	String[] color = new String[134];
	String[] hexaColor = new String[134];
	private AdView adView;
	String[] style = { "Snell Roundhand", "Academy Engraved LET", "Marker Felt", "Geeza Pro",
			"Arial Rounded MT Bold", "Trebuchet MS", "Malayalam Sangam MN", "Bradley Hand",
			"Bodoni 72 Oldstyle", "Cochin", "Sinhala Sangam MN", "Papyrus", "Verdana", "Zapf Dingbats",
			"Courier", "Hoefler Text", "Helvetica", "Bodoni Ornaments", "Optima", "Times New Roman",
			"Telugu Sangam MN", "Futura", "Bodoni 72", "Baskerville", "Copperplate", "Party LET",
			"American Typewriter", "Bangla Sangam MN", "Noteworthy", "Zapfino", "Arial Hebrew",
			"Georgia", "Helvetica Neue", "Gill Sans", "Palatino", "Courier New", "Didot",
			"Bodoni 72 Smallcaps" };
	/**
	 * Set by the ad listener. The AdView click handler uses it to tell the real ad from the
	 * fallback banner.
	 */
	private boolean isAdLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flipimage);

		/*
		 * Admob Implementation
		 */

		btnSize = (Button) findViewById(R.id.btnSize);
		btnType = (Button) findViewById(R.id.btnType);
		btnStyle = (Button) findViewById(R.id.btnStyle);
		btnColor = (Button) findViewById(R.id.btnColor);
		btnPreview = (Button) findViewById(R.id.btnPreview);
		btnBack = (Button) findViewById(R.id.btnBack);
		adView = (AdView) findViewById(R.id.MyAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// On a failed load the banner background becomes a local drawable so the slot is not left
		// empty. A later successful load clears it back to transparent.
		adView.setAdListener(new AdListener()
		{
			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				super.onAdFailedToLoad(errorCode);
				isAdLoaded = false;
				Log.e("Error", errorCode + "");
				adView.setBackgroundResource(R.drawable.sttl_banner);
			}

			@Override
			public void onAdLoaded()
			{
				isAdLoaded = true;
				Log.e("loaded", "loaded");
				adView.setBackgroundResource(android.R.color.transparent);
			}

			@Override
			public void onAdOpened()
			{
				Log.e("opened", "opened");
				super.onAdOpened();
			}
		});

		adView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clicks open the external link only while no ad is loaded, so the fallback banner
				// acts as a link and a loaded ad keeps its own click handling.
				if (!isAdLoaded)
				{
					Log.e("onclick_addview", "onclick_addview");
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.SilverLink));
					startActivity(intent);
				}
			}
		});
		/*
		 * End Admob Implementation
		 */

		btnColor.setOnClickListener(this);
		btnSize.setOnClickListener(this);
		btnStyle.setOnClickListener(this);
		btnType.setOnClickListener(this);
		btnPreview.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		// Fills color and hexaColor before any view setup that follows.
		ReadFileForColor();

		receiver = (EditText) findViewById(R.id.receiverText);
		sender = (EditText) findViewById(R.id.senderText);
		message = (EditText) findViewById(R.id.messageText);
		charactersLeft = (EditText) findViewById(R.id.txtCharacters);

		// Verdana is the starting font, matching style entry 12, which setDataOfImage selects when
		// no style is stored.
		Typeface externalFont1 = Typeface.createFromAsset(getAssets(), "Verdana.ttf");
		receiver.setTypeface(externalFont1);
		sender.setTypeface(externalFont1);
		message.setTypeface(externalFont1);

		// The limits of 20 and 200 set here are the same numbers the counters and touch handler
		// subtract from, so the remaining count reaches 0 exactly when input is blocked.
		int maxLength = 20;
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
		receiver.setFilters(FilterArray);
		sender.setFilters(FilterArray);

		maxLength = 200;
		FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
		message.setFilters(FilterArray);

		receiver.setOnTouchListener(this);
		sender.setOnTouchListener(this);
		message.setOnTouchListener(this);

		charactersLeft.setFocusable(false);
		message.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					// Remaining characters are the limit minus the current length; a 45-character
					// message shows 155.
					int temp = 200 - message.getText().length();
					charactersLeft.setText(Integer.toString(temp));
				}

			}
		});

		receiver.addTextChangedListener(new TextWatcher()
		{
			int temp = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				temp = 20 - receiver.getText().length();
				// Text equal to the placeholder word is not stored, so the placeholder never
				// reaches the saved image data. Every other change, including clearing the field,
				// is written to the shared object right away.
				if (!s.toString().equals("Receiver"))
					Constant.enhancedImage.setReceiver(s.toString());
				charactersLeft.setText(Integer.toString(temp));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		sender.addTextChangedListener(new TextWatcher()
		{
			int temp = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (!s.toString().equals("Sender"))
					Constant.enhancedImage.setSender(s.toString());
				temp = 20 - sender.getText().length();
				charactersLeft.setText(Integer.toString(temp));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		message.addTextChangedListener(new TextWatcher()
		{

			int temp = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (!s.toString().equals("Message"))
					Constant.enhancedImage.setMessage(s.toString());
				temp = 200 - message.getText().length();
				charactersLeft.setText(Integer.toString(temp));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		// Starts at the receiver and sender limit until a field is touched or edited.
		charactersLeft.setText("20");

		spinnerSize = (Spinner) findViewById(R.id.spinnerSize);
		sizeArray = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, size);
		spinnerSize.setAdapter(sizeArray);
		spinnerSize.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int pos, long id)
			{
				// The first call comes from the initial layout and is skipped (see sizeCount).
				// Later picks store the size as its string, for example "16", and apply it in
				// scaled pixels to all three fields.
				if (sizeCount != 0)
				{
					Constant.enhancedImage.setTextSize(size[pos]);
					receiver.setTextSize(Integer.parseInt(size[pos]));
					sender.setTextSize(Integer.parseInt(size[pos]));
					message.setTextSize(Integer.parseInt(size[pos]));
				}
				sizeCount++;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		spinnerType = (Spinner) findViewById(R.id.spinnerType);
		typeArray = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, type);
		spinnerType.setAdapter(typeArray);
		spinnerType.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int pos, long id)
			{
				if (typeCount != 0)
				{
					// setTypeface with the current typeface and a style keeps the font family and
					// changes only the weight or slant. Position 0 is Bold and position 1 is
					// Italic, as ordered in type.
					Constant.enhancedImage.setTextType(type[pos]);
					if (spinnerType.getSelectedItemPosition() == 0)
					{
						receiver.setTypeface(receiver.getTypeface(), Typeface.BOLD);
						sender.setTypeface(sender.getTypeface(), Typeface.BOLD);
						message.setTypeface(message.getTypeface(), Typeface.BOLD);
					} else if (spinnerType.getSelectedItemPosition() == 1)
					{
						receiver.setTypeface(receiver.getTypeface(), Typeface.ITALIC);
						sender.setTypeface(sender.getTypeface(), Typeface.ITALIC);
						message.setTypeface(message.getTypeface(), Typeface.ITALIC);
					}
				}
				typeCount++;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		spinnerStyle = (Spinner) findViewById(R.id.spinnerStyle);
		styleArray = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, style);
		spinnerStyle.setAdapter(styleArray);
		spinnerStyle.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View v, int pos, long id)
			{
				if (styleCount != 0)
				{
					Constant.enhancedImage.setTextStyle(style[pos]);
					// The font file is found by adding ".ttf" to the shown style name, for example
					// "Cochin.ttf", so every entry in style needs an asset of exactly that name.
					Typeface externalFont = Typeface.createFromAsset(getAssets(),
							spinnerStyle.getItemAtPosition(pos) + ".ttf");
					receiver.setTypeface(externalFont);
					sender.setTypeface(externalFont);
					message.setTypeface(externalFont);
				}

				styleCount++;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});

		// Restores any values already held in the shared object into the views and spinners.
		// onResume calls it again, so on first start it runs twice.
		setDataOfImage();
		if (Constant.IsNewPhotoSelected)
		{
			Constant.IsNewPhotoSelected = true;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (adView != null)
		{
			adView.resume();
		}
		// Runs on every return to this screen, including when it is brought back to the front, so
		// the views reflect whatever was last stored in the shared object.
		setDataOfImage();
	}

	@Override
	protected void onPause()
	{
		if (adView != null)
		{
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		if (adView != null)
		{
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Copies the shared image settings into the views, then moves the spinners to match. Null
	 * fields are skipped, and placeholder words are not copied into the text fields.
	 */
	private void setDataOfImage()
	{
		if (Constant.enhancedImage.getReceiver() != null)
			if (!Constant.enhancedImage.getReceiver().equals("Receiver"))
				receiver.setText(Constant.enhancedImage.getReceiver());
		if (Constant.enhancedImage.getSender() != null)
			if (!Constant.enhancedImage.getSender().equals("Sender"))
				sender.setText(Constant.enhancedImage.getSender());
		if (Constant.enhancedImage.getMessage() != null)
			if (!Constant.enhancedImage.getMessage().equals("Message"))
				message.setText(Constant.enhancedImage.getMessage());
		// Size and color are kept as strings and parsed here. The color is the decimal form of the
		// int that colorChanged stores, so for example "-65536" parses back to that same int.
		if (Constant.enhancedImage.getTextSize() != null)
		{
			receiver.setTextSize(Float.parseFloat(Constant.enhancedImage.getTextSize()));
			sender.setTextSize(Float.parseFloat(Constant.enhancedImage.getTextSize()));
			message.setTextSize(Float.parseFloat(Constant.enhancedImage.getTextSize()));
		}
		// The font is applied before the Bold or Italic check below, because that check builds on
		// the current typeface; setting the font afterwards would replace it and drop the weight
		// or slant.
		if (Constant.enhancedImage.getTextStyle() != null)
		{
			Typeface externalFont = Typeface.createFromAsset(getAssets(),
					Constant.enhancedImage.getTextStyle().trim() + ".ttf");
			receiver.setTypeface(externalFont);
			sender.setTypeface(externalFont);
			message.setTypeface(externalFont);
		}
		if (Constant.enhancedImage.getTextColor() != null)
		{
			receiver.setTextColor(Integer.parseInt(Constant.enhancedImage.getTextColor()));
			sender.setTextColor(Integer.parseInt(Constant.enhancedImage.getTextColor()));
			message.setTextColor(Integer.parseInt(Constant.enhancedImage.getTextColor()));
		}
		if (Constant.enhancedImage.getTextType() != null)
		{
			if (Constant.enhancedImage.getTextType().trim().equals("Bold"))
			{
				receiver.setTypeface(receiver.getTypeface(), Typeface.BOLD);
				sender.setTypeface(sender.getTypeface(), Typeface.BOLD);
				message.setTypeface(message.getTypeface(), Typeface.BOLD);
			} else if (Constant.enhancedImage.getTextType().trim().equals("Italic"))
			{
				receiver.setTypeface(receiver.getTypeface(), Typeface.ITALIC);
				sender.setTypeface(sender.getTypeface(), Typeface.ITALIC);
				message.setTypeface(message.getTypeface(), Typeface.ITALIC);
			}
		}
		// The stored size is matched against size to pick the spinner row; with nothing stored,
		// row 3 ("16") is used. A stored value not in the list leaves the spinner where it is.
		if (Constant.enhancedImage.getTextSize() != null)
		{
			for (int i = 0; i < size.length; i++)
			{
				if (size[i].equals(Constant.enhancedImage.getTextSize()))
				{
					spinnerSize.setSelection(i);
					break;
				}
			}
		} else
		{
			spinnerSize.setSelection(3);
		}

		if (Constant.enhancedImage.getTextType() != null)
		{
			if (Constant.enhancedImage.getTextType().trim().equals("Bold"))
			{
				spinnerType.setSelection(0);
			} else if (Constant.enhancedImage.getTextType().trim().equals("Italic"))
			{
				spinnerType.setSelection(1);
			}
		}
		if (Constant.enhancedImage.getTextStyle() != null)
		{
			// Matching is exact here, while the font loading above trims the stored name, so a
			// stored name with extra spaces loads its font but does not move the spinner. With no
			// style stored, row 12 ("Verdana") is chosen, matching the font set in onCreate.
			for (int i = 0; i < style.length; i++)
			{
				if (style[i].equals(Constant.enhancedImage.getTextStyle()))
				{
					spinnerStyle.setSelection(i);
					break;
				}
			}
		} else
		{
			spinnerStyle.setSelection(12);
		}
	}

	// File Operations
	private void ReadFileForColor()
	{
		InputStream is = getResources().openRawResource(R.raw.crayons);

		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String readData;
		int counter = 0;
		try
		{
			while ((readData = br.readLine()) != null)
			{
				// Each line is split by position: the last seven characters form the code and
				// everything before the eighth-last character forms the name. For a 15-character
				// line the name is characters 0 to 6 and the code is characters 8 to 14, with
				// character 7 between them dropped.
				color[counter] = readData.trim().substring(0, readData.length() - 8);
				hexaColor[counter] = readData.trim().substring(readData.length() - 7, readData.length());
				counter++;
			}
			is.close();
			br.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	// Click events

	public void onClick(View v)
	{
		// The highlight is updated first, so the pressed option button shows its selected image
		// before its dialog or list opens.
		ButtonHover(v);
		if (v.getId() == R.id.btnColor)
		{
			// The picker starts from the receiver field's current color; the chosen color comes
			// back through colorChanged.
			new ColorPickerDialog(this, this, receiver.getTextColors().getDefaultColor()).show();
		} else if (v.getId() == R.id.btnSize)
		{
			// The size, style and type buttons open their spinners' lists directly, so each
			// spinner is chosen through its button.
			spinnerSize.performClick();
		} else if (v.getId() == R.id.btnStyle)
		{
			spinnerStyle.performClick();
		} else if (v.getId() == R.id.btnType)
		{
			spinnerType.performClick();
		} else if (v.getId() == R.id.btnPreview)
		{
			// The three fields are copied again before saving so the stored values match what is
			// on screen, with placeholder words left out.
			if (!receiver.getText().toString().equals("Receiver"))
				Constant.enhancedImage.setReceiver(receiver.getText().toString());
			if (!sender.getText().toString().equals("Sender"))
				Constant.enhancedImage.setSender(sender.getText().toString());
			if (!message.getText().toString().equals("Message"))
				Constant.enhancedImage.setMessage(message.getText().toString());
			SaveToDB();
		} else if (v.getId() == R.id.btnBack)
		{
			Intent intent = new Intent(FlipImage.this, Enhance.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Asks before saving; isSavedItemUpdated only changes the wording. Both answers end on Preview
	 * and finish this screen; only Yes writes to the database.
	 */
	private void SaveToDB()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle("Message!");
		if (!Constant.isSavedItemUpdated)
			builder.setMessage("Do you want to save the changes?");
		else
			builder.setMessage("Do you want to update the changes?");
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// The lookup by image name decides between update and insert, so an image that
				// already has a row is updated rather than added again. The cursor is closed
				// before leaving the screen.
				Cursor cursor = Constant.dbHelper.GetDataFromImageName(Constant.enhancedImage.getImagename());
				if (cursor.getCount() > 0)
				{
					Constant.dbHelper.updateData();
				} else
					Constant.dbHelper.insertData("false");
				cursor.close();
				Intent intent = new Intent(FlipImage.this, Preview.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				FlipImage.this.finish();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				Intent intent = new Intent(FlipImage.this, Preview.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				FlipImage.this.finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shows which of the four option buttons was pressed by giving it its "1" drawable and
	 * resetting the other three. Preview and Back leave the backgrounds as they are.
	 */
	public void ButtonHover(View v)
	{
		if (v.getId() == R.id.btnColor)
		{
			v.setBackgroundResource(R.drawable.colorpreview1);
			btnSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.size));
			btnStyle.setBackgroundDrawable(getResources().getDrawable(R.drawable.style));
			btnType.setBackgroundDrawable(getResources().getDrawable(R.drawable.type));
		} else if (v.getId() == R.id.btnSize)
		{
			v.setBackgroundResource(R.drawable.size1);
			btnStyle.setBackgroundDrawable(getResources().getDrawable(R.drawable.style));
			btnType.setBackgroundDrawable(getResources().getDrawable(R.drawable.type));
			btnColor.setBackgroundDrawable(getResources().getDrawable(R.drawable.colorpreview));
		} else if (v.getId() == R.id.btnStyle)
		{
			v.setBackgroundResource(R.drawable.style1);
			btnSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.size));
			btnType.setBackgroundDrawable(getResources().getDrawable(R.drawable.type));
			btnColor.setBackgroundDrawable(getResources().getDrawable(R.drawable.colorpreview));
		} else if (v.getId() == R.id.btnType)
		{
			v.setBackgroundResource(R.drawable.type1);
			btnSize.setBackgroundDrawable(getResources().getDrawable(R.drawable.size));
			btnStyle.setBackgroundDrawable(getResources().getDrawable(R.drawable.style));
			btnColor.setBackgroundDrawable(getResources().getDrawable(R.drawable.colorpreview));
		}
	}

	/**
	 * Touching a field shows its remaining-character count and opens the soft keyboard for it.
	 * Receiver and sender select all their text, so typing replaces it; the message keeps its text
	 * and cursor.
	 */
	public boolean onTouch(View v, MotionEvent myEvent)
	{
		if (v.getId() == R.id.receiverText)
		{
			int temp = 20 - receiver.getText().length();
			charactersLeft.setText(Integer.toString(temp));
			receiver.selectAll();
			receiver.requestFocus();
			manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.showSoftInput(receiver, InputMethodManager.SHOW_IMPLICIT);
		} else if (v.getId() == R.id.senderText)
		{
			int temp = 20 - sender.getText().length();
			charactersLeft.setText(Integer.toString(temp));
			sender.selectAll();
			sender.requestFocus();
			manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.showSoftInput(sender, InputMethodManager.SHOW_IMPLICIT);
		} else if (v.getId() == R.id.messageText)
		{
			int temp = 200 - message.getText().length();
			charactersLeft.setText(Integer.toString(temp));

			message.requestFocus();
			manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.showSoftInput(message, InputMethodManager.SHOW_IMPLICIT);
		}
		// Returning false lets the EditText go on to handle the touch itself, such as placing the
		// cursor.
		return false;
	}

	@Override
	public void onBackPressed()
	{
		// Same path as the Back button: REORDER_TO_FRONT brings an existing Enhance screen forward
		// rather than stacking a new one, and finishing removes this screen.
		Intent intent = new Intent(this, Enhance.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}

	@Override
	public void colorChanged(int color)
	{
		// The color is stored as its decimal string, which setDataOfImage parses back with
		// Integer.parseInt.
		Constant.enhancedImage.setTextColor(color + "");
		receiver.setTextColor(color);
		sender.setTextColor(color);
		message.setTextColor(color);
		Log.i("Arlo", color + "");
	}
}
