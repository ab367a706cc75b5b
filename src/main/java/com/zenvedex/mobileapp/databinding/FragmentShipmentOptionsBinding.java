/*
 * Binds the shipment-options layout, whose FrameLayout root holds an included continue/previous
 * button panel. The root also holds a create-new-shipment container, a button row, a title, a
 * RecyclerView of options, an AnimatedPackageView and a saved-templates text. inflate creates
 * R.layout.fragment_shipment_options and calls bind. bind looks up seven children in order and
 * wraps the button panel in its own LayoutContinuePreviousButtonsBinding. Every child is required,
 * and the first one missing produces a NullPointerException that names its resource entry.
 */
package com.zenvedex.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.AnimatedPackageView;
import com.zenvedex.mobileapp.views.RobotoTextView;

public final class FragmentShipmentOptionsBinding {
  private final FrameLayout rootView;

  /**
   * This field holds a nested binding for the included panel, not the panel view itself; the
   * panel's buttons are reached through it.
   */
  public final LayoutContinuePreviousButtonsBinding buttonPanel;

  /**
   * Exposed as its ConstraintLayout container rather than as a single widget, so callers work with
   * the container as a whole.
   */
  public final ConstraintLayout createNewShipment;

  public final LinearLayout deliveryOptionsButtonsLayout;

  public final RobotoTextView deliveryOptionsMainTitle;

  public final RecyclerView deliveryOptionsOptionsRv;

  public final AnimatedPackageView pkgDetailsPackageAnimation;

  public final RobotoTextView savedShippingTemplates;

  private FragmentShipmentOptionsBinding(FrameLayout rootView,
      LayoutContinuePreviousButtonsBinding buttonPanel,
      ConstraintLayout createNewShipment,
      LinearLayout deliveryOptionsButtonsLayout,
      RobotoTextView deliveryOptionsMainTitle,
      RecyclerView deliveryOptionsOptionsRv,
      AnimatedPackageView pkgDetailsPackageAnimation,
      RobotoTextView savedShippingTemplates) {
    this.rootView = rootView;
    this.buttonPanel = buttonPanel;
    this.createNewShipment = createNewShipment;
    this.deliveryOptionsButtonsLayout = deliveryOptionsButtonsLayout;
    this.deliveryOptionsMainTitle = deliveryOptionsMainTitle;
    this.deliveryOptionsOptionsRv = deliveryOptionsOptionsRv;
    this.pkgDetailsPackageAnimation = pkgDetailsPackageAnimation;
    this.savedShippingTemplates = savedShippingTemplates;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentShipmentOptionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation, and attaching is done on the
    // next lines, so bind always receives this layout's root.
    View root = inflater.inflate(R.layout.fragment_shipment_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentShipmentOptionsBinding bind(View rootView) {
    int id;
    // Because id is updated before each lookup, a break from any step carries the failing ID to
    // the error path after the block.
    missingId: {
      id = R.id.buttonPanel;
      // The panel is looked up as a plain View and then handed to the nested binding's bind on the
      // following line.
      View buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so the panel's own children are
      // resolved at this point in the sequence.
      LayoutContinuePreviousButtonsBinding binding_buttonPanel = LayoutContinuePreviousButtonsBinding.bind(buttonPanel);

      id = R.id.create_new_shipment;
      ConstraintLayout createNewShipment = ViewBindings.findChildViewById(rootView, id);
      if (createNewShipment == null) {
        break missingId;
      }

      id = R.id.delivery_options_buttons_layout;
      LinearLayout deliveryOptionsButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (deliveryOptionsButtonsLayout == null) {
        break missingId;
      }

      id = R.id.delivery_options_main_title;
      RobotoTextView deliveryOptionsMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (deliveryOptionsMainTitle == null) {
        break missingId;
      }

      id = R.id.delivery_options_options_rv;
      // The RecyclerView is only bound here; its adapter and layout manager are not set by this
      // class.
      RecyclerView deliveryOptionsOptionsRv = ViewBindings.findChildViewById(rootView, id);
      if (deliveryOptionsOptionsRv == null) {
        break missingId;
      }

      id = R.id.pkg_details_package_animation;
      AnimatedPackageView pkgDetailsPackageAnimation = ViewBindings.findChildViewById(rootView, id);
      if (pkgDetailsPackageAnimation == null) {
        break missingId;
      }

      id = R.id.saved_shipping_templates;
      RobotoTextView savedShippingTemplates = ViewBindings.findChildViewById(rootView, id);
      if (savedShippingTemplates == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, so a root of another type throws ClassCastException only
      // after all seven children are found.
      return new FragmentShipmentOptionsBinding((FrameLayout) rootView, binding_buttonPanel,
          createNewShipment, deliveryOptionsButtonsLayout, deliveryOptionsMainTitle,
          deliveryOptionsOptionsRv, pkgDetailsPackageAnimation, savedShippingTemplates);
    }
    // For example, if every view before pkg_details_package_animation is present but that one is
    // missing, the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
