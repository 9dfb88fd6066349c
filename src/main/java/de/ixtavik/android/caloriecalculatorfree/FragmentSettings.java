/*
 * A settings screen that copies the app-wide values in statics into its own fields, shows them in
 * the inflated layout and writes them back only after the user presses Apply and every check
 * passes. onAttach stores the host activity as the close listener, onCreate copies the values, and
 * onCreateView inflates the layout, sets views.ROOTVIEW and wires the buttons, the row-count
 * spinner and the arrow images. storeValues reads every input, validates it and, on success,
 * copies the fields to statics and calls the listener. Reset loads defaults from constante into
 * the fields and refreshes the inputs without storing them. The popup fields are static and
 * cleared in onDestroy.
 */
package de.ixtavik.android.caloriecalculatorfree;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Toast;

import de.ixtavik.android.function.digits;
import de.ixtavik.android.function.views;
import de.ixtavik.android.preferences.constante;
import de.ixtavik.android.preferences.statics;

/**
 * Keeps working copies of every setting; statics is written only from storeValues and only after
 * all validations pass.
 */
public class FragmentSettings extends Fragment {

	/**
	 * Set in onAttach; raiseCloseEvent calls it after a successful Apply.
	 */
	private OnCloseListener myOnCloseListener;

	/**
	 * Calorie split in percent; storeValues requires each value in 0..100 and the three to add up
	 * to exactly 100.
	 */
	private float myPercentCarbs;
	private float myPercentProtein;
	private float myPercentFat;

	/**
	 * 0 and 1 select the two Harris-Benedict radio buttons; any other value selects Mifflin.
	 */
	private int myFormular;

	/**
	 * Each factor must lie between 0.5 and 7 for storeValues to accept it.
	 */
	private float myFactor1;
	private float myFactor2;
	private float myFactor3;
	private float myFactor4;
	private float myFactor5;

	/**
	 * Each energy value must lie between 1 and 15.
	 */
	private float myEnergyCarbs;
	private float myEnergyFat;
	private float myEnergyProtein;

	/**
	 * Both must lie between 5 and 15.
	 */
	private float myBE;
	private float myKE;

	/**
	 * Number of visible distribution rows, 1 to 6, always the spinner position plus one.
	 */
	private int myVerteilungAnzahl;
	/**
	 * Pipe-separated, one entry per distribution row; storeValues writes six entries, with an
	 * empty name and "0" for rows beyond the count.
	 */
	private String myVerteilungBezeichnung;
	private String myVerteilungProzent;

	private boolean myIsMetric;
	/**
	 * Pipe-separated column keys in checkbox-row order; each key also names the string resource
	 * "lblSettingsVerteilungColumns" + key. The checked string holds a parallel "true"/"false" per
	 * key.
	 */
	private String myVerteilungColumns;
	private String myVerteilungColumnsChecked;

	private View myRootView;

	/**
	 * Static, so shared by every instance of this fragment; onDestroy clears them.
	 */
	private static View myPopupViewResetValues;
	private static PopupWindow myPopupWindowResetValues;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Values are copied once per instance, so a view recreated later shows the fields,
		// including row-count changes and column reorders made earlier, rather than re-reading
		// statics.
		initValues();
	}

	private void initValues() {

		myPercentCarbs = statics.PercentCarbs;
		myPercentProtein = statics.PercentProtein;
		myPercentFat = statics.PercentFat;

		myFormular = statics.Formular;

		myFactor1 = statics.Factor1;
		myFactor2 = statics.Factor2;
		myFactor3 = statics.Factor3;
		myFactor4 = statics.Factor4;
		myFactor5 = statics.Factor5;

		myEnergyCarbs = statics.EnergyCarbs;
		myEnergyFat = statics.EnergyFat;
		myEnergyProtein = statics.EnergyProtein;

		myBE = statics.BE;
		myKE = statics.KE;

		myVerteilungAnzahl = statics.VerteilungAnzahl;
		myVerteilungBezeichnung = statics.VerteilungBezeichnung;
		myVerteilungProzent = statics.VerteilungProzent;

		myIsMetric = statics.IsMetric;

		myVerteilungColumns = statics.VerteilungColumns;
		myVerteilungColumnsChecked = statics.VerteilungColumnsChecked;
	}

	@Override
	public View onCreateView(final LayoutInflater inLayoutInflater,
			ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		myRootView = inLayoutInflater.inflate(R.layout.fragment_settings,
				container, false);

		// Assigned before initializeView, so it is in place before any views.* call this fragment
		// makes.
		views.ROOTVIEW = myRootView;

		// initialize popup
		myPopupViewResetValues = inLayoutInflater.inflate(
				R.layout.popup_resetvalues, null);

		// The popup content is inflated without a parent and sized to its own content.
		myPopupWindowResetValues = new PopupWindow(myPopupViewResetValues,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		myPopupWindowResetValues.setOutsideTouchable(true);
		myPopupWindowResetValues.setFocusable(true);

		initializeView();

		return myRootView;
	}

	// initializes the element of the screen
	private void initializeView() {

		// Values are filled in before the listeners below are registered.
		initializeValueViews();

		Button curButton;

		// register CLICK listeners for the buttons
		curButton = (Button) views.getView(R.id.cmdSettingsApply);

		curButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View inView) {
				storeValues();
			}
		});

		curButton = (Button) views.getView(R.id.cmdSettingsReset);

		curButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View inView) {
				showPopupWindowResetValues();
			}
		});

		// register listener for Verteilung spinner
		Spinner curSpinner = (Spinner) views.getView(R.id.spSettingsVerteilung);

		curSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int inPosition, long id) {

				// Spinner positions start at 0 while the row count starts at 1: position 2 shows
				// three rows.
				showVerteilungRows(inPosition + 1);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// register listener for Verteilung move rows
		String curPackageName = getActivity().getPackageName();

		int curResId;
		for (int i = 1; i < 7; i++) {
			curResId = getResources().getIdentifier(
					"ivSettingsVerteilungDownRow0" + i, "id", curPackageName);

			ImageView curImageView = (ImageView) views.getView(curResId);
			// The row number is stored in the tag, and each listener reads it back from the
			// clicked view instead of from the loop variable.
			curImageView.setTag(i);
			curImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					moveRowDown(Integer.valueOf(v.getTag().toString()));
				}
			});
		}

		for (int i = 2; i < 8; i++) {
			curResId = getResources().getIdentifier(
					"ivSettingsVerteilungUpRow0" + i, "id", curPackageName);

			ImageView curImageView = (ImageView) views.getView(curResId);
			curImageView.setTag(i);
			curImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					moveRowUp(Integer.valueOf(v.getTag().toString()));
				}
			});
		}
	}

	// move the row down
	private void moveRowDown(int inRow) {

		moveRow(inRow, inRow + 1);
	}

	// move the row up
	private void moveRowUp(int inRow) {

		moveRow(inRow, inRow - 1);
	}

	/**
	 * Swaps two checkbox rows (1-based): their checked state, their label and the matching entries
	 * of myVerteilungColumns. For example, with columns "A|B|C", moveRow(2, 1) gives "B|A|C". The
	 * checked flags are not written here; storeValues reads them back from the checkboxes.
	 */
	private void moveRow(int inRow1, int inRow2) {

		CheckBox curCheckBox1;
		CheckBox curCheckBox2;

		int curResId;

		String curPackageName = getActivity().getPackageName();
		curResId = getResources().getIdentifier(
				"cbSettingsVerteilungVisibleRow0" + inRow1, "id",
				curPackageName);

		curCheckBox1 = (CheckBox) views.getView(curResId);
		curCheckBox2 = (CheckBox) views.getView(getResources().getIdentifier(
				"cbSettingsVerteilungVisibleRow0" + inRow2, "id",
				curPackageName));

		// A temporary value is needed because each checkbox is overwritten before the other reads
		// it.
		boolean tmpChecked = curCheckBox2.isChecked();
		curCheckBox2.setChecked(curCheckBox1.isChecked());

		curCheckBox1.setChecked(tmpChecked);

		String tmpName = curCheckBox2.getText().toString();
		curCheckBox2.setText(curCheckBox1.getText().toString());
		curCheckBox1.setText(tmpName);

		// split takes a regular expression, so the pipe is escaped; otherwise it would match the
		// empty string and split between every character.
		String[] curColumns = myVerteilungColumns.split("\\|");
		int n = curColumns.length;

		// Rows are 1-based and array indices are 0-based, hence the minus one.
		tmpName = curColumns[inRow2 - 1];
		curColumns[inRow2 - 1] = curColumns[inRow1 - 1];
		curColumns[inRow1 - 1] = tmpName;

		// Joins with a trailing pipe after each entry, then cuts off the final one.
		myVerteilungColumns = "";
		for (int i = 0; i < n; i++) {
			myVerteilungColumns = myVerteilungColumns + curColumns[i] + "|";
		}
		myVerteilungColumns = myVerteilungColumns.substring(0,
				myVerteilungColumns.length() - 1);
	}

	// initialized the view elements, which holds the values
	private void initializeValueViews() {

		// The layout provides six distribution rows, numbered 0 to 5 in the resource names.
		int curMaxRows = 6;
		int curResId;

		String curPackageName = getActivity().getPackageName();

		views.setEditTextText(R.id.etSettingsCarb, myPercentCarbs);

		views.setEditTextText(R.id.etSettingsProtein, myPercentProtein);

		views.setEditTextText(R.id.etSettingsFat, myPercentFat);

		switch (myFormular) {
		case 0:
			views.setRadioButtonChecked(R.id.rbSettingsHarrisBenedict);
			break;
		case 1:
			views.setRadioButtonChecked(R.id.rbSettingsHarrisBenedict2);
			break;
		default:
			views.setRadioButtonChecked(R.id.rbSettingsMifflin);
			break;
		}

		if (myIsMetric)
			views.setRadioButtonChecked(R.id.rbSettingsUnitMetric);
		else
			views.setRadioButtonChecked(R.id.rbSettingsUnitImperial);

		views.setEditTextText(R.id.etSettingsFactor1, myFactor1);

		views.setEditTextText(R.id.etSettingsFactor2, myFactor2);

		views.setEditTextText(R.id.etSettingsFactor3, myFactor3);

		views.setEditTextText(R.id.etSettingsFactor4, myFactor4);

		views.setEditTextText(R.id.etSettingsFactor5, myFactor5);

		views.setEditTextText(R.id.etSettingsEnergyCarb, myEnergyCarbs);

		views.setEditTextText(R.id.etSettingsEnergyFat, myEnergyFat);

		views.setEditTextText(R.id.etSettingsEnergyProtein, myEnergyProtein);

		views.setEditTextText(R.id.etSettingsBE, myBE);

		views.setEditTextText(R.id.etSettingsKE, myKE);

		// The spinner index is the row count minus one, the reverse of the listener's plus one.
		views.setSpinnerSelectedIndex(R.id.spSettingsVerteilung,
				myVerteilungAnzahl - 1);

		String[] curVerteilungBezeichnungen = myVerteilungBezeichnung
				.split("\\|");

		String[] curVerteilungProzent = myVerteilungProzent.split("\\|");

		for (int i = 0; i < curMaxRows; i++) {
			if (i < myVerteilungAnzahl) {
				curResId = getResources().getIdentifier(
						"etSettingsVerteilung" + i + "Bezeichnung", "id",
						curPackageName);

				// split drops trailing empty strings, so "a|b||||" gives only two names; rows past
				// the array's end get an empty name.
				if (curVerteilungBezeichnungen.length > i)
					views.setEditTextText(curResId,
							curVerteilungBezeichnungen[i]);
				else
					views.setEditTextText(curResId, "");

				curResId = getResources().getIdentifier(
						"etSettingsVerteilung" + i + "Percent", "id",
						curPackageName);
				views.setEditTextText(curResId, curVerteilungProzent[i]);
			} else {
				// Rows beyond the current count are cleared.
				views.setEditTextText(
						getResources().getIdentifier(
								"etSettingsVerteilung" + i + "Bezeichnung",
								"id", curPackageName), "");

				views.setEditTextText(
						getResources().getIdentifier(
								"etSettingsVerteilung" + i + "Percent", "id",
								curPackageName), "");
			}
		}

		// Each key is resolved to its label string, then placed with its checked flag on checkbox
		// row i + 1. Boolean.valueOf yields true only for "true", ignoring case.
		String[] curColumns = myVerteilungColumns.split("\\|");
		String[] curColumnChecked = myVerteilungColumnsChecked.split("\\|");
		int curColumnCount = curColumns.length;

		for (int i = 0; i < curColumnCount; i++) {
			curResId = getResources().getIdentifier(
					"lblSettingsVerteilungColumns" + curColumns[i], "string",
					curPackageName);

			String curColumnName = getString(curResId);
			curResId = getResources().getIdentifier(
					"cbSettingsVerteilungVisibleRow0" + (i + 1), "id",
					curPackageName);

			views.setCheckBoxTextChecked(curResId, curColumnName,
					Boolean.valueOf(curColumnChecked[i]));
		}
	}

	// ensures, that the activity is a OnCloseListener
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		// Fails at attach time if the host activity lacks the interface, rather than later when
		// Apply calls raiseCloseEvent.
		if (!(activity instanceof OnCloseListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implement FragmentSettings.OnCloseListener");
		}

		myOnCloseListener = (OnCloseListener) activity;
	}

	@Override
	public void onDestroy() {

		// These popup fields are static, so they are cleared and the popup dismissed here to
		// release the views of this instance, as is views.ROOTVIEW while it holds them.
		if (views.ROOTVIEW == myRootView) views.ROOTVIEW = null;
		myPopupViewResetValues = null;

		// Null when another instance has already cleared the shared field, or when no view was
		// created.
		if (myPopupWindowResetValues != null) {
			myPopupWindowResetValues.dismiss();
			myPopupWindowResetValues = null;
		}

		super.onDestroy();
	}

	// Interface for the close listener of the activity
	public interface OnCloseListener {
		public void onClose();
	}

	// display the rows of Verteilungen
	private void showVerteilungRows(int inRows) {

		String curPackageName = getActivity().getPackageName();
		int curResId;
		int curMaxRows = 6;

		for (int i = 0; i < curMaxRows; i++) {
			curResId = getResources().getIdentifier("trSettingsVerteilung" + i,
					"id", curPackageName);

			if (i < inRows)
				views.setViewVisibility(curResId, View.VISIBLE);
			else
				views.setViewVisibility(curResId, View.GONE);
		}

		myVerteilungAnzahl = inRows;
	}

	// stores the values
	private void storeValues() {

		int curMaxRows = 6;
		int curResId;
		String curPackageName = getActivity().getPackageName();
		String curErrorMessage = "";

		// -1 is passed as the default value, and it lies below every lower bound checked further
		// down, so a field that yields the default fails validation.
		myPercentCarbs = views.getEditTextValueAsFloat(R.id.etSettingsCarb,
				-1);
		myPercentProtein = views.getEditTextValueAsFloat(
				R.id.etSettingsProtein, -1);
		myPercentFat = views.getEditTextValueAsFloat(R.id.etSettingsFat,
				-1);

		int curIDRadioButton = views.getRadioButtonCheckedId(R.id.rgSettingsFormular);
		// Maps the checked radio button back to the formula index; any other id, including none
		// checked, gives 2.
		switch (curIDRadioButton) {
		case R.id.rbSettingsHarrisBenedict:
			myFormular = 0;
			break;
		case R.id.rbSettingsHarrisBenedict2:
			myFormular = 1;
			break;
		default:
			myFormular = 2;
			break;
		}

		curIDRadioButton = views.getRadioButtonCheckedId(R.id.rgSettingsUnit);
		if (curIDRadioButton == R.id.rbSettingsUnitMetric)
			myIsMetric = true;
		else
			myIsMetric = false;

		myFactor1 = views.getEditTextValueAsFloat(R.id.etSettingsFactor1,
				-1);
		myFactor2 = views.getEditTextValueAsFloat(R.id.etSettingsFactor2,
				-1);
		myFactor3 = views.getEditTextValueAsFloat(R.id.etSettingsFactor3,
				-1);
		myFactor4 = views.getEditTextValueAsFloat(R.id.etSettingsFactor4,
				-1);
		myFactor5 = views.getEditTextValueAsFloat(R.id.etSettingsFactor5,
				-1);

		myEnergyCarbs = views.getEditTextValueAsFloat(R.id.etSettingsEnergyCarb,
				-1);
		myEnergyFat = views.getEditTextValueAsFloat(R.id.etSettingsEnergyFat,
				-1);
		myEnergyProtein = views.getEditTextValueAsFloat(R.id.etSettingsEnergyProtein,
				-1);

		myBE = views.getEditTextValueAsFloat(R.id.etSettingsBE, -1);
		myKE = views.getEditTextValueAsFloat(R.id.etSettingsKE, -1);

		myVerteilungAnzahl = views.getSpinnerSelectedItemIndexInt(
				R.id.spSettingsVerteilung) + 1;

		// Builds both strings with a trailing pipe per row, then strips the last one. With two
		// rows named "Breakfast" and "Lunch", the name string becomes "Breakfast|Lunch||||".
		myVerteilungBezeichnung = "";
		myVerteilungProzent = "";
		double curVerteilungProzentSumme = 0;
		double curVerteilungProzent;

		for (int i = 0; i < curMaxRows; i++) {
			if (i < myVerteilungAnzahl) {
				curResId = getResources().getIdentifier(
						"etSettingsVerteilung" + i + "Bezeichnung", "id",
						curPackageName);
				myVerteilungBezeichnung = myVerteilungBezeichnung
						+ views.getEditTextValueAsString(curResId, "") + "|";

				curResId = getResources().getIdentifier(
						"etSettingsVerteilung" + i + "Percent", "id",
						curPackageName);
				curVerteilungProzent = views.getEditTextValueAsFloat(curResId,
						0);

				myVerteilungProzent = myVerteilungProzent
						+ String.valueOf(digits.round(
								curVerteilungProzent, 0)) + "|";

				// The sum uses the unrounded inputs, so 33.3, 33.3 and 33.4 add up to 100 and
				// pass, even though each stored entry is rounded.
				curVerteilungProzentSumme = curVerteilungProzentSumme
						+ curVerteilungProzent;
			} else {
				myVerteilungBezeichnung = myVerteilungBezeichnung + "|";
				myVerteilungProzent = myVerteilungProzent + "0|";
			}
		}

		myVerteilungBezeichnung = myVerteilungBezeichnung.substring(0,
				myVerteilungBezeichnung.length() - 1);
		myVerteilungProzent = myVerteilungProzent.substring(0,
				myVerteilungProzent.length() - 1);

		// Columns und checked-Columns
		myVerteilungColumnsChecked = "";
		// Stays false only if every column checkbox is unchecked, which produces an error message
		// below.
		boolean isOneColumnChecked = false;

		// The column count is taken from statics.VerteilungColumns, not from the working copy.
		String[] curColumns = statics.VerteilungColumns
				.split("\\|");
		int curColumnCount = curColumns.length;
		boolean curChecked;

		for (int i = 0; i < curColumnCount; i++) {
			curResId = getResources().getIdentifier(
					"cbSettingsVerteilungVisibleRow0" + (i + 1), "id",
					curPackageName);

			curChecked = views.getCheckBoxChecked(curResId);

			myVerteilungColumnsChecked = myVerteilungColumnsChecked
					+ String.valueOf(curChecked) + "|";

			isOneColumnChecked = ((isOneColumnChecked) || (curChecked));
		}

		myVerteilungColumnsChecked = myVerteilungColumnsChecked.substring(0,
				myVerteilungColumnsChecked.length() - 1);

		if (!isOneColumnChecked) {
			curErrorMessage = getString(R.string.msgMainErrorVerteilungColumns);
		}

		// validate values
		if ((myPercentCarbs < 0) || (myPercentCarbs > 100) || (myPercentProtein < 0)
				|| (myPercentProtein > 100) || (myPercentFat < 0) || (myPercentFat > 100)
				|| ((myPercentCarbs + myPercentFat + myPercentProtein) > 100)) {
			curErrorMessage = getString(R.string.msgMainErrorKalorienVerteilung);
		} else if ((myPercentCarbs + myPercentProtein + myPercentFat) != 100) {
			curErrorMessage = getString(R.string.msgMainErrorKalorienVerteilungSumme);
		}

		if ((myFactor1 < 0.5) || (myFactor1 > 7) || (myFactor2 < 0.5) || (myFactor2 > 7)
				|| (myFactor3 < 0.5) || (myFactor3 > 7) || (myFactor4 < 0.5) || (myFactor4 > 7)
				|| (myFactor5 < 0.5) || (myFactor5 > 7)) {
			curErrorMessage = getString(R.string.msgMainErrorPALFactor);
		}

		if ((myEnergyCarbs < 1) || (myEnergyCarbs > 15) || (myEnergyFat < 1) || (myEnergyFat > 15)
				|| (myEnergyProtein < 1) || (myEnergyProtein > 15)) {
			curErrorMessage = getString(R.string.msgMainErrorEnergy);
		}

		if ((myBE < 5) || (myBE > 15) || (myKE < 5) || (myKE > 15)) {
			curErrorMessage = getString(R.string.msgMainErrorCarbUnit);
		}

		// Checked last, so a wrong distribution sum takes priority over every other message.
		if (curVerteilungProzentSumme != 100) {
			curErrorMessage = getString(R.string.msgMainErrorVerteilung);
		}

		// Reference comparison with the literal: the variable starts as that literal and is only
		// ever replaced by getString results, so it keeps that literal only when no check set a
		// message.
		if (curErrorMessage == "") {
			// store values
			statics.PercentCarbs = myPercentCarbs;
			statics.PercentProtein = myPercentProtein;
			statics.PercentFat = myPercentFat;

			statics.Formular = myFormular;

			statics.Factor1 = myFactor1;
			statics.Factor2 = myFactor2;
			statics.Factor3 = myFactor3;
			statics.Factor4 = myFactor4;
			statics.Factor5 = myFactor5;

			statics.EnergyCarbs = myEnergyCarbs;
			statics.EnergyFat = myEnergyFat;
			statics.EnergyProtein = myEnergyProtein;

			statics.BE = myBE;
			statics.KE = myKE;

			statics.VerteilungAnzahl = myVerteilungAnzahl;
			statics.VerteilungBezeichnung = myVerteilungBezeichnung;
			statics.VerteilungProzent = myVerteilungProzent;

			statics.IsMetric = myIsMetric;
			statics.VerteilungColumns = myVerteilungColumns;
			statics.VerteilungColumnsChecked = myVerteilungColumnsChecked;

			raiseCloseEvent();
		} else {
			// On failure the fields keep the values just read and the screen stays open with the
			// user's input.
			Toast.makeText(getActivity(), curErrorMessage, Toast.LENGTH_LONG).show();
		}
	}

	// displays popup for reset the values
	private void showPopupWindowResetValues() {

		// The listeners are reassigned each time the popup opens; both buttons close it through
		// the static window field.
		Button curButton = (Button) myPopupViewResetValues
				.findViewById(R.id.cmdPopupOK);

		curButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myPopupWindowResetValues.dismiss();
				// Defaults only replace the fields and inputs; statics changes only if the user
				// then presses Apply.
				resetValues();
			}
		});

		curButton = (Button) myPopupViewResetValues
				.findViewById(R.id.cmdPopupCancel);

		curButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myPopupWindowResetValues.dismiss();
			}
		});

		myPopupWindowResetValues.showAtLocation(views.getView(R.id.svFragmentSettings),
				Gravity.CENTER, 0, 0);
	}

	// reset values to default
	private void resetValues() {

		myPercentCarbs = constante.PercentCarbs;
		myPercentProtein = constante.PercentProtein;
		myPercentFat = constante.PercentFat;

		myFormular = constante.Formular;

		myFactor1 = constante.Factor1;
		myFactor2 = constante.Factor2;
		myFactor3 = constante.Factor3;
		myFactor4 = constante.Factor4;
		myFactor5 = constante.Factor5;

		myEnergyCarbs = constante.EnergyCarbs;
		myEnergyFat = constante.EnergyFat;
		myEnergyProtein = constante.EnergyProtein;

		myBE = constante.BE;
		myKE = constante.KE;

		myVerteilungAnzahl = constante.VerteilungAnzahl;
		myVerteilungBezeichnung = constante.VerteilungBezeichnung;
		myVerteilungProzent = constante.VerteilungProzent;

		myIsMetric = constante.IsMetric;
		myVerteilungColumns = constante.VerteilungColumns;
		myVerteilungColumnsChecked = constante.VerteilungColumnsChecked;

		// Refills every input from the default fields, including the checkbox labels in the
		// default column order.
		initializeValueViews();
	}

	/**
	 * Notifies the activity stored in onAttach; storeValues calls this only after all values are
	 * stored.
	 */
	public void raiseCloseEvent() {
		myOnCloseListener.onClose();
	}
}
