/*
 * Binds the nine view fields of an EstimateResultViewHolder to child views of a source by layout
 * id, and clears them again. inject looks up each id through the ButterKnife finder. Its required
 * lookup fails with the quoted field description when the id is missing. reset sets the same nine
 * fields back to null, so the holder no longer refers to those views.
 */
package com.zenvedex.mobileapp.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class EstimateResultViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EstimateResultViewHolder target, Object source) {
    target.root = (RelativeLayout) finder.findRequiredView(source, R.id.layout_estimates_root, "field 'root'");
    target.deliveryBy = (RobotoTextView) finder.findRequiredView(source, R.id.tv_estimates_deliveryby, "field 'deliveryBy'");
    target.date = (RobotoTextView) finder.findRequiredView(source, R.id.tv_estimates_date, "field 'date'");
    target.cost = (RobotoTextView) finder.findRequiredView(source, R.id.tv_estimates_cost, "field 'cost'");
    target.costRowContainer = (LinearLayout) finder.findRequiredView(source, R.id.layout_estimates_costscontainer, "field 'costRowContainer'");
    target.productName = (RobotoTextView) finder.findRequiredView(source, R.id.tv_estimates_productname, "field 'productName'");
    // containerTop and containerBottom are declared as plain View, so these two lookups need no
    // cast.
    target.containerBottom = finder.findRequiredView(source, R.id.layout_estimates_containerbottom, "field 'containerBottom'");
    target.containerTop = finder.findRequiredView(source, R.id.layout_estimates_containertop, "field 'containerTop'");
    target.expand = (ImageView) finder.findRequiredView(source, R.id.iv_estimates_expand, "field 'expand'");
  }

  public static void reset(EstimateResultViewHolder target) {
    target.root = null;
    target.deliveryBy = null;
    target.date = null;
    target.cost = null;
    target.costRowContainer = null;
    target.productName = null;
    target.containerBottom = null;
    target.containerTop = null;
    target.expand = null;
  }
}
