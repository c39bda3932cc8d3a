/*
 * Builds a twitter4j client from TwitterActivity's consumer key and secret plus the access token
 * pair kept in the given preferences. It posts a text, or a text with one image file, through that
 * client. isAuthenticated tells whether the pair is there.
 */
package com.dorvaza.twitter1;

import android.content.SharedPreferences;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Tweets with the access token that TwitterActivity stored in the PREFERENCE_NAME preferences.
 */
public class TwitterUtils {
	public static final String PREFERENCE_NAME = "twitter_oauth";
	static final String ACCESS_TOKEN = "access_token";
	static final String ACCESS_TOKEN_SECRET = "access_token_secret";

	public static boolean isAuthenticated(SharedPreferences prefs) {
		// Both values must be present; one alone counts as not signed in.
		return prefs.getString(ACCESS_TOKEN, null) != null && prefs.getString(ACCESS_TOKEN_SECRET, null) != null;
	}

	public static void sendTweet(SharedPreferences prefs, String msg) throws TwitterException {
		getTwitter(prefs).updateStatus(msg);
	}

	public static void uploadPic(SharedPreferences prefs, String message, String imagePath) throws TwitterException {
		StatusUpdate status = new StatusUpdate(message);
		status.setMedia(new File(imagePath));
		getTwitter(prefs).updateStatus(status);
	}

	/**
	 * A new client is built on each call, so tokens written after a sign-in take effect on the
	 * next post. A missing token becomes "".
	 */
	private static Twitter getTwitter(SharedPreferences prefs) {
		return new TwitterFactory(new ConfigurationBuilder()
				.setOAuthConsumerKey(TwitterActivity.CONSUMER_KEY)
				.setOAuthConsumerSecret(TwitterActivity.CONSUMER_SECRET)
				.setOAuthAccessToken(prefs.getString(ACCESS_TOKEN, ""))
				.setOAuthAccessTokenSecret(prefs.getString(ACCESS_TOKEN_SECRET, "")).build()).getInstance();
	}
}
