/*
 * Binds LocationActivity's view fields to views looked up by id in a source object, and wires
 * click handlers that call back into the activity. inject first runs twelve required lookups, each
 * of which fails through the finder if its id is absent. It then runs eleven optional lookups that
 * leave a field null when the layout lacks that view, as happens for the tablet views on layouts
 * without them. Listeners on optional views are attached only when the view was found. reset nulls
 * the same twenty-three fields, so the activity stops holding view references.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

// Generated code from Butter Knife. Do not modify!
public class LocationActivity$$ViewInjector {
  /**
   * target is final because the anonymous listeners below capture it, so each click calls back
   * into this same activity instance. The single view variable is reused for every lookup, so each
   * listener must be attached right after its own lookup and before the next one overwrites the
   * variable.
   */
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.locator.LocationActivity target, Object source) {
    View view;
    // The quoted text only labels the failure message when the id is missing. The cast on the next
    // line assumes the layout declares a FrameLayout under that id, and throws a
    // ClassCastException otherwise.
    view = finder.findRequiredView(source, R.id.layout_content, "field 'mapLayout'");
    target.mapLayout = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.layout_mapContainer, "field 'mapContainer'");
    target.mapContainer = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.layout_location_list, "field 'locationList'");
    target.locationList = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.layout_searchfragment_holder, "field 'searchList'");
    target.searchList = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.topLayout, "field 'searchLayout'");
    target.searchLayout = (androidx.constraintlayout.widget.ConstraintLayout) view;
    view = finder.findRequiredView(source, R.id.et_search_map, "field 'searchBar'");
    target.searchBar = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.btn_filter, "field 'filterButton'");
    target.filterButton = (android.widget.Button) view;
    // DebouncingOnClickListener drops a click that comes too soon after a previous one, so a
    // double tap opens the filter dialog only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showFilterDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.img_currentlocation, "field 'mButtonCurrentLoc' and method 'setToCurrentLocation'");
    target.mButtonCurrentLoc = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCurrentLocationClick();
        }
      });
    view = finder.findRequiredView(source, R.id.img_delete, "field 'mButtonDelete' and method 'clearSearchQuery'");
    target.mButtonDelete = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClearSearchClick();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_editcontainer, "field 'mEditLayoutContainer'");
    target.mEditLayoutContainer = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.layout_mainContainer, "field 'mMainContainer'");
    target.mMainContainer = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.img_expand_shrink, "field 'expandMapButton' and method 'expandShrinkMap'");
    target.expandMapButton = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onExpandShrinkClick();
        }
      });
    // Every lookup from here on is optional. On a layout without these ids the fields stay null,
    // and the activity checks for null, for example on mTabletSearchBar and mLocationTabletList,
    // before it uses some of them.
    view = finder.findOptionalView(source, R.id.layout_side_search);
    target.mTabletSearchContainer = (android.widget.LinearLayout) view;
    view = finder.findOptionalView(source, R.id.layout_locator_tablet_container);
    target.mTabletMainContainer = (android.widget.LinearLayout) view;
    view = finder.findOptionalView(source, R.id.recycler_locator_tablet_list);
    target.mLocationTabletList = (androidx.recyclerview.widget.RecyclerView) view;
    view = finder.findOptionalView(source, R.id.et_side_search_map);
    target.mTabletSearchBar = (android.widget.EditText) view;
    view = finder.findOptionalView(source, R.id.btn_side_filter);
    target.mTabletFilterButton = (android.widget.Button) view;
    // The guard is needed because findOptionalView may return null. Both filter buttons lead to
    // the same showFilterDialog.
    if (view != null) {
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.showFilterDialog();
          }
        });
    }
    // The tablet current-location button is only assigned; no click handler is bound to it here.
    view = finder.findOptionalView(source, R.id.img_side_currentlocation);
    target.mTabletButtonCurrentLoc = (android.widget.ImageView) view;
    view = finder.findOptionalView(source, R.id.img_side_delete);
    target.mTabletButtonDelete = (android.widget.ImageView) view;
    if (view != null) {
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onClearTabletSearchClick();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.layout_side_editcontainer);
    target.mEditSideLayoutContainer = (android.widget.RelativeLayout) view;
    view = finder.findOptionalView(source, R.id.layout_side_searchfragment_holder);
    target.mTabletSearchFragmentHolder = (android.widget.FrameLayout) view;
    view = finder.findOptionalView(source, R.id.layout_locator_fragment_container);
    target.mTabletFragmentContainer = (android.widget.LinearLayout) view;
    view = finder.findOptionalView(source, R.id.layout_locator_fragment_holder);
    target.mTabletFragmentHolder = (android.widget.FrameLayout) view;
  }

  /**
   * Clears exactly the fields that inject assigns. Listeners already set on the views stay in
   * place.
   */
  public static void reset(com.zenvedex.mobileapp.pages.locator.LocationActivity target) {
    target.mapLayout = null;
    target.mapContainer = null;
    target.locationList = null;
    target.searchList = null;
    target.searchLayout = null;
    target.searchBar = null;
    target.filterButton = null;
    target.mButtonCurrentLoc = null;
    target.mButtonDelete = null;
    target.mEditLayoutContainer = null;
    target.mMainContainer = null;
    target.expandMapButton = null;
    target.mTabletSearchContainer = null;
    target.mTabletMainContainer = null;
    target.mLocationTabletList = null;
    target.mTabletSearchBar = null;
    target.mTabletFilterButton = null;
    target.mTabletButtonCurrentLoc = null;
    target.mTabletButtonDelete = null;
    target.mEditSideLayoutContainer = null;
    target.mTabletSearchFragmentHolder = null;
    target.mTabletFragmentContainer = null;
    target.mTabletFragmentHolder = null;
  }
}
