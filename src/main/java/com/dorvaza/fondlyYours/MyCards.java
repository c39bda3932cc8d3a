/*
 * Shows the My Cards tab: the shared tab bar, an ad banner with a fallback link, and two entries
 * that open the sent and the saved postcard lists. onClick restyles the tabs through ButtonHover,
 * then starts the chosen screen with FLAG_ACTIVITY_REORDER_TO_FRONT and finishes this one. An
 * existing instance of the target is reused and this screen leaves the back stack. Creating this
 * screen clears Constant.IsNewPhotoSelected, the shared flag MainMenu sets when Photo is tapped.
 * The Enhance tab depends on Constant.enhancedImage.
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

public class MyCards extends Activity implements View.OnClickListener {
    private Button homeClick, enhanceClick, myCardsClick, moreClick;
    private TextView viewSentCards, viewSavedCardsDraft;
    private AdView adView;
    /**
     * Starts false and is set only by the ad listener, so a banner tap before any load result
     * opens the fallback link.
     */
    private boolean isAdLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.mycards);
	viewSentCards = (TextView) findViewById(R.id.viewSentCards);
	viewSavedCardsDraft = (TextView) findViewById(R.id.viewSavedCardsDraft);
	viewSentCards.setOnClickListener(this);
	viewSavedCardsDraft.setOnClickListener(this);
	homeClick = (Button) findViewById(R.id.btnHome);
	enhanceClick = (Button) findViewById(R.id.btnEnhance);
	myCardsClick = (Button) findViewById(R.id.btnMyCards);
	moreClick = (Button) findViewById(R.id.btnMore);
	// Shows My Cards as the selected tab from the start, before any tap reaches ButtonHover.
	myCardsClick.setBackgroundResource(R.drawable.mycards1);

	adView = (AdView) this.findViewById(R.id.MyAdView);
	AdRequest adRequest = new AdRequest.Builder().build();
	adView.loadAd(adRequest);
	
	// On failure the banner shows a static image and stays tappable below. On success the
	// background is cleared so the ad shows.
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
			// Opens Constant.SilverLink only while no ad is loaded, as on the other tab screens.
			if(!isAdLoaded){
				Log.e("onclick_addview", "onclick_addview");
				Intent addIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.SilverLink));
				startActivity(addIntent);
			}
		}
	});
	homeClick.setOnClickListener(this);
	enhanceClick.setOnClickListener(this);
	myCardsClick.setOnClickListener(this);
	moreClick.setOnClickListener(this);
	// Cleared on each creation of this screen. The Photo tap in MainMenu is what sets it to true.
	Constant.IsNewPhotoSelected = false;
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

    public void onClick(View v) {
	// Runs before the branches, so the tabs are restyled even for the two list entries, which
	// match no branch in ButtonHover and leave the tabs unchanged.
	ButtonHover(v);
	// Both list screens are started the same way as the tabs, so this screen finishes and leaves
	// the back stack.
	if (v.getId() == R.id.viewSavedCardsDraft) {
	    Intent SavedPostCard = new Intent(this, ViewSavedPostCards.class);
	    SavedPostCard.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    startActivity(SavedPostCard);
	    finish();
	} else if (v.getId() == R.id.viewSentCards) {
	    Intent SentPostCard = new Intent(this, ViewSentPostCards.class);
	    SentPostCard.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    startActivity(SentPostCard);
	    finish();
	} else if (v.getId() == R.id.btnHome) {
	    Intent mainMenuScreen = new Intent(this, MainMenu.class);
	    mainMenuScreen.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    startActivity(mainMenuScreen);
	    finish();
	} else if (v.getId() == R.id.btnEnhance) {
	    // Three cases: null shows the no-photo dialog, TRUE opens Enhance, and FALSE matches
	    // neither branch, so the tap does nothing.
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
	    // Already on this screen
	} else if (v.getId() == R.id.btnMore) {
	    Intent moreScreen = new Intent(this, More.class);
	    moreScreen.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    startActivity(moreScreen);
	    finish();
	}
    }

    /**
     * Gives the tapped tab its pressed image and sets each of the other three tabs back to its
     * normal image. Views that are not tabs match no branch.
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
     * finishes itself when it opens a tab.
     */
    @Override
    public void onBackPressed() {
	Intent mainMenuScreen = new Intent(this, MainMenu.class);
	mainMenuScreen.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	startActivity(mainMenuScreen);
	finish();
    }
}
