/*
 * Covers picking or recording a video in VideoMenu, viewing it in SelectedVideo and sharing it
 * from FlipVideo. answer and record act as the camera or gallery, writing clip to a file and
 * returning the result; both then require that the app copied those bytes to
 * Constant.videoSelected's file under VideoStaticPath and started SelectedVideo exactly once.
 * flipVideo reaches FlipVideo through the gallery path and fills the title and description that
 * the share tests read back.
 */
package com.dorvaza.fondlyYours;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Record or pick a video, see it, and share it. */
public class VideoTest extends AppTestSupport {
	/**
	 * Only bytes are compared, so the content need not be a real video; its length, 16, is what
	 * the Facebook upload must report.
	 */
	private final byte[] clip = "3gp video frames".getBytes();
	/**
	 * Set by answer; holds the clip's source file, whose Uri the recording and YouTube checks
	 * expect.
	 */
	private File recorded;

	private VideoMenu videoMenu() {
		MainMenu home = start(MainMenu.class, new Intent());
		click(home, R.id.btnVideo);
		return follow(home, VideoMenu.class);
	}

	/** Plays the device: the camera or gallery answers the request with a video in the media store. */
	private SelectedVideo answer(VideoMenu menu, int button, String action) throws Exception {
		click(menu, button);
		ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(action, request.intent.getAction());
		// Cleared so the assertNull below sees only what the result starts.
		shadowOf(menu).clearNextStartedActivities();
		recorded = new File(context.getCacheDir(), "DCIM/clip.3gp");
		recorded.getParentFile().mkdirs();
		Files.write(recorded.toPath(), clip);
		shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Gallery.uriOf(recorded)));
		assertArrayEquals(clip, Files.readAllBytes(selectedFile().toPath()));
		SelectedVideo selected = follow(menu, SelectedVideo.class);
		assertNull("SelectedVideo opens once", shadowOf(menu).getNextStartedActivity());
		return selected;
	}

	private static File selectedFile() {
		// The two-argument File constructor needs no trailing separator on VideoStaticPath.
		return new File(Constant.VideoStaticPath, Constant.videoSelected.getVideoName());
	}

	private FlipVideo flipVideo() throws Exception {
		SelectedVideo selected = answer(videoMenu(), R.id.btnGallery, Intent.ACTION_PICK);
		click(selected, R.id.btnFlip);
		FlipVideo flip = follow(selected, FlipVideo.class);
		((EditText) flip.findViewById(R.id.titleText)).setText("Our holiday");
		((EditText) flip.findViewById(R.id.descriptionText)).setText("Sun and sea");
		return flip;
	}

	/**
	 * Taps a button in the share dialog, then returns whatever dialog is latest, which may be one
	 * the tap opened.
	 */
	private static Dialog share(FlipVideo flip, int button) {
		click(flip, R.id.btnShare);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void pickedVideoIsCopiedAndPlaysOnTapAndFlipOpensTheBack() throws Exception {
		SelectedVideo selected = answer(videoMenu(), R.id.btnGallery, Intent.ACTION_PICK);
		click(selected, R.id.videoSelected);
		Intent play = shadowOf(selected).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertEquals(Uri.fromFile(selectedFile()), play.getData());
		click(selected, R.id.btnFlip);
		follow(selected, FlipVideo.class);
	}

	@Test
	public void recordedVideoIsCopiedToo() throws Exception {
		answer(videoMenu(), R.id.btnVideo, MediaStore.ACTION_VIDEO_CAPTURE);
		// After recording, the selection still holds the source Uri, while the bytes live in the
		// copy.
		assertEquals(Gallery.uriOf(recorded), Constant.videoSelected.getIntentSelection());
	}

	/** Plays a camera that records into the EXTRA_OUTPUT file and answers with no data or with that file's Uri. */
	private SelectedVideo record(boolean answerWithTheFile) throws Exception {
		VideoMenu menu = videoMenu();
		click(menu, R.id.btnVideo);
		ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
		shadowOf(menu).clearNextStartedActivities();
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		new File(output.getPath()).getParentFile().mkdirs();
		Files.write(new File(output.getPath()).toPath(), clip);
		// With null data the app must find the video at the EXTRA_OUTPUT path the test wrote.
		shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, answerWithTheFile ? new Intent().setData(output) : null);
		SelectedVideo selected = follow(menu, SelectedVideo.class);
		assertNull("SelectedVideo opens once", shadowOf(menu).getNextStartedActivity());
		assertArrayEquals(clip, Files.readAllBytes(selectedFile().toPath()));
		return selected;
	}

	@Test
	public void aCameraThatAnswersWithoutDataStillOpensTheRecordedVideo() throws Exception {
		record(false);
	}

	@Test
	public void aCameraThatAnswersWithTheFileItWroteOpensAndPlaysTheRecording() throws Exception {
		SelectedVideo selected = record(true);
		click(selected, R.id.videoSelected);
		// Playback uses the copy's file Uri, not the Uri the camera answered with.
		assertEquals(Uri.fromFile(selectedFile()), shadowOf(selected).getNextStartedActivity().getData());
	}

	@Test
	public void facebookUploadsTheVideoThroughTheRunner() throws Exception {
		share(flipVideo(), R.id.btnFacebook);
		// The runner reports on its own thread, so the success toast is polled.
		waitFor("the runner's completion", () -> ShadowToast.showedToast("Video uploaded Successfully."));
		String posted = ShadowLog.getLogsForTag("Facebook").get(1).msg;
		// JSON escapes the slash, hence the backslash before it in the matched path.
		assertTrue(posted, posted.contains("\"path\":\"me\\/videos\""));
		assertTrue(posted, posted.contains("\"video\":" + clip.length));
	}

	@Test
	public void youTubeAndEmailOfferTheVideoWithItsTitle() throws Exception {
		FlipVideo flip = flipVideo();
		share(flip, R.id.btnYoutube);
		Intent youTube = shadowOf(flip).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Our holiday", youTube.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Sun and sea", youTube.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		// YouTube gets the source Uri, while the email below attaches the copy by its file Uri.
		assertEquals(Gallery.uriOf(recorded), youTube.getParcelableExtra(Intent.EXTRA_STREAM));

		share(flip, R.id.btnEmail);
		Intent email = shadowOf(flip).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Our holiday", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Uri.fromFile(selectedFile()), email.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void withoutNetworkAShareOnlySaysSo() throws Exception {
		FlipVideo flip = flipVideo();
		noNetwork();
		share(flip, R.id.btnYoutube);
		assertEquals("Internet Connection is not available.", ShadowToast.getTextOfLatestToast());
		// Without network the tap only toasts and starts no activity.
		assertEquals(null, shadowOf(flip).getNextStartedActivity());
	}
}
