/*
 * Binds the estimates screen's three FrameLayout containers to the activity's fields by view id,
 * and reset clears them again.
 */
package com.zenvedex.mobileapp.pages.estimates;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class EstimatesActivity$$ViewInjector {

    /**
     * findRequiredView fails when an id is absent, and its last argument names the field in that
     * error. It must run before the activity touches any container.
     */
    public static void inject(ButterKnife.Finder finder, final EstimatesActivity target, Object source) {
        target.mainContainer = (FrameLayout) finder.findRequiredView((source), R.id.estimates_main_container, "field 'mainContainer'");
        target.estimatesMainContainerThreeLevel = (FrameLayout) finder.findRequiredView((source), R.id.estimates_main_container_three_level, "field 'estimatesMainContainerThreeLevel'");
        target.alternateContainer = (FrameLayout) finder.findRequiredView((source), R.id.estimates_alternate_container, "field 'alternateContainer'");
    }
    public static void reset(EstimatesActivity target) {
        target.mainContainer = null;
        target.estimatesMainContainerThreeLevel = null;
        target.alternateContainer = null;
    }
}
