/*
 * Binds the reference-details screen, whose root is a NestedScrollView. The screen holds five
 * repeated reference items along with a title, help and note text, a spacer and a save button.
 * inflate creates R.layout.fragment_reference_details and calls bind. For each of the five
 * included items, bind finds the item's view and immediately passes it to
 * LayoutReferenceItemBinding.bind. The item fields therefore hold nested binding objects rather
 * than raw views, and a caller reaches an item's inner views through those objects. Any required
 * ID that is absent ends the process with a NullPointerException that names it.
 */
package com.zenvedex.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.zenvedex.mobileapp.R;

public final class FragmentReferenceDetailsBinding {
  private final NestedScrollView rootView;

  /**
   * The five item fields hold LayoutReferenceItemBinding instances, one per included item view;
   * their order on screen is set by the layout, not by these names.
   */
  public final LayoutReferenceItemBinding referencesFive;

  public final LayoutReferenceItemBinding referencesFour;

  public final TextView referencesHelp;

  public final TextView referencesNote;

  public final LayoutReferenceItemBinding referencesOne;

  public final Button referencesSave;

  public final Space referencesSpace;

  public final LayoutReferenceItemBinding referencesThree;

  public final TextView referencesTitle;

  public final LayoutReferenceItemBinding referencesTwo;

  private FragmentReferenceDetailsBinding(NestedScrollView rootView,
      LayoutReferenceItemBinding referencesFive,
      LayoutReferenceItemBinding referencesFour, TextView referencesHelp,
      TextView referencesNote, LayoutReferenceItemBinding referencesOne,
      Button referencesSave, Space referencesSpace,
      LayoutReferenceItemBinding referencesThree, TextView referencesTitle,
      LayoutReferenceItemBinding referencesTwo) {
    this.rootView = rootView;
    this.referencesFive = referencesFive;
    this.referencesFour = referencesFour;
    this.referencesHelp = referencesHelp;
    this.referencesNote = referencesNote;
    this.referencesOne = referencesOne;
    this.referencesSave = referencesSave;
    this.referencesSpace = referencesSpace;
    this.referencesThree = referencesThree;
    this.referencesTitle = referencesTitle;
    this.referencesTwo = referencesTwo;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  public static FragmentReferenceDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching by hand keeps the layout's own root as the value handed to bind.
    View root = inflater.inflate(R.layout.fragment_reference_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentReferenceDetailsBinding bind(View rootView) {
    int id;
    // Lookups run in the alphabetical order of the field names (five, four, help, note, one, save,
    // space, three, title, two). The reported view is therefore the first missing one in that
    // order, not the first one on screen.
    missingId: {
      id = R.id.references_five;
      // Included items are found as plain View because only the nested binding needs their
      // concrete type.
      View referencesFive = ViewBindings.findChildViewById(rootView, id);
      if (referencesFive == null) {
        break missingId;
      }
      // The nested bind runs right after its item is found and before any later lookups, so the
      // item's own children are resolved in the middle of this sequence.
      LayoutReferenceItemBinding binding_referencesFive = LayoutReferenceItemBinding.bind(referencesFive);

      id = R.id.references_four;
      View referencesFour = ViewBindings.findChildViewById(rootView, id);
      if (referencesFour == null) {
        break missingId;
      }
      LayoutReferenceItemBinding binding_referencesFour = LayoutReferenceItemBinding.bind(referencesFour);

      id = R.id.references_help;
      TextView referencesHelp = ViewBindings.findChildViewById(rootView, id);
      if (referencesHelp == null) {
        break missingId;
      }

      id = R.id.references_note;
      TextView referencesNote = ViewBindings.findChildViewById(rootView, id);
      if (referencesNote == null) {
        break missingId;
      }

      id = R.id.references_one;
      View referencesOne = ViewBindings.findChildViewById(rootView, id);
      if (referencesOne == null) {
        break missingId;
      }
      LayoutReferenceItemBinding binding_referencesOne = LayoutReferenceItemBinding.bind(referencesOne);

      id = R.id.references_save;
      Button referencesSave = ViewBindings.findChildViewById(rootView, id);
      if (referencesSave == null) {
        break missingId;
      }

      id = R.id.references_space;
      // The spacer is required too; dropping its ID from the layout makes the whole bind fail even
      // though it shows nothing.
      Space referencesSpace = ViewBindings.findChildViewById(rootView, id);
      if (referencesSpace == null) {
        break missingId;
      }

      id = R.id.references_three;
      View referencesThree = ViewBindings.findChildViewById(rootView, id);
      if (referencesThree == null) {
        break missingId;
      }
      LayoutReferenceItemBinding binding_referencesThree = LayoutReferenceItemBinding.bind(referencesThree);

      id = R.id.references_title;
      TextView referencesTitle = ViewBindings.findChildViewById(rootView, id);
      if (referencesTitle == null) {
        break missingId;
      }

      id = R.id.references_two;
      View referencesTwo = ViewBindings.findChildViewById(rootView, id);
      if (referencesTwo == null) {
        break missingId;
      }
      LayoutReferenceItemBinding binding_referencesTwo = LayoutReferenceItemBinding.bind(referencesTwo);

      // The root must be a NestedScrollView; any other root type throws ClassCastException here,
      // and only after every child and nested binding has been built.
      return new FragmentReferenceDetailsBinding((NestedScrollView) rootView,
          binding_referencesFive, binding_referencesFour, referencesHelp, referencesNote,
          binding_referencesOne, referencesSave, referencesSpace, binding_referencesThree,
          referencesTitle, binding_referencesTwo);
    }
    // For example, if references_five and references_four are found but references_help is
    // missing, id still holds R.id.references_help, and its resource name is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
