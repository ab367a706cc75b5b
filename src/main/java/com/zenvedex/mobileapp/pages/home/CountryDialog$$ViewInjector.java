/*
 * Binds CountryDialog.countries to the list view with id lv_options, failing when that view is
 * missing, while reset sets the field back to null.
 */
package com.zenvedex.mobileapp.pages.home;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class CountryDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CountryDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_options, "field 'countries'");
    target.countries = (ListView) view;
  }

  public static void reset(CountryDialog target) {
    target.countries = null;
  }
}
