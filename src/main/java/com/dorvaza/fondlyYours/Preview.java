/*
 * Shows a card preview built from the shared Constant.enhancedImage state. It decodes the photo
 * file, lays the receiver, sender and message text over it with the chosen size, font, color and
 * style, and applies a background color, border or theme drawable. Both onCreate and onResume
 * rebuild the view from that state. The Share button renders the card layout to a bitmap and a
 * JPEG file, then opens a dialog whose Facebook, Twitter and Email buttons send that output and
 * record the share through Constant.dbHelper. Navigation buttons start other activities and finish
 * this one, and a banner ad falls back to a static image and link when it fails to load.
 */
package com.dorvaza.fondlyYours;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvaza.twitter1.TweetListner;
import com.dorvaza.twitter1.TwitterActivity;
import com.dorvaza.twitter1.TwitterUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Implements OnClickListener so the navigation buttons, Back and Share all route through one
 * onClick that dispatches on the view id.
 */
public class Preview extends Activity implements OnClickListener {

	private Button homeClick;
	private Button enhanceClick;
	private Button myCardsClick;
	private Button moreClick;
	private Button shareClick;
	private Button facebookClick;
	private Button twitterClick;
	private Button cancelClick;
	private Button emailClick;
	private Button btnBack;
	private LinearLayout textLayout;
	/**
	 * Requested from the user by facebook.authorize when the Facebook share button is tapped.
	 */
	private static final String[] PERMISSIONS = new String[] {
			"publish_stream", "read_stream", "offline_access" };
	private ProgressDialog mProgressDialog;
	/**
	 * Written by SaveImage when Share is tapped and read by fbImageSubmit on a background thread;
	 * it is null until the first Share tap.
	 */
	Bitmap bmScreen;
	/**
	 * Sent as the "message" parameter alongside the uploaded Facebook photo.
	 */
	private String strmsg = "Android App .... Testing for Uploading Pic .....";
	ImageView imageview;
	ImageView imageTheme;
	private RelativeLayout imageBody;
	private RelativeLayout imageFrame;
	TextView toText, fromText, receiverText, senderText, bodyText;
	private RelativeLayout colorLayout;
	private ScrollView scroll;
	/**
	 * init must run before addListeners because the listeners are set on buttons that init looks
	 * up. setDataOfImage and setImage read Constant.enhancedImage, which must already be set by
	 * the calling screen.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);

		init();

		addListeners();

		// The Facebook object and its runner live in static fields on Constant and are created
		// only when absent, so a session built elsewhere is reused.
		if (Constant.facebook == null) {
			Constant.facebook = new Facebook(Constant.APP_ID);
		}

		if (Constant.mAsyncRunner == null) {
			Constant.mAsyncRunner = new AsyncFacebookRunner(Constant.facebook);
		}
		// The default preferences used by both sendTweet methods; the Twitter upload path reads
		// its own TwitterUtils preference file instead.
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		setDataOfImage();
		setImage();
		Constant.IsNewPhotoSelected = false;
	}

	private void init() {
		homeClick = (Button) findViewById(R.id.btnHome);
		enhanceClick = (Button) findViewById(R.id.btnEnhance);
		myCardsClick = (Button) findViewById(R.id.btnMyCards);
		moreClick = (Button) findViewById(R.id.btnMore);
		shareClick = (Button) findViewById(R.id.btnShare);
		btnBack = (Button) findViewById(R.id.btnBack);
		imageview = (ImageView) findViewById(R.id.imageView);
		imageTheme = (ImageView) findViewById(R.id.imageTheme);
		imageFrame = (RelativeLayout) findViewById(R.id.imageFrame);
		imageBody = (RelativeLayout) findViewById(R.id.imagebody);
		scroll = (ScrollView) findViewById(R.id.relativescroll);
		colorLayout = (RelativeLayout) findViewById(R.id.MyRelativeTest);
		toText = (TextView) findViewById(R.id.toText);
		fromText = (TextView) findViewById(R.id.fromText);
		receiverText = (TextView) findViewById(R.id.receiverText);
		senderText = (TextView) findViewById(R.id.senderText);
		bodyText = (TextView) findViewById(R.id.bodyText);
		textLayout = (LinearLayout) findViewById(R.id.linear2);
		// Banner Part
		adView = (AdView) findViewById(R.id.MyAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// isAdLoaded starts false, so until onAdLoaded fires, a tap on the banner opens the
		// fallback link.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				isAdLoaded = false;
				Log.e("Error", errorCode + "");
				// On failure the banner shows a static drawable, and because isAdLoaded is false,
				// the click listener below sends taps to Constant.SilverLink.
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
		// Acts only when no ad has loaded; a loaded ad handles its own taps.
		adView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isAdLoaded == false) {
					Log.e("onclick_addview", "onclick_addview");
					Intent appLink = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.SilverLink));
					startActivity(appLink);
				}
			}
		});
	}

	/**
	 * Only the navigation, Share and Back buttons are wired here; the share dialog's buttons get
	 * listeners each time the dialog is built in onClick.
	 */
	private void addListeners() {

		homeClick.setOnClickListener(this);
		enhanceClick.setOnClickListener(this);
		myCardsClick.setOnClickListener(this);
		moreClick.setOnClickListener(this);
		shareClick.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	/**
	 * Each text is shown only when it is non-null, non-empty and not its placeholder word
	 * ("Receiver", "Sender", "Message"). For example, a receiver of "Receiver" hides the toText
	 * label, and receiverText keeps whatever the layout gave it.
	 */
	private void setDataOfImage() {
		if (Constant.enhancedImage.getReceiver() != null && Constant.enhancedImage.getReceiver().length() > 0 && !Constant.enhancedImage.getReceiver().equals("Receiver")) {
			receiverText.setText(Constant.enhancedImage.getReceiver());
			// Raises the text layout above its siblings so the names draw over the image.
			textLayout.bringToFront();
		} else {
			toText.setVisibility(View.GONE);
		}


		if (Constant.enhancedImage.getSender() != null && Constant.enhancedImage.getSender().length() > 0 && !Constant.enhancedImage.getSender().equals("Sender")) {
			senderText.setText(Constant.enhancedImage.getSender());
		} else {
			fromText.setVisibility(View.GONE);
		}

		// The message has no label to hide, so a placeholder or empty message just leaves bodyText
		// unchanged.
		if (Constant.enhancedImage.getMessage() != null && Constant.enhancedImage.getMessage().length() > 0 && !Constant.enhancedImage.getMessage().equals("Message")) {
			bodyText.setText(Constant.enhancedImage.getMessage());
		}

		// The stored string is parsed as a float and applied in scaled pixels, so "18" gives 18sp
		// on all three views; a non-numeric value throws NumberFormatException.
		if (Constant.enhancedImage.getTextSize() != null) {
			receiverText.setTextSize(Float.parseFloat(Constant.enhancedImage.getTextSize()));
			senderText.setTextSize(Float.parseFloat(Constant.enhancedImage.getTextSize()));
			bodyText.setTextSize(Float.parseFloat(Constant.enhancedImage.getTextSize()));
		}
		if (Constant.enhancedImage.getTextStyle() != null) {
			// The font file name is the trimmed style plus ".ttf", so " Script " loads
			// "Script.ttf" from assets; Typeface.createFromAsset throws if that asset is missing.
			Typeface externalFont = Typeface.createFromAsset(getAssets(), Constant.enhancedImage.getTextStyle().trim() + ".ttf");
			receiverText.setTypeface(externalFont);
			senderText.setTypeface(externalFont);
			bodyText.setTypeface(externalFont);
		}

		if (Constant.enhancedImage.getTextColor() != null) {
			// The color is stored as a decimal ARGB int, so "-16777216" is 0xFF000000, opaque
			// black.
			receiverText.setTextColor(Integer.parseInt(Constant.enhancedImage.getTextColor()));
			senderText.setTextColor(Integer.parseInt(Constant.enhancedImage.getTextColor()));
			bodyText.setTextColor(Integer.parseInt(Constant.enhancedImage.getTextColor()));
		}

		if (Constant.enhancedImage.getTextType() != null) {
			// BOLD or ITALIC is applied to the asset font set above. Any other value keeps the
			// asset font as it is.
			if (Constant.enhancedImage.getTextType().trim().equals("Bold")) {
				receiverText.setTypeface(receiverText.getTypeface(), Typeface.BOLD);
				senderText.setTypeface(senderText.getTypeface(), Typeface.BOLD);
				bodyText.setTypeface(bodyText.getTypeface(), Typeface.BOLD);
			} else if (Constant.enhancedImage.getTextType().trim().equals("Italic")) {
				receiverText.setTypeface(receiverText.getTypeface(), Typeface.ITALIC);
				senderText.setTypeface(senderText.getTypeface(), Typeface.ITALIC);
				bodyText.setTypeface(bodyText.getTypeface(), Typeface.ITALIC);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// ButtonHover runs first so the tapped tab is highlighted before navigation. Each
		// navigation branch uses FLAG_ACTIVITY_REORDER_TO_FRONT, which brings an existing instance
		// of the target forward instead of stacking a new one, and then finishes this screen.
		ButtonHover(v);
		
		if(v.getId() == R.id.btnBack) {
			Intent intent = new Intent(this,FlipImage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		}else if (v.getId() == R.id.btnHome) {
			Intent intent = new Intent(this,MainMenu.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.btnEnhance) {
			// A null flag shows the "No Photo Selected" dialog, true opens Enhance, and false does
			// nothing at all.
			if(Constant.enhancedImage.getIsPhotoSelected() != null) 
			{
				if(Constant.enhancedImage.getIsPhotoSelected())
				{
					Intent intent = new Intent(this,Enhance.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					finish();
				}
			}else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(true);
				builder.setTitle("No Photo Selected");
				builder.setMessage("You have  to select Photo before going for Enhancement!");
				builder.setInverseBackgroundForced(true);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		} else if (v.getId() == R.id.btnMyCards) {
			Intent intent = new Intent(this,MyCards.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.btnMore) {
			Intent intent = new Intent(this,More.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.btnShare) {
			
			try {
				// A write failure is only printed; the share dialog still opens afterwards.
				SaveImage();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			// A new dialog is built on every Share tap, and its buttons are looked up after
			// setContentView so findViewById can find them.
			viewDialog = new Dialog(this);
			viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			viewDialog.getWindow();
			LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View vv = inflator.inflate(R.layout.share, null);
			viewDialog.setContentView(vv);
			viewDialog.show();
			facebookClick = (Button) viewDialog
					.findViewById(R.id.btnFacebook);
			twitterClick = (Button) viewDialog.findViewById(R.id.btnTwitter);
			emailClick = (Button) viewDialog.findViewById(R.id.btnEmail);
			cancelClick = (Button) viewDialog.findViewById(R.id.btnCancel);

			facebookClick.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Facebook
					
					facebookClick.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.facebook1));
					twitterClick
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.twitter));
					emailClick.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.email));
					cancelClick.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.cancel_share));
					if(IsInternetConnected())
					{
						// On successful login, FB_class runs the upload off the main thread; a
						// Facebook error, a dialog error or a cancel ends silently.
						Constant.facebook.authorize(Preview.this, PERMISSIONS,-1, new DialogListener() {
							@Override
							public void onComplete(Bundle values) {
								new FB_class().execute();
							}
						
							@Override
							public void onFacebookError(FacebookError e) {
							}
							
							@Override
							public void onError(DialogError e) {
							}
							@Override
							public void onCancel() {
							}
						});
					}else {
						Toast.makeText(getApplicationContext(), "Internet Connection is not available.", Toast.LENGTH_LONG).show();
					}
					
				}
			});
			twitterClick.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Twitter
					facebookClick.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.facebook));
					twitterClick.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.twitter1));
					emailClick.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.email));
					cancelClick.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.cancel_share));
					if(IsInternetConnected())
					{
						// The date and time are captured here, and the database row is written
						// right after twiiter starts its background upload, so the record does not
						// depend on whether the upload succeeds.
						d = new Date();
						currentTime = DateFormat.format("hh:mm a", d.getTime());
						currentDate = DateFormat.format("dd/MM/yyyy", d.getTime());
						twiiter();
						
						Cursor dbCursor=Constant.dbHelper.GetDataFromImageName(Constant.enhancedImage.getImagename());
						// If a row exists for the image name it is updated with the date, time,
						// "Twitter" and "Image"; otherwise insertData("true") adds one. The cursor
						// is closed either way.
						if(dbCursor.getCount() >0) {
							Constant.dbHelper.updateData(currentDate.toString(), currentTime.toString(), "Twitter","Image");
						}else {
							Constant.dbHelper.insertData("true");
						}
						dbCursor.close();
					}else {
						Toast.makeText(getApplicationContext(), "Internet Connection is not available.", Toast.LENGTH_LONG).show();
					}
					
				}
			});
			emailClick.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// email
					try {
						facebookClick.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.facebook));
						twitterClick.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.twitter));
						cancelClick.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.cancel_share));
						emailClick.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.email1));
						if(IsInternetConnected())
						{
							// The share intent attaches the rendered JPEG written by SaveImage as
							// a file Uri, and the chooser lets the user pick the sending app. The
							// database row is written as soon as the chooser starts, whether or
							// not a message is actually sent.
							Intent emailIntent = new Intent(
									android.content.Intent.ACTION_SEND);
							emailIntent.setType("image/jpeg");
							emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
									"Email To");
							emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
									"Fondly Yours!");
							emailIntent.putExtra(Intent.EXTRA_STREAM,
									Uri.fromFile(new File(Constant.ImageStaticPath,Constant.enhancedImage.getImageShareName())));
							
							emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(""));
							startActivity(Intent.createChooser(emailIntent,
									"Send email :"));
							
							d = new Date();
							currentTime = DateFormat.format("hh:mm a", d.getTime());
							currentDate = DateFormat.format("dd/MM/yyyy", d.getTime());
							
							Cursor dbCursor=Constant.dbHelper.GetDataFromImageName(Constant.enhancedImage.getImagename());
							if(dbCursor.getCount() >0) {
								Constant.dbHelper.updateData(currentDate.toString(), currentTime.toString(), "Email","Image");
							}else {
								Constant.dbHelper.insertData("true");
							}
							dbCursor.close();
						}else {
							Toast.makeText(getApplicationContext(), "Internet Connection is not available.", Toast.LENGTH_LONG).show();
						}
						
					} catch (Exception e) {
						// Any exception in this handler is printed and swallowed, so the dialog
						// stays open.
						System.out.println(e.getMessage());
					}

				}
			});

			cancelClick.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					twitterClick.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.twitter));
					facebookClick.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.facebook));
					emailClick.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.email));
					cancelClick.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.cancel_share1));
					// The next Share tap builds a new dialog, so this one is dismissed.
					viewDialog.dismiss();

				}

			});
		}
	}

	/**
	 * Shows a progress dialog on the UI thread, then a worker thread checks Twitter authentication
	 * and either uploads the rendered file or starts the login. The finally block always messages
	 * progressHandler, so the progress dialog closes in both branches; in the login branch it
	 * closes before the user has signed in.
	 */
	private void twiiter() {
		Preview.this.runOnUiThread(new Runnable() {
			public void run() {

				ShowProgressBar();
				Thread th = new Thread() {
					public void run() {
						try {
							SharedPreferences prefs = getApplicationContext().getSharedPreferences(TwitterUtils.PREFERENCE_NAME, MODE_PRIVATE);
							boolean isAuth = TwitterUtils.isAuthenticated(prefs);
							if (isAuth) {

								TwitterUtils.uploadPic(prefs,getTweetMsg(),Constant.ImageStaticPath+Constant.enhancedImage.getImageShareName());
								Preview.this.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
								Toast.makeText(getApplicationContext(),"Message Successfully Posted" , Toast.LENGTH_LONG).show();
									}
								});
							} else {
								// When not authenticated, the login callback uploads the picture
								// once the user has signed in.
								twitterLogin();
							}

						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							Message progressMsg = new Message();
							// progressHandler ignores arg1; any message closes the dialog.
							progressMsg.arg1 = 1;
							progressHandler.sendMessage(progressMsg);
						}
					}
				};
				th.start();
			}
		});
	}

	private void twitterLogin() {
		Preview.this.runOnUiThread(new Runnable() {
			public void run() {
				// The instance is created only to register the listener; the screen itself is
				// started from its class below. A failed login returns without uploading, and a
				// successful one uploads and toasts on the UI thread.
				TwitterActivity twitter = new TwitterActivity();
				twitter.setTweetListner(new TweetListner() {
							@Override
							public void isLoginSuccussfull(boolean isLoginSuccussfull) {
								if (!isLoginSuccussfull)
									return;
								try {
									SharedPreferences prefs = getApplicationContext().getSharedPreferences(TwitterUtils.PREFERENCE_NAME , MODE_PRIVATE);
									TwitterUtils.uploadPic(prefs, getTweetMsg(), Constant.ImageStaticPath+Constant.enhancedImage.getImageShareName());
									Preview.this.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
									Toast.makeText(getApplicationContext(), "Message Successfully Posted", Toast.LENGTH_LONG).show();
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, true);
				final Intent twitterLogin = new Intent(getApplicationContext(), twitter.getClass());
				startActivity(twitterLogin);
			}
		});
	}

	/**
	 * Fixed text used as the tweet and upload caption.
	 */
	private String getTweetMsg() {
		String msg = "Image Shared From Fondly Yours";
		return msg;
	}

	private SharedPreferences prefs;

	/**
	 * The worker thread immediately posts back to the UI thread, so TwitterUtils.sendTweet
	 * actually runs on the main thread. Any exception is reported as "Tweet already sent."
	 */
	public void sendTweet() {
		Thread t = new Thread() {
			public void run() {
				Preview.this.runOnUiThread(new Runnable() {
					public void run() {
						try {
							TwitterUtils.sendTweet(prefs, getTweetMsg());
							Toast.makeText(Preview.this, "Tweet sent !",	Toast.LENGTH_LONG).show();
						} catch (Exception ex) {
							ex.printStackTrace();
							Toast.makeText(Preview.this, "Tweet already sent.", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		};

		t.start();
	}

	public ProgressDialog progDialog;
	/**
	 * The handler is created while the activity is being built, so it is bound to the main looper.
	 * It cancels the progress dialog only if one exists and is showing.
	 */
	public Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			Preview.this.runOnUiThread(new Runnable() {

				public void run() {
					try {
						if (null != progDialog && progDialog.isShowing()) {
							progDialog.cancel();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	};

	/**
	 * A new dialog is created only when none is showing, so repeated calls do not stack dialogs.
	 * It cannot be canceled by the user; only progressHandler closes it.
	 */
	public void ShowProgressBar() {
		Preview.this.runOnUiThread(new Runnable() {

			public void run() {
				if (progDialog == null || !progDialog.isShowing()) {
					progDialog = null;
					progDialog = new ProgressDialog(Preview.this);
					progDialog.setCancelable(false);
					progDialog.show();
				}
			}
		});
	}

	/**
	 * Runs on the FB_class background thread and does nothing without a valid session. It
	 * compresses bmScreen to JPEG at quality 100, posts it with the photos.upload method through
	 * the blocking request call, and then records the share and toasts on the UI thread. Any
	 * exception, including a null bmScreen, is printed and dropped.
	 */
	private void fbImageSubmit() {
		if (Constant.facebook != null) {
			if (Constant.facebook.isSessionValid()) {
				try {

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bmScreen.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					byte[] data = baos.toByteArray();
					Bundle parameters = new Bundle();
					parameters.putString("message", strmsg);
					parameters.putString("method", "photos.upload");
					parameters.putByteArray("picture", data);
					Constant.facebook.request(null, parameters, "POST");
					// "hh:mm a" is a 12-hour clock with its AM/PM marker, so 14:05 is stored as
					// "02:05 PM".
					d = new Date();
					currentTime = DateFormat.format("hh:mm a", d.getTime());
					currentDate = DateFormat.format("dd/MM/yyyy", d.getTime());
					
					Cursor dbCursor=Constant.dbHelper.GetDataFromImageName(Constant.enhancedImage.getImagename());
					if(dbCursor.getCount() >0) {
						Constant.dbHelper.updateData(currentDate.toString(), currentTime.toString(), "Facebook","Image");
					}else {
						Constant.dbHelper.insertData("true");
					}
					dbCursor.close();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "Image uploaded successfully.",Toast.LENGTH_LONG).show();
						}
					});
					
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}

			}
		}
	}

	/**
	 * Shared by the Facebook, Twitter and Email handlers; d is replaced right before each
	 * formatting, so the stored time is the moment of that share.
	 */
	CharSequence currentTime, currentDate;
	Date d = new Date();

	/**
	 * Sends the url plus a fixed suffix, so "abc" becomes "abc via FondlyYours!". The toast is
	 * posted through mTwitterHandler to reach the main thread.
	 */
	public void sendTweet(final String url) {
		Thread t = new Thread() {
			public void run() {
				try {
					TwitterUtils.sendTweet(prefs, url + " via FondlyYours!");
					mTwitterHandler.post(mUpdateTwitterNotification);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};

		t.start();
	}

	/**
	 * Created along with the activity, so it posts mUpdateTwitterNotification to the main thread.
	 */
	private final Handler mTwitterHandler = new Handler();

	final Runnable mUpdateTwitterNotification = new Runnable() {
		public void run() {
			Toast.makeText(getBaseContext(), "Tweet sent !", Toast.LENGTH_LONG)
					.show();
		}
	};

	/**
	 * Moves fbImageSubmit off the main thread because the Facebook request blocks; all results are
	 * reported inside that method.
	 */
	class FB_class extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			fbImageSubmit();
			return null;
		}
	}

	/**
	 * Shows the pressed drawable on the tapped tab and the normal drawables on the other three.
	 * Taps on Back or Share change nothing here.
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

	Dialog viewDialog;
	private AdView adView;

	public void setImage() {
		// The photo file must decode; decodeFile returns null for an unreadable path, and getWidth
		// would then throw.
		Bitmap bitmapImage = BitmapFactory.decodeFile(Constant.ImageStaticPath
					+ Constant.enhancedImage.getImagename());
		Boolean isLarger = false;
		int w = bitmapImage.getWidth(); int h = bitmapImage.getHeight();
		if(w > 2048) {
			isLarger = true;
		}
		if(h > 2048) {
			isLarger = true;
		}
			
		imageview.setImageBitmap(bitmapImage);
		// The background resource is cleared first so the solid RGB color, looked up per color
		// name from Constant, shows instead.
		if (Constant.enhancedImage.getColorName() != null) {
			imageBody.setBackgroundResource(0);
			imageBody.setBackgroundColor(Color.rgb(
					Constant.getRedColor(Constant.enhancedImage.getColorName()),
					Constant.getGreenColor(Constant.enhancedImage.getColorName()),
					Constant.getBlueColor(Constant.enhancedImage.getColorName())));
		}
		
		if (Constant.enhancedImage.getBorderName() != null) {
			// The drawable is found by the lowercased name, so "Gold" loads "gold". getIdentifier
			// returns 0 when no such drawable exists, and a resource of 0 removes the background.
			int resID = getResources().getIdentifier(
					Constant.enhancedImage.getBorderName().toLowerCase(), "drawable", getPackageName());
			imageFrame.setBackgroundResource(resID);
			imageTheme.setBackgroundResource(0);
		}

		// Applied after the border, so when both are set the theme wins and the frame and body
		// backgrounds are cleared.
		if (Constant.enhancedImage.getThemeName() != null) {
			int resID = getResources().getIdentifier(Constant.enhancedImage.getThemeName().toLowerCase(), "drawable", getPackageName());
			imageTheme.setBackgroundResource(resID);
			imageFrame.setBackgroundResource(0);
			imageBody.setBackgroundResource(0);
		}
	}

	/**
	 * Renders the imagebody layout into bmScreen and writes it as a JPEG to the file named by
	 * getImageShareName(); the photo file stays as it is. Email and Twitter read that file and the
	 * Facebook upload reads bmScreen, so this must run before the share dialog is used.
	 */
	private void SaveImage() throws IOException{
		RelativeLayout screen = (RelativeLayout)findViewById(R.id.imagebody);
		// The layout must already be measured; a zero width or height makes createBitmap throw.
		bmScreen = getBitmapFromView(screen);
	
		String fullPath=Constant.ImageStaticPath + Constant.enhancedImage.getImageShareName();
		File sharing=new File(fullPath);
		FileOutputStream out = new FileOutputStream(sharing);
		bmScreen.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
	}

	public static Bitmap getBitmapFromView(View view) {
		// The bitmap matches the view's current size. The view's own background is drawn first, or
		// white when it has none, and then the view's content on top.
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * Returns true only when an active network exists and reports itself connected.
	 */
	public boolean IsInternetConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null || !ni.isConnected()) {
			return false;
		}
		return true;
	}
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this,FlipImage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Set by the ad listener and read by the banner click listener.
	 */
	private boolean isAdLoaded = false;
	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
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
}
