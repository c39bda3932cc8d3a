package com.dorvaza.fondlyYours;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Home screen of the tab bar. Each tap that leads to another screen starts its target with
 * FLAG_ACTIVITY_REORDER_TO_FRONT and then finishes this activity. An existing instance of the
 * target is brought forward instead of a new one being stacked, and this screen leaves the back
 * stack.
 */
public class MainMenu extends Activity implements View.OnClickListener{
	Button photoClick, videoClick, homeClick, enhanceClick, myCardsClick, moreClick;
	Uri outputFileUri;
	File imageFile, temp;
	String outUri;
	Uri tempUri;
	private AdView adView;
	private boolean isAdLoaded = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);
		// The app starts here, so the card database is made ready here, once for the process.
		if (Constant.dbHelper == null) {
			Constant.dbHelper = new DBHelper(this);
			try {
				Constant.dbHelper.loadDb(this);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		photoClick = (Button) findViewById(R.id.btnImage);
		videoClick = (Button) findViewById(R.id.btnVideo);
		homeClick = (Button) findViewById(R.id.btnHome);
		enhanceClick = (Button) findViewById(R.id.btnEnhance);
		myCardsClick = (Button) findViewById(R.id.btnMyCards);
		moreClick = (Button) findViewById(R.id.btnMore);

		// Home is the highlighted tab on entry. ButtonHover switches the tapped tab to its "1"
		// drawable and resets the other tabs.
		homeClick.setBackgroundResource(R.drawable.home1);

		adView = (AdView) this.findViewById(R.id.MyAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// isAdLoaded decides what a tap on the ad slot does. On failure the sttl_banner drawable
		// fills the slot. On success the background is cleared so the banner does not show behind
		// the ad.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				isAdLoaded = false;
				Log.e("Error", ""+errorCode);
				adView.setBackgroundResource(R.drawable.sttl_banner);
			}
			@Override
			public void onAdLoaded() {
				isAdLoaded = true;
				Log.e("loaded", "loaded");
				adView.setBackgroundResource(android.R.color.transparent);

			}
			@Override
			public void onAdOpened() {
				Log.e("opened", "opened");
				super.onAdOpened();
			}
		});

		adView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The slot acts as a link to Constant.SilverLink only while no ad has loaded. Once
				// an ad has loaded, taps are left to the ad.
				if(!isAdLoaded){
					Log.e("onclick_addview", "onclick_addview");
					Intent addIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.SilverLink));
					startActivity(addIntent);
				}
			}
		});
		photoClick.setOnClickListener(this);
		videoClick.setOnClickListener(this);
		homeClick.setOnClickListener(this);
		enhanceClick.setOnClickListener(this);
		myCardsClick.setOnClickListener(this);
		moreClick.setOnClickListener(this);
		setNameAndPath();
	}
	
	/**
	 * Builds the file names for the next capture under Constant.ImageStaticPath. It stores a new
	 * FondlyYoursLIST in Constant.enhancedImage, replacing the shared instance, unless that card's
	 * photo is already chosen. mkdirs creates missing folders and has no effect when they already
	 * exist.
	 */
	private void setNameAndPath(){
		// A card with its photo chosen stays until Photo starts a new one, so Enhance reaches it.
		if (Boolean.TRUE.equals(Constant.enhancedImage.getIsPhotoSelected()))
			return;
		// The pattern is day, month, hour, minute, second plus a trailing space. For example,
		// 5 March 14:07:09 gives "0503140709 ", so the names are "fy0503140709 .jpg",
		// "fy0503140709 _1.jpg" and "fy0503140709 _2.jpg".
		String timeStamp = DateFormat.format("ddMMHHmmss " , new Date().getTime()).toString();
		File recentImage = new File(Constant.ImageStaticPath);
		recentImage.mkdirs();
		
		Constant.enhancedImage = new FondlyYoursLIST();
		Constant.enhancedImage.setImagename("fy" + timeStamp + ".jpg");
		Constant.enhancedImage.setImageShareName("fy" + timeStamp + "_1.jpg");
		imageFile = new File(recentImage, Constant.enhancedImage.getImagename());
		outputFileUri = Uri.fromFile(imageFile);
		outUri = "fy" + timeStamp + "_2.jpg";
		temp = new File(recentImage, outUri);
		tempUri = Uri.fromFile(temp);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The ad view follows the activity lifecycle. It resumes after super here, and is paused
		// and destroyed before super in onPause and onDestroy.
		if (adView != null)
			adView.resume();
        // Runs on every resume, including the one straight after onCreate. Each return to this
        // screen therefore replaces the file names and Constant.enhancedImage, unless its photo
        // is chosen.
        setNameAndPath();
	}

	@Override
	protected void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	public void onClick(View v) {
		// The highlight is updated before any branch runs, so it changes even when the branch does
		// not navigate.
		ButtonHover(v);
		if (v.getId() == R.id.btnImage) {
			// Set before ImageMenu is started, so it is already true when that screen is created.
			Constant.IsNewPhotoSelected = true;
			// A new photo starts a new card.
			Constant.enhancedImage = new FondlyYoursLIST();
			setNameAndPath();
			Intent mainMenuScreen = new Intent(this, ImageMenu.class);
			mainMenuScreen.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(mainMenuScreen);
			finish();
		} else if (v.getId() == R.id.btnVideo) {
			Constant.IsNewVideoSelected = true;
			Intent mainMenuScreen = new Intent(this, VideoMenu.class);
			mainMenuScreen.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(mainMenuScreen);
			finish();
		} else if (v.getId() == R.id.btnHome) {
			// This screen is already in front, so it stays open.
			Intent mainMenuScreen = new Intent(this, MainMenu.class);
			mainMenuScreen.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(mainMenuScreen);
		} else if (v.getId() == R.id.btnEnhance) {
			// Null shows the "No Photo Selected" dialog. A non-null false value neither navigates
			// nor shows the dialog.
			if (Constant.enhancedImage.getIsPhotoSelected() != null) {
				if (Constant.enhancedImage.getIsPhotoSelected()) {
					Intent enhanceScreen = new Intent(this, Enhance.class);
					enhanceScreen.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(enhanceScreen);
					finish();
				}
			} else {
				AlertDialog.Builder alertDialogPhoto = new AlertDialog.Builder(this);
				alertDialogPhoto.setCancelable(true);
				alertDialogPhoto.setTitle("No Photo Selected");
				alertDialogPhoto.setMessage("You have  to select Photo before going for Enhancement!");
				alertDialogPhoto.setInverseBackgroundForced(true);
				alertDialogPhoto.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = alertDialogPhoto.create();
				alert.show();
			}
		} else if (v.getId() == R.id.btnMyCards) {
			Intent myCardsScreen = new Intent(this, MyCards.class);
			myCardsScreen.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(myCardsScreen);
			finish();
		} else if (v.getId() == R.id.btnMore) {
			Intent moreScreen = new Intent(this, More.class);
			moreScreen.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(moreScreen);
			finish();
		}
	}

	public void ButtonHover(View view) {
		if (view.getId() == R.id.btnImage) {
			// The photo and video buttons only swap with each other. The bottom tabs keep their
			// current drawables.
			view.setBackgroundResource(R.drawable.taptoinsertphoto1);
			videoClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.taptoinsertvideo));
		} else if (view.getId() == R.id.btnVideo) {
			view.setBackgroundResource(R.drawable.taptoinsertvideo1);
			photoClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.taptoinsertphoto));
		} else if (view.getId() == R.id.btnHome) {
			view.setBackgroundResource(R.drawable.home1);
			enhanceClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.enhance));
			myCardsClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.mycards));
			moreClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.more));
		} else if (view.getId() == R.id.btnEnhance) {
			view.setBackgroundResource(R.drawable.enhance1);
			homeClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.home));
			myCardsClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.mycards));
			moreClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.more));
		} else if (view.getId() == R.id.btnMyCards) {
			homeClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.home));
			enhanceClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.enhance));
			view.setBackgroundResource(R.drawable.mycards1);
			moreClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.more));
		} else if (view.getId() == R.id.btnMore) {
			view.setBackgroundResource(R.drawable.more1);
			homeClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.home));
			myCardsClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.mycards));
			enhanceClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.enhance));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
