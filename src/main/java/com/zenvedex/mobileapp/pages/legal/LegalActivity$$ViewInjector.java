/*
 * Binds LegalActivity's accept button as a field and makes taps on it call acceptTerms through a
 * debouncing listener.
 */
package com.zenvedex.mobileapp.pages.legal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoButton;

public class LegalActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LegalActivity target, Object source) {
    View view;
    // A single lookup serves both the acceptButton field and the acceptTerms click binding.
    view = finder.findRequiredView(source, R.id.btn_accept, "field 'acceptButton' and method 'acceptTerms'");
    target.acceptButton = (RobotoButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.acceptTerms();
        }
      });
  }

  public static void reset(LegalActivity target) {
    target.acceptButton = null;
  }
}
