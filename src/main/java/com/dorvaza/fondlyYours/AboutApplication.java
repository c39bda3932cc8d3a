/*
 * Shows the About screen. Its text comes from the raw aboutus resource, which is read line by line
 * into content during onCreate and then set on the TextView. A banner AdView is requested at
 * startup, and its listener keeps isAdLoaded up to date. That flag decides whether a tap on the
 * banner area opens Constant.SilverLink in a browser instead. The four tab buttons and the Back
 * button share onClick, which first restyles the tabs through ButtonHover and then starts the
 * target screen and finishes this one.
 */
package com.dorvaza.fondlyYours;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Display the About application activity with "Back" and "Home" tab.
 * 
 */
public class AboutApplication extends Activity implements View.OnClickListener {
	/** The home click. */
	private Button homeClick;

	/** The enhance click. */
	private Button enhanceClick;

	/** The my cards click. */
	private Button myCardsClick;

	/** The more click. */
	private Button moreClick;

	/** The content. */
	private String content;

	/** The main content. */
	private TextView mainContent;

	/** The btn back. */
	private Button btnBack;

	/**
	 * Found in onCreate. onResume, onPause and onDestroy forward to it only when it is non-null.
	 */
	private com.google.android.gms.ads.AdView adView;

	/**
	 * Set by the ad listener: true after a successful load and false after a failed one. While it
	 * is false, taps on the banner open the fallback link.
	 */
	private boolean isAdLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutapplication);
		homeClick = (Button) findViewById(R.id.btnHome);
		enhanceClick = (Button) findViewById(R.id.btnEnhance);
		myCardsClick = (Button) findViewById(R.id.btnMyCards);
		moreClick = (Button) findViewById(R.id.btnMore);
		btnBack = (Button) findViewById(R.id.btnBack);
		mainContent = (TextView) findViewById(R.id.contentText);
		// The More tab starts in its selected look, which matches the Back button and the system
		// back key, since both return to More.
		moreClick.setBackgroundResource(R.drawable.more1);

		// lookup my Adview
		adView = (AdView) this.findViewById(R.id.MyAdView);
		// Initiate a generic request load it with the ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// On failure the banner shows the sttl_banner drawable as a placeholder and clears
		// isAdLoaded. On success the background turns transparent so the ad itself is visible.
		adView.setAdListener(new AdListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * com.google.android.gms.ads.AdListener#onAdFailedToLoad(int)
			 */
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				isAdLoaded = false;
				Log.e("Error", "" + errorCode);

				adView.setBackgroundResource(R.drawable.sttl_banner);

			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see com.google.android.gms.ads.AdListener#onAdLoaded()
			 */
			@Override
			public void onAdLoaded() {
				isAdLoaded = true;
				Log.e("loaded", "loaded");
				adView.setBackgroundResource(android.R.color.transparent);
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see com.google.android.gms.ads.AdListener#onAdOpened()
			 */
			@Override
			public void onAdOpened() {
				Log.e("opened", "opened");
				super.onAdOpened();
			}
		});
		adView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only the placeholder banner acts as a link; once an ad has loaded, this listener
				// does nothing.
				if (!isAdLoaded) {
					Log.e("onclick_addview", "onclick_addview");
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(Constant.SilverLink));
					startActivity(intent);

				}
			}
		});
		// Setting the clicklisteners for Button
		homeClick.setOnClickListener(this);
		enhanceClick.setOnClickListener(this);
		myCardsClick.setOnClickListener(this);
		moreClick.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		// Read the file for content.
		ReadFileForContent();
		// Setting the text for txtview
		mainContent.setText(content);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/**
	 * The ad is paused before super.onPause, while the activity is still in its resumed state.
	 */
	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	/**
	 * The ad view is destroyed before the activity's own teardown in super.onDestroy.
	 */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();

	}

	/** Called when a button is clicked. */
	public void onClick(View v) {
		// Restyling happens before navigation, so the tapped tab shows its selected drawable. The
		// Back button has no case in ButtonHover and leaves the tabs as they are.
		ButtonHover(v);
		if (v.getId() == R.id.btnBack) {
			// Go back to more activity
			Intent intent = new Intent(this, More.class);
			// REORDER_TO_FRONT brings an existing More instance forward instead of stacking a new
			// one, and finish() removes this screen from the back stack. Each navigating branch
			// below follows the same pattern.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.btnHome) {
			// Go back to MainMenu activity.
			Intent intent = new Intent(this, MainMenu.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.btnEnhance) {
			// Enhance opens only when the shared Constant.enhancedImage has its photo-selected
			// flag set to true. A null flag means nothing was picked, and a dismissible alert is
			// shown instead.
			if (Constant.enhancedImage.getIsPhotoSelected() != null) {
				if (Constant.enhancedImage.getIsPhotoSelected() == true) {
					Intent intent = new Intent(this, Enhance.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					finish();
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(true);
				builder.setTitle("No Photo Selected");
				builder.setMessage("You have  to select Photo before going for Enhancement!");
				builder.setInverseBackgroundForced(true);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		} else if (v.getId() == R.id.btnMyCards) {
			// Go to MyCards Activity.
			Intent intent = new Intent(this, MyCards.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.btnMore) {
			// Go to More activity.
			Intent intent = new Intent(this, More.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Button hover.
	 * 
	 * @param v
	 *            the v
	 */
	public void ButtonHover(View v) {
		// Each tab has a normal drawable and a selected one ending in 1. The tapped tab gets its
		// selected drawable and the other three are reset, so after any tab click exactly one tab
		// looks selected.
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
		} else if (v.getId() == R.id.btnMyCards) {
			homeClick.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.home));
			enhanceClick.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.enhance));
			v.setBackgroundResource(R.drawable.mycards1);
			moreClick.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.more));
		} else if (v.getId() == R.id.btnMore) {
			v.setBackgroundResource(R.drawable.more1);
			homeClick.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.home));
			myCardsClick.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mycards));
			enhanceClick.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.enhance));
		}
	}

	/**
	 * Read file for content.
	 */
	private void ReadFileForContent() {
		// Appends each line plus a newline to content, which starts null. For example, a file
		// holding lines A and B gives "A\nB\n", while an empty file leaves content null.
		InputStream is = getResources().openRawResource(R.raw.aboutus);
		// get the string from res lang and split it and put it into txtview
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String line = "";
		try {
			while ((line = reader.readLine()) != null) {
				content = (content == null ? "" : content) + line + "\n";
			}
			is.close();
			reader.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// The system back key behaves like the Back button and returns to the More screen.
		Intent intent = new Intent(this, More.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}
}
