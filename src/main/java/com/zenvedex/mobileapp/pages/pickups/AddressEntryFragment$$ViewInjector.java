/*
 * Binds AddressEntryFragment's search box, delete button and fragment holder, and routes delete
 * taps to clearSearch. reset nulls the three fields but leaves the click listener on the delete
 * button.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;

public class AddressEntryFragment$$ViewInjector {
    public AddressEntryFragment$$ViewInjector() {
    }

    public static void inject(ButterKnife.Finder finder, final AddressEntryFragment target, Object source) {
        target.searchBar = (EditText) finder.findRequiredView(source, R.id.et_search, "field 'searchBar'");
        // findRequiredView fails with this description when the id is missing, so the layout must
        // contain img_delete.
        View view = finder.findRequiredView(source, R.id.img_delete, "field 'mButtonDelete' and method 'clearSearchQuery'");
        target.mButtonDelete = (ImageView) view;
        // ButterKnife's debouncing listener ignores a further tap until the current one has been
        // handled, so a quick double tap clears the search once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearSearch();
            }
        });
        target.fragmentHolder = (FrameLayout) finder.findRequiredView(source, R.id.layout_searchfragment_holder, "field 'fragmentHolder'");
    }

    public static void reset(AddressEntryFragment target) {
        target.searchBar = null;
        target.mButtonDelete = null;
        target.fragmentHolder = null;
    }
}
