/*
 * Shows locations as cards and reacts when a card is tapped. onCreateViewHolder inflates a card
 * and hands its holder a listener. onBindViewHolder fills the card from the location at that
 * position, using mCurrentLocation for the distance and selectedObject to draw a highlighted
 * border. A tap reads the card's title and finds the location with that name. On a tablet it
 * rebinds the list and asks LocationActivity to show the details; otherwise it starts
 * LocationDetailsActivity with the location as JSON. selectedObject is shared by the tap handler,
 * setSelectedObject and binding.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.ZenvedexLocation;
import com.zenvedex.mobileapp.utils.CustomTypefaceSpan;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.util.List;

public class TabletLocationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept by reference, so changes to it show up in getItemCount and the
     * next bind.
     */
    private List<ZenvedexLocation> mLocationSet;
    /**
     * Name of the location to highlight; the first bind that draws the highlight clears it.
     */
    private String selectedObject;

    private Context mContext;
    private Location mCurrentLocation;

    /**
     * Same object as this; the anonymous tap listener uses it to call notifyDataSetChanged.
     */
    private TabletLocationsAdapter mAdapterReference;

    public TabletLocationsAdapter(Context context, List<ZenvedexLocation> mLocationSet, Location mCurrentLocation) {
        this.mLocationSet = mLocationSet;
        this.mContext = context;
        this.mCurrentLocation = mCurrentLocation;
        mAdapterReference = this;

    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_card_location_tablet, parent, false);
        return new LocationViewHolder(v, new LocationViewHolder.FavouriteClickListener() {

            @Override
            public void onFavouriteClicked(View view) {
                // view is the card's favLocationLayout, so its title child holds the name shown on
                // the tapped card; the location is found again by that name, not by adapter
                // position.
                RobotoTextView layoutCardLocationTitle = view.findViewById(R.id.tv_card_location_tab_title);
                String objectName = layoutCardLocationTitle.getText().toString();
                selectedObject = objectName;

                ZenvedexLocation zenvedexLocation = null;
                // The loop never stops early, so if two locations share a name the last one wins;
                // with no match the value stays null and the tap does nothing.
                for (ZenvedexLocation location : mLocationSet) {
                    if (location.locationName.equals(objectName)) {
                        zenvedexLocation = location;
                    }
                }

                if (zenvedexLocation != null) {
                    if (Utils.isTablet(mContext)) {
                        // Rebinding while selectedObject holds the tapped name draws the border on
                        // that card. The cast below requires the context to be a LocationActivity
                        // on tablets.
                        mAdapterReference.notifyDataSetChanged();
                        ((LocationActivity) mContext).showLocationDetails(zenvedexLocation);
                    } else {
                        Intent intent = new Intent(mContext, LocationDetailsActivity.class);
                        Gson gson = new Gson();
                        // The whole location is serialized with Gson and passed as a string under
                        // "location_item".
                        intent.putExtra("location_item", gson.toJson(zenvedexLocation));
                        mContext.startActivity(intent);
                    }
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mLocationSet.size();
    }


    public void setSelectedObject(String object) {
        selectedObject = object;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ZenvedexLocation user = mLocationSet.get(position);
        LocationViewHolder vh = (LocationViewHolder) holder;

        //Selected item and making the border highlighted
        if (selectedObject != null && selectedObject.equals(user.locationName)) {
            // selectedObject is cleared after drawing, so the border lasts only until this row is
            // bound again: scrolling it off and back shows no border unless the selection is set
            // again. The else branch also removes a border that a recycled view still carried.
            vh.favLocationLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_shipment_selected_border));
            selectedObject = null;
        } else {
            vh.favLocationLayout.setBackground(null);
        }


        //Location Icon
        vh.locationIcon.setImageDrawable(ContextCompat.getDrawable(mContext, Utils.getLocationIconRes(user.locationType)));

        //Location name
        vh.locationName.setFont("bold");
        vh.locationName.setText(user.locationName);
        vh.locationName.setEllipsize(TextUtils.TruncateAt.END);
        vh.locationName.setMaxLines(1);

        //Distance from current location
        vh.locationDistance.setText(Utils.getDistanceText(user.longitude, user.latitude, mCurrentLocation));

        //Address
        vh.locationAddress.setText(Utils.formatStreetLine(user.address));

        //Opening hours, with the "open" label in bold
        Boolean isOpen = Utils.isOpenNow(user.hoursOfOperation, user.gmtOffset);

        // The shown text depends on the opening hours and on whether isOpen says the location is
        // open now.
        String openText = Utils.getOpenStatusText(mContext, user.hoursOfOperation, isOpen);
        SpannableString spanString = new SpannableString(openText);

        String openString = mContext.getString(R.string.location_filter_open);
        if (openText.contains(openString)) {
            // Only the first occurrence of the open label is bolded. For example, a 4-character
            // label at index 0 gives a span from 0 to 4.
            spanString.setSpan(new CustomTypefaceSpan(mContext, "Roboto-Bold"), openText.indexOf(openString), openText.indexOf(openString) + openString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            vh.locationHours.setText(spanString);
        } else {
            // Text that lacks the open label is set plain, with no span.
            vh.locationHours.setText(openText);
        }
    }

    /**
     * Holds one card's views and forwards taps on the card's outer layout to the listener given at
     * creation.
     */
    public static class LocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public FavouriteClickListener mListener;

        RelativeLayout favLocationLayout;
        ImageView locationIcon;
        RobotoTextView locationName;
        RobotoTextView locationDistance;
        RobotoTextView locationAddress;
        RobotoTextView locationHours;

        public LocationViewHolder(View v, FavouriteClickListener listener) {
            super(v);
            mListener = listener;
            // Must run before the next line, because favLocationLayout stays null until injection
            // fills it.
            ButterKnife.inject(this, v);

            favLocationLayout.setOnClickListener(this);
        }

        public interface FavouriteClickListener {
            void onFavouriteClicked(View view);
        }


        /**
         * v is always favLocationLayout, the only view this holder registers on, which is what the
         * adapter's title lookup relies on.
         */
        public void onClick(View v) {
            mListener.onFavouriteClicked(v);
        }
    }
}
