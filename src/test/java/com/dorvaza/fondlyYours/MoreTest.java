/*
 * Tests of the More screen's About, Feedback and Tell a Friend parts, reaching each one by
 * clicking its link on More. Feedback and e-mail need a mail app registered with the package
 * manager. The no-network cases clear the active network and expect a toast instead of a started
 * activity. The Facebook case reads the logged request, and the Twitter case uses the shared
 * sign-in helper and the local server's received tweets.
 */
package com.dorvaza.fondlyYours;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/** About, Feedback and Tell a Friend. */
public class MoreTest extends AppTestSupport {
	private static <T extends android.app.Activity> T open(int link, Class<T> screen) {
		// Starts More, clicks the given link and starts the screen it asked for, failing when that
		// is not the expected screen.
		More more = start(More.class, new Intent());
		click(more, link);
		return follow(more, screen);
	}

	/** Plays the device's mail app, one that takes ACTION_SEND of image/jpeg. */
	private void installMailApp() {
		// Registered for ACTION_SEND of image/jpeg, so intent resolution finds exactly this app;
		// feedback is expected to name its package.
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "com.example.mail";
		mail.activityInfo.name = "com.example.mail.Compose";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("image/jpeg"), mail);
	}

	@Test
	public void aboutShowsTheAboutText() throws Exception {
		AboutApplication about = open(R.id.txtAboutApp, AboutApplication.class);
		// The raw resource is read from the source tree relative to the working directory, so the
		// test must run from the module folder.
		assertEquals(new String(Files.readAllBytes(Paths.get("src/main/res/raw/aboutus.txt"))),
				((TextView) about.findViewById(R.id.contentText)).getText().toString());
		click(about, R.id.btnBack);
		follow(about, More.class);
	}

	@Test
	public void feedbackOpensTheMailAppWithTheDeviceDetailsOrSaysThereIsNoNetwork() {
		installMailApp();
		More more = start(More.class, new Intent());
		click(more, R.id.txtFeedback);
		Intent chooser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent is wrapped in a chooser and read back from EXTRA_INTENT.
		Intent feedback = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.example.mail", feedback.getPackage());
		assertArrayEquals(new String[] { "feedback@app.example" }, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Fondly Yours feedback from Android", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Model Number : " + Build.MODEL + "\nFirmware Version : " + Build.VERSION.RELEASE,
				feedback.getStringExtra(Intent.EXTRA_TEXT));

		noNetwork();
		click(more, R.id.txtFeedback);
		assertEquals("Internet Connection is not available.", ShadowToast.getTextOfLatestToast());
		// After the toast, no activity may have been started.
		assertEquals(null, shadowOf(more).getNextStartedActivity());
	}

	@Test
	public void tellAFriendPostsToFacebooksFeed() throws Exception {
		TellAFriend tell = open(R.id.txtTellaFriend, TellAFriend.class);
		click(tell, R.id.txtFacebook);
		waitFor("the post", () -> "Message Uploaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
		// The second "Facebook" log entry must hold the request, with its slashes escaped the way
		// JSON writes them.
		String posted = ShadowLog.getLogsForTag("Facebook").get(1).msg;
		assertTrue(posted, posted.contains("\"path\":\"\\/me\\/feed\""));
	}

	@Test
	public void tellAFriendTweetsAfterSigningInAndStraightAwayOnceSignedIn() throws Exception {
		TellAFriend tell = open(R.id.txtTellaFriend, TellAFriend.class);
		click(tell, R.id.txtTwitter);
		approveTwitterSignIn(tell);
		// The first click reaches the tweet only after the sign-in. The second must post straight
		// away, and the final null check confirms that no new sign-in screen was started.
		waitFor("the tweet", () -> twitterServer.received.size() == 1);
		click(tell, R.id.txtTwitter);
		waitFor("the second tweet", () -> twitterServer.received.size() == 2);
		assertEquals("Try Fondly Yours! on your Android today ! \n http://short.example/12kyj",
				twitterServer.received.get(1));
		assertEquals(null, shadowOf(tell).getNextStartedActivity());
	}

	@Test
	public void tellAFriendEmailsTheInvitationNeedsTheNetworkAndBackReturnsToMore() {
		installMailApp();
		TellAFriend tell = open(R.id.txtTellaFriend, TellAFriend.class);
		click(tell, R.id.txtEmail);
		Intent invitation = shadowOf(tell).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(invitation.getStringExtra(Intent.EXTRA_TEXT).startsWith("I am using this great application Fondly Yours!"));
		noNetwork();
		// Twitter rather than e-mail is clicked after the network goes, showing that the
		// connection check also covers it.
		click(tell, R.id.txtTwitter);
		assertEquals("Internet Connection is not available.", ShadowToast.getTextOfLatestToast());
		click(tell, R.id.btnBack);
		follow(tell, More.class);
	}
}
