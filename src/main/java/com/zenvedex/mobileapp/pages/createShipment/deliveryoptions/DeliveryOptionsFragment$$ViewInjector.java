/*
 * Finds the fragment's two RecyclerViews and its button bar by id in the fragment layout, and
 * nulls them again in reset. It runs from ButterKnife.inject in onCreateView, before the adapter
 * and buttons are set up, because those steps use recyclerView and buttonsLayout.
 */
package com.zenvedex.mobileapp.pages.createShipment.deliveryoptions;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class DeliveryOptionsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.createShipment.deliveryoptions.DeliveryOptionsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.delivery_options_options_rv, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.delivery_options_buttons_layout, "field 'buttonsLayout'");
    target.buttonsLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.delivery_options_estimates_rv, "field 'recyclerViewEstimates'");
    target.recyclerViewEstimates = (RecyclerView) view;
  }

  public static void reset(com.zenvedex.mobileapp.pages.createShipment.deliveryoptions.DeliveryOptionsFragment target) {
    target.recyclerView = null;
    target.buttonsLayout = null;
    target.recyclerViewEstimates = null;
  }
}
