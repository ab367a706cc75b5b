/*
 * Binds the list view with id lv_options to the province dialog's provinceList field, and throws
 * if the layout lacks that id. reset clears the field.
 */
package com.zenvedex.mobileapp.views;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class ProvinceDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.views.ProvinceDialog target, Object source) {
    target.provinceList = (ListView) finder.findRequiredView(source, R.id.lv_options, "field 'provinceList'");
  }

  public static void reset(com.zenvedex.mobileapp.views.ProvinceDialog target) {
    target.provinceList = null;
  }
}
