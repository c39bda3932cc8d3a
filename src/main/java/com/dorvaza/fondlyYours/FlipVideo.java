/*
 * Shows the selected video's title and description in editable fields and lets the user share that
 * video to Facebook, through a chooser of apps that take a video, or by e-mail. It also moves to
 * the other screens from a bottom bar. The video lives in the shared Constant.videoSelected
 * object: setDataOfVideo copies its text into the fields on create and resume, and the YouTube and
 * e-mail handlers write the edited text back before they build their intents. The Facebook path
 * authorizes first, then runs FB_Class off the UI thread, which calls fbVideoSubmit to read the
 * file through readBytes and post it, with replies going to the listener rl. A banner ad is loaded
 * in onCreate and paused, resumed and destroyed along with the activity.
 */
package com.dorvaza.fondlyYours;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class FlipVideo extends Activity implements OnClickListener, OnTouchListener{
	
	/**
	 * Bottom-bar buttons plus back and share; ButtonHover swaps the backgrounds of the four bar
	 * buttons to show which one was pressed.
	 */
	private Button homeClick,enhanceClick,myCardsClick,moreClick,btnBack,shareClick;
	private EditText title,description;
	private AdView adView;
	/**
	 * Set by the ad listener below; while it is false, a tap on the banner opens
	 * Constant.SilverLink in a viewer instead of the ad.
	 */
	private boolean isAdLoaded =false;
    /**
     * Buttons of the share dialog; they are looked up again each time Share builds a new dialog,
     * so they always refer to the latest one.
     */
    private Button facebookClick,youtubeClick,emailClick,cancelClick;
 
	 /**
	  * Rebuilt on every Share tap and dismissed by each of its four buttons.
	  */
	 Dialog viewDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flipvideo);
		
		btnBack = (Button) findViewById(R.id.btnBack);
		
		homeClick = (Button) findViewById(R.id.btnHome);
		enhanceClick = (Button) findViewById(R.id.btnEnhance);
		myCardsClick = (Button) findViewById(R.id.btnMyCards);
		moreClick =(Button) findViewById(R.id.btnMore);
		shareClick = (Button) findViewById(R.id.btnShare);
		title = (EditText) findViewById(R.id.titleText);
		description = (EditText) findViewById(R.id.descriptionText);
		
		adView = (AdView)this.findViewById(R.id.MyAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
  
         // On failure the banner gets a fallback drawable so its space is not left empty; on
         // success the background is cleared so the ad shows through.
         adView.setAdListener(new AdListener() {
        	
			@Override
			public void onAdFailedToLoad(int errorCode) {           	
				super.onAdFailedToLoad(errorCode);
				isAdLoaded=false;
				Log.e("Error", errorCode +"");
				adView.setBackgroundResource(R.drawable.sttl_banner);
			}

			@Override
			public void onAdLoaded() {	
				
				isAdLoaded=true;
				Log.e("loaded", "loaded");
				adView.setBackgroundResource(android.R.color.transparent);
			}
			@Override
			public void onAdOpened() {				
				Log.e("opened", "opened");
				super.onAdOpened();
			}
        });        
        // Acts only while no ad has loaded, which is when the fallback drawable is showing.
        adView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!isAdLoaded){
					Log.e("onclick_addview", "onclick_addview");	
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.SilverLink));
					startActivity(intent);				
				}
			}
		});
		
		// createFromAsset throws if the font file is not in the assets, which would stop onCreate
		// here.
		Typeface externalFont1 = Typeface.createFromAsset(getAssets(), "Verdana.ttf");
		title.setTypeface(externalFont1);
		description.setTypeface(externalFont1);

		homeClick.setOnClickListener(this);
		enhanceClick.setOnClickListener(this);
		myCardsClick.setOnClickListener(this);
		moreClick.setOnClickListener(this);
		shareClick.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		// The touch listener selects the whole text and raises the keyboard, so a tap replaces the
		// old text.
		title.setOnTouchListener(this);
		description.setOnTouchListener(this);
		
		setDataOfVideo();
		
		// Passed to mAsyncRunner.request in fbVideoSubmit. Its callbacks arrive off the UI thread,
		// so each toast is posted through runOnUiThread.
		rl = new AsyncFacebookRunner.RequestListener() {
			
			@Override
			public void onOutOfMemoryError(OutOfMemoryError e) {
				Log.e("Tomas", "Out of memory at Video uploading on FB.");
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "This video is too large for upload in Facebook.", Toast.LENGTH_LONG).show();
					}
				});
			}
			
			// These four error callbacks are empty, so such failures show nothing to the user.
			@Override
			public void onMalformedURLException(MalformedURLException e, Object state) {
				
			}
			
			@Override
			public void onIOException(IOException e, Object state) {
				
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException e, Object state) {
				
			}
			
			@Override
			public void onFacebookError(FacebookError e, Object state) {
				
			}
			
			@Override
			public void onComplete(final String response, Object state) {
				  Log.i("Tomas", "Video upload on FB successfully.");
				  runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "Video uploaded Successfully.", Toast.LENGTH_LONG).show();
						}
					});
			}
		};
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    if (adView != null) {
			adView.resume();
		}
	    // Runs after onCreate on first start and again on every return, replacing the field text
	    // with the stored values wherever these are non-null.
	    setDataOfVideo();
	}
	
	@Override
	protected void onPause() {
		// The ad is paused before super.onPause so it stops while the activity is still in a known
		// state.
		if(adView != null){
			adView.pause();
		}
		super.onPause();			
	}

	@Override
	public void onDestroy() {
		if(adView != null)
			adView.destroy();	
		super.onDestroy();			
	}
	
	/**
	 * Requires Constant.videoSelected to be set, or the first call throws a NullPointerException.
	 * A null title or description leaves that field's current text as it is.
	 */
	private void setDataOfVideo(){
		if(Constant.videoSelected.getTitle() != null){
			title.setText(Constant.videoSelected.getTitle());
		} 
		if(Constant.videoSelected.getDescription() != null){
			description.setText(Constant.videoSelected.getDescription());
		} 
		
	}
	
	@Override
	public void onClick(View v) {
		ButtonHover(v);
		if (v.getId() == R.id.btnHome) {
			Intent intent = new Intent(FlipVideo.this, MainMenu.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.btnEnhance) {
			// On this screen Enhance never navigates; it only shows a "No Photo Selected" alert
			// that the user closes with OK.
			AlertDialog.Builder builder = new AlertDialog.Builder(FlipVideo.this);
			
			builder.setCancelable(true);
			builder.setTitle("No Photo Selected");
			builder.setMessage("You have  to select Photo before going for Enhancement!");
			builder.setInverseBackgroundForced(true);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();

				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		} else if (v.getId() == R.id.btnMyCards) {
			Intent intent = new Intent(this, MyCards.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			this.finish();
		} else if (v.getId() == R.id.btnMore) {
			Intent intent = new Intent(this, More.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			this.finish();
		} else if (v.getId() == R.id.btnBack) {
			Intent intent = new Intent(this, SelectedVideo.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			this.finish();
		}else if(v.getId() == R.id.btnShare){
			
			// A new dialog is made on each tap. Its buttons can only be found after
			// setContentView, because the lookup searches the dialog's own content.
			viewDialog=new Dialog(this);
			viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			viewDialog.getWindow();
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.sharevideo, null);
			viewDialog.setContentView(layout);
			viewDialog.show();

			
			 facebookClick=(Button)viewDialog.findViewById(R.id.btnFacebook);
			 youtubeClick=(Button)viewDialog.findViewById(R.id.btnYoutube);
			  emailClick=(Button)viewDialog.findViewById(R.id.btnEmail);
			 cancelClick=(Button)viewDialog.findViewById(R.id.btnCancel);
			 
			 facebookClick.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Highlights the Facebook button and resets the other three, in the same
					// pattern the YouTube, e-mail and cancel handlers follow.
					viewDialog.dismiss();
					
					facebookClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.facebook1));
					youtubeClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.youtube));
					emailClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.email));
					cancelClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancel_share));
					
					if(IsInternetConnected()){		
						// The Facebook objects are stored in Constant, so fbVideoSubmit later uses
						// this same mAsyncRunner for the upload.
						Constant.facebook = new Facebook(Constant.APP_ID);
						Constant.mAsyncRunner = new AsyncFacebookRunner(Constant.facebook);
						Constant.facebook.authorize(FlipVideo.this,  new String[] { "publish_stream","read_stream","offline_access"}, -1,	new DialogListener() {
							@Override
							public void onCancel() {}

							@Override
							public void onComplete(Bundle values) {
								// The upload starts only after authorization succeeds; cancel and
								// errors do nothing.
								new FB_Class().execute();
							}

							@Override
							public void onError(DialogError e) {
							}

							@Override
							public void onFacebookError(FacebookError fberror) {
							}
						});
					}else{
						Toast.makeText(getApplicationContext(), "Internet Connection is not available.", Toast.LENGTH_LONG).show();
					}
				}
			});
			
			youtubeClick.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					viewDialog.dismiss();
					try {

						// The edited text is written back to the shared video so that this intent,
						// and any later screen, uses it.
						Constant. videoSelected.setTitle(title.getText().toString());
						Constant. videoSelected.setDescription(description.getText().toString());
						
						facebookClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.facebook));
						youtubeClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.youtube1));
						emailClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.email));
						cancelClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancel_share));
						if (IsInternetConnected()) {
							final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
							// The type limits the chooser to apps that accept this video type. The
							// stream is the stored Uri from getIntentSelection, and the
							// description passes through Html.fromHtml, so any markup in it
							// becomes styled text.
							emailIntent.setType("video/3gp");
							emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,Constant. videoSelected.getTitle());
							emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(Constant. videoSelected.getDescription()));				
							emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Constant.videoSelected.getIntentSelection());
							startActivity(Intent.createChooser(emailIntent, "Upload video via:"));

						} else {
							Toast.makeText(getApplicationContext(),"Internet Connection is not available.", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						System.out.println(e.getMessage());
					}
				}
			});
			
			emailClick.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					viewDialog.dismiss();
					try {

						Constant. videoSelected.setTitle(title.getText().toString());
						Constant. videoSelected.setDescription(description.getText().toString());
						
						facebookClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.facebook));
						youtubeClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.youtube));
						cancelClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancel_share));
						emailClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.email1));
						
						if (IsInternetConnected()) {
							final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
							emailIntent.setType("video/3gp");
							emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "Email To");
							emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,Constant. videoSelected.getTitle());	
							// Unlike the YouTube path, the attachment is built from the file under
							// Constant.VideoStaticPath with the video's name.
							emailIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(Constant.VideoStaticPath, Constant.videoSelected.getVideoName())));
							emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(Constant. videoSelected.getDescription()));	
							startActivity(Intent.createChooser(emailIntent, "Send email :"));

						} else {
							Toast.makeText(getApplicationContext(),"Internet Connection is not available.", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						System.out.println(e.getMessage());
					}
				}
			});
			
			cancelClick.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Highlights cancel and resets the other three buttons before the dialog
					// closes.
					youtubeClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.youtube));
				facebookClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.facebook));
				emailClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.email));
				cancelClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancel_share1));
				// The next Share tap builds a new dialog, so this one is dismissed.
				viewDialog.dismiss();
				}
			});
		}
	}
	
    /**
     * Assigned in onCreate; it is null until then.
     */
    AsyncFacebookRunner.RequestListener rl;
    /**
     * Runs fbVideoSubmit on a background thread, because it reads the whole file and sends a
     * network request. No result is returned and nothing runs afterwards on the UI thread.
     */
    class FB_Class extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			fbVideoSubmit();
			return null;
		}
    }
    
	/**
	 * Builds the POST parameters, which are the description as "message" when it is non-null, the
	 * file name and the raw bytes, and sends them to "me/videos" through mAsyncRunner, which
	 * reports to rl. The toast below is posted once request returns, and rl shows its own toast
	 * when the response arrives.
	 */
	private void fbVideoSubmit() {
		try {
			
			File downloadedVideo = new File(Constant.VideoStaticPath, Constant.videoSelected.getVideoName());
			InputStream is = new FileInputStream(downloadedVideo);
			// readBytes opens its own stream on the same file; the stream opened here is only
			// closed afterwards.
			byte[] data = readBytes(is, downloadedVideo);
			is.close();
			Bundle param = new Bundle();
			if (Constant.videoSelected.getDescription() != null) {
				param.putString("message", Constant.videoSelected.getDescription());
			}
			param.putString("filename", Constant.videoSelected.getVideoName());
			param.putByteArray("video", data);
			Constant.mAsyncRunner.request("me/videos", param, "POST", rl, null);
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Video uploaded Successfully", Toast.LENGTH_LONG).show();						
				}
				
			});
			
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Allocates an array as long as the file and reads in a loop, since one read may return fewer
	 * bytes than asked. For a 10000-byte file whose first read returns 4096, offset becomes 4096
	 * and the next read asks for 5904. An empty file skips the loop and yields an empty array.
	 */
	private byte[] readBytes(InputStream is, File file) {
		try{
		is = new FileInputStream(file);
		} catch (FileNotFoundException e2) {			
			e2.printStackTrace();
		}catch (OutOfMemoryError e) {
			Log.e("Tomas", "Out of Memory tomas catched 2");
		}
		byte[] fileData = new byte[(int) (file.length())];
		int offset = 0;
		int readcount = 0;
		while (offset != fileData.length) {
			try {
				readcount = is.read(fileData, offset, fileData.length - offset);
				offset += readcount;
			} catch (Exception e) {
				e.printStackTrace();
			}catch (OutOfMemoryError e) {
				Log.e("Tomas", "Out of Memory tomas catched 3");
			}
		}
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The whole video is held in memory, which is why rl handles OutOfMemoryError with a
		// too-large message.
		return fileData;
	}
	
	/**
	 * The pressed bar button gets its highlighted drawable and the other three are reset. Back and
	 * Share ids match no branch, so they change nothing here.
	 */
	public void ButtonHover(View v) {
		if (v.getId() == R.id.btnHome) {
			v.setBackgroundResource(R.drawable.home1);
			enhanceClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.enhance));
			myCardsClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.mycards));
			moreClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.more));
		}else if (v.getId() == R.id.btnEnhance) {
			v.setBackgroundResource(R.drawable.enhance1);
			homeClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.home));
			myCardsClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.mycards));
			moreClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.more));
		}else if (v.getId() == R.id.btnMyCards) {
			homeClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.home));
			enhanceClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.enhance));
			v.setBackgroundResource(R.drawable.mycards1);
			moreClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.more));

		} else if (v.getId() == R.id.btnMore) {
			v.setBackgroundResource(R.drawable.more1);
			homeClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.home));
			myCardsClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.mycards));
			enhanceClick.setBackgroundDrawable(getResources().getDrawable(R.drawable.enhance));

		}
	}
	
	/**
	 * Returns true only when there is an active network that reports itself connected; with no
	 * network, getActiveNetworkInfo gives null and the result is false.
	 */
	public boolean IsInternetConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, SelectedVideo.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		this.finish();
	}
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		if (v.getId() == R.id.titleText) {
			title.selectAll();
			title.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(title, InputMethodManager.SHOW_IMPLICIT);

		} else if (v.getId() == R.id.descriptionText) {
			description.selectAll();
			description.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(description, InputMethodManager.SHOW_IMPLICIT);

		}
		return false;
	}
}
