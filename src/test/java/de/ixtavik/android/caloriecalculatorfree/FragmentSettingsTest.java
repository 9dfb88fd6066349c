/*
 * Tests the settings screen, which setUp opens from the program menu before each test. Values are
 * typed into its fields and applied, then read back from the statics fields, from the app's
 * private shared preferences and from a later compute on the main screen. A bad value must be
 * refused with a toast, keep the screen open and store nothing. Reset refills the fields with
 * defaults but leaves the stored values unchanged.
 */
package de.ixtavik.android.caloriecalculatorfree;

import static de.ixtavik.android.caloriecalculatorfree.Screens.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.ixtavik.android.preferences.statics;

@RunWith(RobolectricTestRunner.class)
public class FragmentSettingsTest {

	private MainActivity myActivity;

	@Before
	public void setUp() {
		myActivity = start();
		openMenu(myActivity, R.id.tvMenuSettings);
	}

	/**
	 * The settings fragment is looked up by its tag, so null means it has been removed.
	 */
	private boolean settingsOpen() {
		return myActivity.getFragmentManager().findFragmentByTag("SETTINGS") != null;
	}

	private SharedPreferences preferences() {
		return myActivity.getSharedPreferences("de.ixtavik.android.caloriecalculatorfree", Context.MODE_PRIVATE);
	}

	/**
	 * The row number is joined to "cbSettingsVerteilungVisibleRow0", so row 3 resolves to the id
	 * named cbSettingsVerteilungVisibleRow03; the tests use rows 1 to 7.
	 */
	private CheckBox column(int inRow) {
		return (CheckBox) myActivity.findViewById(myActivity.getResources().getIdentifier(
				"cbSettingsVerteilungVisibleRow0" + inRow, "id", myActivity.getPackageName()));
	}

	/**
	 * Only age and activity are set here; sex, height and weight stay as the main screen had them,
	 * which on a first start are the defaults checked in MainActivityTest.
	 */
	private void compute() {
		type(myActivity, R.id.etMainAge, "33");
		((Spinner) myActivity.findViewById(R.id.spMainActivity)).setSelection(1);
		click(myActivity, R.id.cmdMainCompute);
	}

	@Test
	public void applyStoresTheSettingsAndComputeUsesThem() {
		type(myActivity, R.id.etSettingsCarb, "40");
		type(myActivity, R.id.etSettingsProtein, "30");
		click(myActivity, R.id.rbSettingsHarrisBenedict);
		type(myActivity, R.id.etSettingsFactor2, "1.5");
		type(myActivity, R.id.etSettingsEnergyCarb, "4");
		type(myActivity, R.id.etSettingsBE, "10");
		((Spinner) myActivity.findViewById(R.id.spSettingsVerteilung)).setSelection(2);
		// Spinner position 2 means three meals; idle lets their rows appear before their fields
		// are typed.
		idle();
		type(myActivity, R.id.etSettingsVerteilung0Bezeichnung, "Morning");
		type(myActivity, R.id.etSettingsVerteilung0Percent, "30");
		type(myActivity, R.id.etSettingsVerteilung1Percent, "40");
		type(myActivity, R.id.etSettingsVerteilung2Percent, "30");
		// Unchecking column 2 shows up as the second "false" entry in the stored column list and
		// hides header 1 of the main table.
		column(2).setChecked(false);
		click(myActivity, R.id.cmdSettingsApply);

		assertFalse(settingsOpen());
		assertTrue(shown(myActivity, R.id.ivHeaderSettings));
		assertEquals(40f, statics.PercentCarbs, 0);
		assertEquals(0, statics.Formular);
		assertEquals(1.5f, statics.Factor2, 0);
		assertEquals(4f, statics.EnergyCarbs, 0);
		assertEquals(10f, statics.BE, 0);
		assertEquals(3, statics.VerteilungAnzahl);
		// Names and percents are stored as six '|'-joined slots even with three meals: unused
		// names are empty and unused percents are 0.
		assertEquals("Morning|Morning snack|Lunch|||", statics.VerteilungBezeichnung);
		assertEquals("30.0|40.0|30.0|0|0|0", preferences().getString("VerteilungProzent", ""));
		assertEquals("true|false|true|true|true|true|true", preferences().getString("VerteilungColumnsChecked", ""));

		compute();
		// Formula 0 gives a basal need of 1844.28 kcal for a 33-year-old man of 180 cm and 80 kg.
		// Activity position 1 now uses factor 1.5, so the total is 1844.28 × 1.5 = 2766.42.
		assertEquals("1844.28 kcal", text(myActivity, R.id.tvMainBedarfGrundbedarf));
		assertEquals("2766.42 kcal", text(myActivity, R.id.tvMainBedarfGesamtbedarf));
		assertEquals("Morning", text(myActivity, R.id.tvMainVerteilung1Bezeichnung));
		// With three meals the table shows rows 1 to 3 and hides row 4.
		assertTrue(shown(myActivity, R.id.trMainVerteilung3));
		assertFalse(shown(myActivity, R.id.trMainVerteilung4));
		assertFalse(shown(myActivity, R.id.tvMainVerteilungHeader1));
	}

	/**
	 * Clicks apply itself, so each call tries the current field values once.
	 */
	private void assertRefused(int inMessage) {
		click(myActivity, R.id.cmdSettingsApply);
		assertEquals(myActivity.getString(inMessage), ShadowToast.getTextOfLatestToast());
		assertTrue(settingsOpen());
	}

	@Test
	public void applyRefusesBadValueAndKeepsTheSettings() {
		type(myActivity, R.id.etSettingsCarb, "40");
		type(myActivity, R.id.etSettingsProtein, "30");
		type(myActivity, R.id.etSettingsFactor1, "0.4");
		assertRefused(R.string.msgMainErrorPALFactor);

		// After the refusal the statics keep their defaults, 50 % carbs and factor 1.2, and no key
		// has been written to the preferences.
		assertEquals(50f, statics.PercentCarbs, 0);
		assertEquals(1.2f, statics.Factor1, 0);
		assertFalse(preferences().contains("PercentCarbs"));
	}

	@Test
	public void applyChecksEveryRange() {
		// field, bad value, message; each field gets its good value back before the next case
		Object[][] curCases = {
			{ R.id.etSettingsCarb, "110", R.string.msgMainErrorKalorienVerteilung },
			{ R.id.etSettingsFat, "20", R.string.msgMainErrorKalorienVerteilungSumme },
			{ R.id.etSettingsFactor5, "7.5", R.string.msgMainErrorPALFactor },
			{ R.id.etSettingsEnergyFat, "0.5", R.string.msgMainErrorEnergy },
			{ R.id.etSettingsEnergyProtein, "16", R.string.msgMainErrorEnergy },
			{ R.id.etSettingsBE, "4", R.string.msgMainErrorCarbUnit },
			{ R.id.etSettingsKE, "16", R.string.msgMainErrorCarbUnit },
			{ R.id.etSettingsVerteilung5Percent, "20", R.string.msgMainErrorVerteilung },
		};
		// Each case types one bad value, expects its message and then types the saved good value
		// back, so the next case fails only on its own field. Fat 20 is refused as a sum, because
		// with the default 50 carbs and 20 protein the split adds up to 90.
		for (Object[] curCase : curCases) {
			int curId = (Integer) curCase[0];
			String curGood = text(myActivity, curId);
			type(myActivity, curId, (String) curCase[1]);
			assertRefused((Integer) curCase[2]);
			type(myActivity, curId, curGood);
		}

		// All seven table columns are unchecked at once, which apply refuses with its own message.
		for (int i = 1; i < 8; i++) {
			column(i).setChecked(false);
		}
		assertRefused(R.string.msgMainErrorVerteilungColumns);
	}

	@Test
	public void resetRefillsTheDefaultsWithoutStoring() {
		// The first apply stores 40 % carbs, so the later reset can be seen to refill the fields
		// without touching the stored value.
		type(myActivity, R.id.etSettingsCarb, "40");
		type(myActivity, R.id.etSettingsProtein, "30");
		click(myActivity, R.id.cmdSettingsApply);
		openMenu(myActivity, R.id.tvMenuSettings);
		click(myActivity, R.id.rbSettingsHarrisBenedict);
		column(3).setChecked(false);

		click(myActivity, R.id.cmdSettingsReset);
		PopupWindow curPopup = latestPopup();
		assertTrue(curPopup.isShowing());
		// Cancel closes the confirmation popup and leaves the applied 40.0 in the field.
		curPopup.getContentView().findViewById(R.id.cmdPopupCancel).performClick();
		assertFalse(curPopup.isShowing());
		assertEquals("40.0", text(myActivity, R.id.etSettingsCarb));

		click(myActivity, R.id.cmdSettingsReset);
		// OK refills every field with its default, including the formula, the column ticks and the
		// meal names, while statics and preferences still hold the applied 40.
		latestPopup().getContentView().findViewById(R.id.cmdPopupOK).performClick();
		idle();
		assertEquals("50.0", text(myActivity, R.id.etSettingsCarb));
		assertEquals("20.0", text(myActivity, R.id.etSettingsProtein));
		assertTrue(((RadioButton) myActivity.findViewById(R.id.rbSettingsMifflin)).isChecked());
		assertTrue(column(3).isChecked());
		assertEquals("Breakfast", text(myActivity, R.id.etSettingsVerteilung0Bezeichnung));
		assertEquals(40f, statics.PercentCarbs, 0);
		assertEquals(40f, preferences().getFloat("PercentCarbs", 0), 0);
	}

	@Test
	public void mealRowsFollowTheSpinnerAndArrowsMoveColumns() {
		((Spinner) myActivity.findViewById(R.id.spSettingsVerteilung)).setSelection(1);
		// Spinner position 1 means two meals, so meal row 1 is shown and row 2 hidden.
		idle();
		assertTrue(shown(myActivity, R.id.trSettingsVerteilung1));
		assertFalse(shown(myActivity, R.id.trSettingsVerteilung2));
		type(myActivity, R.id.etSettingsVerteilung1Percent, "90");

		column(1).setChecked(false);
		// The down arrow of row 1 swaps rows 1 and 2 with their labels and ticks, so the unticked
		// kcal column moves to row 2 and kJ to row 1.
		click(myActivity, R.id.ivSettingsVerteilungDownRow01);
		assertEquals("Energy in kJ", column(1).getText().toString());
		assertTrue(column(1).isChecked());
		assertEquals("Energy in kcal", column(2).getText().toString());
		assertFalse(column(2).isChecked());
		// The up arrow of row 7 swaps it with row 6, bringing Fat up to row 6 and leaving Protein
		// in row 7.
		click(myActivity, R.id.ivSettingsVerteilungUpRow07);
		assertEquals("Fat", column(6).getText().toString());
		click(myActivity, R.id.cmdSettingsApply);

		compute();
		// The main table follows the new column order: header 0 is kJ, header 1 (the unticked
		// kcal) is hidden, and headers 5 and 6 are Fat and Protein.
		assertEquals("kJ", text(myActivity, R.id.tvMainVerteilungHeader0));
		assertFalse(shown(myActivity, R.id.tvMainVerteilungHeader1));
		assertEquals("Fat (g)", text(myActivity, R.id.tvMainVerteilungHeader5));
		assertEquals("Protein (g)", text(myActivity, R.id.tvMainVerteilungHeader6));
		assertTrue(shown(myActivity, R.id.trMainVerteilung2));
		assertFalse(shown(myActivity, R.id.trMainVerteilung3));
	}
}
