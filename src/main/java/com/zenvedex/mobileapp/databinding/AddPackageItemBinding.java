/*
 * Holds typed references to the views of the add_package_item layout: a card with a delete label,
 * a divider, and five text inputs each paired with a TextInputLayout wrapper. Callers get an
 * instance either from inflate, which builds the layout and hands its root to bind, or by calling
 * bind on a view tree they already have. bind resolves all twelve children up front, so every
 * field of an existing binding is set. A layout missing any of the twelve fails at bind time
 * rather than at first use.
 */
package com.zenvedex.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvedex.mobileapp.R;

public final class AddPackageItemBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView addPackageItemDelete;

  @NonNull
  public final View addPackageItemDivider;

  /**
   * Each edit text is looked up by its own id rather than through its TextInputLayout, so if a
   * layout change drops or renames either one, bind catches it separately.
   */
  @NonNull
  public final TextInputEditText addPackageItemTextInputHeight;

  @NonNull
  public final TextInputEditText addPackageItemTextInputHighRisk;

  @NonNull
  public final TextInputEditText addPackageItemTextInputLength;

  @NonNull
  public final TextInputEditText addPackageItemTextInputWeight;

  @NonNull
  public final TextInputEditText addPackageItemTextInputWidth;

  @NonNull
  public final TextInputLayout addPackageItemTextLayoutHeight;

  @NonNull
  public final TextInputLayout addPackageItemTextLayoutHighRisk;

  @NonNull
  public final TextInputLayout addPackageItemTextLayoutLength;

  @NonNull
  public final TextInputLayout addPackageItemTextLayoutWeight;

  @NonNull
  public final TextInputLayout addPackageItemTextLayoutWidth;

  /**
   * The constructor is private, so instances come only from bind, which checks every view for null
   * before calling it; the constructor itself stores the references without checks.
   */
  private AddPackageItemBinding(@NonNull CardView rootView,
      @NonNull TextView addPackageItemDelete, @NonNull View addPackageItemDivider,
      @NonNull TextInputEditText addPackageItemTextInputHeight,
      @NonNull TextInputEditText addPackageItemTextInputHighRisk,
      @NonNull TextInputEditText addPackageItemTextInputLength,
      @NonNull TextInputEditText addPackageItemTextInputWeight,
      @NonNull TextInputEditText addPackageItemTextInputWidth,
      @NonNull TextInputLayout addPackageItemTextLayoutHeight,
      @NonNull TextInputLayout addPackageItemTextLayoutHighRisk,
      @NonNull TextInputLayout addPackageItemTextLayoutLength,
      @NonNull TextInputLayout addPackageItemTextLayoutWeight,
      @NonNull TextInputLayout addPackageItemTextLayoutWidth) {
    this.rootView = rootView;
    this.addPackageItemDelete = addPackageItemDelete;
    this.addPackageItemDivider = addPackageItemDivider;
    this.addPackageItemTextInputHeight = addPackageItemTextInputHeight;
    this.addPackageItemTextInputHighRisk = addPackageItemTextInputHighRisk;
    this.addPackageItemTextInputLength = addPackageItemTextInputLength;
    this.addPackageItemTextInputWeight = addPackageItemTextInputWeight;
    this.addPackageItemTextInputWidth = addPackageItemTextInputWidth;
    this.addPackageItemTextLayoutHeight = addPackageItemTextLayoutHeight;
    this.addPackageItemTextLayoutHighRisk = addPackageItemTextLayoutHighRisk;
    this.addPackageItemTextLayoutLength = addPackageItemTextLayoutLength;
    this.addPackageItemTextLayoutWeight = addPackageItemTextLayoutWeight;
    this.addPackageItemTextLayoutWidth = addPackageItemTextLayoutWidth;
  }

  /**
   * Returns the CardView that was passed to bind. It is typed as CardView, so callers can use card
   * methods without a cast.
   */
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * attachToParent may be true only with a non-null parent, because attaching goes through
   * parent.addView.
   */
  @NonNull
  public static AddPackageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater still uses parent to build layout params for the root,
    // but returns the inflated root itself rather than the parent, and bind needs that root.
    View root = inflater.inflate(R.layout.add_package_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPackageItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // id is declared outside the labelled block and reassigned before each lookup, so after any
    // break it still holds the id that failed. For example, if addPackageItem_textInput_weight is
    // absent, the five lookups before it succeed, id stays at that id, and the message names it.
    missingId: {
      // Lookups run in alphabetical order of the id names and stop at the first miss, so when
      // several views are missing only the earliest in this order is reported.
      id = R.id.addPackageItem_delete;
      TextView addPackageItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (addPackageItemDelete == null) {
        break missingId;
      }

      id = R.id.addPackageItem_divider;
      View addPackageItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (addPackageItemDivider == null) {
        break missingId;
      }

      id = R.id.addPackageItem_textInput_height;
      TextInputEditText addPackageItemTextInputHeight = ViewBindings.findChildViewById(rootView, id);
      if (addPackageItemTextInputHeight == null) {
        break missingId;
      }

      id = R.id.addPackageItem_textInput_highRisk;
      TextInputEditText addPackageItemTextInputHighRisk = ViewBindings.findChildViewById(rootView, id);
      if (addPackageItemTextInputHighRisk == null) {
        break missingId;
      }

      id = R.id.addPackageItem_textInput_length;
      TextInputEditText addPackageItemTextInputLength = ViewBindings.findChildViewById(rootView, id);
      if (addPackageItemTextInputLength == null) {
        break missingId;
      }

      id = R.id.addPackageItem_textInput_weight;
      TextInputEditText addPackageItemTextInputWeight = ViewBindings.findChildViewById(rootView, id);
      if (addPackageItemTextInputWeight == null) {
        break missingId;
      }

      id = R.id.addPackageItem_textInput_width;
      TextInputEditText addPackageItemTextInputWidth = ViewBindings.findChildViewById(rootView, id);
      if (addPackageItemTextInputWidth == null) {
        break missingId;
      }

      id = R.id.addPackageItem_textLayout_height;
      TextInputLayout addPackageItemTextLayoutHeight = ViewBindings.findChildViewById(rootView, id);
      if (addPackageItemTextLayoutHeight == null) {
        break missingId;
      }

      id = R.id.addPackageItem_textLayout_highRisk;
      TextInputLayout addPackageItemTextLayoutHighRisk = ViewBindings.findChildViewById(rootView, id);
      if (addPackageItemTextLayoutHighRisk == null) {
        break missingId;
      }

      id = R.id.addPackageItem_textLayout_length;
      TextInputLayout addPackageItemTextLayoutLength = ViewBindings.findChildViewById(rootView, id);
      if (addPackageItemTextLayoutLength == null) {
        break missingId;
      }

      id = R.id.addPackageItem_textLayout_weight;
      TextInputLayout addPackageItemTextLayoutWeight = ViewBindings.findChildViewById(rootView, id);
      if (addPackageItemTextLayoutWeight == null) {
        break missingId;
      }

      id = R.id.addPackageItem_textLayout_width;
      TextInputLayout addPackageItemTextLayoutWidth = ViewBindings.findChildViewById(rootView, id);
      if (addPackageItemTextLayoutWidth == null) {
        break missingId;
      }

      // This is reached only when all twelve lookups returned non-null, which is what makes the
      // @NonNull on each field hold. The cast throws ClassCastException if the root is not a
      // CardView.
      return new AddPackageItemBinding((CardView) rootView, addPackageItemDelete,
          addPackageItemDivider, addPackageItemTextInputHeight, addPackageItemTextInputHighRisk,
          addPackageItemTextInputLength, addPackageItemTextInputWeight, addPackageItemTextInputWidth,
          addPackageItemTextLayoutHeight, addPackageItemTextLayoutHighRisk,
          addPackageItemTextLayoutLength, addPackageItemTextLayoutWeight,
          addPackageItemTextLayoutWidth);
    }
    // getResourceName turns the numeric id into a package:id/name string, so the error shows the
    // id's name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws here instead of returning null, so it never yields a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
