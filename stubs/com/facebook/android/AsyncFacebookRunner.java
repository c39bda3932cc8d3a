// Stand-in for the Facebook client's runner: runs Facebook.request off the calling thread and hands
// its answer or failure to the listener.
package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {
	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);

		void onOutOfMemoryError(OutOfMemoryError e);
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			@Override
			public void run() {
				try {
					// Unlike the library's runner, this stub never calls onIOException,
					// onFileNotFoundException or onMalformedURLException.
					listener.onComplete(facebook.request(graphPath, parameters, httpMethod), state);
				} catch (FacebookError e) {
					listener.onFacebookError(e, state);
				} catch (OutOfMemoryError e) {
					listener.onOutOfMemoryError(e);
				}
			}
		}.start();
	}
}
