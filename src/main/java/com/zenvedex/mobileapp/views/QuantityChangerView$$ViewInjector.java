/*
 * Binds the decrease and increase images and the quantity text from the source layout onto
 * QuantityChangerView's fields. A missing id throws an exception naming the field, and reset sets
 * all three fields back to null.
 */
package com.zenvedex.mobileapp.views;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class QuantityChangerView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.views.QuantityChangerView target, Object source) {
    target.mDecButton = (ImageView) finder.findRequiredView(source, R.id.btn_decrease, "field 'mDecButton'");
    target.mIncButton = (ImageView) finder.findRequiredView(source, R.id.btn_increase, "field 'mIncButton'");
    target.mQuantity = (com.zenvedex.mobileapp.views.RobotoTextView) finder.findRequiredView(source, R.id.tv_quantity, "field 'mQuantity'");
  }

  public static void reset(com.zenvedex.mobileapp.views.QuantityChangerView target) {
    target.mDecButton = null;
    target.mIncButton = null;
    target.mQuantity = null;
  }
}
