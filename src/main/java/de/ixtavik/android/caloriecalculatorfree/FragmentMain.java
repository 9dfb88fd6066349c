/*
 * Drives one screen that takes sex, age, height, weight and an activity level. From these it
 * computes the BMI with its weight category, the daily energy and nutrient needs, and a table that
 * splits that need into rows by percentage. Widgets are read and written by resource id through
 * the views helper. Settings such as the unit system, formula, activity factors, nutrient
 * percentages and the split rows come from static fields of statics. Pressing compute runs
 * computeValues, which validates, converts between metric and imperial, fills the BMI table, then
 * calls computeCalories and computeVerteilung, which read the fields again themselves.
 */
package de.ixtavik.android.caloriecalculatorfree;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import de.ixtavik.android.advertising.advertising;
import de.ixtavik.android.function.digits;
import de.ixtavik.android.function.string;
import de.ixtavik.android.function.views;
import de.ixtavik.android.preferences.constante;
import de.ixtavik.android.preferences.statics;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must implement OnStorePreferencesListener; onAttach enforces this before any
 * lifecycle step that can reach raiseStorePreferences.
 */
public class FragmentMain extends Fragment
{
        private List<Kategorie> myKategorienMale;
        private List<Kategorie> myKategorienFemale;
        /**
         * Lower age bound of each band, in ascending order; computeValues walks it in order and
         * stops at the first bound above the age, so the order must stay ascending.
         */
        private int[] myListAges;
        /**
         * True until this instance has shown the hint popup; onStart checks it so a later start of
         * the same instance takes the advertising path instead.
         */
        private boolean myShowHint;
        /**
         * Each instance holds its own, so an instance destroyed after the one that replaced it
         * leaves the newer views alone. onDestroy clears the popup fields.
         */
        private View myRootView;
        /**
         * Inflated in onCreateView and reused each time the hint is shown; continueAfterReadHint
         * reads the checkbox from this view.
         */
        private View myPopupViewHint;
        private PopupWindow myPopupWindowHint;
        /**
         * Set in onAttach from the host activity; raiseStorePreferences calls it without a null
         * check, so it must not run before attach.
         */
        private OnStorePreferencesListener myOnStorePreferencesListener;
        /**
         * Created only when the hint is scheduled; onStop null-checks it because on other starts
         * it stays unset.
         */
        private Handler myHandlerHint;

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);

                // The tables are built once per fragment instance, before onCreateView, so
                // computeValues can use them whenever the button is pressed.
                initialize();
        }

        private void initialize()
        {
                myShowHint = true;

                // Nine bands, so each of the two Kategorie lists below must get exactly nine
                // entries.
                myListAges = new int[9];

                myListAges[0] = 16;
                myListAges[1] = 17;
                myListAges[2] = 18;
                myListAges[3] = 19;
                myListAges[4] = 25;
                myListAges[5] = 35;
                myListAges[6] = 45;
                myListAges[7] = 55;
                myListAges[8] = 65;

                // Each list holds one entry per band in myListAges, in the same order, so entry i
                // applies from age myListAges[i] up to the next band. Adding or removing a band
                // means changing both lists and the ages array together.
                myKategorienMale = new ArrayList<Kategorie>();

                // Arguments per band are the BMI at which normal, overweight and obese start, as
                // computeValues compares them. For men the first four bands, ages 16 to 24, share
                // the same bounds.
                this.addKategorie2List(myKategorienMale, 19, 25, 29);
                this.addKategorie2List(myKategorienMale, 19, 25, 29);
                this.addKategorie2List(myKategorienMale, 19, 25, 29);
                this.addKategorie2List(myKategorienMale, 19, 25, 29);
                this.addKategorie2List(myKategorienMale, 20, 26, 30);
                this.addKategorie2List(myKategorienMale, 21, 27, 31);
                this.addKategorie2List(myKategorienMale, 22, 28, 32);
                this.addKategorie2List(myKategorienMale, 23, 29, 33);
                this.addKategorie2List(myKategorienMale, 24, 30, 34);

                myKategorienFemale = new ArrayList<Kategorie>();

                // From band 1 (age 17) on, every women's bound is one higher than the men's bound
                // for the same band; only band 0 is equal.
                this.addKategorie2List(myKategorienFemale, 19, 25, 29);
                this.addKategorie2List(myKategorienFemale, 20, 26, 30);
                this.addKategorie2List(myKategorienFemale, 20, 26, 30);
                this.addKategorie2List(myKategorienFemale, 20, 26, 30);
                this.addKategorie2List(myKategorienFemale, 21, 27, 31);
                this.addKategorie2List(myKategorienFemale, 22, 28, 32);
                this.addKategorie2List(myKategorienFemale, 23, 29, 33);
                this.addKategorie2List(myKategorienFemale, 24, 30, 34);
                this.addKategorie2List(myKategorienFemale, 25, 31, 35);
        }

        /**
         * Appends one band, so the call order in initialize decides which age band each entry
         * belongs to.
         */
        private void addKategorie2List(List<Kategorie> inKategorie, int inNormalgewicht, int inPraeadipositas, int inAdipositas)
        {
                Kategorie curKategorie = new Kategorie();

                curKategorie.Normalgewicht = inNormalgewicht;
                curKategorie.Praeadipositas = inPraeadipositas;
                curKategorie.Adipositas = inAdipositas;

                inKategorie.add(curKategorie);
        }

        @Override
        public View onCreateView(LayoutInflater inLayoutInflater, ViewGroup container, Bundle savedInstanceState)
        {
                // attachToRoot is false because the fragment framework adds the returned view to
                // container itself.
                myRootView = inLayoutInflater.inflate(R.layout.fragment_main, container, false);
                // Published before setValues and initializeView run, since both address widgets
                // only by id through the views helper.
                views.ROOTVIEW = myRootView;

                // Inflated without a parent because the PopupWindow hosts it, not the fragment
                // layout.
                myPopupViewHint = inLayoutInflater.inflate(R.layout.popup_hint, null);
                myPopupWindowHint = new PopupWindow(myPopupViewHint, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                myPopupWindowHint.setOutsideTouchable(true);
                myPopupWindowHint.setFocusable(true);

                // Arguments only fill the inputs, and they are applied before the listeners are
                // wired; without arguments the inputs keep what the layout holds.
                if (getArguments() != null)
                {
                        setValues(getArguments());
                }

                initializeView();

                return myRootView;
        }

        private void initializeView()
        {
                // Only one pair of height and weight rows is visible, chosen by the unit system;
                // computeValues reads whichever pair matches statics.IsMetric.
                if (statics.IsMetric)
                {
                        views.setViewVisibility(R.id.trMainSizeMetric, View.VISIBLE);
                        views.setViewVisibility(R.id.trMainWeightMetric, View.VISIBLE);
                        views.setViewVisibility(R.id.trMainSizeImperial, View.GONE);
                        views.setViewVisibility(R.id.trMainWeightImperial, View.GONE);
                }
                else
                {
                        views.setViewVisibility(R.id.trMainSizeMetric, View.GONE);
                        views.setViewVisibility(R.id.trMainWeightMetric, View.GONE);
                        views.setViewVisibility(R.id.trMainSizeImperial, View.VISIBLE);
                        views.setViewVisibility(R.id.trMainWeightImperial, View.VISIBLE);
                }

                // The imperial fields are filled from statics in both unit modes, so they hold the
                // last stored imperial values even while hidden.
                views.setEditTextText(R.id.etMainBodySizeImperialft, String.valueOf(statics.SizeImperialFeet));
                views.setEditTextText(R.id.etMainBodySizeImperialin, String.valueOf(statics.SizeImperialInches));

                views.setEditTextText(R.id.etMainWeightImperial, String.valueOf(statics.WeightImperial));

                // These labels only show the stored split; computeCalories uses the same statics
                // percentages to derive grams.
                views.setTextViewText(R.id.tvMainPercentCarbs, String.valueOf(statics.PercentCarbs) + " " + getString(R.string.lblUnitPercent));
                views.setTextViewText(R.id.tvMainPercentProtein, String.valueOf(statics.PercentProtein) + " " + getString(R.string.lblUnitPercent));
                views.setTextViewText(R.id.tvMainPercentFat, String.valueOf(statics.PercentFat) + " " + getString(R.string.lblUnitPercent));

                // The button and the three tab labels each forward to a dispatcher that switches
                // on the view id, so these ids must match the cases in onClicked and
                // changeTabPage.
                Button curButton = (Button) views.getView(R.id.cmdMainCompute);
                curButton.setOnClickListener(new View.OnClickListener()
                {
                        public void onClick(View inView)
                        {
                                onClicked(inView);
                        }
                });

                TextView curTextView = (TextView) views.getView(R.id.tvMainTabCalculator);
                curTextView.setOnClickListener(new View.OnClickListener()
                {
                        public void onClick(View inView)
                        {
                                changeTabPage(inView);
                        }
                });

                curTextView = (TextView) views.getView(R.id.tvMainTabVerteilung);
                curTextView.setOnClickListener(new View.OnClickListener()
                {
                        public void onClick(View inView)
                        {
                                changeTabPage(inView);
                        }
                });

                curTextView = (TextView) views.getView(R.id.tvMainTabBMI);
                curTextView.setOnClickListener(new View.OnClickListener()
                {
                        public void onClick(View inView)
                        {
                                changeTabPage(inView);
                        }
                });
        }

        @Override
        public void onAttach(Activity activity)
        {
                super.onAttach(activity);
                // Make sure that container activity implement the callback interface
                if (!(activity instanceof OnStorePreferencesListener))
                {
                        throw new ClassCastException(activity.toString() + " must implement FragmentMain.OnStorePreferencesListener");
                }
                myOnStorePreferencesListener = (OnStorePreferencesListener) activity;
        }

        @Override
        public void onStart()
        {
                super.onStart();

                // The hint is due while the stored version differs from the running one and this
                // instance has not shown it yet; otherwise the advertising call runs, so the two
                // never happen on the same start.
                if (!statics.AppVersionCurrent.equals(statics.AppVersionStored) && myShowHint)
                {
                        myHandlerHint = new Handler();
                        // Shows the popup 1000 ms later on this thread rather than directly in
                        // onStart; onStop cancels it, and the next onStart posts it again.
                        myHandlerHint.postDelayed(new Runnable()
                        {
                                @Override
                                public void run()
                                {
                                        showPopupWindowHint();
                                }
                        }, 1000);
                }
                else
                {
                        advertising.showFullscreen(getActivity(), 3);
                }
        }

        @Override
        public void onStop()
        {
                // removeCallbacksAndMessages with null drops every pending post on this handler,
                // which here is only the delayed hint, so no popup opens over a stopped fragment.
                if (myHandlerHint != null)
                {
                        myHandlerHint.removeCallbacksAndMessages(null);
                }

                super.onStop();
        }

        @Override
        public void onDestroy()
        {
                // The references are cleared so a destroyed fragment's views and popup are not
                // kept or shown again, and the window is dismissed in case it is still open.
                if (views.ROOTVIEW == myRootView) views.ROOTVIEW = null;
                myPopupViewHint = null;
                if (myPopupWindowHint != null)
                {
                        myPopupWindowHint.dismiss();
                        myPopupWindowHint = null;
                }

                super.onDestroy();
        }

        private void showPopupWindowHint()
        {
                // Cleared first, so later starts of this instance skip the hint even if the user
                // never presses OK.
                myShowHint = false;

                // The listener is set again on each show; it dismisses the window before reading
                // the checkbox.
                Button curButton = (Button) myPopupViewHint.findViewById(R.id.cmdPopupOK);
                curButton.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                myPopupWindowHint.dismiss();
                                continueAfterReadHint();
                        }
                });

                // Centred over the window that holds llFragmentMain, which must be present in the
                // current root view.
                myPopupWindowHint.showAtLocation(views.getView(R.id.llFragmentMain), Gravity.CENTER, 0, 0);
        }

        private void continueAfterReadHint()
        {
                CheckBox curCheckBox = (CheckBox) myPopupViewHint.findViewById(R.id.cbMainHint);
                // Only a ticked checkbox copies the running version into AppVersionStored and asks
                // the host to store preferences; otherwise a new fragment instance shows the hint
                // again, because the versions still differ.
                if (curCheckBox.isChecked())
                {
                        statics.AppVersionStored = statics.AppVersionCurrent;
                        raiseStorePreferences();
                }
        }

        private void changeTabPage(View inView)
        {
                changeTabPage(inView.getId());
        }

        /**
         * Shows exactly one of the three pages, gives its tab the enabled color and the other two
         * the disabled color; an id outside the three cases changes nothing.
         */
        private void changeTabPage(int inResId)
        {
                int curColorEnabled = Color.parseColor("#FF6C00");
                int curColorDisabled = Color.parseColor("#DFDFDF");

                switch (inResId)
                {
                case R.id.tvMainTabCalculator:
                        views.setViewVisibility(R.id.llMainTabCalculator, View.VISIBLE);
                        views.setTextViewBackcolor(R.id.tvMainTabCalculator, curColorEnabled);
                        views.setViewVisibility(R.id.llMainTabVerteilung, View.GONE);
                        views.setTextViewBackcolor(R.id.tvMainTabVerteilung, curColorDisabled);
                        views.setViewVisibility(R.id.llMainTabBMI, View.GONE);
                        views.setTextViewBackcolor(R.id.tvMainTabBMI, curColorDisabled);
                        break;

                case R.id.tvMainTabVerteilung:
                        views.setViewVisibility(R.id.llMainTabCalculator, View.GONE);
                        views.setTextViewBackcolor(R.id.tvMainTabCalculator, curColorDisabled);
                        views.setViewVisibility(R.id.llMainTabVerteilung, View.VISIBLE);
                        views.setTextViewBackcolor(R.id.tvMainTabVerteilung, curColorEnabled);
                        views.setViewVisibility(R.id.llMainTabBMI, View.GONE);
                        views.setTextViewBackcolor(R.id.tvMainTabBMI, curColorDisabled);
                        break;

                case R.id.tvMainTabBMI:
                        views.setViewVisibility(R.id.llMainTabCalculator, View.GONE);
                        views.setTextViewBackcolor(R.id.tvMainTabCalculator, curColorDisabled);
                        views.setViewVisibility(R.id.llMainTabVerteilung, View.GONE);
                        views.setTextViewBackcolor(R.id.tvMainTabVerteilung, curColorDisabled);
                        views.setViewVisibility(R.id.llMainTabBMI, View.VISIBLE);
                        views.setTextViewBackcolor(R.id.tvMainTabBMI, curColorEnabled);
                        break;
                }
        }

        /**
         * Keys must match those getValues writes. The Bundle getters return false, 0 or 0.0 for
         * missing keys, so an empty Bundle selects female and fills zeros.
         */
        public void setValues(Bundle inBundle)
        {
                if (inBundle.getBoolean("Sex"))
                {
                        views.setRadioButtonChecked(R.id.rbSexMale);
                }
                else
                {
                        views.setRadioButtonChecked(R.id.rbSexFemale);
                }

                // Age, height and weight go into the metric fields whatever statics.IsMetric says.
                views.setEditTextText(R.id.etMainAge, inBundle.getInt("Age"));
                views.setEditTextText(R.id.etMainBodySizeMetric, inBundle.getInt("BodySize"));
                views.setEditTextText(R.id.etMainWeightMetric, inBundle.getFloat("Weight"));
                views.setSpinnerSelectedIndex(R.id.spMainActivity, inBundle.getInt("PALFactor"));
        }

        /**
         * Reads only the metric fields, so in imperial mode the values are those computeValues
         * last converted into them.
         */
        public Bundle getValues()
        {
                Bundle outBundle = new Bundle();

                boolean curIsMale = true;

                // Any checked id other than rbSexFemale counts as male.
                int curResId = views.getRadioButtonCheckedId(R.id.rgMainSex);
                if (curResId == R.id.rbSexFemale)
                {
                        curIsMale = false;
                }

                outBundle.putBoolean("Sex", curIsMale);
                outBundle.putInt("Age", views.getEditTextValueAsInt(R.id.etMainAge, 25));
                outBundle.putInt("BodySize", views.getEditTextValueAsInt(R.id.etMainBodySizeMetric, 180));
                outBundle.putFloat("Weight", views.getEditTextValueAsFloat(R.id.etMainWeightMetric, 80));
                // Stores the spinner position, not the factor, so setValues can restore the
                // selection; getSelectedActivity maps the position to a factor.
                outBundle.putInt("PALFactor", views.getSpinnerSelectedItemIndexInt(R.id.spMainActivity));

                return outBundle;
        }

        /**
         * Only the compute button is wired here; other ids fall through without effect.
         */
        private void onClicked(View inView)
        {
                switch (inView.getId())
                {
                case R.id.cmdMainCompute:
                        computeValues();
                        break;
                }
        }

        /**
         * Validates the inputs, mirrors them into the other unit system and, only when every check
         * passes, fills the BMI tab, runs computeCalories and computeVerteilung and reveals the
         * tabs. Each failing check overwrites curErrorMessage, so when several fail only the last
         * one checked is shown: weight over height over age.
         */
        private void computeValues()
        {
                String curErrorMessage = "";

                boolean curIsMale = true;
                int curAge;
                int curBodySize;
                float curWeight;
                float curWeightImperial;

                // Hides the soft keyboard first, so neither the results nor the error toast end up
                // behind it.
                InputMethodManager curInputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                curInputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                // Sex is read from the female button only: any other state, including neither
                // checked, is treated as male.
                RadioButton curRadioButton = (RadioButton) views.getView(R.id.rbSexFemale);
                if (curRadioButton.isChecked())
                {
                        curIsMale = false;
                }

                curAge = views.getEditTextValueAsInt(R.id.etMainAge, 0);
                // Age must be 16 to 130; the lower bound equals myListAges[0], which the age band
                // search below relies on.
                if (curAge < 16 || curAge > 130)
                {
                        curErrorMessage = getString(R.string.msgMainErrorAge);
                }

                // Zeroed before the branches because the imperial branch only overwrites them when
                // all checks pass.
                curBodySize = 0;
                curWeight = 0;
                if (statics.IsMetric)
                {
                        curBodySize = views.getEditTextValueAsInt(R.id.etMainBodySizeMetric, 0);
                        // Heights from 100 to 250 cm and weights from 20 to 400 kg are accepted.
                        if (curBodySize < 100 || curBodySize > 250)
                        {
                                curErrorMessage = getString(R.string.msgMainErrorBodySize);
                        }

                        curWeight = views.getEditTextValueAsFloat(R.id.etMainWeightMetric, 0);
                        if (curWeight < 20 || curWeight > 400)
                        {
                                curErrorMessage = getString(R.string.msgMainErrorWeight);
                        }

                        // calculate imperial units based on metric units
                        final double MINCHES = 2.54f;

                        // Converts centimetres to feet and inches, using 30.48 cm per foot and
                        // 2.54 cm per inch. For example, 180 cm gives 5 ft with a rest of 27.6 cm,
                        // which rounds to 11 in; 182 cm rounds to 12 in, which is 6 ft 0 in. This
                        // runs even when a range check above failed.
                        int tmpFeet = (int) Math.floor(curBodySize / 30.48F);
                        double tmpSizeRest = curBodySize - tmpFeet * 30.48F;
                        int tmpInches = (int) Math.round(tmpSizeRest / MINCHES);
                        tmpFeet += tmpInches / 12;
                        tmpInches %= 12;

                        statics.SizeImperialFeet = tmpFeet;
                        statics.SizeImperialInches = tmpInches;
                        // Pounds from kilograms, rounded to one decimal by digits.round; dividing
                        // by Factorkglb here is the inverse of the multiplication in the imperial
                        // branch.
                        statics.WeightImperial = (float) digits.round(curWeight / constante.Factorkglb, 1);

                        // The hidden imperial fields are refreshed so they match the metric input
                        // just read.
                        views.setEditTextText(R.id.etMainBodySizeImperialft, statics.SizeImperialFeet);
                        views.setEditTextText(R.id.etMainBodySizeImperialin, statics.SizeImperialInches);
                        views.setEditTextText(R.id.etMainWeightImperial, statics.WeightImperial);
                }
                else
                {
                        // imperial units means height has two fields
                        int curFeet = views.getEditTextValueAsInt(R.id.etMainBodySizeImperialft, 0);
                        // Feet from 3 to 8, inches from 0 to 11 and weights from 20 to 800 lb are
                        // accepted; an inch value of 12 or more is rejected, not carried into
                        // feet.
                        if (curFeet < 3 || curFeet > 8)
                        {
                                curErrorMessage = getString(R.string.msgMainErrorBodySizeImperial);
                        }
                        int curInches = views.getEditTextValueAsInt(R.id.etMainBodySizeImperialin, 0);
                        if (curInches < 0 || curInches > 11)
                        {
                                curErrorMessage = getString(R.string.msgMainErrorBodySizeImperial);
                        }
                        curWeightImperial = views.getEditTextValueAsFloat(R.id.etMainWeightImperial, 0);
                        if (curWeightImperial < 20 || curWeightImperial > 800)
                        {
                                curErrorMessage = getString(R.string.msgMainErrorWeightImperial);
                        }

                        // Kept for storePreferences, as the metric branch keeps its conversion.
                        statics.SizeImperialFeet = curFeet;
                        statics.SizeImperialInches = curInches;
                        statics.WeightImperial = curWeightImperial;

                        // Metric values are derived only when every check passed; otherwise
                        // curBodySize and curWeight keep the zeros set above.
                        if (curErrorMessage == "")
                        {
                                // calculate metric units based on imperial units
                                // For example, 5 ft 11 in gives 152.4 + 27.94 = 180.34, stored as
                                // 180 cm, and 176 lb gives about 79.83 kg.
                                curBodySize = Math.round(curFeet * 30.48F + curInches * 2.54F);
                                curWeight = curWeightImperial * constante.Factorkglb;
                        }

                        // Fills the metric fields, weight rounded to one decimal, because
                        // getValues reads only those fields.
                        views.setEditTextText(R.id.etMainBodySizeMetric, curBodySize);
                        views.setEditTextText(R.id.etMainWeightMetric, digits.round(curWeight, 1));
                }

                if (curErrorMessage == "")
                {
                        // BMI is kilograms divided by the square of the height in metres, rounded
                        // to two decimals by scaling by 100. For 80 kg and 180 cm: 80 / 3.24 =
                        // 24.691, times 100 rounds to 2469, giving 24.69.
                        float curBMI = Math.round((curWeight / Math.pow(curBodySize / 100.0F, 2)) * 100) / 100F;

                        views.setTextViewText(R.id.tvMainResultBMI, String.valueOf(curBMI));

                        List<Kategorie> curListeKategorie;
                        if (curIsMale)
                        {
                                curListeKategorie = myKategorienMale;
                        }
                        else
                        {
                                curListeKategorie = myKategorienFemale;
                        }

                        int curIndexKategorie = -1;
                        // Picks the last age band whose lower bound the age reaches. Age 30 passes
                        // 16, 17, 18, 19 and 25 and stops at 35, giving index 4. Because ages
                        // below 16 are rejected above, the index is never -1 here. Both Kategorie
                        // lists must be as long as myListAges.
                        for (int i = 0; i < myListAges.length; i++)
                        {
                                int curMinAge = myListAges[i];
                                if (curAge < curMinAge)
                                {
                                        break;
                                }

                                curIndexKategorie = i;
                        }

                        // The bounds are checked from the top down, each lower check overwriting
                        // the result before it. For a man of 30 the band is 20, 26, 30, so a BMI
                        // of 24.69 is below 30 and 26 but not below 20, ending on row 1, normal
                        // weight.
                        Kategorie curKategorie = curListeKategorie.get(curIndexKategorie);
                        int curResultRow = 3;
                        String curResult = getString(R.string.lblMainResultObese);
                        if (curBMI < curKategorie.Adipositas)
                        {
                                curResultRow = 2;
                                curResult = getString(R.string.lblMainResultOverweight);
                        }
                        if (curBMI < curKategorie.Praeadipositas)
                        {
                                curResultRow = 1;
                                curResult = getString(R.string.lblMainResultNormal);
                        }
                        if (curBMI < curKategorie.Normalgewicht)
                        {
                                curResultRow = 0;
                                curResult = getString(R.string.lblMainResultUnderweight);
                        }

                        views.setTextViewText(R.id.tvMainResultWeight, curResult);

                        // Range labels are built from the band bounds; the normal range ends one
                        // below Praeadipositas, so bounds 20 and 26 show 20 - 25.
                        views.setTextViewText(R.id.tvMainResultBMIUnderweight, "< " + String.valueOf(curKategorie.Normalgewicht));
                        views.setTextViewText(R.id.tvMainResultBMINormal, String.valueOf(curKategorie.Normalgewicht) + " - " + String.valueOf(curKategorie.Praeadipositas - 1));
                        views.setTextViewText(R.id.tvMainResultBMIOverweight, String.valueOf(curKategorie.Praeadipositas) + " - " + String.valueOf(curKategorie.Adipositas));
                        views.setTextViewText(R.id.tvMainResultBMIObese, "> " + String.valueOf(curKategorie.Adipositas));

                        // computeWeight4Table already returns pounds in imperial mode, so only the
                        // unit label changes here.
                        String curUnit;
                        if (statics.IsMetric)
                        {
                                curUnit = " " + getString(R.string.lblUnitkg);
                        }
                        else
                        {
                                curUnit = " " + getString(R.string.lblUnitPfund);
                        }
                        // Each weight is the body weight that gives the bound's BMI at the entered
                        // height: for 180 cm and a bound of 20 that is 20 times 3.24, or 64.8,
                        // shown as 65.
                        views.setTextViewText(R.id.tvMainResultWeightUnderweight, "< " + computeWeight4Table(curKategorie.Normalgewicht, curBodySize) + curUnit);
                        views.setTextViewText(R.id.tvMainResultWeightNormal, computeWeight4Table(curKategorie.Normalgewicht, curBodySize) + " - " + computeWeight4Table(curKategorie.Praeadipositas, curBodySize) + curUnit);
                        views.setTextViewText(R.id.tvMainResultWeightOverweight, computeWeight4Table(curKategorie.Praeadipositas, curBodySize) + " - " + computeWeight4Table(curKategorie.Adipositas, curBodySize)
                                        + curUnit);
                        views.setTextViewText(R.id.tvMainResultWeightObese, "> " + computeWeight4Table(curKategorie.Adipositas, curBodySize) + curUnit);

                        // Highlights only the row picked above; every other row is reset to white.
                        setBackcolor4Table(curResultRow);

                        // Both read the input fields again, which the branches above have already
                        // filled in both unit systems.
                        computeCalories();
                        computeVerteilung();

                        // switch to tab if not already visible
                        TableRow curTableRow = (TableRow) views.getView(R.id.trMainTab);
                        // The tab bar is shown and the calculator page selected only on the first
                        // valid result; later results keep whichever tab is open.
                        if (curTableRow.getVisibility() == View.GONE)
                        {
                                views.setViewVisibility(R.id.trMainTab, View.VISIBLE);
                                views.setViewVisibility(R.id.trMainTabUnderline, View.VISIBLE);

                                changeTabPage(R.id.tvMainTabCalculator);
                        }
                }
                else
                {
                        // A failed check hides the tab bar and all three pages, so no result from
                        // an earlier run stays visible next to the error.
                        views.setViewVisibility(R.id.trMainTab, View.GONE);
                        views.setViewVisibility(R.id.trMainTabUnderline, View.GONE);
                        views.setViewVisibility(R.id.llMainTabCalculator, View.GONE);
                        views.setViewVisibility(R.id.llMainTabVerteilung, View.GONE);
                        views.setViewVisibility(R.id.llMainTabBMI, View.GONE);

                        Toast.makeText(getActivity(), curErrorMessage, Toast.LENGTH_LONG).show();
                }
        }

        /**
         * Height in centimetres from the fields of the current unit system, converting feet and
         * inches as computeValues does and rounding to whole centimetres: 6 ft 0 in gives 182.88,
         * returned as 183.
         */
        private double getBodySize()
        {
                double outBodySize;

                if (statics.IsMetric)
                {
                        outBodySize = views.getEditTextValueAsInt(R.id.etMainBodySizeMetric, 0);
                }
                else
                {
                        int curFeet = views.getEditTextValueAsInt(R.id.etMainBodySizeImperialft, 0);
                        int curInches = views.getEditTextValueAsInt(R.id.etMainBodySizeImperialin, 0);

                        outBodySize = Math.round(curFeet * 30.48F + curInches * 2.54F);
                }

                return outBodySize;
        }

        /**
         * Weight in kilograms; in imperial mode pounds are multiplied by Factorkglb, matching the
         * conversion in computeValues.
         */
        private double getWeight()
        {
                double outWeight;

                if (statics.IsMetric)
                {
                        outWeight = views.getEditTextValueAsFloat(R.id.etMainWeightMetric, 0);
                }
                else
                {
                        float curWeightImperial = views.getEditTextValueAsFloat(R.id.etMainWeightImperial, 0);
                        outWeight = constante.Factorkglb * curWeightImperial;
                }

                return outWeight;
        }

        // read the parameters and compute the appropriate values
        private void computeCalories()
        {
                boolean curIsMale = true;

                RadioButton curRadioButton = (RadioButton) views.getView(R.id.rbSexFemale);
                if (curRadioButton.isChecked())
                {
                        curIsMale = false;
                }

                // Age is read as an int and widened to double; computeValues calls this only after
                // all checks have passed, so the fields hold validated values.
                double curAge = views.getEditTextValueAsInt(R.id.etMainAge, 0);
                double curBodySize = getBodySize();
                double curWeight = getWeight();

                // The basal rate comes from the selected formula and is scaled by the activity
                // factor; the difference between total and basal is shown as the activity share.
                // With a basal rate of 1780 kcal and a factor of 1.5, the total is 2670 and the
                // share 890.
                double curGrundbedarf = getGrundbedarf(curIsMale, curWeight, curBodySize, curAge);
                double curPALFactor = getSelectedActivity();

                double curGesamtbedarf = curPALFactor * curGrundbedarf;
                double curLeistungsbedarf = curGesamtbedarf - curGrundbedarf;

                views.setTextViewText(R.id.tvMainBedarfGrundbedarf, digits.roundFixDecimal(curGrundbedarf, 2) + " " + getString(R.string.lblUnitkcal));
                views.setTextViewText(R.id.tvMainBedarfLeistungsbedarf, digits.roundFixDecimal(curLeistungsbedarf, 2) + " " + getString(R.string.lblUnitkcal));
                views.setTextViewText(R.id.tvMainBedarfGesamtbedarf, digits.roundFixDecimal(curGesamtbedarf, 2) + " " + getString(R.string.lblUnitkcal));

                // The kJ values reuse the kcal results, scaled by constante.FactorkcalkJ.
                views.setTextViewText(R.id.tvMainBedarfGrundbedarfkJ, digits.roundFixDecimal(constante.FactorkcalkJ * curGrundbedarf, 2) + " " + getString(R.string.lblUnitkJ));
                views.setTextViewText(R.id.tvMainBedarfLeistungsbedarfkJ, digits.roundFixDecimal(constante.FactorkcalkJ * curLeistungsbedarf, 2) + " " + getString(R.string.lblUnitkJ));
                views.setTextViewText(R.id.tvMainBedarfGesamtbedarfkJ, digits.roundFixDecimal(constante.FactorkcalkJ * curGesamtbedarf, 2) + " " + getString(R.string.lblUnitkJ));

                // die Prozente in Grammangaben zurück rechnen
                double curNeedCarb = curGesamtbedarf / 100 * statics.PercentCarbs / statics.EnergyCarbs;
                // Fat and protein follow the carbohydrate pattern: percent of the total energy,
                // divided by that nutrient's energy per gram from statics. For 2670 kcal, 30
                // percent and 9 kcal per gram, that is 801 / 9 = 89 g.
                double curNeedFat = curGesamtbedarf / 100 * statics.PercentFat / statics.EnergyFat;
                double curNeedProtein = curGesamtbedarf / 100 * statics.PercentProtein / statics.EnergyProtein;

                // calculate carbohydrates in BE or KE
                double curBE = curNeedCarb / statics.BE;
                double curKE = curNeedCarb / statics.KE;

                // BE and KE are derived from the gram value before the conversion below, so they
                // do not change with the unit system.
                views.setTextViewText(R.id.tvMainBedarfBEWert, digits.roundFixDecimal(curBE, 2));
                views.setTextViewText(R.id.tvMainBedarfKEWert, digits.roundFixDecimal(curKE, 2));

                // Imperial mode converts the three gram values to ounces in place and sets the
                // ounce labels; the metric branch sets the gram labels again, so a change of units
                // between runs shows the matching label.
                if (!statics.IsMetric)
                {
                        // Carbohydrates, Fat and Protein should be presented with UnitOunze
                        curNeedCarb *= constante.Factorgoz;
                        curNeedFat *= constante.Factorgoz;
                        curNeedProtein *= constante.Factorgoz;

                        views.setTextViewText(R.id.tvMainBedarfKohlenhydrateEinheit, getString(R.string.lblUnitUnze));
                        views.setTextViewText(R.id.tvMainBedarfFettEinheit, getString(R.string.lblUnitUnze));
                        views.setTextViewText(R.id.tvMainBedarfEiweissEinheit, getString(R.string.lblUnitUnze));
                }
                else
                {
                        views.setTextViewText(R.id.tvMainBedarfKohlenhydrateEinheit, getString(R.string.lblUnitGramm));
                        views.setTextViewText(R.id.tvMainBedarfFettEinheit, getString(R.string.lblUnitGramm));
                        views.setTextViewText(R.id.tvMainBedarfEiweissEinheit, getString(R.string.lblUnitGramm));
                }

                views.setTextViewText(R.id.tvMainBedarfKohlehydrateWert, digits.roundFixDecimal(curNeedCarb, 2));
                views.setTextViewText(R.id.tvMainBedarfFettWert, digits.roundFixDecimal(curNeedFat, 2));
                views.setTextViewText(R.id.tvMainBedarfEiweissWert, digits.roundFixDecimal(curNeedProtein, 2));
        }

        /**
         * Repeats the energy and nutrient math of computeCalories from the fields, then fills the
         * distribution tab: a header row, a total row at 100 percent, and up to six rows, each
         * taking a stored percentage of the day's totals. Each of the seven columns shows the
         * quantity named in VerteilungColumns, and only where the matching
         * VerteilungColumnsChecked entry is the text true.
         */
        private void computeVerteilung()
        {
                // These counts must match the numbered ids in the layout, since each cell id is
                // built by name from its row and column number.
                final int maxRowCount = 6;
                final int maxColumnCount = 7;

                boolean curIsMale = true;

                RadioButton curRadioButton = (RadioButton) views.getView(R.id.rbSexFemale);
                if (curRadioButton.isChecked())
                {
                        curIsMale = false;
                }

                double curAge = views.getEditTextValueAsInt(R.id.etMainAge, 0);
                double curBodySize = getBodySize();
                double curWeight = getWeight();

                double curGrundbedarf = getGrundbedarf(curIsMale, curWeight, curBodySize, curAge);
                double curPALFactor = getSelectedActivity();

                double curGesamtbedarf = curPALFactor * curGrundbedarf;

                double curNeedCarb = curGesamtbedarf / 100 * statics.PercentCarbs / statics.EnergyCarbs;
                double curNeedProtein = curGesamtbedarf / 100 * statics.PercentProtein / statics.EnergyProtein;
                double curNeedFat = curGesamtbedarf / 100 * statics.PercentFat / statics.EnergyFat;

                // calculate carbohydrates in BE or KE
                double curBE = curNeedCarb / statics.BE;
                double curKE = curNeedCarb / statics.KE;

                // Converted after BE and KE are taken, so those stay based on grams while the KH,
                // P and F columns show the selected unit.
                curNeedCarb = getWeightInSelectedUnit(curNeedCarb);
                curNeedProtein = getWeightInSelectedUnit(curNeedProtein);
                curNeedFat = getWeightInSelectedUnit(curNeedFat);

                // Needed by getIdentifier, which looks resource ids up by name within this
                // package.
                String curPackageName = getActivity().getPackageName();
                int curResId;
                int curRowCount = statics.VerteilungAnzahl;

                // Each setting is a list joined by a vertical bar; the bar is escaped because
                // split takes a regular expression, in which a bare bar would split between every
                // character.
                String[] curVerteilungBezeichnungen = statics.VerteilungBezeichnung.split("\\|");

                String[] curVerteilungProzent = statics.VerteilungProzent.split("\\|");

                String[] curColumns = statics.VerteilungColumns.split("\\|");
                // Both column arrays are indexed up to maxColumnCount, so each of these settings
                // must hold at least seven entries.
                String[] curColumnsChecked = statics.VerteilungColumnsChecked.split("\\|");

                // header never use percent
                for (int x = 0; x < maxColumnCount; x++)
                {
                        // getIdentifier finds each view id by its name, here
                        // tvMainVerteilungHeader0 through tvMainVerteilungHeader6.
                        curResId = getResources().getIdentifier("tvMainVerteilungHeader" + x, "id", curPackageName);
                        if (curColumnsChecked[x].equals("true"))
                        {
                                views.setTextViewText(curResId, getColumnHeader(curColumns[x]));
                                views.setViewVisibility(curResId, View.VISIBLE);
                        }
                        else
                        {
                                views.setViewVisibility(curResId, View.GONE);
                        }
                }

                // data
                for (int x = 0; x < maxColumnCount; x++)
                {
                        // Row 0 is the total row: passing 100 as the percentage makes each cell
                        // the full day value.
                        curResId = getResources().getIdentifier("tvMainVerteilung0x" + x, "id", curPackageName);
                        if (curColumnsChecked[x].equals("true"))
                        {
                                views.setTextViewText(curResId, getColumnValue(curColumns[x], curGesamtbedarf, curNeedCarb, curBE, curKE, curNeedProtein, curNeedFat, 100));
                                views.setViewVisibility(curResId, View.VISIBLE);
                        }
                        else
                        {
                                views.setViewVisibility(curResId, View.GONE);
                        }
                }

                for (int i = 0; i < maxRowCount; i++)
                {
                        // Rows up to VerteilungAnzahl are filled and shown, and the remaining
                        // numbered rows up to six are hidden; layout rows are numbered from 1, so
                        // loop index i maps to row i + 1.
                        if (i < curRowCount)
                        {
                                int y = i + 1;

                                // The stored percentage is rounded to a whole number, which is
                                // both shown and used for the cells of the row.
                                int curRowPercent = Math.round(string.convertString2Float(curVerteilungProzent[i], 0));

                                curResId = getResources().getIdentifier("trMainVerteilung" + y, "id", curPackageName);
                                views.setViewVisibility(curResId, View.VISIBLE);

                                curResId = getResources().getIdentifier("tvMainVerteilung" + y + "Bezeichnung", "id", curPackageName);
                                // A missing name leaves the label empty instead of reading past
                                // the end of the array.
                                if (curVerteilungBezeichnungen.length > i)
                                {
                                        views.setTextViewText(curResId, curVerteilungBezeichnungen[i]);
                                }
                                else
                                {
                                        views.setTextViewText(curResId, "");
                                }

                                curResId = getResources().getIdentifier("tvMainVerteilung" + y + "Prozent", "id", curPackageName);
                                views.setTextViewText(curResId, String.valueOf(curRowPercent));

                                for (int x = 0; x < maxColumnCount; x++)
                                {
                                        curResId = getResources().getIdentifier("tvMainVerteilung" + y + "x" + x, "id", curPackageName);
                                        if (curColumnsChecked[x].equals("true"))
                                        {
                                                views.setTextViewText(curResId, getColumnValue(curColumns[x], curGesamtbedarf, curNeedCarb, curBE, curKE, curNeedProtein, curNeedFat, curRowPercent));
                                                views.setViewVisibility(curResId, View.VISIBLE);
                                        }
                                        else
                                        {
                                                views.setViewVisibility(curResId, View.GONE);
                                        }
                                }
                        }
                        else
                        {
                                curResId = getResources().getIdentifier("trMainVerteilung" + (i + 1), "id", curPackageName);
                                views.setViewVisibility(curResId, View.GONE);
                        }
                }
        }

        /**
         * Maps a column code to its header text; KH, P and F switch to the imperial label when
         * statics.IsMetric is false. An unknown code gives an empty header.
         */
        private String getColumnHeader(String inColumn)
        {
                String resValue = "";

                if (inColumn.equals("kcal"))
                {
                        resValue = getString(R.string.lblUnitkcal);
                }
                if (inColumn.equals("kJ"))
                {
                        resValue = getString(R.string.lblUnitkJ);
                }
                if (inColumn.equals("KH"))
                {
                        if (statics.IsMetric)
                        {
                                resValue = getString(R.string.lblMainTabVerteilungHeaderKH);
                        }
                        else
                        {
                                resValue = getString(R.string.lblMainTabVerteilungHeaderKHImperial);
                        }
                }
                if (inColumn.equals("BE"))
                {
                        resValue = getString(R.string.lblMainTabVerteilungHeaderBE);
                }
                if (inColumn.equals("KE"))
                {
                        resValue = getString(R.string.lblMainTabVerteilungHeaderKE);
                }
                if (inColumn.equals("P"))
                {
                        if (statics.IsMetric)
                        {
                                resValue = getString(R.string.lblMainTabVerteilungHeaderEiweiss);
                        }
                        else
                        {
                                resValue = getString(R.string.lblMainTabVerteilungHeaderEiweissImperial);
                        }
                }
                if (inColumn.equals("F"))
                {
                        if (statics.IsMetric)
                        {
                                resValue = getString(R.string.lblMainTabVerteilungHeaderFett);
                        }
                        else
                        {
                                resValue = getString(R.string.lblMainTabVerteilungHeaderFettImperial);
                        }
                }

                return resValue;
        }

        /**
         * Scales the day value for the column code by the row percentage: with 2670 kcal and 25
         * percent, the kcal column gets 2670 / 100 * 25 = 667.5. An unknown code yields 0, and the
         * result is formatted by digits.roundFixDecimal with 2.
         */
        private String getColumnValue(String inColumn, double inGesamtbedarf, double inNeedCarb, double inBE, double inKE, double inNeedProtein, double inNeedFat, int inRowPercent)
        {
                double curValue = 0;

                if (inColumn.equals("kcal"))
                {
                        curValue = inGesamtbedarf / 100 * inRowPercent;
                }
                if (inColumn.equals("kJ"))
                {
                        curValue = constante.FactorkcalkJ * inGesamtbedarf / 100 * inRowPercent;
                }
                if (inColumn.equals("KH"))
                {
                        curValue = inNeedCarb / 100 * inRowPercent;
                }
                if (inColumn.equals("BE"))
                {
                        curValue = inBE / 100 * inRowPercent;
                }
                if (inColumn.equals("KE"))
                {
                        curValue = inKE / 100 * inRowPercent;
                }
                if (inColumn.equals("P"))
                {
                        curValue = inNeedProtein / 100 * inRowPercent;
                }
                if (inColumn.equals("F"))
                {
                        curValue = inNeedFat / 100 * inRowPercent;
                }

                return digits.roundFixDecimal(curValue, 2);
        }

        /**
         * In imperial mode gram values become ounces through Factorgoz; metric values pass through
         * unchanged.
         */
        private double getWeightInSelectedUnit(double inWeight)
        {
                double outResult = inWeight;

                if (!statics.IsMetric)
                {
                        // value_imperial = value_metric * 0.035274
                        outResult = outResult * constante.Factorgoz;
                }

                return outResult;
        }

        // the basal metabolic rate is calculated with the formula selected in statics.Formular
        private double getGrundbedarf(boolean inIsMale, double inWeight, double inBodySize, double inAge)
        {
                double outGrundbedarf;

                switch (statics.Formular)
                {
                case 0: // Harris-Benedict
                        if (inIsMale)
                        {
                                outGrundbedarf = 66.473 + 13.7516 * inWeight + 5.0033 * inBodySize - 6.7550 * inAge;
                        }
                        else
                        {
                                outGrundbedarf = 655.0955 + 9.5634 * inWeight + 1.8496 * inBodySize - 4.6756 * inAge;
                        }
                        break;

                case 1:
                        if (inIsMale)
                        {
                                outGrundbedarf = 88.362 + 13.397 * inWeight + 4.799 * inBodySize - 5.677 * inAge;
                        }
                        else
                        {
                                outGrundbedarf = 447.593 + 9.247 * inWeight + 3.098 * inBodySize - 4.330 * inAge;
                        }
                        break;

                default: // Mifflin
                        if (inIsMale)
                        {
                                outGrundbedarf = 10 * inWeight + 6.25 * inBodySize - 5 * inAge + 5;
                        }
                        else
                        {
                                outGrundbedarf = 10 * inWeight + 6.25 * inBodySize - 5 * inAge - 161;
                        }
                        break;
                }

                return outGrundbedarf;
        }

        // returns the factor of chosen activity
        public double getSelectedActivity()
        {
                double resFactor;

                int curIndex = views.getSpinnerSelectedItemIndexInt(R.id.spMainActivity);

                switch (curIndex)
                {
                case 1:
                        resFactor = statics.Factor2;
                        break;
                case 2:
                        resFactor = statics.Factor3;
                        break;
                case 3:
                        resFactor = statics.Factor4;
                        break;
                case 4:
                        resFactor = statics.Factor5;
                        break;
                default:
                        resFactor = statics.Factor1;
                        break;
                }

                return resFactor;
        }

        /**
         * Inverts the BMI formula to the weight that gives a BMI at a height in cm, rounded to a
         * whole number: a bound of 25 at 180 cm gives 81 kg. In imperial mode that result is
         * replaced by the same weight divided by Factorkglb, which gives pounds.
         */
        private int computeWeight4Table(float inBMI, int inBodySize)
        {
                int outResult;

                outResult = (int) Math.round(inBMI * Math.pow(inBodySize / 100.0F, 2));

                if (!statics.IsMetric)
                {
                        outResult = (int) Math.round((inBMI * Math.pow(inBodySize / 100.0F, 2)) / constante.Factorkglb);
                }

                return outResult;
        }

        /**
         * Rows 0 to 2 each get their own color; any other value, including 3 for obese, gets the
         * last one.
         */
        private int getColor(int inRow)
        {
                int outResult;

                switch (inRow)
                {
                case 0:
                        outResult = Color.parseColor("#00ffff");
                        break;
                case 1:
                        outResult = Color.parseColor("#00ff00");
                        break;
                case 2:
                        outResult = Color.parseColor("#ffaa00");
                        break;
                default:
                        outResult = Color.parseColor("#ff0000");
                        break;
                }

                return outResult;
        }

        /**
         * Walks the four rows of the BMI table, picks the three cell ids of each row and paints
         * them with the row's color if the row is inRow, otherwise white, so each run clears the
         * previous highlight.
         */
        private void setBackcolor4Table(int inRow)
        {
                int curColumnCount = 3;
                int curRowCount = 4;

                int[] curColumn = new int[curColumnCount];
                int curColor;

                for (int j = 0; j < curRowCount; j++)
                {
                        switch (j)
                        {
                        case 0:
                                curColumn[0] = R.id.tvMainResultTitleUnderweight;
                                curColumn[1] = R.id.tvMainResultBMIUnderweight;
                                curColumn[2] = R.id.tvMainResultWeightUnderweight;
                                break;

                        case 1:
                                curColumn[0] = R.id.tvMainResultTitleNormal;
                                curColumn[1] = R.id.tvMainResultBMINormal;
                                curColumn[2] = R.id.tvMainResultWeightNormal;
                                break;

                        case 2:
                                curColumn[0] = R.id.tvMainResultTitleOverweight;
                                curColumn[1] = R.id.tvMainResultBMIOverweight;
                                curColumn[2] = R.id.tvMainResultWeightOverweight;
                                break;

                        default:
                                curColumn[0] = R.id.tvMainResultTitleObese;
                                curColumn[1] = R.id.tvMainResultBMIObese;
                                curColumn[2] = R.id.tvMainResultWeightObese;
                                break;
                        }

                        curColor = Color.WHITE;
                        if (inRow == j)
                        {
                                curColor = getColor(inRow);
                        }

                        for (int i = 0; i < curColumnCount; i++)
                        {
                                views.setTextViewBackcolor(curColumn[i], curColor);
                        }
                }
        }

        /**
         * Lower BMI bounds of one age band: computeValues treats a BMI below Normalgewicht as
         * underweight, below Praeadipositas as normal, below Adipositas as overweight and anything
         * else as obese.
         */
        public class Kategorie
        {
                public int Normalgewicht;
                public int Praeadipositas;
                public int Adipositas;
        }

        /**
         * Implemented by the host activity, as onAttach requires; called after the hint's checkbox
         * has updated AppVersionStored.
         */
        public interface OnStorePreferencesListener
        {
                public void onStorePreferences();
        }

        /**
         * Relies on onAttach having set the listener; continueAfterReadHint calls it once the
         * stored version has been updated.
         */
        public void raiseStorePreferences()
        {
                myOnStorePreferencesListener.onStorePreferences();
        }
}
