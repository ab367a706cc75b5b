/*
 * Binds the seven views of one favourite-location card to FavouriteViewHolder's fields. Every
 * lookup is required, so each card layout must contain all of them. reset clears the same fields.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class FavouriteLocationsAdapter$FavouriteViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FavouriteLocationsAdapter.FavouriteViewHolder target, Object source) {
    // favLocationLayout is the view that FavouriteViewHolder later registers as its own click
    // target.
    target.favLocationLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_card_location_fav, "field 'favLocationLayout'");
    target.favouriteToggle = (ImageView) finder.findRequiredView(source, R.id.iv_card_location_fav_favorite, "field 'favouriteToggle'");
    target.locationIcon = (ImageView) finder.findRequiredView(source, R.id.iv_card_location_fav, "field 'locationIcon'");
    target.locationName = (RobotoTextView) finder.findRequiredView(source, R.id.tv_card_location_fav_title, "field 'locationName'");
    target.locationDistance = (RobotoTextView) finder.findRequiredView(source, R.id.tv_card_location_distance, "field 'locationDistance'");
    target.locationAddress = (RobotoTextView) finder.findRequiredView(source, R.id.tv_card_location_fav_address, "field 'locationAddress'");
    target.locationHours = (RobotoTextView) finder.findRequiredView(source, R.id.tv_card_location_fav_opentimes, "field 'locationHours'");
  }

  public static void reset(FavouriteLocationsAdapter.FavouriteViewHolder target) {
    target.favLocationLayout = null;
    target.favouriteToggle = null;
    target.locationIcon = null;
    target.locationName = null;
    target.locationDistance = null;
    target.locationAddress = null;
    target.locationHours = null;
  }
}
