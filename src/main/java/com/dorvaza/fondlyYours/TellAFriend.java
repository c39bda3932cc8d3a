/*
 * Screen for sharing the app by Facebook post, tweet or an email share intent, with a banner ad
 * and bottom buttons that lead to the app's other screens. onCreate wires every tappable view to
 * onClick, reads a raw text resource into strmsg and creates the Facebook client and runner held
 * in static Constant fields if they do not exist yet. Each sharing path checks connectivity first.
 * Facebook authorizes and then posts through the FB_class AsyncTask. Twitter shows progDialog,
 * works on a plain thread, and always closes the dialog through progressHandler.
 */
package com.dorvaza.fondlyYours;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvaza.twitter1.TweetListner;
import com.dorvaza.twitter1.TwitterActivity;
import com.dorvaza.twitter1.TwitterUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import twitter4j.Twitter;

public class TellAFriend extends Activity implements View.OnClickListener {

	/**
	 * These labels act as buttons. Taps on them go to this activity's onClick.
	 */
	private TextView btnFacebook, btnTwitter, btnEmail;
	/**
	 * ButtonHover swaps the backgrounds of these bottom buttons so that only the tapped one shows
	 * its highlighted drawable.
	 */
	private Button homeClick, enhanceClick, myCardsClick, moreClick, btnBack;
	/**
	 * ReadFileForContent appends the lines of the raw tellafriend resource to this field.
	 */
	private String strmsg = "";
	private AdView adView;


	private SharedPreferences prefs;
	private Twitter mTwitter;
    private ProgressDialog mProgressDialog;
	private final Handler mTwitterHandler = new Handler();
	/**
	 * Shared by ShowProgressBar, which creates and shows it, and progressHandler, which cancels
	 * it. Both touch it only on the UI thread.
	 */
	public ProgressDialog progDialog;
	/**
	 * The ad listener callbacks set this flag. It decides whether a tap on the ad view opens the
	 * fallback link.
	 */
	private boolean isAdLoaded = false;

	final Runnable mUpdateTwitterNotification = new Runnable() {
		public void run() {
			Toast.makeText(getBaseContext(), "Tweet sent !", Toast.LENGTH_LONG)
					.show();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tellafriend);

		btnFacebook = (TextView) findViewById(R.id.txtFacebook);
		btnTwitter = (TextView) findViewById(R.id.txtTwitter);
		btnEmail = (TextView) findViewById(R.id.txtEmail);

		btnFacebook.setOnClickListener(this);
		btnTwitter.setOnClickListener(this);
		btnEmail.setOnClickListener(this);
		homeClick = (Button) findViewById(R.id.btnHome);
		enhanceClick = (Button) findViewById(R.id.btnEnhance);
		myCardsClick = (Button) findViewById(R.id.btnMyCards);
		moreClick = (Button) findViewById(R.id.btnMore);
		btnBack = (Button) findViewById(R.id.btnBack);

		// The More tab starts highlighted, matching the More screen that Back returns to.
		moreClick.setBackgroundResource(R.drawable.more1);
		// Look up the AdView as a resource and load a request.
		adView = (AdView) this.findViewById(R.id.MyAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// On failure the banner gets a static drawable and isAdLoaded stays false, so the click
		// listener below opens Constant.SilverLink. On success the background turns transparent.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				isAdLoaded = false;
				Log.e("Error", String.valueOf(errorCode));
				adView.setBackgroundResource(R.drawable.sttl_banner);
			}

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
				// Without a loaded ad, a tap opens the fallback link instead
				if (isAdLoaded == false) {
					Log.e("onclick_addview", "onclick_addview");
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(Constant.SilverLink));
					startActivity(intent);
				}
			}
		});

		homeClick.setOnClickListener(this);
		enhanceClick.setOnClickListener(this);
		myCardsClick.setOnClickListener(this);
		moreClick.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		ReadFileForContent();
		
		// Both objects live in static Constant fields, so they are created once and reused by
		// later instances of this screen.
		if (Constant.facebook == null) {
			Constant.facebook = new Facebook(Constant.APP_ID);
		}
		if (Constant.mAsyncRunner == null) {
			Constant.mAsyncRunner = new AsyncFacebookRunner(Constant.facebook);
		}
	}

	/**
	 * The three lifecycle callbacks pass pause, resume and destroy on to the AdView, so ad refresh
	 * stops while the screen is hidden.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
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
		// Runs on every click, but ButtonHover only changes backgrounds for the four bottom
		// navigation buttons.
		ButtonHover(v);
		// Each navigation branch brings an existing instance of the target forward if there is
		// one, then finishes this screen so it does not stay behind it.
		if (v.getId() == R.id.btnBack) {
			Intent intent = new Intent(this, More.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.btnHome) {
			Intent intent = new Intent(this, MainMenu.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.btnEnhance) {
			// getIsPhotoSelected returns a Boolean with three outcomes. null shows the alert
			// below, TRUE opens Enhance, and FALSE does nothing.
			if (Constant.enhancedImage.getIsPhotoSelected() != null) {
				if (Constant.enhancedImage.getIsPhotoSelected()) {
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
			Intent intent = new Intent(this, MyCards.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.btnMore) {
			Intent intent = new Intent(this, More.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.txtFacebook) {
			if (IsInternetConnected()) {
				// When authorization completes, FB_class posts off the main thread. Facebook
				// errors, dialog errors and cancel leave the screen unchanged.
				Constant.facebook.authorize(this, new String[] {
								"publish_stream", "read_stream","offline_access" }, -1,
						new Facebook.DialogListener() {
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

			} else {
				Toast.makeText(getApplicationContext(),
						"Internet Connection is not available.",
						Toast.LENGTH_LONG).show();
			}
		} else if (v.getId() == R.id.txtTwitter) {
			if (IsInternetConnected()) {
				twiiter();
			} else {
				Toast.makeText(getApplicationContext(),
						"Internet Connection is not available.",
						Toast.LENGTH_LONG).show();
			}
		} else if (v.getId() == R.id.txtEmail) {
			// Exceptions from building or launching the share chooser are printed, not allowed to
			// end the activity.
			try {
				if (IsInternetConnected()) {
					initShareIntent("mail");
				} else {
					Toast.makeText(getApplicationContext(),
							"Internet Connection is not available.",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*** Email Functionality Start here */
	private void initShareIntent(String type) {
		boolean found = false;
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("image/jpeg");

		// gets the list of intents that can be loaded.
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
				share, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				if (info.activityInfo.packageName.toLowerCase().contains(type)
						|| info.activityInfo.name.toLowerCase().contains(type)) {
					share.putExtra(Intent.EXTRA_EMAIL, "Email To");
					share.putExtra(Intent.EXTRA_SUBJECT, "Fondly Yours");
					share.putExtra(
							android.content.Intent.EXTRA_TEXT,
							"<html><head><body>html</body></head></html>");
					// Intent extras hold one value per key, so this text replaces the EXTRA_TEXT
					// value set just above.
					share.putExtra(
							android.content.Intent.EXTRA_TEXT,
							"I am using this great application Fondly Yours! and would like to try it!! \n\n"
									+ "Download from: http://short.example/12kyj"
									+ "\nMore information: http://short.example/12ky5");

					// Pins the intent to the matched app, so the chooser offers only that one
					// target.
					share.setPackage(info.activityInfo.packageName);
					found = true;
					break;
				}
			}
			if (!found)
				return;

			startActivity(Intent.createChooser(share, "Select"));
		}
	}

	/**
	 * Shows the progress dialog on the UI thread, then starts a worker thread. If the stored
	 * Twitter preferences are authenticated, the worker tweets; otherwise it hands off to
	 * twitterLogin. The finally block always sends progressHandler a message, whether the tweet
	 * worked, failed or needed a login. arg1 is set there but never read.
	 */
	private void twiiter() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				ShowProgressBar();
				Thread tweetThread = new Thread() {
					public void run() {
						try {
							SharedPreferences prefs = getApplicationContext()
									.getSharedPreferences(TwitterUtils.PREFERENCE_NAME,
											Context.MODE_PRIVATE);
							if (TwitterUtils.isAuthenticated(prefs)) {
								// The tweet is a network call, which is why it runs on this worker
								// thread. The toast has to be posted back to the UI thread.
								TwitterUtils.sendTweet(prefs, getTweetMsg());
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(
												getApplicationContext(),
												"Message Successfully Posted",
												Toast.LENGTH_LONG).show();
									}
								});
							} else {
								// twitterLogin only starts the login screen. The finally block
								// below closes the dialog right away, not after login.
								twitterLogin();
							}

						} catch (Exception ex) {
							ex.printStackTrace();
						} finally {
							Message blankMsg = new Message();
							blankMsg.arg1 = 1;
							progressHandler.sendMessage(blankMsg);
						}
					}
				};
				tweetThread.start();
			}
		});
	}

	/**
	 * The TwitterActivity instance serves only to register the listener and supply its class. The
	 * Intent makes the system create and show its own instance of that class.
	 */
	private void twitterLogin() {
		runOnUiThread(new Runnable() {
			public void run() {
				final TwitterActivity twitterActivity = new TwitterActivity();
				twitterActivity.setTweetListner(new TweetListner() {
					@Override
					public void isLoginSuccussfull(boolean isLoginSuccussfull) {
						// A failed login posts nothing and shows no message.
						if (!isLoginSuccussfull)
							return;
						try {
							SharedPreferences prefs = getApplicationContext()
									.getSharedPreferences(TwitterUtils.PREFERENCE_NAME,
											Context.MODE_PRIVATE);
							// Runs on whatever thread calls the listener, so the toast is still
							// posted to the UI thread.
							TwitterUtils.sendTweet(prefs, getTweetMsg());
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(getApplicationContext(),
											"Message Successfully Posted",
											Toast.LENGTH_LONG).show();
								}
							});
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}, true);
				Intent intent = new Intent(getApplicationContext(),
						twitterActivity.getClass());
				startActivity(intent);

			}
		});
	}

	/**
	 * Both Twitter paths post this same text.
	 */
	private String getTweetMsg() {
		return "Try Fondly Yours! on your Android today ! \n http://short.example/12kyj";
	}

	/**
	 * The new thread posts straight to the UI thread, so TwitterUtils.sendTweet runs on the main
	 * thread with the prefs field. Any exception is shown as "Tweet already sent."
	 */
	public void sendTweet() {
		Thread t = new Thread() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							TwitterUtils.sendTweet(prefs, getTweetMsg());
							Toast.makeText(TellAFriend.this, "Tweet sent !",
									Toast.LENGTH_LONG).show();
						} catch (Exception ex) {
							ex.printStackTrace();
							Toast.makeText(TellAFriend.this,
									"Tweet already sent.", Toast.LENGTH_LONG)
									.show();
						}
					}
				});
			}
		};
		t.start();
	}

	
	/**
	 * Creates a new dialog only when none is showing, so repeated taps do not stack dialogs. The
	 * dialog cannot be cancelled, so only progressHandler closes it.
	 */
	public void ShowProgressBar() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (progDialog == null || !progDialog.isShowing()) {
					progDialog = null;
					progDialog = new ProgressDialog(TellAFriend.this);
					progDialog.setCancelable(false);
					progDialog.show();
				}
			}
		});
	}

	/**
	 * Moves fbMessageSubmit off the main thread, because Facebook.request does network I/O.
	 */
	class FB_class extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			fbMessageSubmit();
			return null;
		}
	}

	private void fbMessageSubmit() {
		// Without a valid session, nothing is posted and no message appears.
		if (Constant.facebook != null && Constant.facebook.isSessionValid()) {
			try {
				Bundle parameters = new Bundle();
				parameters.putString("message",
						"Try Fondly Yours! on your Android today! \nhttp://short.example/12kyj");
				// The response string is discarded. Success is judged only by the absence of an
				// exception.
				Constant.facebook.request("/me/feed", parameters, "POST");

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Message Uploaded Successfully",
								Toast.LENGTH_LONG).show();
					}
				});
			} catch (final Exception e) {
				// The exception is final so the Runnable can capture it. The user sees
				// e.toString().
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								e.toString(), Toast.LENGTH_LONG).show();
						Log.e("", e.toString());
					}
				});
			}
		}
	}

	/**
	 * Resolves a content Uri to a File through the MediaStore DATA column of the first row. A
	 * query with zero rows throws IOException naming the Uri.
	 */
	private File getFileFromUri(Uri uri) throws IOException {
		Cursor cursor = managedQuery(uri, null, null, null, null);

		// just in case somebody gives a bogus content URI
		if (cursor.getCount() == 0) {
			throw new IOException(String.format("cannot find data from %s",
					uri.toString()));
		}

		cursor.moveToFirst();
		String filePath = cursor.getString(cursor
				.getColumnIndex(MediaStore.Images.Media.DATA));
		File file = new File(filePath);
		cursor.close();
		return file;
	}

	/**
	 * Sets the tapped nav button to its highlighted drawable and the other three to their plain
	 * ones. For any other view, no background changes.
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

	/**
	 * readLine drops line terminators, so each line gets "\n" back. A file with lines "a" and "b"
	 * gives "a\nb\n". On IOException the trace is printed and strmsg keeps the lines read so far.
	 */
	private void ReadFileForContent() {
		InputStream is = this.getResources().openRawResource(R.raw.tellafriend);
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String readString = "";
		try {
			while ((readString = br.readLine()) != null) {
				strmsg += readString + "\n";
			}
			is.close();
			br.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when an active network exists and reports itself connected.
	 * getActiveNetworkInfo returns null when no network is active, which yields false.
	 */
	public boolean IsInternetConnected() {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// test for connection
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Created on the main thread during construction, so handleMessage already runs there and
	 * runOnUiThread runs the action at once. Cancel is wrapped in try because the dialog's window
	 * may already be gone.
	 */
	public Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						if (progDialog != null && progDialog.isShowing())
							progDialog.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	};
	
	/**
	 * The system back key behaves like the Back button and returns to More.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, More.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}
}
