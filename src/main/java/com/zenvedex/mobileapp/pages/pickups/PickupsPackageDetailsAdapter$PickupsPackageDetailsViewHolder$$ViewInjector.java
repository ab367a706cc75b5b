/*
 * Binds the heading and content text views of a package-details row into its view holder, failing
 * if either id is missing from source. reset nulls both fields.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class PickupsPackageDetailsAdapter$PickupsPackageDetailsViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.pickups.PickupsPackageDetailsAdapter.PickupsPackageDetailsViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_package_details_heading_txt, "field 'itemPackageDetailsHeadingTxt'");
    target.itemPackageDetailsHeadingTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_package_details_content_txt, "field 'itemPackageDetailsContentTxt'");
    target.itemPackageDetailsContentTxt = (TextView) view;
  }

  /**
   * After this runs, onBindViewHolder would throw on these null fields, so call it only once the
   * holder is no longer bound.
   */
  public static void reset(com.zenvedex.mobileapp.pages.pickups.PickupsPackageDetailsAdapter.PickupsPackageDetailsViewHolder target) {
    target.itemPackageDetailsHeadingTxt = null;
    target.itemPackageDetailsContentTxt = null;
  }
}
