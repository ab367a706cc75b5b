package com.zenvedex.mobileapp.views.cards;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.ZenvedexLocation;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.RobotoTextView;

/**
 * Class containing reference to all views used on a card showing basics about a
 * location.
 * 
 */
public class LocationInfoCard extends LinearLayout {

	ImageView locationIcon;

	RobotoTextView locationName;

	RobotoTextView locationDistance;

	RobotoTextView locationAddressLine1;

	RobotoTextView locationAddressLine2;

	RobotoTextView locationPhoneNumber;

	RobotoTextView locationHours;

	/**
	 * Card showing a location's icon, name, distance, address, phone and open status. mLocation is
	 * set by setUpCard and is read by the phone click handler.
	 */
	private Context mContext;
	private String staticMapURL;
	private View mainView;

	private ZenvedexLocation mLocation;

	public LocationInfoCard(Context context) {

		super(context);

		mContext = context;

		// initialize views & UI
		bindViews();
	}

	/*
	 * Each UI element used in this view is stored in encapsulating
	 * relationships and those references are initialized here
	 */
	public void bindViews() {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mainView = inflater.inflate(R.layout.layout_card_location, this, true);

		// Injection searches mainView, so the click binding for the phone number is wired here as
		// well.
		ButterKnife.inject(this, mainView);
	}

	/**
	 * Works only after setUpCard has set mLocation. Does nothing when no dialer is available. The
	 * analytics event is sent before the dial screen opens.
	 */
	@OnClick(R.id.tv_card_location_phone)
	void onPhoneNumberClicked() {
		if(Utils.isDialerAvailable(mContext)) {
			Analytics.trackLocationCallClick(mContext, mLocation.getAnalyticsAddress());
			Intent dialIntent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + mLocation.phoneNumber));
			mContext.startActivity(dialIntent);
		}
	}
	
	/**
	 * Updates the distance for the represented location object
	 * 
	 * @param location
	 * @param currentLocation
	 */
	public void updateDistance(ZenvedexLocation location, Location currentLocation) {
		// A radial distance of exactly 0 is treated as unknown, so the distance is worked out from
		// the coordinates and the current position instead.
		double distance = location.radialDistanceInKM;
		if(distance == 0) {
			locationDistance.setText(Utils.getDistanceText(location.longitude, location.latitude, currentLocation));
		} else {
			locationDistance.setText(Utils.formatDistance(distance));
		}
	}
	
	/**
	 * Utility method to set up the open/close status text
	 * for the given location.
	 * 
	 */
	public void setOpenCloseText(ZenvedexLocation location) {
		// The open check uses the location's GMT offset, so the status follows the location's own
		// local time.
		if (Utils.isOpenNow(location.hoursOfOperation, location.gmtOffset)) {
			locationHours.setText(Utils.getOpenStatusText(mContext, location.hoursOfOperation,
					true));
		} else {
			locationHours.setText(Utils.getOpenStatusText(mContext, location.hoursOfOperation,
					false));
		}
	}
	
	/**
	 * Utility method to update views on this card.
	 * 
	 * @param location
	 */
	public void setUpCard(ZenvedexLocation location) {
		
		mLocation = location;
		
		Utils.setLocationTypeIcon(getContext(), locationIcon, location.locationType);
		locationName.setFont("bold");
		locationName.setText(location.locationName);
		locationDistance.setText(Utils.formatDistance(location.radialDistanceInKM));
		locationAddressLine1.setText(Utils.formatStreetLine(location.address));
		locationAddressLine2.setText(Utils.formatCityProvincePostal(location.address));
		locationPhoneNumber.setText(location.phoneNumber);
		
		setOpenCloseText(location);
	}
}
