package com.dorvaza.twitter1;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter sign-in by OAuth: a request token with CALLBACK_URL, the authorization page in the
 * browser, and on the callback the access token, stored in the TwitterUtils.PREFERENCE_NAME
 * preferences. Then the registered listener is told and the screen finishes.
 */
public class TwitterActivity extends Activity {
	static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	static final String CALLBACK_URL = "fondlyyours-twitter://callback";

	// Static, because the callers register the listener on an instance of their own and then
	// start this activity by class.
	private static TweetListner tweetListner;
	private static boolean callListner;

	private Twitter twitter;
	private RequestToken requestToken;

	public void setTweetListner(TweetListner listner, boolean callAfterLogin) {
		tweetListner = listner;
		callListner = callAfterLogin;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		twitter = new TwitterFactory(new ConfigurationBuilder().setOAuthConsumerKey(CONSUMER_KEY)
				.setOAuthConsumerSecret(CONSUMER_SECRET).build()).getInstance();
		new Thread() {
			public void run() {
				try {
					requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthorizationURL())));
				} catch (TwitterException e) {
					Log.e("TwitterActivity", "No request token", e);
					finish();
				}
			}
		}.start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		final Uri uri = intent.getData();
		if (uri == null || !uri.toString().startsWith(CALLBACK_URL)) {
			return;
		}
		new Thread() {
			public void run() {
				try {
					AccessToken accessToken = twitter.getOAuthAccessToken(requestToken,
							uri.getQueryParameter("oauth_verifier"));
					getSharedPreferences(TwitterUtils.PREFERENCE_NAME, MODE_PRIVATE).edit()
							.putString(TwitterUtils.ACCESS_TOKEN, accessToken.getToken())
							.putString(TwitterUtils.ACCESS_TOKEN_SECRET, accessToken.getTokenSecret()).commit();
					if (callListner && tweetListner != null) {
						tweetListner.isLoginSuccussfull(true);
					}
				} catch (TwitterException e) {
					Log.e("TwitterActivity", "No access token", e);
				}
				finish();
			}
		}.start();
	}
}
