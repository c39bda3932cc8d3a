/*
 * Plain data holder for one video: its file name, two Uris, title, description, message, share
 * details, category and a sent flag. FlipVideo uses these same accessors on Constant.videoSelected
 * to fill its fields and to build the share and upload requests.
 */
package com.dorvaza.fondlyYours;

import android.net.Uri;

public class FondlyYoursVideoLIST {
	/**
	 * FlipVideo joins this with Constant.VideoStaticPath to find the file for the e-mail
	 * attachment and the Facebook upload.
	 */
	private String videoName;
	private String message;
	private Uri videoUri;
	private String title;
	private String description;
	private String shareType;
	private String videoShareName;
	/**
	 * Attached as the stream by FlipVideo's YouTube chooser path.
	 */
	private Uri intentSelection;
	private String category;
	/**
	 * Null until set, like the other fields.
	 */
	private Boolean isSend;
	
	String getVideoName() {
		return videoName;
	}
	void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	String getMessage() {
		return message;
	}
	void setMessage(String message) {
		this.message = message;
	}
	String getShareType() {
		return shareType;
	}
	void setShareType(String shareType) {
		this.shareType = shareType;
	}
	String getCategory() {
		return category;
	}
	void setCategory(String category) {
		this.category = category;
	}
	Boolean getIsSend() {
		return isSend;
	}
	void setIsSend(Boolean isSend) {
		this.isSend = isSend;
	}
	String getVideoShareName() {
		return videoShareName;
	}
	void setVideoShareName(String videoShareName) {
		this.videoShareName = videoShareName;
	}
	Uri getVideoUri() {
		return videoUri;
	}
	void setVideoUri(Uri videoUri) {
		this.videoUri = videoUri;
	}
	String getTitle() {
		return title;
	}
	void setTitle(String title) {
		this.title = title;
	}
	String getDescription() {
		return description;
	}
	void setDescription(String description) {
		this.description = description;
	}
	Uri getIntentSelection() {
		return intentSelection;
	}
	void setIntentSelection(Uri intentSelection) {
		this.intentSelection = intentSelection;
	}
	
}
