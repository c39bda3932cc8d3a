package com.dorvaza.twitter1;

/** Told by TwitterActivity when the sign-in has stored the user's access token. */
public interface TweetListner {
	void isLoginSuccussfull(boolean isLoginSuccussfull);
}
