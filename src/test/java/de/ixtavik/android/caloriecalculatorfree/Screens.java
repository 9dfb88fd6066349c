package de.ixtavik.android.caloriecalculatorfree;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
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

	/** Lets a second pass, enough for the fragment animations and the delayed version hint. */
	static void idle() {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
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
		PopupWindow curMenu = latestPopup();
		assertTrue(curMenu.isShowing());
		curMenu.getContentView().findViewById(inItemId).performClick();
		idle();
	}

	/**
	 * Robolectric's activity only finishes on back; Android's pops the fragment back stack first,
	 * as this one does.
	 */
	@Implements(Activity.class)
	public static class FrameworkBack extends ShadowActivity {

		@Implementation
		protected void onBackPressed() {
			if (!realActivity.getFragmentManager().popBackStackImmediate()) {
				super.onBackPressed();
			}
		}
	}
}
