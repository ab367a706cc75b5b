/*
 * Binds the card's noneText and rootLayout fields to their required views in the source, and reset
 * sets both back to null.
 */
package com.zenvedex.mobileapp.views.cards;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class RelatedPiecesCard$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, RelatedPiecesCard target, Object source) {
		target.noneText = (RobotoTextView) finder.findRequiredView(source, R.id.tv_relatedpieces_none, "field 'noneText'");
		// rootLayout is the view with id root, whose background the card swaps between full and
		// top-rounded.
		target.rootLayout = (LinearLayout) finder.findRequiredView(source, R.id.root, "field 'rootLayout'");
	}

	public static void reset(RelatedPiecesCard target) {
		target.noneText = null;
		target.rootLayout = null;
	}
}
