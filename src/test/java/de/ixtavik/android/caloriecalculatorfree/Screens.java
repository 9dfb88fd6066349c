package de.ixtavik.android.caloriecalculatorfree;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives the app's screens in the tests as a person would.
 */
final class Screens {

	static MainActivity start() {
		MainActivity curActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return curActivity;
	}

	static void idle() {
		ShadowLooper.idleMainLooper();
	}

	static String text(Activity inActivity, int inId) {
		return ((TextView) inActivity.findViewById(inId)).getText().toString();
	}

	static void type(Activity inActivity, int inId, String inText) {
		((EditText) inActivity.findViewById(inId)).setText(inText);
	}

	static void click(Activity inActivity, int inId) {
		inActivity.findViewById(inId).performClick();
		idle();
	}

	static boolean shown(Activity inActivity, int inId) {
		return inActivity.findViewById(inId).getVisibility() == View.VISIBLE;
	}

	static PopupWindow latestPopup() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the header icon and then the given entry of the program menu. */
	static void openMenu(Activity inActivity, int inItemId) {
		click(inActivity, R.id.ivHeaderSettings);
		latestPopup().getContentView().findViewById(inItemId).performClick();
		idle();
	}
}
