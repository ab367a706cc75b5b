/*
 * Shows a non-cancelable dialog that lists the pins scanned so far for a pickup and lets the user
 * finish, scan another package, enter one by hand, or close. onCreateView fills the list from the
 * newline-separated "currPins" argument and shows a duplicate-barcode notice when the arguments
 * flag one. It also reads the pickup and barcode bundles from the hosting PickupsActivity. Row
 * edits come back through onScanUpdated, which relays them to the activity when it implements the
 * listener. Each button dismisses the dialog after handing off, except a scan tap while camera
 * permission is still missing.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.pages.home.ScannerHelpDialog;
import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;
import com.zenvedex.mobileapp.utils.ScanUtils;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.BasicDialog;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.util.ArrayList;
import java.util.Arrays;

public class PickupsScanMoreDialog extends DialogFragment implements ScanMoreDialogActionListener {
	/**
	 * Filled by the view injector from the inflated layout, so these are null until onCreateView
	 * runs.
	 */
	RobotoTextView mScanDescription;
	RecyclerView mScanRecyclerView;

	/**
	 * Captured from the activity once in onCreateView and passed unchanged to
	 * checkRescheduleAndConfirm when Done is tapped.
	 */
	private Bundle pickupDetails;
	private Bundle barcodeDetails;

	private String pin;

	public static final String SCAN_TEXT = "scanText";
	public static final String MANUAL_TEXT = "manualText";
	public static final String PIN = "pin";
	/**
	 * Set only when the hosting activity implements the listener; while it stays null, updates are
	 * not relayed.
	 */
	private ScanMoreDialogActionListener mListener;

	@Override
	public void onScanUpdated(String scannedDataList, String enteredDataList) {
		// Forwards the change to the host activity when it listens for scan updates.
		if (mListener != null) {
			mListener.onScanUpdated(scannedDataList, enteredDataList);
		}

		// When the scanned list becomes null or empty, the description prompt is cleared along
		// with the last entry.
		if(TextUtils.isEmpty(scannedDataList)) {
			mScanDescription.setText("");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_pickups_scan_more, container, false);
		// Removing the title and blocking cancel and outside taps means the user can leave only
		// through one of the buttons.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);
		ButterKnife.inject(this, view);

        Bundle bundle = getArguments();
		// Starts empty so the list still gets an adapter when there are no arguments or no pins.
		ArrayList<String> scanData = new ArrayList<>();
		if (bundle != null) {
			String currPins = bundle.getString("currPins");
			if(!TextUtils.isEmpty(currPins)) {
				// For example "A1\nB2" gives two rows, "A1" and "B2"; a trailing newline adds no
				// empty row because String.split drops trailing empty strings.
				String[] split = currPins.split("\n");
				scanData = new ArrayList<>(Arrays.asList(split));
			}
            mScanDescription.setText(getString(R.string.pickups_scan_more_desc));

            // Stacks a separate BasicDialog on top through the activity's fragment manager when
            // the caller flags the last barcode as a duplicate.
            if(bundle.getBoolean("duplicateBarcode")) {
                DialogFragment dialog = new BasicDialog();
                Bundle args = new Bundle();
                args.putString("title", getResources().getString(R.string.pickups_scan_duplicate_title));
                args.putString("message", getResources().getString(R.string.pickups_scan_duplicate_desc));
                dialog.setArguments(args);
                dialog.show(getActivity().getFragmentManager(), "duplicateDialog");
            }
		}

		mScanRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Passing this dialog as the listener routes every row change through onScanUpdated above.
		ScanMoreDialogAdapter adapter = new ScanMoreDialogAdapter(scanData, getActivity(), this);
		mScanRecyclerView.setAdapter(adapter);

		// These casts require the host to be PickupsActivity; any other host throws
		// ClassCastException here.
		pickupDetails = ((PickupsActivity)getActivity()).getPickupArgs();
		barcodeDetails = ((PickupsActivity)getActivity()).getBarcodeArgs();
		if (getActivity() instanceof ScanMoreDialogActionListener) {
			mListener = (ScanMoreDialogActionListener) getActivity();
		}

		return view;
	}

	@OnClick void closeClicked() {
		dismiss();
	}

	/**
	 * Uses the bundles captured at creation, not a fresh read from the activity.
	 */
	@OnClick void doneClicked() {
		((PickupsActivity) getActivity()).checkRescheduleAndConfirm(pickupDetails, barcodeDetails);
		dismiss();
	}

	/**
	 * With camera permission, the help dialog appears unless the user has declined scan help;
	 * otherwise the scanner launches directly. Without permission, a snackbar offering ALLOW is
	 * shown when a rationale is due, or else the permission is requested outright, and in both
	 * cases the dialog stays open.
	 */
	@OnClick void scanClicked() {
		if (Utils.hasPermission(getActivity(), Manifest.permission.CAMERA)) {
			ZenvedexPreferences preferences = (ZenvedexPreferences) PreferencesHelper.loadPreferences(getActivity());
			if (!preferences.hasDeclinedScanHelp) {
				ScannerHelpDialog scannerHelpDialog = new ScannerHelpDialog();
				scannerHelpDialog.show(getFragmentManager(), "Notifications");
			} else {
				ScanUtils.launchScanner(getActivity(), null, false);
			}
			dismiss();
		} else {
			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
				Snackbar snackbar = Snackbar.make(getView(), getString(R.string.permissions_camera_error), Snackbar.LENGTH_LONG).setAction("ALLOW", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The activity is passed in, so request code 2 comes back to the
						// activity's permission callback and not to this fragment.
						ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 2);
					}
				});
				snackbar.setActionTextColor(ContextCompat.getColor(getActivity(), R.color.btn_light_blue));
				View snackBarView = snackbar.getView();
				int snackbarTextId = R.id.snackbar_text;
				// Reaches into the snackbar's own message view by its library id to recolor the
				// text white.
				TextView textView = (TextView) snackBarView.findViewById(snackbarTextId);
				textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
				snackbar.show();
			} else {
				ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 2);
			}
		}
	}

	/**
	 * Opens PackageDetailsActivity with the activity's current pickup and barcode bundles under
	 * "pickupBundle" and "barcodeBundle", then dismisses.
	 */
	@OnClick void manualClicked() {
		Intent activityIntent = new Intent(getActivity(), PackageDetailsActivity.class);
		Bundle activityBundle = new Bundle();
		activityBundle.putBundle("pickupBundle", ((PickupsActivity)getActivity()).getPickupArgs());
		activityBundle.putBundle("barcodeBundle", ((PickupsActivity)getActivity()).getBarcodeArgs());
		activityIntent.putExtras(activityBundle);
		startActivity(activityIntent);
		dismiss();
	}
}
