/*
 * Binds the detail fragment's views and bottom-bar click handlers onto a ShipmentDetailFragment,
 * and clears those bindings again. inject looks up each view by resource id through the Finder and
 * stores most of them in the fragment's package-visible fields. Each click is wrapped in a
 * DebouncingOnClickListener that calls a fragment method, so an icon and its surrounding row can
 * share one action. Required views must exist in the layout, while optional ones are wired only
 * when found. reset undoes the field assignments.
 */
package com.zenvedex.mobileapp.pages.shipment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;

public class ShipmentDetailFragment$$ViewInjector {
  /**
   * The fragment's onCreateView calls this through ButterKnife.inject right after inflating,
   * before any bound field is read. findRequiredView fails with the quoted field description when
   * an id is missing, so a layout lacking one of these views fails here rather than later with a
   * null field.
   */
  public static void inject(ButterKnife.Finder finder, final ShipmentDetailFragment target, Object source) {
    View view;
    target.actionBar = ((Toolbar) finder.findRequiredView(source, R.id.actionBar, "field 'actionBar'"));
    target.actionBarClose = ((ImageView) finder.findRequiredView(source, R.id.actionBar_close, "field 'actionBarClose'"));
    view = finder.findRequiredView(source, R.id.iv_bottombar_favourite, "field 'favouriteButton'");
    target.favouriteButton = ((ImageView) view);
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onFavouriteClick once instead of toggling the favourite twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onFavouriteClick();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_bottombar_share, "field 'mShareButton'");
    target.mShareButton = ((ImageView) view);
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onShareClick();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_bottombar_notify, "field 'mNotificationsButton'");
    target.mNotificationsButton = ((ImageView) view);
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onNotifyClick();
        }
      });
    // The field is assigned even when the view is absent, so mShareLayout may be null; the
    // listener is attached only inside the null check.
    view = finder.findOptionalView(source, R.id.layout_bottombar_share);
    target.mShareLayout = ((LinearLayout) view);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View view
          ) {
            target.onShareClick();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.layout_bottombar_notify);
    target.mNotificationsLayout = ((LinearLayout) view);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View view
          ) {
            target.onNotifyClick();
          }
        });
    }
    target.swipeLayout = ((SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe_container, "field 'swipeLayout'"));
    target.loadingLayout = ((RelativeLayout) finder.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout'"));
    target.listView = ((ListView) finder.findRequiredView(source, R.id.lv_shipmentdetails, "field 'listView'"));
    // From here on, optional views get click handlers but no field, so reset has nothing to clear
    // for them; write-note and contact actions exist only when the layout provides these views.
    view = finder.findOptionalView(source, R.id.layout_bottombar_favourite);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View view
          ) {
            target.onFavouriteClick();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.iv_bottombar_writenote);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View view
          ) {
            target.onWriteNoteClick();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.layout_bottombar_writenote);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View view
          ) {
            target.onWriteNoteClick();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.iv_bottombar_contact);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View view
          ) {
            target.onContactClick();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.layout_bottombar_contact);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View view
          ) {
            target.onContactClick();
          }
        });
    }
  }

  /**
   * Nulls every field inject assigned, optional layouts included, so the fragment keeps no
   * references into a destroyed layout.
   */
  public static void reset(ShipmentDetailFragment target) {
    target.actionBar = null;
    target.actionBarClose = null;
    target.favouriteButton = null;
    target.mShareButton = null;
    target.mNotificationsButton = null;
    target.mShareLayout = null;
    target.mNotificationsLayout = null;
    target.swipeLayout = null;
    target.loadingLayout = null;
    target.listView = null;
  }
}
