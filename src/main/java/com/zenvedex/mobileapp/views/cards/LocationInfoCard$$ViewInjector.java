/*
 * Binds the seven view fields of a location card by id from a source, each lookup being required,
 * and wires the phone number view so a click calls the card's onPhoneNumberClicked. reset sets
 * every bound field to null but leaves the click listener attached to the view itself.
 */
package com.zenvedex.mobileapp.views.cards;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class LocationInfoCard$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final LocationInfoCard target,
			Object source) {
		target.locationIcon = (ImageView) finder
				.findRequiredView(source, R.id.iv_card_location, "field 'locationIcon'");
		target.locationName = (RobotoTextView) finder
				.findRequiredView(source, R.id.tv_card_location_title, "field 'locationName'");
		target.locationDistance = (RobotoTextView) finder
				.findRequiredView(source, R.id.tv_card_location_distance, "field 'locationDistance'");
		target.locationAddressLine1 = (RobotoTextView) finder
				.findRequiredView(source, R.id.tv_card_location_address1,
						"field 'locationAddressLine1'");
		target.locationAddressLine2 = (RobotoTextView) finder
				.findRequiredView(source, R.id.tv_card_location_address2,
						"field 'locationAddressLine2'");
		// The phone view is looked up once and serves both as the field and as the click target;
		// the description names both for the lookup's error message.
		View view = finder.findRequiredView(source, R.id.tv_card_location_phone,
				"field 'locationPhoneNumber' and method 'onPhoneNumberClicked'");
		target.locationPhoneNumber = (RobotoTextView) view;
		// DebouncingOnClickListener drops clicks that arrive in quick succession before calling
		// doClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onPhoneNumberClicked();
			}
		});
		target.locationHours = (RobotoTextView) finder
				.findRequiredView(source, R.id.tv_card_location_hours, "field 'locationHours'");
	}

	public static void reset(LocationInfoCard target) {
		target.locationIcon = null;
		target.locationName = null;
		target.locationDistance = null;
		target.locationAddressLine1 = null;
		target.locationAddressLine2 = null;
		target.locationPhoneNumber = null;
		target.locationHours = null;
	}
}
