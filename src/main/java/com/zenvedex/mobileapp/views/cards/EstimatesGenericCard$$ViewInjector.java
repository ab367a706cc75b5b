/*
 * Looks up the required estimates_card_view_container view in the source, casts it to LinearLayout
 * and stores it in the card's container field; reset sets that field back to null.
 */
package com.zenvedex.mobileapp.views.cards;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class EstimatesGenericCard$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, EstimatesGenericCard target, Object source) {
        target.container = (LinearLayout) finder.findRequiredView(source, R.id.estimates_card_view_container, "field 'container'");
    }

    public static void reset(EstimatesGenericCard target) {
        target.container = null;
    }
}
