/*
 * Runs the app's one screen: it swaps a main, an info and a settings fragment in a single
 * container, keeps every user setting in one SharedPreferences file, and offers a popup program
 * menu and a consent dialog. onCreate calls initialize, which builds the default meal-name string,
 * loads preferences into the five body fields and the shared statics class, builds the menu, reads
 * the version name and shows the main fragment. The body values go to FragmentMain as arguments
 * and come back through its getValues on a back press. The settings fragment returns through
 * onClose, and the main fragment asks for a save through onStorePreferences.
 */
package de.ixtavik.android.caloriecalculatorfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import de.ixtavik.android.advertising.advertising;
import de.ixtavik.android.preferences.constante;
import de.ixtavik.android.preferences.statics;

/**
 * Acts as the callback target for all three fragments: onClicked for FragmentInfo, onClose for
 * FragmentSettings and onStorePreferences for FragmentMain.
 */
public class MainActivity
		extends Activity
		implements
			FragmentInfo.OnClickedListener,
			FragmentSettings.OnCloseListener,
			FragmentMain.OnStorePreferencesListener {

	/**
	 * Every getSharedPreferences call in this class, including onStart's consent check, uses this
	 * name, so values saved under another name would not be read back.
	 */
	private String					myPreferenceFile	= "de.ixtavik.android.caloriecalculatorfree";
	/**
	 * The five body values below live here between fragment swaps: loadPreferences fills them,
	 * showFragment passes them to FragmentMain, onBackPressed refreshes them and storePreferences
	 * writes them.
	 */
	private boolean					myIsMale;
	private int						myAge;
	private int						myBodySize;
	private float					myWeight;
	private int						myPALFactor;

	/**
	 * These are rebuilt on every initialize, so the listeners below always dismiss the newest
	 * popup of this activity.
	 */
	private View					myPopupViewMenu;
	private PopupWindow				myPopupWindowMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Runs after setContentView because showFragment and showSettingsButton look up views of
		// activity_main.
		initialize();
	}

	/**
	 * class initialization
	 */
	private void initialize() {
		// Used both for the string resource lookups and for the package info below.
		String curPackageName = getPackageName();

		// build the default meal names from the string resources
		constante.VerteilungBezeichnung = "";
		// The default VerteilungAnzahl must match the resources lblSettingsVerteilungBezeichnung0
		// to 5 and the six default VerteilungProzent entries. A missing resource gives id 0, and
		// getString then throws.
		for (int i = 0; i < constante.VerteilungAnzahl; i++) {
			int curResId = getResources().getIdentifier("lblSettingsVerteilungBezeichnung" + i, "string", curPackageName);
			constante.VerteilungBezeichnung += getString(curResId) + "|";
		}
		// Drops the trailing separator: two names "A" and "B" give "A|B|", which becomes "A|B".
		// This needs at least one entry, since an empty string makes substring(0, -1) throw.
		constante.VerteilungBezeichnung = constante.VerteilungBezeichnung.substring(0, constante.VerteilungBezeichnung.length() - 1);


		// load preferences
		loadPreferences();

		// init the program menu
		initProgramMenu();

		// privacy not accepted -> disable the advertising
		if (statics.PrivacyPoliciesAccepted == 0) {
			// Set before the showBanner call at the end of initialize.
			advertising.Show = false;
		}

		// "-" remains as the version when the package lookup below throws.
		statics.AppVersionCurrent = "-";
		try {
			PackageInfo curPackageInfo = getPackageManager().getPackageInfo(curPackageName, 0);
			statics.AppVersionCurrent = curPackageInfo.versionName;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// default start fragment, unless the fragment manager restored the screens after a
		// configuration change
		if (getFragmentManager().findFragmentByTag("MAIN") == null) showFragment(0, false);
		advertising.showBanner(this);
	}

	/**
	 * on start: check for privacy policies
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// The value in statics came from loadPreferences, so the stored value is checked again
		// before asking.
		if (statics.PrivacyPoliciesAccepted == 0) {
			final String curPreference4Hint = "PrivacyPoliciesAccepted";
			final int curPreference4HintWantedValue = 1;
			final SharedPreferences curSharedPreferences = getSharedPreferences(myPreferenceFile, Context.MODE_PRIVATE);
			// A stored value below 1, including the default 0 of a missing key, means consent has
			// not been given.
			if (curSharedPreferences.getInt(curPreference4Hint, 0) < curPreference4HintWantedValue) {
				AlertDialog.Builder curAlertDialogBuilder = new AlertDialog.Builder(this);
				curAlertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
				// The dialog cannot be cancelled, so the user has to choose: OK stores consent,
				// Cancel closes the activity.
				curAlertDialogBuilder.setCancelable(false);
				curAlertDialogBuilder.setTitle(getString(R.string.lblHintCoociesTitle));
				curAlertDialogBuilder.setMessage(getString(R.string.lblHintCoociesMessage));
				curAlertDialogBuilder.setPositiveButton(R.string.lblOK, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						statics.PrivacyPoliciesAccepted = curPreference4HintWantedValue;
						// Written at once with commit, so consent is kept even if the app ends
						// before the next storePreferences call, which also writes this key.
						curSharedPreferences.edit().putInt(curPreference4Hint, statics.PrivacyPoliciesAccepted).commit();
					}
				});
				curAlertDialogBuilder.setNegativeButton(R.string.lblCancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				curAlertDialogBuilder.show();
			}
		}
	}

	/**
	 * initialize the program menu
	 */
	private void initProgramMenu() {
		// Inflated without a parent, so the window takes its size from WRAP_CONTENT below.
		myPopupViewMenu = getLayoutInflater().inflate(R.layout.popup_programmenu, null);
		myPopupWindowMenu = new PopupWindow(myPopupViewMenu,
		/**/ViewGroup.LayoutParams.WRAP_CONTENT,
		/**/ViewGroup.LayoutParams.WRAP_CONTENT);

		// allow dismiss if clicked outside
		myPopupWindowMenu.setOutsideTouchable(true);
		// With outside touches allowed and focus taken, a touch outside the menu closes it.
		myPopupWindowMenu.setFocusable(true);

		// setup the click listener for all menu items
		TextView curTextView = (TextView) myPopupViewMenu.findViewById(R.id.tvMenuSettings);
		// Each menu item passes its own view to onMenuItemClicked, which picks the action by view
		// id, and then closes the menu.
		curTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View inView) {
				onMenuItemClicked(inView);
				myPopupWindowMenu.dismiss();
			}
		});

		curTextView = (TextView) myPopupViewMenu.findViewById(R.id.tvMenuInformation);
		curTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View inView) {
				onMenuItemClicked(inView);
				myPopupWindowMenu.dismiss();
			}
		});

		curTextView = (TextView) myPopupViewMenu.findViewById(R.id.tvMenuDonate);
		curTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View inView) {
				onMenuItemClicked(inView);
				myPopupWindowMenu.dismiss();
			}
		});

		curTextView = (TextView) myPopupViewMenu.findViewById(R.id.tvMenuQuit);
		curTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View inView) {
				onMenuItemClicked(inView);
				myPopupWindowMenu.dismiss();
			}
		});

		Button curButton = (Button) myPopupViewMenu.findViewById(R.id.cmdPopupCancel);
		curButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Cancel only closes the menu and starts nothing.
				myPopupWindowMenu.dismiss();
			}
		});
	}

	/**
	 * show the program menu
	 */
	private void showProgramMenu() {
		FragmentManager curFragmentManager = getFragmentManager();
		// The menu opens only over the main fragment, never while INFO or SETTINGS is shown. It is
		// null until initProgramMenu has run.
		if ((myPopupWindowMenu != null)
				&& (curFragmentManager.findFragmentByTag("INFO") == null)
				&& (curFragmentManager.findFragmentByTag("SETTINGS") == null)) {
			// Centred over the fragment container, which must already be in the layout.
			myPopupWindowMenu.showAtLocation((View) findViewById(R.id.llMainFragmentContainer), Gravity.CENTER, 0, 0);

		}
	}

	/**
	 * on program menu item clicked -> activate the program
	 * 
	 * @param inView
	 *            selected item
	 */
	private void onMenuItemClicked(View inView) {
		// Ids not listed here do nothing. Settings and information go on the back stack, so back
		// returns to the main fragment.
		switch (inView.getId()) {
			case R.id.tvMenuSettings:
				showFragment(2, true);
				break;

			case R.id.tvMenuInformation:
				showFragment(1, true);
				break;

			case R.id.tvMenuDonate:
				startDonation();
				break;

			case R.id.tvMenuQuit:
				// Quit ends the activity without calling storePreferences here.
				finish();
				break;

		}
	}

	/**
	 * load the preferences
	 */
	private void loadPreferences() {
		// Missing keys fall back to the defaults given here. On a first start the body values are
		// male, age 25, size 180, weight 80.0 and PAL factor 2. Each key must match the one in
		// storePreferences.
		SharedPreferences curSharedPreferences = getSharedPreferences(myPreferenceFile, Context.MODE_PRIVATE);

		//@formatter:off
		statics.AppVersionStored			= curSharedPreferences.getString("AppVersion",				"~");
		statics.PrivacyPoliciesAccepted		= curSharedPreferences.getInt("PrivacyPoliciesAccepted", 	0);
		statics.IsMetric					= curSharedPreferences.getBoolean("IsMetric",				constante.IsMetric);
		myIsMale							= curSharedPreferences.getBoolean("Sex",					true);
		myAge								= curSharedPreferences.getInt("Age",						25);
		myBodySize							= curSharedPreferences.getInt("BodySize",					180);
		myWeight							= curSharedPreferences.getFloat("Weight", 					80.0f);
		myPALFactor							= curSharedPreferences.getInt("PALFactor",					2);
		statics.SizeImperialFeet			= curSharedPreferences.getInt("Feet",						constante.SizeImperialFeet);
		statics.SizeImperialInches			= curSharedPreferences.getInt("Inches",						constante.SizeImperialInches);
		statics.WeightImperial				= curSharedPreferences.getFloat("WeightImperial",			constante.WeightImperial);
		statics.PercentCarbs				= curSharedPreferences.getFloat("PercentCarbs",				constante.PercentCarbs);
		statics.PercentProtein				= curSharedPreferences.getFloat("PercentProtein",			constante.PercentProtein);
		statics.PercentFat					= curSharedPreferences.getFloat("PercentFat",				constante.PercentFat);
		statics.Formular					= curSharedPreferences.getInt("Formular",					constante.Formular);
		statics.Factor1						= curSharedPreferences.getFloat("Factor1",					constante.Factor1);
		statics.Factor2						= curSharedPreferences.getFloat("Factor2",					constante.Factor2);
		statics.Factor3						= curSharedPreferences.getFloat("Factor3",					constante.Factor3);
		statics.Factor4						= curSharedPreferences.getFloat("Factor4",					constante.Factor4);
		statics.Factor5						= curSharedPreferences.getFloat("Factor5",					constante.Factor5);
		statics.EnergyCarbs					= curSharedPreferences.getFloat("EnergyCarbs",				constante.EnergyCarbs);
		statics.EnergyFat					= curSharedPreferences.getFloat("EnergyFat",				constante.EnergyFat);
		statics.EnergyProtein				= curSharedPreferences.getFloat("EnergyProtein",			constante.EnergyProtein);
		statics.BE							= curSharedPreferences.getFloat("BE", 						constante.BE);
		statics.KE							= curSharedPreferences.getFloat("KE", 						constante.KE);
		statics.VerteilungAnzahl			= curSharedPreferences.getInt("VerteilungAnzahl",			constante.VerteilungAnzahl);
		// Falls back to the meal-name string that initialize built just before this call.
		statics.VerteilungBezeichnung		= curSharedPreferences.getString("VerteilungBezeichnung",	constante.VerteilungBezeichnung);
		statics.VerteilungProzent			= curSharedPreferences.getString("VerteilungProzent",		constante.VerteilungProzent);
		statics.VerteilungColumns			= curSharedPreferences.getString("VerteilungColumns",		constante.VerteilungColumns);
		statics.VerteilungColumnsChecked	= curSharedPreferences.getString("VerteilungColumnsChecked",constante.VerteilungColumnsChecked);
		//@formatter:on
	}

	/**
	 * store the preferences
	 */
	private void storePreferences() {
		SharedPreferences curSharedPreferences = getSharedPreferences(myPreferenceFile, Context.MODE_PRIVATE);
		// All keys go through one editor, so the single commit at the end writes them together.
		Editor curEditor = curSharedPreferences.edit();

		//@formatter:off
		curEditor.putString("AppVersion",					statics.AppVersionStored);
		curEditor.putInt("PrivacyPoliciesAccepted",			statics.PrivacyPoliciesAccepted);
		curEditor.putBoolean("IsMetric",					statics.IsMetric);
		curEditor.putBoolean("Sex",							myIsMale);
		curEditor.putInt("Age",								myAge);
		curEditor.putInt("BodySize",						myBodySize);
		curEditor.putFloat("Weight",						myWeight);
		curEditor.putInt("PALFactor",						myPALFactor);
		curEditor.putInt("Feet",							statics.SizeImperialFeet);
		curEditor.putInt("Inches",							statics.SizeImperialInches);
		curEditor.putFloat("WeightImperial", 				statics.WeightImperial);
		curEditor.putFloat("PercentCarbs",					statics.PercentCarbs);
		curEditor.putFloat("PercentProtein",				statics.PercentProtein);
		curEditor.putFloat("PercentFat",					statics.PercentFat);
		curEditor.putInt("Formular",						statics.Formular);
		curEditor.putFloat("Factor1",						statics.Factor1);
		curEditor.putFloat("Factor2",						statics.Factor2);
		curEditor.putFloat("Factor3",						statics.Factor3);
		curEditor.putFloat("Factor4",						statics.Factor4);
		curEditor.putFloat("Factor5",						statics.Factor5);
		curEditor.putFloat("EnergyCarbs",					statics.EnergyCarbs);
		curEditor.putFloat("EnergyFat",						statics.EnergyFat);
		curEditor.putFloat("EnergyProtein",					statics.EnergyProtein);
		curEditor.putFloat("BE", 							statics.BE);
		curEditor.putFloat("KE",							statics.KE);
		curEditor.putInt("VerteilungAnzahl",				statics.VerteilungAnzahl);
		curEditor.putString("VerteilungBezeichnung",		statics.VerteilungBezeichnung);
		curEditor.putString("VerteilungProzent",			statics.VerteilungProzent);
		curEditor.putString("VerteilungColumns",			statics.VerteilungColumns);
		curEditor.putString("VerteilungColumnsChecked",		statics.VerteilungColumnsChecked);
		//@formatter:on

		curEditor.commit();
	}

	/**
	 * custom OnClick routine: show the information fragment
	 * 
	 * @param inView
	 *            The view that has been clicked
	 */
	public void cmdButtonClicked(View inView) {
		// Public and taking a View, as a layout's onClick handler requires. It pushes the info
		// fragment onto the back stack.
		showFragment(1, true);
	}

	/**
	 * Startup the donation process
	 */
	private void startDonation() {
		Uri curUri = Uri.parse("http://www.donation-site.example/donate.html");
		// ACTION_VIEW hands the address to whatever app handles it. If no app can, startActivity
		// throws ActivityNotFoundException.
		Intent curIntent = new Intent(Intent.ACTION_VIEW, curUri);
		startActivity(curIntent);
	}

	/**
	 * show the given fragment (0 = main, 1 = info, 2 = settings)
	 * 
	 * @param inFragment
	 *            fragment to show
	 * @param inAsPopUp
	 *            add the transaction to the backstack
	 */
	private void showFragment(
			int inFragment,
			boolean inAsPopUp) {
		Fragment curFragment;
		String curTag;

		// The default branch covers 0 and every other value, so any unknown number shows the main
		// fragment.
		switch (inFragment) {
			case 1:
				curTag = "INFO";
				curFragment = new FragmentInfo();
				// Hides the header settings icon while info or settings is shown. onBackPressed
				// and onClose make it visible again.
				showSettingsButton(View.GONE);
				break;

			case 2:
				curTag = "SETTINGS";
				curFragment = new FragmentSettings();
				showSettingsButton(View.GONE);
				break;

			default:
				curTag = "MAIN";
				curFragment = new FragmentMain();
				// The key names and defaults here match those onBackPressed reads from getValues.
				Bundle curBundle = new Bundle();
				curBundle.putBoolean("Sex", myIsMale);
				curBundle.putInt("Age", myAge);
				curBundle.putInt("BodySize", myBodySize);
				curBundle.putFloat("Weight", myWeight);
				curBundle.putInt("PALFactor", myPALFactor);
				curFragment.setArguments(curBundle);
				break;
		}

		FragmentManager curFragmentManager = getFragmentManager();
		FragmentTransaction curFragmentTransaction = curFragmentManager.beginTransaction();
		// The four animations are enter, exit, pop-enter and pop-exit, so popping back also fades.
		curFragmentTransaction.setCustomAnimations(android.R.animator.fade_in,
		/**/android.R.animator.fade_out,
		/**/android.R.animator.fade_in,
		/**/android.R.animator.fade_out);
		// Both branches replace the container's fragment, but only popups go on the back stack.
		// The start screen is not on it, so a back press there leaves the activity.
		if (!inAsPopUp) {
			curFragmentTransaction.replace(R.id.llMainFragmentContainer, curFragment, curTag);
		}else {
			curFragmentTransaction.replace(R.id.llMainFragmentContainer, curFragment, curTag);
			curFragmentTransaction.addToBackStack(null);
		}
		// commit only schedules the transaction, so the new fragment is not attached when this
		// method returns.
		curFragmentTransaction.commit();
	}

	/**
	 * show last fragment by popping it from the backstack
	 */
	private void showFragmentLast() {
		FragmentManager curFragmentManager = getFragmentManager();
		// Pops the top entry, for example SETTINGS back to MAIN, and runs asynchronously.
		curFragmentManager.popBackStack();
	}

	@Override
	public void onClicked(String inEvent) {
		// Only the "donate" event is acted on; other strings are ignored.
		if ("donate".equals(inEvent)) {
			startDonation();
		}
	}

	@Override
	public void onBackPressed() {
		// super runs first so the back stack is popped or the activity finishes before MAIN is
		// looked up.
		super.onBackPressed();
		FragmentManager curFragmentManager = getFragmentManager();
		if (curFragmentManager != null) {
			// The cast holds because showFragment only uses the tag "MAIN" for a FragmentMain.
			FragmentMain curMainFragment = (FragmentMain) curFragmentManager.findFragmentByTag("MAIN");
			if (curMainFragment != null) {
				// The fallbacks match loadPreferences. Values are stored even when this back press
				// is leaving the activity.
				Bundle curBundle = curMainFragment.getValues();
				myIsMale = curBundle.getBoolean("Sex", true);
				myAge = curBundle.getInt("Age", 25);
				myBodySize = curBundle.getInt("BodySize", 180);
				myWeight = curBundle.getFloat("Weight", 80.0f);
				myPALFactor = curBundle.getInt("PALFactor", 2);
				storePreferences();
			}
		}
		// Shown again after any back press, which undoes the hiding done for info and settings.
		showSettingsButton(View.VISIBLE);
	}

	private void showSettingsButton(int inVisibility) {
		ImageView curImageView = (ImageView) findViewById(R.id.ivHeaderSettings);
		// Guards against layouts that lack the header icon.
		if (curImageView != null) {
			curImageView.setVisibility(inVisibility);
		}
	}

	/**
	 * Public and taking a View so a layout's onClick can call it. It opens the program menu, which
	 * showProgramMenu only shows over the main fragment.
	 */
	public void onClickedSettings(View inView) {
		showProgramMenu();
	}

	@Override
	public void onClose() {
		// remove fragment from backstack
		showFragmentLast();

		// store preferences
		storePreferences();

		// show the settings button again
		showSettingsButton(View.VISIBLE);
	}

	@Override
	public void onStorePreferences() {
		// Writes the fields and statics as they stand. The five body fields are refreshed from
		// FragmentMain only in onBackPressed.
		storePreferences();
	}

}
