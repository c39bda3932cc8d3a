/*
 * Shows the More tab: the tab bar shared with the other tab screens, an ad banner with a fallback
 * link, and entries for About, Tell a Friend and Feedback. Every tap goes through onClick, which
 * first restyles the tab bar with ButtonHover. It then either opens another screen with
 * FLAG_ACTIVITY_REORDER_TO_FRONT and finishes this one, or, for Feedback, checks connectivity and
 * hands off to initShareIntent. The device model and release read in onCreate end up in the
 * feedback mail body. The Enhance tab reads the shared Constant.enhancedImage, which MainMenu
 * fills.
 */
package com.dorvaza.fondlyYours;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class More extends Activity implements View.OnClickListener {
    private Button homeClick, enhanceClick, myCardsClick, moreClick;
    private TextView txtAboutApp, txtFeedback, txtTellafrnd;
    private String modelno, firmwareno;
    private AdView adView;
    /**
     * Starts false and is set only by the ad listener, so a tap on the banner before any load
     * result arrives opens the fallback link.
     */
    private boolean isAdLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.more);
	homeClick = (Button) findViewById(R.id.btnHome);
	enhanceClick = (Button) findViewById(R.id.btnEnhance);
	myCardsClick = (Button) findViewById(R.id.btnMyCards);
	moreClick = (Button) findViewById(R.id.btnMore);
	homeClick.setOnClickListener(this);
	enhanceClick.setOnClickListener(this);
	myCardsClick.setOnClickListener(this);
	moreClick.setOnClickListener(this);
	// Shows More as the selected tab from the start, before any tap reaches ButtonHover.
	moreClick.setBackgroundResource(R.drawable.more1);

	txtAboutApp = (TextView) findViewById(R.id.txtAboutApp);
	txtFeedback = (TextView) findViewById(R.id.txtFeedback);
	txtTellafrnd = (TextView) findViewById(R.id.txtTellaFriend);
	adView = (AdView) this.findViewById(R.id.MyAdView);
	AdRequest adRequest = new AdRequest.Builder().build();
	adView.loadAd(adRequest);
	
	// On failure the banner shows a static image and stays tappable through the click listener
	// below. On success the background is cleared so the ad itself shows.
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
			// Acts only while no ad is loaded, so a loaded ad's own handling is not joined by a
			// second browser launch.
			if(!isAdLoaded){
				Log.e("onclick_addview", "onclick_addview");
				Intent addIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.SilverLink));
				startActivity(addIntent);
			}
		}
	});

	txtAboutApp.setOnClickListener(this);
	txtFeedback.setOnClickListener(this);
	txtTellafrnd.setOnClickListener(this);
	// Read once here and used only by initShareIntent for the feedback body.
	modelno = Build.MODEL;
	firmwareno = Build.VERSION.RELEASE;
    }

    @Override
    protected void onResume() {
	super.onResume();
	if (adView != null)
	    adView.resume();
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
    /**
     * Each tab for another screen starts it with FLAG_ACTIVITY_REORDER_TO_FRONT and finishes this
     * one, so only one tab screen stays on the back stack.
     */
    public void onClick(View v) {
	// Runs before the branches, so the tab bar is restyled even when the tap only shows a dialog
	// or a toast. The text entries match no branch in ButtonHover and leave the tabs as they are.
	ButtonHover(v);
	if (v.getId() == R.id.btnHome) {
	    Intent mainMenuScreen = new Intent(this, MainMenu.class);
	    mainMenuScreen.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    startActivity(mainMenuScreen);
	    finish();
	} else if (v.getId() == R.id.btnEnhance) {
	    // Three cases: null means no card photo yet and shows the dialog, TRUE opens Enhance, and
	    // FALSE matches neither branch, so the tap does nothing.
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
	    // This screen is already in front, so it stays open.
	    Intent moreScreen = new Intent(this, More.class);
	    moreScreen.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    startActivity(moreScreen);
	} else if (v.getId() == R.id.txtAboutApp) {
	    Intent aboutScreen = new Intent(this, AboutApplication.class);
	    aboutScreen.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    startActivity(aboutScreen);
	    finish();
	} else if (v.getId() == R.id.txtTellaFriend) {
	    Intent Friendscreen = new Intent(this, TellAFriend.class);
	    Friendscreen.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    startActivity(Friendscreen);
	    finish();
	} else if (v.getId() == R.id.txtFeedback) {
	    String whichapp = "mail";
	    // Without an active connected network only a toast is shown and no mail app is looked up.
	    if (IsInternetConnected()) {
		initShareIntent(whichapp);
	    } else {
		Toast.makeText(getApplicationContext(), "Internet Connection is not available.", Toast.LENGTH_LONG).show();
	    }
	}
    }

    /**
     * Lists activities that accept ACTION_SEND with type image/jpeg and takes the first whose
     * package or class name, lowercased, contains type. With type "mail", a package name holding
     * "mail" is a match. If the list is empty or nothing matches, it returns without starting
     * anything or telling the user.
     */
    private void initShareIntent(String type) {
	boolean found = false;
	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	emailIntent.setType("image/jpeg");
	List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(emailIntent, 0);
	if (!resInfo.isEmpty()) {
	    for (ResolveInfo info : resInfo) {
		if (info.activityInfo.packageName.toLowerCase().contains(type)
			|| info.activityInfo.name.toLowerCase().contains(type)) {
		    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "Email To");
		     emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new
		     String[] { "feedback@app.example" });

		    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Fondly Yours feedback from Android");
		    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Model Number : " + modelno
			    + "\nFirmware Version : " + firmwareno);
		    // Pinning the package limits the chooser to the matched app, so the prepared subject
		    // and body go to it.
		    emailIntent.setPackage(info.activityInfo.packageName);
		    found = true;
		    break;
		}
	    }
	    if (!found)
		return;

	    startActivity(Intent.createChooser(emailIntent, "Select"));
	}
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so the null check must come
     * before isConnected. The result is true only when both checks pass.
     */
    public boolean IsInternetConnected() {
	boolean internetIsAvailable = false;
	ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	if (activeNetwork != null && activeNetwork.isConnected()) {
	    internetIsAvailable = true;
	}
	return internetIsAvailable;
    }

    /**
     * Gives the tapped tab its pressed image and sets each of the other three tabs back to its
     * normal image. A view that is not a tab matches no branch and changes nothing.
     */
    public void ButtonHover(View view) {
	if (view.getId() == R.id.btnHome) {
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

    /**
     * Back brings MainMenu forward and finishes this screen instead of popping it, since MainMenu
     * finishes itself when it opens a tab and might not be below this screen.
     */
    @Override
    public void onBackPressed() {
	Intent mainMenuScreen = new Intent(this, MainMenu.class);
	mainMenuScreen.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	startActivity(mainMenuScreen);
	finish();
    }
}
