/*
 * Shows a thumbnail of the video described by the shared static record Constant.videoSelected,
 * with the same banner ad handling and tab buttons used by the card screens. setVideo builds the
 * thumbnail from a file under the app's Videos folder on external storage, in onCreate and again
 * in onResume. Tapping the thumbnail hands the video file to an external player. The navigation
 * buttons update the tab highlights, then start the target screen and finish this one; Enhance
 * only shows a dialog.
 */
package com.dorvaza.fondlyYours;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class SelectedVideo extends Activity implements View.OnClickListener {

	ImageView videoSelected;
	Button homeClick,enhanceClick,myCardsClick,moreClick,flipClick,backClick;
	 private AdView adView;
	  /**
	   * Set by the ad listener and read by the banner's click listener; it stays false until an ad
	   * loads, so early taps open the fallback link.
	   */
	  private boolean isAdLoaded = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectedvideo);
		homeClick = (Button) findViewById(R.id.btnHome);
		enhanceClick = (Button) findViewById(R.id.btnEnhance);
		myCardsClick = (Button) findViewById(R.id.btnMyCards);
		moreClick = (Button) findViewById(R.id.btnMore);
		videoSelected = (ImageView) findViewById(R.id.videoSelected);
		flipClick = (Button) findViewById(R.id.btnFlip);
		backClick = (Button) findViewById(R.id.btnBack);
		   adView = (AdView) findViewById(R.id.MyAdView);
		      
		     AdRequest adRequest = new AdRequest.Builder()
		     .build();
		     adView.loadAd(adRequest);
		     adView.setAdListener(new AdListener() {
		      // On a failed load, the placeholder banner drawable is shown and the flag is
		      // cleared, so banner taps open the fallback link.
		      public void onAdFailedToLoad(int error) {
		       super.onAdFailedToLoad(error);
		       isAdLoaded = false;
		       Log.e("Error", String.valueOf(error));
		       adView.setBackgroundResource(R.drawable.sttl_banner);
		      }
		     @Override
		     public void onAdLoaded() {
		    	 isAdLoaded = true;
					Log.e("loaded", "loaded");
		    	  adView.setBackgroundResource(android.R.color.transparent);
		     }
		     
		     public void onAdOpened() {
		       Log.e("opened", "opened");
		       super.onAdOpened();
		      }

		     });
		     adView.setOnClickListener(new View.OnClickListener() {
		      
		      @Override
		      public void onClick(View v) {
		       // The browser is opened only while no ad has loaded; after a load, this listener
		       // does nothing.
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
		backClick.setOnClickListener(this);
		flipClick.setOnClickListener(this);
		backClick.setOnClickListener(this);
		videoSelected.setOnClickListener(this);
		setVideo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		setVideo();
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
  @Override
  public void onClick(View v) {
	  // Tab highlights are updated before the branch runs, so they change even for buttons that
	  // open a dialog.
	  ButtonHover(v);
	  if(v.getId()==R.id.btnHome){
		    Intent i = new Intent(this, MainMenu.class);
		    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
			finish();
	  }
	  else if(v.getId()==R.id.btnEnhance){
		  // Enhance is never available from this screen; every tap shows this dialog.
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
	  else if(v.getId()==R.id.btnFlip){
		    Intent i = new Intent(this, FlipVideo.class);
		    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
			finish();
	  }
	  else if(v.getId()==R.id.btnBack){
		    Intent i = new Intent(this, VideoMenu.class);
		    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
			finish();
	  }
	  else if(v.getId()==R.id.videoSelected){
		  Intent intent = new Intent();
		     intent.setAction(android.content.Intent.ACTION_VIEW);
		     File file = new File(Constant.videoSelected.getVideoUri().getPath());
		     intent.setDataAndType(Uri.fromFile(file), "video/*");
		    startActivity(intent);
	  }
  }
  public void setVideo(){
	  // The thumbnail path is built from the stored video name, while the tap handler uses the
	  // stored URI, so both must point to the same file. createVideoThumbnail returns null when
	  // the file cannot be read, which leaves the view empty.
	  String newCurrentvideopath =  Environment.getExternalStorageDirectory()+"/FondlyYours/Videos/"+Constant.videoSelected.getVideoName();
		     Bitmap curThumb = ThumbnailUtils.createVideoThumbnail(newCurrentvideopath,MediaStore.Images.Thumbnails.MINI_KIND);
		     videoSelected.setImageBitmap(curThumb);
  }
  @SuppressLint("NewApi")
  public void createVideoThumbnail() {
  Bitmap bitmap = null;
  MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
  try {
    mediaMetadataRetriever.setDataSource(Constant.videoSelected.getVideoUri().getPath());
    bitmap = mediaMetadataRetriever.getFrameAtTime(-1);

  } catch (RuntimeException ex) {
   // No frame could be read; leave the bitmap empty.
  } finally {
   try {
    mediaMetadataRetriever.release();
   } catch (Exception ex) {
    // Ignore failures while cleaning up.
   }
  }
  videoSelected.setImageBitmap(bitmap);
 }


/**
 * The tapped tab gets its highlighted drawable and the others are reset. The Flip, Back and
 * thumbnail ids match no branch, so the tabs stay unchanged for those taps.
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
@Override
public void onBackPressed() {
	final Intent i = new Intent(this, VideoMenu.class);
	i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
			finish();
}

}
