package com.dorvaza.fondlyYours;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Front of the card: the chosen photo with its background colour, theme and border, each picked
 * from a list and stored in Constant.enhancedImage. Flip opens the back of the card.
 */
public class Enhance extends Activity implements OnClickListener
{
	// The names Constant.getRedColor, getGreenColor and getBlueColor know.
	String[] colors = { "Pink", "Purple", "Blue", "LightBlue", "Green", "Black", "White", "DullGreen",
			"Grey", "Orange", "Red", "Yellow" };
	// Drawable names, lower-cased by the getIdentifier lookups.
	String[] themes = { "Theme1", "Theme2", "Theme3" };
	String[] borders = { "Border1", "Border2", "Border3" };
	private ImageView imageview, imageTheme;
	private RelativeLayout imageBody, imageFrame;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enhance);
		imageview = (ImageView) findViewById(R.id.imageView);
		imageTheme = (ImageView) findViewById(R.id.imageTheme);
		imageFrame = (RelativeLayout) findViewById(R.id.imageFrame);
		imageBody = (RelativeLayout) findViewById(R.id.imagebody);
		findViewById(R.id.btnColor).setOnClickListener(this);
		findViewById(R.id.btnTheme).setOnClickListener(this);
		findViewById(R.id.btnBorder).setOnClickListener(this);
		findViewById(R.id.btnFlip).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// REORDER_TO_FRONT brings this instance back, so the newest intent decides below.
		setIntent(intent);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// PreviewSavedCards' Edit passes the string "true", so FlipImage offers to update the card.
		Constant.isSavedItemUpdated = "true".equals(getIntent().getStringExtra("SavedItemClicked"));
		setImage();
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btnColor || v.getId() == R.id.btnTheme || v.getId() == R.id.btnBorder)
		{
			choose(v.getId());
		} else if (v.getId() == R.id.btnFlip)
		{
			Intent intent = new Intent(this, FlipImage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} else if (v.getId() == R.id.btnBack)
		{
			onBackPressed();
		}
	}

	private void choose(final int button)
	{
		final String[] names = button == R.id.btnColor ? colors : button == R.id.btnTheme ? themes : borders;
		new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int pos)
			{
				if (button == R.id.btnColor)
					Constant.enhancedImage.setColorName(names[pos]);
				else if (button == R.id.btnTheme)
					Constant.enhancedImage.setThemeName(names[pos]);
				else
					Constant.enhancedImage.setBorderName(names[pos]);
				setImage();
			}
		}).show();
	}

	/** Shows the photo with colour, border and theme in the order Preview applies them. */
	private void setImage()
	{
		imageview.setImageBitmap(BitmapFactory.decodeFile(Constant.ImageStaticPath
				+ Constant.enhancedImage.getImagename()));
		String colorName = Constant.enhancedImage.getColorName();
		if (colorName != null)
		{
			imageBody.setBackgroundColor(Color.rgb(Constant.getRedColor(colorName),
					Constant.getGreenColor(colorName), Constant.getBlueColor(colorName)));
		}
		if (Constant.enhancedImage.getBorderName() != null)
		{
			imageFrame.setBackgroundResource(drawable(Constant.enhancedImage.getBorderName()));
			imageTheme.setBackgroundResource(0);
		}
		if (Constant.enhancedImage.getThemeName() != null)
		{
			imageTheme.setBackgroundResource(drawable(Constant.enhancedImage.getThemeName()));
			imageFrame.setBackgroundResource(0);
			imageBody.setBackgroundResource(0);
		}
	}

	private int drawable(String name)
	{
		return getResources().getIdentifier(name.toLowerCase(), "drawable", getPackageName());
	}

	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent(this, ImageMenu.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}
}
