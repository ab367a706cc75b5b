/*
 * Adapter that shows each favourite location as a card and handles taps and removal. Each card
 * shows an icon, a bold single-line name, the distance from the user's location, the address, and
 * the opening status with the "open" word set in bold. Tapping a card finds the location by its
 * displayed name. On tablets it highlights the card and asks the host activity to show the details
 * pane; on other devices it opens LocationDetailsActivity. The favourite toggle deletes the stored
 * favourite and drops it from the shared list. mContext must be a FavouriteLocationsActivity,
 * because the tap and delete paths cast it to one.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.zenvedex.mobileapp.api.models.locator.LocatorFavorites;
import com.zenvedex.mobileapp.utils.CustomTypefaceSpan;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.util.List;

public class FavouriteLocationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Holds this adapter so the click listener created in onCreateViewHolder can ask for a
     * refresh.
     */
    private FavouriteLocationsAdapter mAdapterReference;
    private List<ZenvedexLocation> mLocationSet;
    private Location mCurrentLocation;

    public FavouriteLocationsAdapter(Context context, List<ZenvedexLocation> locationSet, Location currentLocation) {
        mLocationSet = locationSet;
        mContext = context;
        mCurrentLocation = currentLocation;
        mAdapterReference = this;
    }

    public static class FavouriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public FavouriteClickListener mListener;
        /**
         * Set by a tap and read once by onBindViewHolder, which draws the selected border and
         * clears the flag.
         */
        private boolean isSelected;

        RelativeLayout favLocationLayout;
        ImageView favouriteToggle;

        ImageView locationIcon;
        RobotoTextView locationName;
        RobotoTextView locationDistance;
        RobotoTextView locationAddress;
        RobotoTextView locationHours;

        public FavouriteViewHolder(View v, FavouriteClickListener listener) {
            super(v);
            mListener = listener;

            ButterKnife.inject(this, v);
            // Only the card background takes row taps; the favourite toggle gets its own listener
            // in onBindViewHolder.
            favLocationLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The flag is set before the listener runs, so the notifyDataSetChanged in the tablet
            // path rebinds this card with the selected border. On the phone path nothing rebinds
            // it at once, so the flag stays set until the row is next bound.
            isSelected = true;
            mListener.onItemClicked(v);
        }

        public interface FavouriteClickListener {
            void onItemClicked(View v);
        }
    }

    @Override
    public FavouriteViewHolder onCreateViewHolder(ViewGroup parent, int position) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_card_favouritelocation, parent, false);
        FavouriteViewHolder vh = new FavouriteViewHolder(v, new FavouriteViewHolder.FavouriteClickListener() {
            @Override
            public void onItemClicked(View v) {

                // The location is matched by the name text in the tapped card, not by adapter
                // position. With duplicate names the loop keeps the last match, and if nothing
                // matches the tap does nothing.
                RobotoTextView fLocationName = (RobotoTextView) v.findViewById(R.id.tv_card_location_fav_title);
                String locName = fLocationName.getText().toString();
                ZenvedexLocation fLoc = null;
                for (ZenvedexLocation loc : mLocationSet) {
                    if (loc.locationName.equals(locName)) {
                        fLoc = loc;
                    }
                }
                if (fLoc != null) {
                    // The details pane is used on small tablets in portrait and on any large
                    // tablet. Every other device starts a separate details activity with the
                    // location as JSON.
                    if ((Utils.isSmallTablet(mContext) && Utils.isPortrait(mContext)) || Utils.isLargeTablet(mContext)) {
                        mAdapterReference.notifyDataSetChanged();
                        ((FavouriteLocationsActivity) mContext).showTabletDetails( fLoc);
                    } else {
                        Intent i = new Intent(mContext, LocationDetailsActivity.class);

                        Gson gson = new Gson();
                        String json = gson.toJson(fLoc);
                        i.putExtra("location_item", json);

                        mContext.startActivity(i);
                    }
                }
            }
        });
        return vh;
    }

    @Override
    public int getItemCount() {
        return mLocationSet.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ZenvedexLocation location = mLocationSet.get(position);

        FavouriteViewHolder vh = (FavouriteViewHolder) holder;
        // A card rebound after a tap shows the border once, and then the flag goes back to false,
        // so later rebinds draw no border.
        if (vh.isSelected) {
            vh.favLocationLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_shipment_selected_border));
            vh.isSelected = false;
        } else {
            vh.favLocationLayout.setBackground(null);
        }
        vh.locationIcon.setImageDrawable(ContextCompat.getDrawable(mContext, Utils.getLocationIconRes(location.locationType)));
        vh.locationName.setFont("bold");
        vh.locationName.setText(location.locationName);
        vh.locationName.setEllipsize(TextUtils.TruncateAt.END);
        vh.locationName.setMaxLines(1);
        // Distance is computed from the stored coordinates and mCurrentLocation, which can be null
        // when no user location was passed in.
        vh.locationDistance.setText(Utils.getDistanceText(location.longitude, location.latitude, mCurrentLocation));
        vh.locationAddress.setText(Utils.formatStreetLine(location.address));
        Boolean isOpen = Utils.isOpenNow(location.hoursOfOperation, location.gmtOffset);
        String sampleOpenText = Utils.getOpenStatusText(mContext, location.hoursOfOperation, isOpen);
        SpannableString ss = new SpannableString(sampleOpenText);
        String checkOpenText = mContext.getString(R.string.location_filter_open);
        // Only the first occurrence of the open text is made bold. For example, if it has length 4
        // and first appears at index 0, the span covers indices 0 to 4, with the end excluded.
        if (sampleOpenText.contains(checkOpenText)) {
            ss.setSpan(new CustomTypefaceSpan(mContext, "Roboto-Bold"), sampleOpenText.indexOf(checkOpenText), sampleOpenText.indexOf(checkOpenText) + checkOpenText.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            vh.locationHours.setText(ss);
        } else {
            vh.locationHours.setText(sampleOpenText);
        }
        vh.favouriteToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored favourite is found by location name. It is deleted and then removed
                // from the list this adapter shares with nothing else, because the activity builds
                // a fresh list for it.
                LocatorFavorites favloc = LocatorFavorites.load(location.locationName);

                favloc.delete();
                mLocationSet.remove(location);
                // When the last favourite is removed, the activity's views are switched to the
                // empty state here, because onResume only checks again on the next resume.
                if (mLocationSet.size() == 0) {
                    ((FavouriteLocationsActivity) mContext).noFavouritesText.setVisibility(View.VISIBLE);
                    ((FavouriteLocationsActivity) mContext).favouritesRecyclerView.setVisibility(View.GONE);
                }
                notifyDataSetChanged();
            }
        });
    }
}
