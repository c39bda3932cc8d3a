/*
 * Shows one saved card taken from the shared static record Constant.enhancedImage, together with a
 * banner ad and a row of navigation buttons. setDataOfImage fills the receiver, sender and message
 * views and applies the stored text size, asset font, color and bold or italic style. setImage
 * decodes the card photo from storage and layers the stored background color, border drawable and
 * theme drawable. Both run in onCreate and again in onResume, so the screen re-reads the shared
 * record each time it comes to the front. Each navigation button first updates the tab highlights,
 * then starts the target screen and finishes this one.
 */
package com.dorvaza.fondlyYours;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class PreviewSavedCards extends Activity implements View.OnClickListener {
	private Button btnBack,enhanceClick,moreClick,myCardsClick,homeClick,btnEdit;
	TextView toText, fromText, senderText, receiverText, bodyText;
	ImageView imageTheme, imageview;
	private AdView adView;
	private RelativeLayout imageFrame, imageBody, colorLayout;
	private ScrollView scroll;
	/**
	 * Written only by the ad listener callbacks and read by the ad view's click listener; it
	 * starts false, so a tap before any load result opens the fallback link.
	 */
	private boolean isAdLoaded = false;
	String date = String.valueOf(Calendar.getInstance().getTime().getDate())
			+ "/"
			+ String.valueOf(Calendar.getInstance().getTime().getMonth());
	String time;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.previewsavedcards);
		homeClick = (Button) findViewById(R.id.btnHome);
		enhanceClick = (Button) findViewById(R.id.btnEnhance);
		myCardsClick = (Button) findViewById(R.id.btnMyCards);
		moreClick = (Button) findViewById(R.id.btnMore);
		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnBack = (Button) findViewById(R.id.btnBack);
		imageview = (ImageView) findViewById(R.id.imageView);
		imageTheme = (ImageView) findViewById(R.id.imageTheme);
		imageFrame = (RelativeLayout) findViewById(R.id.imageFrame);
		imageBody = (RelativeLayout) findViewById(R.id.imagebody);
		scroll = (ScrollView) findViewById(R.id.relativescroll);
		colorLayout = (RelativeLayout) findViewById(R.id.MyRelativeTest);
		adView = (AdView) findViewById(R.id.MyAdView);
		
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			// On a failed load, the placeholder banner drawable becomes the ad view's background
			// and the flag is cleared, so taps on the banner go to the fallback link.
			public void onAdFailedToLoad(int error) {
				super.onAdFailedToLoad(error);
				isAdLoaded = false;
				Log.e("Error", String.valueOf(error));
				adView.setBackgroundResource(R.drawable.sttl_banner);
			}
			public void onAdLoaded() {
				isAdLoaded = true;
				Log.e("loaded", "loaded");
				// Once an ad has loaded, the placeholder background is made transparent so it does
				// not show behind the ad.
				adView.setBackgroundResource(android.R.color.transparent);
			};
			public void onAdOpened() {
				Log.e("opened", "opened");
				super.onAdOpened();
			}

		});
		adView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap opens Constant.SilverLink in a browser through ACTION_VIEW only while no
				// ad is loaded; after a load, the flag is true and this listener does nothing.
				if (!isAdLoaded) {
					Log.e("onclick_addview", "onclick_addview");
					Intent browserIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(Constant.SilverLink));
					startActivity(browserIntent);
				}
			}
		});

		homeClick.setOnClickListener(this);
		enhanceClick.setOnClickListener(this);
		myCardsClick.setOnClickListener(this);
		moreClick.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		toText = (TextView) findViewById(R.id.toText);
		fromText = (TextView) findViewById(R.id.fromText);
		receiverText = (TextView) findViewById(R.id.receiverText);
		senderText = (TextView) findViewById(R.id.senderText);
		bodyText = (TextView) findViewById(R.id.bodyText);

		// Text setup comes before image setup; the two touch different views, so the order has no
		// effect on the result.
		setDataOfImage();
		setImage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		// onResume also follows onCreate, so on first display both setup methods run twice;
		// repeating them is harmless because each one only sets values.
		setDataOfImage();
		setImage();
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Each of receiver, sender and message is shown only when it is non-null, non-empty and not
	 * equal to its placeholder word. A missing receiver or sender hides the matching "To" or
	 * "From" label, and nothing here sets that label back to VISIBLE. A missing message leaves
	 * bodyText with whatever text it already had.
	 */
	private void setDataOfImage() {
		if (Constant.enhancedImage.getReceiver() != null
				&& Constant.enhancedImage.getReceiver().length() > 0
				&& !Constant.enhancedImage.getReceiver().equals("Receiver")) {
			receiverText.setText(Constant.enhancedImage.getReceiver());
		} else {
			toText.setVisibility(View.GONE);
		}
		if (Constant.enhancedImage.getSender() != null
				&& Constant.enhancedImage.getSender().length() > 0
				&& !Constant.enhancedImage.getSender().equals("Sender")) {
			senderText.setText(Constant.enhancedImage.getSender());
		} else {
			fromText.setVisibility(View.GONE);
		}
		if (Constant.enhancedImage.getMessage() != null
				&& Constant.enhancedImage.getMessage().length() > 0
				&& !Constant.enhancedImage.getMessage().equals("Message")) {
			bodyText.setText(Constant.enhancedImage.getMessage());
		}
		// The stored size is a string parsed as a float and applied to all three views in the
		// default sp unit, so "18" becomes 18sp; a non-numeric value throws NumberFormatException.
		if (Constant.enhancedImage.getTextSize() != null) {
			receiverText.setTextSize(Float.parseFloat(Constant.enhancedImage
					.getTextSize()));
			senderText.setTextSize(Float.parseFloat(Constant.enhancedImage
					.getTextSize()));
			bodyText.setTextSize(Float.parseFloat(Constant.enhancedImage
					.getTextSize()));
		}
		if (Constant.enhancedImage.getTextStyle() != null) {
			// The font file name is the trimmed style name plus ".ttf", loaded from the app's
			// assets; a style stored as " Name " loads "Name.ttf", and a missing file makes
			// createFromAsset throw.
			Typeface tf = Typeface.createFromAsset(getAssets(),
					Constant.enhancedImage.getTextStyle().trim() + ".ttf");
			receiverText.setTypeface(tf);
			senderText.setTypeface(tf);
			bodyText.setTypeface(tf);
		}
		if (Constant.enhancedImage.getTextColor() != null) {
			// The stored color is a decimal ARGB integer in string form; for example, "-16777216"
			// parses to 0xFF000000, which is opaque black.
			receiverText.setTextColor(Integer.parseInt(Constant.enhancedImage
					.getTextColor()));
			senderText.setTextColor(Integer.parseInt(Constant.enhancedImage
					.getTextColor()));
			bodyText.setTextColor(Integer.parseInt(Constant.enhancedImage
					.getTextColor()));
		}

		// Bold or Italic is applied to the asset font set above. Any other value leaves the
		// typeface as set above.
		if (Constant.enhancedImage.getTextType() != null) {
			if (Constant.enhancedImage.getTextType().trim().equals("Bold")) {
				receiverText.setTypeface(receiverText.getTypeface(), Typeface.BOLD);
				senderText.setTypeface(senderText.getTypeface(), Typeface.BOLD);
				bodyText.setTypeface(bodyText.getTypeface(), Typeface.BOLD);
			} else if (Constant.enhancedImage.getTextType().trim()
					.equals("Italic")) {
				receiverText.setTypeface(receiverText.getTypeface(), Typeface.ITALIC);
				senderText.setTypeface(senderText.getTypeface(), Typeface.ITALIC);
				bodyText.setTypeface(bodyText.getTypeface(), Typeface.ITALIC);
			}
		}

	}

	@Override
	public void onClick(View v) {
		ButtonHover(v);
		if(v.getId()==R.id.btnBack){
			Intent i = new Intent(this, FlipImage.class);
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
			finish();
		}
		else if(v.getId()==R.id.btnHome){
			Intent i = new Intent(this, MainMenu.class);
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
			finish();
		}
		else if(v.getId()==R.id.btnEnhance){
			// Enhance opens only when the photo flag is non-null and true. A null flag shows the
			// dialog, and a false flag does nothing.
			if(Constant.enhancedImage.getIsPhotoSelected()!=null){
				if(Constant.enhancedImage.getIsPhotoSelected()){
					  Intent i = new Intent(this, Enhance.class);
						i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(i);
						finish();
				}
			}else{
				 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			        builder.setCancelable(true);
			        builder.setTitle("No Photo Selected");
			        builder.setMessage("You have  to select Photo before going for Enhancement!");
			        builder.setInverseBackgroundForced(true);
			        builder.setPositiveButton("OK",
			                new DialogInterface.OnClickListener() {
			                    @Override
			                    public void onClick(
			                            DialogInterface dialog, int which) {
			                        dialog.dismiss();
			                    }
			                });
			        AlertDialog alert = builder.create();
			        alert.show();
			}
		}
		else if(v.getId()==R.id.btnMyCards){
			  Intent i = new Intent(this, MyCards.class);
			    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
				finish();
		}
		else if(v.getId()==R.id.btnMore){
			  Intent i = new Intent(this, More.class);
			    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
				finish();
		}
		else if(v.getId()==R.id.btnEdit){
			  Intent i = new Intent(this, Enhance.class);
			  // The extra is the string "true" rather than a boolean, so it must be read back as a
			  // string extra.
			  i.putExtra("SavedItemClicked", "true");
			    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
				finish();
		}
	}
	/**
	 * The tapped tab gets its highlighted drawable (the "1" variant), and the other three tabs are
	 * reset to their normal drawables. The Back and Edit ids match no branch, so those taps leave
	 * the tabs as they are.
	 */
	public void ButtonHover(View v) {
		if (v.getId() == R.id.btnHome) {
			v.setBackgroundResource(R.drawable.home1);
			enhanceClick.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.enhance));
			myCardsClick.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mycards));
			moreClick.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.more));
		} else if (v.getId() == R.id.btnEnhance) {
			v.setBackgroundResource(R.drawable.enhance1);
			homeClick.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.home));
			myCardsClick.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mycards));
			moreClick.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.more));
		}
		else if(v.getId()==R.id.btnMyCards){
			homeClick.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.home));
			enhanceClick.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.enhance));
			v.setBackgroundResource(R.drawable.mycards1);
			moreClick.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.more));
		}
		else if(v.getId()==R.id.btnMore){
			v.setBackgroundResource(R.drawable.more1);
			homeClick.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.home));
			myCardsClick.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mycards));
			enhanceClick.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.enhance));
		}
	}
	public void setImage() {
		// The path is the static prefix joined directly to the image name, so the prefix must
		// already end with a separator. decodeFile returns null for a missing or undecodable file,
		// and passing that null to setImageBitmap leaves the view empty.
		Bitmap bitmapImage = BitmapFactory
				.decodeFile(Constant.ImageStaticPath
						+ Constant.enhancedImage.getImagename());
		imageview.setImageBitmap(bitmapImage);
		// The stored color name is turned into red, green and blue parts by the Constant helpers.
		// The result is applied to both the outer layout and the image body, and the body's
		// drawable is cleared first.
		if (Constant.enhancedImage.getColorName() != null) {
			colorLayout
					.setBackgroundColor(Color.rgb(Constant
							.getRedColor(Constant.enhancedImage.getColorName()),
							Constant.getGreenColor(Constant.enhancedImage
									.getColorName()), Constant
									.getBlueColor(Constant.enhancedImage
											.getColorName())));
			imageBody.setBackgroundResource(0);
			imageBody
					.setBackgroundColor(Color
							.rgb(Constant.getRedColor(Constant.enhancedImage
									.getColorName()), Constant
									.getGreenColor(Constant.enhancedImage
											.getColorName()), Constant
									.getBlueColor(Constant.enhancedImage
											.getColorName())));
		}
		// The border name is lowercased and looked up as a drawable resource. getIdentifier
		// returns 0 when no such resource exists, and 0 removes the frame background. The theme
		// background is cleared so the border is visible.
		if (Constant.enhancedImage.getBorderName() != null) {
			int resID = getResources().getIdentifier(
					Constant.enhancedImage.getBorderName().toLowerCase(),
					"drawable", getPackageName());
			imageFrame.setBackgroundResource(resID);
			imageTheme.setBackgroundResource(0);
		}
		// The theme is applied last, so when both a theme and a border or color are stored, the
		// theme wins: the body and frame backgrounds are cleared.
		if (Constant.enhancedImage.getThemeName() != null) {
			int resID = getResources().getIdentifier(
					Constant.enhancedImage.getThemeName().toLowerCase(),
					"drawable", getPackageName());
			imageTheme.setBackgroundResource(resID);
			imageBody.setBackgroundResource(0);
			imageFrame.setBackgroundResource(0);
		}
	}
	@Override
	public void onBackPressed() {
		final Intent i = new Intent(this, FlipImage.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
		finish();
	}
}
