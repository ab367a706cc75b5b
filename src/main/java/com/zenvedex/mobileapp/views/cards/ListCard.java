/*
 * Card showing a titled list of time-and-description rows, either drop-off times or weekly opening
 * hours. The constructor inflates layout_card_list into the card and only then looks up the title
 * and list views. setDropOffs or setHours then sets the title and appends rows without removing
 * earlier ones, so calling both on one card shows both sets under the last title.
 */
package com.zenvedex.mobileapp.views.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.ZenvedexLocation;
import com.zenvedex.mobileapp.views.RobotoTextView;
import com.zenvedex.mobileapp.views.TimeAndDescView;

/**
 * Class encapsulating views for the Card that shows list data i.e. drop off &
 * hours.
 * 
 */
public class ListCard extends LinearLayout {

	private Context mContext;
	private LinearLayout listingView;
	private RobotoTextView cardTitleText;
	private View mainView;

	public ListCard(Context context) {

		super(context);
		mContext = context;
		inflateCard();
		cardTitleText = (RobotoTextView) findViewById(R.id.tv_listcard_title);
		listingView = (LinearLayout) findViewById(R.id.layout_itemstolist);
	}

	public void setDropOffs(ZenvedexLocation.DropOffs[] dropOffs) {

		cardTitleText.setText(mContext
				.getString(R.string.location_details_dropoff_title));

		for (int i = 0; i < dropOffs.length; i++) {

			TimeAndDescView view = new TimeAndDescView(mContext);
			// The description is the day type and the shipping product on two lines, e.g. day type
			// "Weekdays" with product "Express" gives "Weekdays,\nExpress".
			view.setTimeAndDesc(dropOffs[i].time,
					dropOffs[i].dayType + ",\n" + dropOffs[i].shippingProduct);
			listingView.addView(view);
		}
	}

	public void setHours(ZenvedexLocation.HoursOfOperation[] hr) {

		String[] daysOfWeek = mContext.getResources().getStringArray(
				R.array.days_of_week);

		cardTitleText.setText(mContext
				.getString(R.string.location_details_hours_title));

		// Rows follow the days_of_week resource, not the length of hr; each row gets its day index
		// and the whole hr array to pick that day's hours.
		for (int i = 0; i < daysOfWeek.length; i++) {
			TimeAndDescView view = new TimeAndDescView(mContext);
			view.setDayHours(daysOfWeek[i], i, hr);
			listingView.addView(view);
		}
	}

	/**
	 * Inflate the relevant layout.
	 */
	public void inflateCard() {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mainView = inflater.inflate(R.layout.layout_card_list, this, true);
	}
}
