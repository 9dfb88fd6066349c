/*
 * Stand-in for the app's ad library, an ad service that is not part of this project. It offers
 * the members the app calls and shows no ad.
 */
package de.ixtavik.android.advertising;

import android.app.Activity;

public class advertising {

	/**
	 * Cleared by the app while the privacy consent is missing.
	 */
	public static boolean Show = true;

	public static void showBanner(Activity inActivity) {
	}

	public static void showFullscreen(Activity inActivity, int inFrequency) {
	}
}
