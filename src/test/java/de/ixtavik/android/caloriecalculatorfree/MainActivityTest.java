package de.ixtavik.android.caloriecalculatorfree;

import static de.ixtavik.android.caloriecalculatorfree.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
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

		AlertDialog curDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(curDialog.isShowing());
		assertEquals(curActivity.getString(R.string.lblHintCoociesTitle), shadowOf(curDialog).getTitle());
	}
}
