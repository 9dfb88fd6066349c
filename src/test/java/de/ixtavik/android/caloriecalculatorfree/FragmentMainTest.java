/*
 * Drives the main screen through Robolectric as a user would: it sets sex, age, height, weight and
 * activity, taps compute and reads the result views back as strings. setUp starts a fresh activity
 * for each test. The Screens helpers idle the main looper after every click, so results and tab
 * changes are in place before they are read. The expected strings pin the BMI category, the energy
 * need, the nutrient split, the meal table, the tab panels and the metric and imperial conversion.
 * They also cover the refusal path, which hides every result panel.
 */
package de.ixtavik.android.caloriecalculatorfree;

import static de.ixtavik.android.caloriecalculatorfree.Screens.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.ixtavik.android.preferences.statics;

@RunWith(RobolectricTestRunner.class)
public class FragmentMainTest {

	private MainActivity myActivity;

	@Before
	public void setUp() {
		myActivity = start();
	}

	/**
	 * inActivity is a position in the activity spinner. The totals in the last test show that,
	 * with the default factors, positions 0 to 4 multiply the basal need by 1.2, 1.4, 1.7, 1.9 and
	 * 2.2.
	 */
	private void compute(boolean inIsMale, String inAge, String inBodySize, String inWeight, int inActivity) {
		((RadioButton) myActivity.findViewById(inIsMale ? R.id.rbSexMale : R.id.rbSexFemale)).setChecked(true);
		type(myActivity, R.id.etMainAge, inAge);
		type(myActivity, R.id.etMainBodySizeMetric, inBodySize);
		type(myActivity, R.id.etMainWeightMetric, inWeight);
		((Spinner) myActivity.findViewById(R.id.spMainActivity)).setSelection(inActivity);
		click(myActivity, R.id.cmdMainCompute);
	}

	/**
	 * Works only while the view's background is a ColorDrawable; the cast fails for any other
	 * drawable.
	 */
	private int backColor(int inId) {
		return ((ColorDrawable) myActivity.findViewById(inId).getBackground()).getColor();
	}

	@Test
	public void computeShowsBmiNeedAndMealTable() {
		compute(true, "30", "180", "80", 1);

		// The BMI is 80 / 1.80² = 80 / 3.24 = 24.69, which falls inside the 20 - 25 band shown for
		// a 30-year-old man.
		assertEquals("24.69", text(myActivity, R.id.tvMainResultBMI));
		assertEquals("Normal weight", text(myActivity, R.id.tvMainResultWeight));
		assertEquals(Color.parseColor("#00ff00"), backColor(R.id.tvMainResultBMINormal));
		assertEquals(Color.WHITE, backColor(R.id.tvMainResultBMIOverweight));
		assertEquals("20 - 25", text(myActivity, R.id.tvMainResultBMINormal));
		assertEquals("65 - 84 kg", text(myActivity, R.id.tvMainResultWeightNormal));

		// The basal 1780 fits 10×80 + 6.25×180 − 5×30 + 5. Activity position 1 adds 40 % of it
		// (712), giving 2492.
		assertEquals("1780.00 kcal", text(myActivity, R.id.tvMainBedarfGrundbedarf));
		assertEquals("712.00 kcal", text(myActivity, R.id.tvMainBedarfLeistungsbedarf));
		assertEquals("2492.00 kcal", text(myActivity, R.id.tvMainBedarfGesamtbedarf));
		assertEquals("7457.67 kJ", text(myActivity, R.id.tvMainBedarfGrundbedarfkJ));
		// The nutrients split 2492 kcal as 50 % carbs, 20 % protein and 30 % fat: 1246 / 4.1 =
		// 303.90 g, 498.4 / 4.1 = 121.56 g and 747.6 / 9.3 = 80.39 g. The two carb units are
		// 303.90 / 12 and 303.90 / 10.
		assertEquals("303.90", text(myActivity, R.id.tvMainBedarfKohlehydrateWert));
		assertEquals("g", text(myActivity, R.id.tvMainBedarfKohlenhydrateEinheit));
		assertEquals("121.56", text(myActivity, R.id.tvMainBedarfEiweissWert));
		assertEquals("80.39", text(myActivity, R.id.tvMainBedarfFettWert));
		assertEquals("25.33", text(myActivity, R.id.tvMainBedarfBEWert));
		assertEquals("30.39", text(myActivity, R.id.tvMainBedarfKEWert));

		assertEquals("kcal", text(myActivity, R.id.tvMainVerteilungHeader0));
		// Row 0 of the meal table holds the whole day. Breakfast takes 10 %, so 2492 × 0.10 =
		// 249.20 kcal, and row 3 column 2 is 30 % of the 303.90 g of carbs.
		assertEquals("2492.00", text(myActivity, R.id.tvMainVerteilung0x0));
		assertEquals("Breakfast", text(myActivity, R.id.tvMainVerteilung1Bezeichnung));
		assertEquals("10", text(myActivity, R.id.tvMainVerteilung1Prozent));
		assertEquals("249.20", text(myActivity, R.id.tvMainVerteilung1x0));
		assertEquals("91.17", text(myActivity, R.id.tvMainVerteilung3x2));
		assertEquals("Late snack", text(myActivity, R.id.tvMainVerteilung6Bezeichnung));

		// After a compute the tab bar is shown with only the calculator panel open.
		assertTrue(shown(myActivity, R.id.trMainTab));
		assertTrue(shown(myActivity, R.id.llMainTabCalculator));
		assertFalse(shown(myActivity, R.id.llMainTabVerteilung));
		assertFalse(shown(myActivity, R.id.llMainTabBMI));

		// Compute also fills the imperial fields from the metric input: 180 cm is 70.9 in, shown
		// as 5 ft 11 in, and 80 kg becomes 176.4 lb.
		assertEquals("5", text(myActivity, R.id.etMainBodySizeImperialft));
		assertEquals("11", text(myActivity, R.id.etMainBodySizeImperialin));
		assertEquals("176.4", text(myActivity, R.id.etMainWeightImperial));
	}

	@Test
	public void tabShowsItsPanelAlone() {
		compute(true, "30", "180", "80", 1);
		// The selected tab takes the orange background and the calculator tab the grey one; each
		// click leaves exactly one of the three panels visible.
		int curEnabled = Color.parseColor("#FF6C00");

		click(myActivity, R.id.tvMainTabVerteilung);
		assertTrue(shown(myActivity, R.id.llMainTabVerteilung));
		assertFalse(shown(myActivity, R.id.llMainTabCalculator));
		assertFalse(shown(myActivity, R.id.llMainTabBMI));
		assertEquals(curEnabled, backColor(R.id.tvMainTabVerteilung));
		assertEquals(Color.parseColor("#DFDFDF"), backColor(R.id.tvMainTabCalculator));

		click(myActivity, R.id.tvMainTabBMI);
		assertTrue(shown(myActivity, R.id.llMainTabBMI));
		assertFalse(shown(myActivity, R.id.llMainTabVerteilung));
		assertEquals(curEnabled, backColor(R.id.tvMainTabBMI));

		click(myActivity, R.id.tvMainTabCalculator);
		assertTrue(shown(myActivity, R.id.llMainTabCalculator));
		assertFalse(shown(myActivity, R.id.llMainTabBMI));
	}

	private void assertRefused(int inMessage) {
		assertEquals(myActivity.getString(inMessage), ShadowToast.getTextOfLatestToast());
		assertFalse(shown(myActivity, R.id.trMainTab));
		assertFalse(shown(myActivity, R.id.trMainTabUnderline));
		assertFalse(shown(myActivity, R.id.llMainTabCalculator));
		assertFalse(shown(myActivity, R.id.llMainTabVerteilung));
		assertFalse(shown(myActivity, R.id.llMainTabBMI));
	}

	@Test
	public void inputOutOfRangeShowsItsMessageAndHidesResults() {
		// The first compute and the tab switch put results on screen, so each refusal below is
		// seen to hide them again.
		compute(true, "30", "180", "80", 1);
		click(myActivity, R.id.tvMainTabVerteilung);

		// Age 10, height 90 cm and weight 500 kg each fall outside the accepted ranges, and each
		// gets its own toast.
		compute(true, "10", "180", "80", 1);
		assertRefused(R.string.msgMainErrorAge);
		compute(true, "30", "90", "80", 1);
		assertRefused(R.string.msgMainErrorBodySize);
		compute(true, "30", "180", "500", 1);
		assertRefused(R.string.msgMainErrorWeight);

		// In imperial mode, 12 is refused as the inch part of the height and 900 lb as the weight.
		chooseImperial();
		type(myActivity, R.id.etMainBodySizeImperialin, "12");
		type(myActivity, R.id.etMainWeightImperial, "176");
		click(myActivity, R.id.cmdMainCompute);
		assertRefused(R.string.msgMainErrorBodySizeImperial);
		type(myActivity, R.id.etMainBodySizeImperialin, "11");
		type(myActivity, R.id.etMainWeightImperial, "900");
		click(myActivity, R.id.cmdMainCompute);
		assertRefused(R.string.msgMainErrorWeightImperial);
	}

	private void chooseImperial() {
		openMenu(myActivity, R.id.tvMenuSettings);
		click(myActivity, R.id.rbSettingsUnitImperial);
		click(myActivity, R.id.cmdSettingsApply);
	}

	@Test
	public void imperialInputGivesPoundsAndOunces() {
		// 182 cm is 71.65 in, which rounds to 72 and so shows as 6 ft 0 in.
		compute(true, "25", "182", "80", 2);
		assertEquals("6", text(myActivity, R.id.etMainBodySizeImperialft));
		assertEquals("0", text(myActivity, R.id.etMainBodySizeImperialin));

		chooseImperial();
		assertTrue(shown(myActivity, R.id.trMainSizeImperial));
		assertFalse(shown(myActivity, R.id.trMainSizeMetric));
		// Computing in imperial mode writes the metric field back: 6 ft 0 in = 72 in = 182.88 cm,
		// shown as 183.
		click(myActivity, R.id.cmdMainCompute);
		assertEquals("183", text(myActivity, R.id.etMainBodySizeMetric));

		type(myActivity, R.id.etMainBodySizeImperialft, "5");
		type(myActivity, R.id.etMainBodySizeImperialin, "11");
		type(myActivity, R.id.etMainWeightImperial, "176");
		click(myActivity, R.id.cmdMainCompute);

		// 5 ft 11 in = 71 in = 180.34 cm, shown as 180; 176 lb is 79.83 kg, shown as 79.8.
		assertEquals("180", text(myActivity, R.id.etMainBodySizeMetric));
		assertEquals("79.8", text(myActivity, R.id.etMainWeightMetric));
		assertEquals("24.64", text(myActivity, R.id.tvMainResultBMI));
		// In imperial mode the normal weight range is given in pounds and the carb values in
		// ounces, both in the summary and in the meal table's header and total row.
		assertEquals("143 - 186 lb", text(myActivity, R.id.tvMainResultWeightNormal));
		assertEquals("oz", text(myActivity, R.id.tvMainBedarfKohlenhydrateEinheit));
		assertEquals("13.19", text(myActivity, R.id.tvMainBedarfKohlehydrateWert));
		assertEquals("Carbs (oz)", text(myActivity, R.id.tvMainVerteilungHeader2));
		assertEquals("13.19", text(myActivity, R.id.tvMainVerteilung0x2));

		type(myActivity, R.id.etMainBodySizeImperialft, "6");
		type(myActivity, R.id.etMainBodySizeImperialin, "2");
		type(myActivity, R.id.etMainWeightImperial, "200");
		click(myActivity, R.id.cmdMainCompute);
		// Back on the main screen ends the activity; the next start shows the imperial values just
		// computed, with the weight given to one decimal.
		myActivity.onBackPressed();
		MainActivity curNextStart = start();
		assertEquals("6", text(curNextStart, R.id.etMainBodySizeImperialft));
		assertEquals("2", text(curNextStart, R.id.etMainBodySizeImperialin));
		assertEquals("200.0", text(curNextStart, R.id.etMainWeightImperial));
	}

	@Test
	public void bmiCategoryFollowsSexAndAgeBand() {
		// sex, age, weight at 180 cm, category, BMI range of normal weight
		Object[][] curCases = {
			{ true, "16", "63.2", "Normal weight", "19 - 24" },
			{ true, "25", "63.2", "Underweight", "20 - 25" },
			{ true, "30", "100", "Obese", "20 - 25" },
			{ true, "65", "100", "Overweight", "24 - 29" },
			{ false, "16", "80", "Normal weight", "19 - 24" },
			{ false, "17", "80", "Normal weight", "20 - 25" },
			{ false, "65", "80", "Underweight", "25 - 30" },
		};
		// Each case is measured at 180 cm (1.80² = 3.24), where 63.2 kg gives 19.5, 80 kg gives
		// 24.69 and 100 kg gives 30.86. The normal band moves with age and sex, so 19.5 is normal
		// at 16 but underweight at 25. Likewise, 24.69 is underweight for a 65-year-old woman,
		// whose band is 25 - 30.
		for (Object[] curCase : curCases) {
			compute((Boolean) curCase[0], (String) curCase[1], "180", (String) curCase[2], 2);
			assertEquals(curCase[3], text(myActivity, R.id.tvMainResultWeight));
			assertEquals(curCase[4], text(myActivity, R.id.tvMainResultBMINormal));
		}
		// The title of the last case's category, underweight, is highlighted in cyan while the
		// normal title stays white.
		assertEquals(Color.parseColor("#00ffff"), backColor(R.id.tvMainResultTitleUnderweight));
		assertEquals(Color.WHITE, backColor(R.id.tvMainResultTitleNormal));
	}

	@Test
	public void basalNeedFollowsTheFormulaAndTotalTheActivity() {
		// formula, basal need of a man and of a woman of 33 years, 180 cm and 80 kg
		Object[][] curCases = {
			{ 0, "1844.28 kcal", "1598.80 kcal" },
			{ 1, "1836.60 kcal", "1602.10 kcal" },
			{ 2, "1765.00 kcal", "1599.00 kcal" },
		};
		for (Object[] curCase : curCases) {
			// statics.Formular is set directly rather than through the settings screen. Formula 2
			// fits 10×80 + 6.25×180 − 5×33 + 5 = 1765 for the man, and the same sum with −161
			// instead of +5, 1599, for the woman.
			statics.Formular = (Integer) curCase[0];
			compute(true, "33", "180", "80", 0);
			assertEquals(curCase[1], text(myActivity, R.id.tvMainBedarfGrundbedarf));
			compute(false, "33", "180", "80", 0);
			assertEquals(curCase[2], text(myActivity, R.id.tvMainBedarfGrundbedarf));
		}

		// This loop runs with Formular still 2 from the last case above, so each total is 1765
		// times the activity factor, from 1765 × 1.2 = 2118 up to 1765 × 2.2 = 3883.
		String[] curTotals = { "2118.00 kcal", "2471.00 kcal", "3000.50 kcal", "3353.50 kcal", "3883.00 kcal" };
		for (int i = 0; i < curTotals.length; i++) {
			compute(true, "33", "180", "80", i);
			assertEquals(curTotals[i], text(myActivity, R.id.tvMainBedarfGesamtbedarf));
		}
	}
}
