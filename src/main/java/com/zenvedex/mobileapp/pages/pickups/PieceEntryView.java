/*
 * Builds one package row of the pickup package form, with ground and express service icons, pin
 * and weight fields, a unit spinner and a remove button. The service choice is held twice: in each
 * icon's tag, which holds the drawable id it shows, and in two booleans. The toggle listeners and
 * setServices keep the tags and booleans in step, while getTransportationMode reads only the tags.
 * Weight edits and service taps call the host PackageDetailsActivity's updateContinueButton
 * through a cast, so the row must be hosted by that activity. Remove asks the host to drop this
 * row by type and piece number.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.pickups.ShipmentSummary;
import com.zenvedex.mobileapp.utils.Utils;

public class PieceEntryView extends LinearLayout {
	ImageView mServicesGroundImage;
	ImageView mServicesExpressImage;
	TextView mPieceNumberText;
	EditText mPinText;
	ImageView mRemovePieceButton;
	EditText mWeightEntry;
	Spinner mWeightUnitOfMeasure;

	/**
	 * While an icon's flag is true, tapping that already pressed icon leaves it pressed, so one
	 * service always stays selected.
	 */
	private boolean isGroundServiceSelected;
	private boolean isExpressServiceSelected;

	public HeaderType getType() {
		return type;
	}

	private HeaderType type;

	/**
	 * Kept current by the pin field's watcher, so typed and set values both land here.
	 */
	private String pin;

	private PackagePinScannedListener scannerListener;

	private int isFromScan = 0;
	/**
	 * Stays 0 until setPieceNumber is called, and is passed to removePieceEntry to identify this
	 * row.
	 */
	private int mPieceNumber;

	private Activity mContext;

	public PieceEntryView(Activity context, HeaderType type) {
		super(context);
		mContext = context;
		this.type = type;

		initView();
	}

	/**
	 * toString returns the short code rather than the constant name; for example, INTL gives
	 * "INT".
	 */
	public enum HeaderType {
		DOMESTIC("CA"), US("US"), INTL("INT");

		private final String value;

		@Override
		public String toString() {
			return value;
		}

		private HeaderType(String value) {
			this.value = value;
		}
	}

	public class ServicesGroundToggleListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag holds an Integer drawable id. An unpressed ground icon becomes pressed,
			// express is forced unpressed, and the flags switch to ground.
			if (v.getTag().equals(R.drawable.img_services_ground_v2)) {
				v.setTag(R.drawable.img_services_ground_pressed_v2);
				((ImageView) v).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.img_services_ground_pressed_v2));
				mServicesExpressImage.setTag(R.drawable.img_services_express_v2);
				mServicesExpressImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.img_services_express_v2));

				isGroundServiceSelected = true;
				isExpressServiceSelected = false;
			} else if (!isGroundServiceSelected) {
				v.setTag(R.drawable.img_services_ground_v2);
				((ImageView) v).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.img_services_ground_v2));
			}
			((PackageDetailsActivity)mContext).updateContinueButton();
		}
	}

	public class ServicesExpressToggleListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Mirror of the ground listener: pressing express unpresses ground and switches the
			// flags to express.
			if (v.getTag().equals(R.drawable.img_services_express_v2)) {
				v.setTag(R.drawable.img_services_express_pressed_v2);
				((ImageView) v).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.img_services_express_pressed_v2));
				mServicesGroundImage.setTag(R.drawable.img_services_ground_v2);
				mServicesGroundImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.img_services_ground_v2));

				isGroundServiceSelected = false;
				isExpressServiceSelected = true;
			} else if (!isExpressServiceSelected) {
				v.setTag(R.drawable.img_services_express_v2);
				((ImageView) v).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.img_services_express_v2));
			}
			((PackageDetailsActivity)mContext).updateContinueButton();
		}
	}

	/**
	 * Called from the constructor, so the fields that every setter uses are already injected when
	 * a caller gets the view.
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_piece_entry, this, true);

		// The layout is inflated into this view first, so injecting from the view itself finds the
		// child ids.
		ButterKnife.inject(this);

		// The initial tags show express pressed and ground unpressed, matching the flags below and
		// the fallback branch of setServices.
		mServicesGroundImage.setTag(R.drawable.img_services_ground_v2);
		mServicesExpressImage.setTag(R.drawable.img_services_express_pressed_v2);

		// set the default to air
		isGroundServiceSelected = false;
		isExpressServiceSelected = true;

		mServicesGroundImage.setOnClickListener(new ServicesGroundToggleListener());
		mServicesExpressImage.setOnClickListener(new ServicesExpressToggleListener());

		// Every weight change makes the host re-evaluate its continue button.
		mWeightEntry.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				((PackageDetailsActivity)mContext).updateContinueButton();
			}
		});

		mPinText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				pin = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		// Focuses the weight field as soon as the row is built, so typing starts there.
		mWeightEntry.requestFocus();
		Utils.toggleSoftInput2(mContext, 1);
	}

	/**
	 * Changes only the images and visibility, not the tags, so getTransportationMode keeps
	 * reporting what the tags held, Air by default.
	 */
	public void showExpressOnly() {
		mServicesGroundImage.setVisibility(View.GONE);
		mServicesExpressImage.setImageDrawable(ContextCompat.getDrawable(
				getContext(),
				R.drawable.img_services_express_only_pressed_v2));
		mServicesExpressImage.setTranslationX(0);
	}

	public void setAddButtonVisibility(int visibility) {
	}

	public int getPieceNumber() {
		return mPieceNumber;
	}

	public String getPin() {
		return pin;
	}

	public ShipmentSummary.Mode getTransportationMode() {
		// Ground is checked first, and null comes back only if neither tag holds its pressed
		// drawable.
		if (mServicesGroundImage.getTag().equals(R.drawable.img_services_ground_pressed_v2)) {
			return ShipmentSummary.Mode.Ground;
		} else if (mServicesExpressImage.getTag().equals(R.drawable.img_services_express_pressed_v2)) {
			return ShipmentSummary.Mode.Air;
		}
		return null;
	}

	public String getUnitOfMeasure() {
		// The spinner must have a selected item; otherwise getSelectedItem gives null and this
		// call throws.
		return mWeightUnitOfMeasure.getSelectedItem().toString();
	}

	public String getWeight() {
		// Returns the raw text, which may be empty, with no number parsing.
		return mWeightEntry.getText().toString();
	}

	public int getIsFromScan() {
		return isFromScan;
	}

	@OnClick void removePiece() {
		// Does nothing outside PackageDetailsActivity; there, it asks the activity to remove the
		// row identified by type and piece number.
		if (mContext instanceof PackageDetailsActivity) {
			((PackageDetailsActivity)mContext).removePieceEntry(type, mPieceNumber);
		}
	}

	public void setFromScan(int isFromScan) {
		this.isFromScan = isFromScan;
	}

	public void setPIN(String scanData) {
		// setText already updates pin through the text watcher; the assignment below repeats this
		// only for non-empty input.
		mPinText.setText(scanData);
		if (!TextUtils.isEmpty(scanData)) {
			this.pin = scanData;
		}
	}

	public void setPackageListener(PackagePinScannedListener scannerListener) {
		this.scannerListener = scannerListener;
	}

	public void setPieceNumber(int pieceNumber) {
		this.mPieceNumber = pieceNumber;
		// Example: passing 3 fills the string's count placeholder with "3".
		mPieceNumberText.setText(mContext.getString(R.string.pickups_pieces_with_count, String.valueOf(pieceNumber)));
	}

	public void setRemoveButtonVisibility(int visibility) {
		mRemovePieceButton.setVisibility(visibility);
	}

	/**
	 * Codes are compared with localized resource strings. Any other code selects express, the
	 * default.
	 */
	public void setServices(String code) {
		// code must be non-null, and the comparison is exact and case-sensitive.
		if (code.equals(mContext.getString(R.string.pickups_transportationcode_ground))) {
			mServicesGroundImage.setTag(R.drawable.img_services_ground_pressed_v2);
			mServicesGroundImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.img_services_ground_pressed_v2));
			mServicesExpressImage.setTag(R.drawable.img_services_express_v2);
			mServicesExpressImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.img_services_express_v2));

			isGroundServiceSelected = true;
			isExpressServiceSelected = false;
		} else if (code.equals(mContext.getString(R.string.pickups_transportationcode_air))) {
			mServicesExpressImage.setTag(R.drawable.img_services_express_pressed_v2);
			mServicesExpressImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.img_services_express_pressed_v2));
			mServicesGroundImage.setTag(R.drawable.img_services_ground_v2);
			mServicesGroundImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.img_services_ground_v2));

			isGroundServiceSelected = false;
			isExpressServiceSelected = true;
		} else {
			mServicesGroundImage.setTag(R.drawable.img_services_ground_v2);
			mServicesGroundImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.img_services_ground_v2));
			mServicesExpressImage.setTag(R.drawable.img_services_express_pressed_v2);
			mServicesExpressImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.img_services_express_pressed_v2));

			isGroundServiceSelected = false;
			isExpressServiceSelected = true;
		}
	}

	public void setWeight(String weight) {
		this.mWeightEntry.setText(weight);
	}

	public void setWeightUnitOfMeasure(int selectedUOM) {
		// selectedUOM is a spinner position index, not a unit value.
		this.mWeightUnitOfMeasure.setSelection(selectedUOM);
	}
}
