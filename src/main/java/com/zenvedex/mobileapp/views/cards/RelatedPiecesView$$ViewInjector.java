/*
 * Binds and clears the four child views of a RelatedPiecesView: inject looks each one up by id in
 * the given source through the Finder and assigns it to the target's package-private field, and
 * reset nulls the same fields so the target no longer holds them.
 */
package com.zenvedex.mobileapp.views.cards;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.PackageStatusView;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class RelatedPiecesView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, RelatedPiecesView target, Object source) {
    target.packageStatusView = (PackageStatusView) finder.findRequiredView(source, R.id.view_packagestatus, "field 'packageStatusView'");
    target.title = (RobotoTextView) finder.findRequiredView(source, R.id.tv_piece_title, "field 'title'");
    target.subtitle = (RobotoTextView) finder.findRequiredView(source, R.id.tv_piece_subtitle, "field 'subtitle'");
    // The separator stays a plain View, so no cast is applied.
    target.separator = finder.findRequiredView(source, R.id.view_separator, "field 'separator'");
  }

  public static void reset(RelatedPiecesView target) {
    target.packageStatusView = null;
    target.title = null;
    target.subtitle = null;
    target.separator = null;
  }
}
