package com.facebook.android;

/** Stand-in for the Facebook client's error from the service. */
public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
