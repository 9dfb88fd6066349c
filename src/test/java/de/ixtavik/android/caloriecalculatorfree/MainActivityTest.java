/*
 * Tests the activity as a whole: its first-start defaults, the consent dialog, the version hint
 * popup and the program menu. It also covers how back and recreation move between the main screen
 * and the SETTINGS and INFO fragments. The FrameworkBack shadow makes back pop the fragment back
 * stack before finishing, so back from a fragment returns to the main screen. Several tests start
 * the activity more than once to check what carries over to the next start.
 */
package de.ixtavik.android.caloriecalculatorfree;

import static de.ixtavik.android.caloriecalculatorfree.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Screens.FrameworkBack.class)
public class MainActivityTest {

	@Test
	public void firstStartShowsDefaultsAndAsksForConsent() {
		MainActivity curActivity = start();

		assertTrue(((RadioButton) curActivity.findViewById(R.id.rbSexMale)).isChecked());
		assertEquals("25", text(curActivity, R.id.etMainAge));
		assertEquals("180", text(curActivity, R.id.etMainBodySizeMetric));
		assertEquals("80.0", text(curActivity, R.id.etMainWeightMetric));
		assertEquals(2, ((Spinner) curActivity.findViewById(R.id.spMainActivity)).getSelectedItemPosition());
		assertFalse(shown(curActivity, R.id.trMainTab));

		// The consent dialog is the latest alert dialog of the first start and must be showing
		// with its title.
		AlertDialog curDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(curDialog.isShowing());
		assertEquals(curActivity.getString(R.string.lblHintCoociesTitle), shadowOf(curDialog).getTitle());
	}

	private MainActivity answerConsent(int inButton) {
		// Resetting first makes getLatestAlertDialog return the dialog of this start, not one left
		// over from an earlier start.
		ShadowAlertDialog.reset();
		MainActivity curActivity = start();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(inButton).performClick();
		idle();
		return curActivity;
	}

	@Test
	public void consentIsAskedUntilAccepted() {
		// Declining consent finishes the activity; once consent is accepted, a later start shows
		// no dialog at all.
		assertTrue(answerConsent(AlertDialog.BUTTON_NEGATIVE).isFinishing());
		answerConsent(AlertDialog.BUTTON_POSITIVE);
		ShadowAlertDialog.reset();
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private PopupWindow hintAfterStart() {
		start();
		return latestPopup();
	}

	@Test
	public void versionHintComesBackUntilTicked() {
		PopupWindow curHint = hintAfterStart();
		assertTrue(curHint.isShowing());
		// OK without ticking the box only closes the hint, so it shows again on the next start;
		// once the box is ticked, the next start's popup is not showing.
		curHint.getContentView().findViewById(R.id.cmdPopupOK).performClick();
		assertFalse(curHint.isShowing());

		curHint = hintAfterStart();
		assertTrue(curHint.isShowing());
		((CheckBox) curHint.getContentView().findViewById(R.id.cbMainHint)).setChecked(true);
		curHint.getContentView().findViewById(R.id.cmdPopupOK).performClick();

		assertFalse(hintAfterStart().isShowing());
	}

	@Test
	public void versionHintWaitsForTheMainScreen() {
		// The activity is built without idle, so the menu is used before the delayed hint has had
		// time to appear.
		ActivityController<MainActivity> curController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity curActivity = curController.get();
		curActivity.findViewById(R.id.ivHeaderSettings).performClick();
		latestPopup().getContentView().findViewById(R.id.tvMenuSettings).performClick();
		idle();
		assertOpens(curActivity, "SETTINGS");

		// The hint waits while settings are open and appears only when back returns to the main
		// screen.
		curActivity.onBackPressed();
		idle();
		assertNotNull(latestPopup().getContentView().findViewById(R.id.cbMainHint));
		assertTrue(latestPopup().isShowing());

		// After recreation the hint is showing again and the main screen still computes.
		curController.recreate();
		idle();
		assertTrue(latestPopup().isShowing());
		click(curController.get(), R.id.cmdMainCompute);
		assertTrue(shown(curController.get(), R.id.trMainTab));

		// This start is torn down before any idle, leaving the delayed hint to run after destroy;
		// the test passes as long as that idle throws nothing.
		curController = Robolectric.buildActivity(MainActivity.class).setup();
		curController.pause().stop().destroy();
		idle();
	}

	/**
	 * The header settings icon is hidden while either fragment is open.
	 */
	private void assertOpens(MainActivity inActivity, String inTag) {
		assertNotNull(inActivity.getFragmentManager().findFragmentByTag(inTag));
		assertFalse(shown(inActivity, R.id.ivHeaderSettings));
	}

	private void assertDonationStarted(MainActivity inActivity) {
		Intent curIntent = shadowOf(inActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, curIntent.getAction());
		// The donation link is opened as a VIEW intent whose URL ends in /donate.html.
		assertTrue(curIntent.getDataString().matches("http://.+/donate\\.html"));
	}

	@Test
	public void programMenuOpensItsEntries() {
		MainActivity curActivity = start();
		click(curActivity, R.id.ivHeaderSettings);
		PopupWindow curMenu = latestPopup();
		assertTrue(curMenu.isShowing());
		// Cancel closes the program menu without opening anything.
		curMenu.getContentView().findViewById(R.id.cmdPopupCancel).performClick();
		assertFalse(curMenu.isShowing());

		openMenu(curActivity, R.id.tvMenuDonate);
		assertDonationStarted(curActivity);
		assertFalse(curMenu.isShowing());

		openMenu(curActivity, R.id.tvMenuSettings);
		assertOpens(curActivity, "SETTINGS");
		curActivity.onBackPressed();
		idle();

		openMenu(curActivity, R.id.tvMenuInformation);
		assertOpens(curActivity, "INFO");
		curActivity.onBackPressed();
		idle();

		// The header logo opens the same INFO fragment as the menu entry, which shows
		// statics.AppVersionCurrent, here 1.0.
		click(curActivity, R.id.ivHeaderLogo);
		assertOpens(curActivity, "INFO");
		assertEquals("1.0", text(curActivity, R.id.tvInfoAppVersion));
		curActivity.onBackPressed();
		idle();

		// Quit from the menu finishes the activity.
		openMenu(curActivity, R.id.tvMenuQuit);
		assertTrue(curActivity.isFinishing());
	}

	@Test
	public void infoDonateOpensTheDonationPage() {
		MainActivity curActivity = start();
		openMenu(curActivity, R.id.tvMenuInformation);
		click(curActivity, R.id.ivInfoDonate);
		assertDonationStarted(curActivity);
	}

	@Test
	public void backReturnsToTheMainScreenWithItsFields() {
		MainActivity curActivity = start();
		// The typed age must survive a round trip to INFO and to SETTINGS and back.
		type(curActivity, R.id.etMainAge, "40");

		openMenu(curActivity, R.id.tvMenuInformation);
		curActivity.onBackPressed();
		idle();
		assertNull(curActivity.getFragmentManager().findFragmentByTag("INFO"));
		assertEquals("40", text(curActivity, R.id.etMainAge));
		assertTrue(shown(curActivity, R.id.ivHeaderSettings));

		openMenu(curActivity, R.id.tvMenuSettings);
		curActivity.onBackPressed();
		idle();
		assertEquals("40", text(curActivity, R.id.etMainAge));
		assertTrue(shown(curActivity, R.id.ivHeaderSettings));
	}

	@Test
	public void turningTheDeviceKeepsTheScreenAndItsFields() {
		ActivityController<MainActivity> curController = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		type(curController.get(), R.id.etMainAge, "40");
		openMenu(curController.get(), R.id.tvMenuSettings);

		// Recreating with SETTINGS open restores that fragment. After back exactly one fragment
		// remains, so the main fragment was not added twice.
		curController.recreate();
		idle();
		MainActivity curActivity = curController.get();
		assertNotNull(curActivity.getFragmentManager().findFragmentByTag("SETTINGS"));
		curActivity.onBackPressed();
		idle();
		assertEquals(1, curActivity.getFragmentManager().getFragments().size());
		assertEquals("40", text(curActivity, R.id.etMainAge));
		click(curActivity, R.id.cmdMainCompute);
		assertTrue(shown(curActivity, R.id.trMainTab));
	}

	@Test
	public void backOnTheMainScreenKeepsTheValuesForTheNextStart() {
		MainActivity curActivity = start();
		openMenu(curActivity, R.id.tvMenuSettings);
		type(curActivity, R.id.etSettingsCarb, "40");
		type(curActivity, R.id.etSettingsProtein, "30");
		click(curActivity, R.id.cmdSettingsApply);

		((RadioButton) curActivity.findViewById(R.id.rbSexFemale)).setChecked(true);
		type(curActivity, R.id.etMainAge, "40");
		type(curActivity, R.id.etMainBodySizeMetric, "170");
		type(curActivity, R.id.etMainWeightMetric, "100");
		((Spinner) curActivity.findViewById(R.id.spMainActivity)).setSelection(4);
		click(curActivity, R.id.cmdMainCompute);
		// Back on the main screen, with no fragment to pop, finishes the activity and keeps the
		// entered values for the next start.
		curActivity.onBackPressed();
		idle();
		assertTrue(curActivity.isFinishing());

		// The next start restores sex, age, height, weight and activity, shows 100 kg as 220.5 lb
		// and shows the applied 40 % carbs.
		curActivity = start();
		assertTrue(((RadioButton) curActivity.findViewById(R.id.rbSexFemale)).isChecked());
		assertEquals("40", text(curActivity, R.id.etMainAge));
		assertEquals("170", text(curActivity, R.id.etMainBodySizeMetric));
		assertEquals("100.0", text(curActivity, R.id.etMainWeightMetric));
		assertEquals(4, ((Spinner) curActivity.findViewById(R.id.spMainActivity)).getSelectedItemPosition());
		assertEquals("220.5", text(curActivity, R.id.etMainWeightImperial));
		assertEquals("40.0 %", text(curActivity, R.id.tvMainPercentCarbs));
	}
}
