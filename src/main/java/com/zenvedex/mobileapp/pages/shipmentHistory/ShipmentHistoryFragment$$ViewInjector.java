/*
 * Assigns a ShipmentHistoryFragment's recyclerView field from the view with id shipment_history_rv
 * found in the given source. reset sets that field back to null so the fragment stops holding the
 * view.
 */
package com.zenvedex.mobileapp.pages.shipmentHistory;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class ShipmentHistoryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.shipmentHistory.ShipmentHistoryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shipment_history_rv, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }

  public static void reset(com.zenvedex.mobileapp.pages.shipmentHistory.ShipmentHistoryFragment target) {
    target.recyclerView = null;
  }
}
