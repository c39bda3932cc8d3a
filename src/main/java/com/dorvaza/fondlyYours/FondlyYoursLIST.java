/*
 * Plain data holder for one card: its image, who sends and receives it, the message, when it is
 * sent, its text and design settings, its category and how it is shared, all kept as strings, plus
 * two Boolean flags. The accessors are package-private, so only classes in this package read or
 * write them, and nothing is validated, converted or given a default.
 */
package com.dorvaza.fondlyYours;

public class FondlyYoursLIST {
	private String imagename;
	private String sender;
	private String receiver;
	private String message;
	/**
	 * Date and time are kept as two separate strings, and no format is enforced.
	 */
	private String sendDate;
	private String sendTime;	
	private String textType;
	private String colorName;
	private String themeName;
	private String borderName;
	/**
	 * Size, colour and style are strings, so any caller that needs a number or colour value must
	 * parse them itself.
	 */
	private String textSize;
	private String textColor;
	private String textStyle;
	private String category;
	private String shareType;
	private String imageShareName;
	/**
	 * Both flags are Boolean objects that start as null, so unboxing one in a condition before it
	 * is set throws a NullPointerException.
	 */
	private Boolean isSend;
	private Boolean isPhotoSelected;
	
	String getImagename() {
		return imagename;
	}
	void setImagename(String imagename) {
		this.imagename = imagename;
	}
	String getSender() {
		return sender;
	}
	void setSender(String sender) {
		this.sender = sender;
	}
	String getReceiver() {
		return receiver;
	}
	void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	String getMessage() {
		return message;
	}
	void setMessage(String message) {
		this.message = message;
	}
	String getSendDate() {
		return sendDate;
	}
	void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
	String getSendTime() {
		return sendTime;
	}
	void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	String getColorName() {
		return colorName;
	}
	void setColorName(String colorName) {
		this.colorName = colorName;
	}
	String getThemeName() {
		return themeName;
	}
	void setThemeName(String themeName) {
		this.themeName = themeName;
	}
	String getBorderName() {
		return borderName;
	}
	void setBorderName(String borderName) {
		this.borderName = borderName;
	}
	String getTextSize() {
		return textSize;
	}
	void setTextSize(String textSize) {
		this.textSize = textSize;
	}
	String getTextStyle() {
		return textStyle;
	}
	void setTextStyle(String textStyle) {
		this.textStyle = textStyle;
	}
	String getTextType() {
		return textType;
	}
	void setTextType(String textType) {
		this.textType = textType;
	}
	String getTextColor() {
		return textColor;
	}
	void setTextColor(String textColor) {
		this.textColor = textColor;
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
	String getImageShareName() {
		return imageShareName;
	}
	void setImageShareName(String imageShareName) {
		this.imageShareName = imageShareName;
	}
	Boolean getIsPhotoSelected() {
		return isPhotoSelected;
	}
	void setIsPhotoSelected(Boolean isPhotoSelected) {
		this.isPhotoSelected = isPhotoSelected;
	}
	
}
