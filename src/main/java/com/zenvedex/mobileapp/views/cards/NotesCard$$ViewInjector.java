/*
 * Binds the card's notesText field to the required tv_notescard_detailed_trackinginfo view in the
 * source, and reset sets it back to null.
 */
package com.zenvedex.mobileapp.views.cards;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class NotesCard$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, NotesCard target, Object source) {
		target.notesText = (RobotoTextView) finder.findRequiredView(source, R.id.tv_notescard_detailed_trackinginfo, "field 'notesText'");
	}

	public static void reset(NotesCard target) {
		target.notesText = null;
	}
}
