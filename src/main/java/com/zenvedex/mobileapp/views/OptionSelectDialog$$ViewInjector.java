/*
 * Binds OptionSelectDialog's options list from its inflated view by id, and reset clears that
 * reference; inject must run before the dialog uses optionsListView.
 */
package com.zenvedex.mobileapp.views;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

/**
 * Init fields bindings
 */
public class OptionSelectDialog$$ViewInjector {

    public static  void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.views.OptionSelectDialog target, Object source) {
        View view;
        // findRequiredView fails when lv_options is absent, naming the field in its message.
        view = (View) finder.findRequiredView(source, R.id.lv_options, "field 'optionsListView'");
        target.optionsListView = (ListView) view;
    }

    public static  void reset(com.zenvedex.mobileapp.views.OptionSelectDialog target) {
        target.optionsListView = null;
    }

}
