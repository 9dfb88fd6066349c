/*
 * Shows an info screen with the app name and current version, and reports a tap on the donate
 * image to the hosting activity as the event "donate". onCreateView inflates the layout and stores
 * it in the shared views.ROOTVIEW before initializeView fills it through views, and onDestroy
 * releases that shared reference. onAttach stores the activity as listener, which
 * raiseClickedEvent relies on.
 */
package de.ixtavik.android.caloriecalculatorfree;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.ixtavik.android.function.views;
import de.ixtavik.android.preferences.statics;

public class FragmentInfo extends Fragment {

	private OnClickedListener myOnClickedListener;

	private View myRootView;

	@Override
	public View onCreateView(LayoutInflater inLayoutInflater,
			ViewGroup container, Bundle savedInstanceState) {

		myRootView = inLayoutInflater.inflate(R.layout.fragment_info,
				container, false);

		// Assigned before initializeView so its views lookups resolve against this layout.
		views.ROOTVIEW = myRootView;

		initializeView();

		return myRootView;
	}

	// initializes the element of the screen
	private void initializeView() {

		views.setTextViewText(R.id.tvInfoAppname, getString(R.string.app_name));
		views.setTextViewText(R.id.tvInfoAppVersion, statics.AppVersionCurrent);

		ImageView curImageView = (ImageView) views.getView(R.id.ivInfoDonate);

		curImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View inView) {
				raiseClickedEvent("donate");
			}
		});
	}

	// views.ROOTVIEW is cleared while it still holds this instance's views
	@Override
	public void onDestroy() {

		// The equality check avoids clearing a root that another screen has since stored there.
		if (views.ROOTVIEW == myRootView) views.ROOTVIEW = null;

		super.onDestroy();
	}

	// ensures, that the activity is a OnClickedListener
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		// Failing here surfaces a wrong host at attach time rather than at the first tap.
		if (!(activity instanceof OnClickedListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implement FragmentInfo.OnClickedListener");
		}

		myOnClickedListener = (OnClickedListener) activity;
	}

	// Interface for the click listener of the activity
	public interface OnClickedListener {
		public void onClicked(String inEvent);
	}

	public void raiseClickedEvent(String inEvent) {
		// Requires onAttach to have run, or the listener is still null.
		myOnClickedListener.onClicked(inEvent);
	}
}
