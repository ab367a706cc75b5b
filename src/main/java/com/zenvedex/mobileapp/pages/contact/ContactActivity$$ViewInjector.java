/*
 * Collects ContactActivity's seven contact rows, each required by resource ID, into its blockViews
 * list, and reset drops the list again.
 */
package com.zenvedex.mobileapp.pages.contact;

import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class ContactActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.contact.ContactActivity target, Object source) {
        // List order follows the IDs from item_contact_1 to item_contact_7. ContactActivity
        // assigns roles by position: rows 0 to 4 are email topics, row 5 the customer service call
        // and row 6 live chat.
        target.blockViews = ButterKnife.Finder.listOf(
                (RelativeLayout) finder.findRequiredView(source, R.id.item_contact_1, "mBlockViews"),
                (RelativeLayout) finder.findRequiredView(source, R.id.item_contact_2, "mBlockViews"),
                (RelativeLayout) finder.findRequiredView(source, R.id.item_contact_3, "mBlockViews"),
                (RelativeLayout) finder.findRequiredView(source, R.id.item_contact_4, "mBlockViews"),
                (RelativeLayout) finder.findRequiredView(source, R.id.item_contact_5, "mBlockViews"),
                (RelativeLayout) finder.findRequiredView(source, R.id.item_contact_6, "mBlockViews"),
                (RelativeLayout) finder.findRequiredView(source, R.id.item_contact_7, "mBlockViews"));
    }

    public static void reset(com.zenvedex.mobileapp.pages.contact.ContactActivity target) {
        target.blockViews = null;
    }
}
