/*
 * Builds or refills one row of the locator results list for the adapter. inflateView fetches the
 * location at the row's index and inflates item_locator_result only when no recycled view is
 * passed in. It then either fills the result layout with icon, name, formatted address, distance
 * and open-status text, or hides that layout and shows the no-locations message when the adapter
 * returns null. When the open label appears in the status text, it is drawn with a bold typeface
 * span.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.adapters.AdapterViewInflater;
import com.zenvedex.mobileapp.adapters.BaseInflaterAdapter;
import com.zenvedex.mobileapp.api.models.ZenvedexLocation;
import com.zenvedex.mobileapp.utils.CustomTypefaceSpan;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.RobotoTextView;

/**
 * this class creates the inflated views for each list item based on a passed in layout
 */
public class LocatorListInflater implements AdapterViewInflater<ZenvedexLocation> {

    private ZenvedexLocation[] locations;

    /**
     * Context supplied at construction, used for string resources, the type icon and the typeface
     * span; inflation uses the parent's context instead.
     */
    private final Context mContext;

    public LocatorListInflater(Context ctx){
        mContext=ctx;
    }


    /**
     * Called by the adapter for each row it shows; groupIndex is passed to getTypedItem, and a
     * null item means the row shows the empty message instead of a location.
     */
    @Override
    public View inflateView(BaseInflaterAdapter<ZenvedexLocation> adapter, int groupIndex, View view, ViewGroup parent) {
        //get Zenvedex location for the current item, if it exist
        ZenvedexLocation location = adapter.getTypedItem(groupIndex);

        //check to see if we are re-using a convertview
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false so the list, not the inflater, adds the row, while passing the
            // parent still lets the layout's root params be resolved against it.
            view = inflater.inflate(R.layout.item_locator_result, parent, false);
        }
        // Both branches set the visibility of the result layout and the empty message, because a
        // recycled view can arrive in either state.
        if(location!=null) {
            ((RelativeLayout) ButterKnife.findById(view, R.id.layout_locator_result)).setVisibility(View.VISIBLE);
            ((RobotoTextView)ButterKnife.findById(view, R.id.tv_no_locations)).setVisibility(View.GONE);
            //fill in view item based on the item layout
            ImageView iconImg = (ImageView) ButterKnife.findById(view, R.id.iv_locator_result_icon);
            TextView nameTxt = (RobotoTextView) ButterKnife.findById(view, R.id.tv_locator_result_name);
            TextView addrTxt = (RobotoTextView) ButterKnife.findById(view, R.id.tv_locator_result_address);
            TextView distLabel = (RobotoTextView) ButterKnife.findById(view, R.id.tv_locator_result_distance);
            TextView openStatusTxt = (RobotoTextView) ButterKnife.findById(view, R.id.tv_locator_results_hours);

            Utils.setLocationTypeIcon(mContext, iconImg, location.locationType);
            nameTxt.setText(location.locationName);
            // One line with a trailing ellipsis keeps long names from growing the row's height.
            nameTxt.setEllipsize(TextUtils.TruncateAt.END);
            nameTxt.setMaxLines(1);

            addrTxt.setText(Utils.formatAddress(location.address));

            distLabel.setText(Utils.formatDistance(location.radialDistanceInKM));

            // Open state comes from the hours and the location's GMT offset, then
            // getOpenStatusText turns hours and that state into the display string.
            Boolean locationIsOpen= Utils.isOpenNow(location.hoursOfOperation,location.gmtOffset);
            String openStatusString = Utils.getOpenStatusText(mContext, location.hoursOfOperation, locationIsOpen);

            //dynamically change location open/closed status
            SpannableString spanString = new SpannableString(openStatusString);
            String currentStatusStr = mContext.getString( R.string.location_filter_open );
            // Only the first occurrence of the label is bolded, since indexOf returns the first
            // match; e.g. a 4-character label found at index 6 is spanned over characters 6 to 10.
            if ( openStatusString.contains( currentStatusStr ) )
            {
                // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the span's start would be bold
                // but text appended at its end would not.
                spanString.setSpan(new CustomTypefaceSpan(mContext, "Roboto-Bold"), openStatusString.indexOf(currentStatusStr), openStatusString.indexOf(currentStatusStr) +
                        currentStatusStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
                openStatusTxt.setText( spanString );
            }
            else
            {
                // The plain string is set when the label is absent, which also replaces any span
                // left on a recycled row.
                openStatusTxt.setText(openStatusString);
            }
        }else {
            //need to wipe out the contents since this view item can be reused
            ((RelativeLayout) ButterKnife.findById(view, R.id.layout_locator_result)).setVisibility(View.GONE);
            ((RobotoTextView)ButterKnife.findById(view, R.id.tv_no_locations)).setVisibility(View.VISIBLE);
        }
        return view;
    }
}
