/*
 * Holds app-wide static state shared between screens: the image and video folders on external
 * storage, the Facebook session objects, the database helper, the photo and video currently being
 * worked on, and change flags. The three colour methods turn a colour name into its red, green and
 * blue components (0 to 255). Calling all three with the same name yields one colour's RGB triple.
 */
package com.dorvaza.fondlyYours;

import android.net.Uri;
import android.os.Environment;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

public class Constant {
	/**
	 * Computed once when the class loads, from the external storage directory at that moment.
	 * VideoStaticPath follows the same rule.
	 */
	public static String ImageStaticPath = Environment
			.getExternalStorageDirectory() + "/FondlyYours/Images/";

	public static String VideoStaticPath = Environment
			.getExternalStorageDirectory() + "/FondlyYours/Videos/";
	public static String APP_ID = "YOUR_FACEBOOK_APP_ID";

	public static Facebook facebook;
	public static AsyncFacebookRunner mAsyncRunner;

	public static DBHelper dbHelper;
	public static Boolean isSavedItemUpdated = false;

	/**
	 * Created when the class loads, so it is non-null from the start. DBHelper.insertData and both
	 * updateData methods take their column values from it.
	 */
	public static FondlyYoursLIST enhancedImage = new FondlyYoursLIST();
	public static FondlyYoursVideoLIST videoSelected = new FondlyYoursVideoLIST();

	public static Boolean IsNewPhotoSelected = false;
	public static Boolean IsNewVideoSelected = false;

	public static Uri temp;

	/**
	 * Matching is exact and case-sensitive. An unlisted name such as "pink" falls through to 0,
	 * and a null name throws NullPointerException at equals. For example, "Orange" gives 255 here,
	 * 109 from getGreenColor and 11 from getBlueColor.
	 */
	public static int getRedColor(String ColorName) {
		int color = 0;
		if (ColorName.equals("Pink")) {
			color = 255;
		} else if (ColorName.equals("Purple")) {
			color = 95;
		} else if (ColorName.equals("Blue")) {
			color = 7;
		} else if (ColorName.equals("LightBlue")) {
			color = 19;
		} else if (ColorName.equals("Green")) {
			color = 116;
		} else if (ColorName.equals("Black")) {
			color = 0;
		} else if (ColorName.equals("White")) {
			color = 255;
		} else if (ColorName.equals("DullGreen")) {
			color = 97;
		} else if (ColorName.equals("Grey")) {
			color = 94;
		} else if (ColorName.equals("Orange")) {
			color = 255;
		} else if (ColorName.equals("Red")) {
			color = 202;
		} else if (ColorName.equals("Yellow")) {
			color = 255;
		}

		return color;
	}

	/**
	 * Uses the same names and the same fallback of 0 as getRedColor. "Grey" is 94 and "White" is
	 * 255 in all three channels.
	 */
	public static int getGreenColor(String ColorName) {
		int color = 0;
		if (ColorName.equals("Pink")) {
			color = 0;
		} else if (ColorName.equals("Purple")) {
			color = 21;
		} else if (ColorName.equals("Blue")) {
			color = 84;
		} else if (ColorName.equals("LightBlue")) {
			color = 103;
		} else if (ColorName.equals("Green")) {
			color = 170;
		} else if (ColorName.equals("Black")) {
			color = 0;
		} else if (ColorName.equals("White")) {
			color = 255;
		} else if (ColorName.equals("DullGreen")) {
			color = 124;
		} else if (ColorName.equals("Grey")) {
			color = 94;
		} else if (ColorName.equals("Orange")) {
			color = 109;
		} else if (ColorName.equals("Red")) {
			color = 15;
		} else if (ColorName.equals("Yellow")) {
			color = 222;
		}

		return color;
	}

	/**
	 * "Black" and any unknown name both give 0 here. An unknown name therefore yields 0 from all
	 * three methods, which is black.
	 */
	public static int getBlueColor(String ColorName) {
		int color = 0;
		if (ColorName.equals("Pink")) {
			color = 168;
		} else if (ColorName.equals("Purple")) {
			color = 134;
		} else if (ColorName.equals("Blue")) {
			color = 189;
		} else if (ColorName.equals("LightBlue")) {
			color = 103;
		} else if (ColorName.equals("Green")) {
			color = 11;
		} else if (ColorName.equals("Black")) {
			color = 0;
		} else if (ColorName.equals("White")) {
			color = 255;
		} else if (ColorName.equals("DullGreen")) {
			color = 47;
		} else if (ColorName.equals("Grey")) {
			color = 94;
		} else if (ColorName.equals("Orange")) {
			color = 11;
		} else if (ColorName.equals("Red")) {
			color = 8;
		} else if (ColorName.equals("Yellow")) {
			color = 0;
		}

		return color;
	}

	/**
	 * Opened by the About screen when its banner is tapped while no ad has loaded.
	 */
	public static String SilverLink = "http://www.studio.example/others/fondlyyours";

}
