// Sign-in stand-in for the Facebook client: authorize signs in at once, and request, with no Graph
// server to reach, logs what was posted (path, method, parameter names and sizes) and answers a
// small JSON built from it.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {
	private final String appId;
	private boolean sessionValid;
	private int requests;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public void authorize(Activity activity, String[] permissions, int activityCode,
			DialogListener listener) {
		sessionValid = true;
		Log.i("Facebook", "signed in to " + appId + " for " + String.join(",", permissions));
		listener.onComplete(new Bundle());
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	public String request(String graphPath, Bundle params, String httpMethod) {
		String path = graphPath != null ? graphPath : params.getString("method");
		try {
			JSONObject sizes = new JSONObject();
			for (String key : params.keySet()) {
				Object value = params.get(key);
				sizes.put(key, value instanceof byte[] ? ((byte[]) value).length : String.valueOf(value).length());
			}
			String response = new JSONObject().put("id", String.valueOf(++requests)).put("path", path)
					.put("method", httpMethod).put("sizes", sizes).toString();
			Log.i("Facebook", response);
			return response;
		} catch (JSONException e) {
			throw new FacebookError(e.getMessage());
		}
	}
}
