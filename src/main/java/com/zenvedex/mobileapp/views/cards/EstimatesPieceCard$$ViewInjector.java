/*
 * Binds the views of the piece card layout to the card's fields and attaches its click handlers.
 * inject looks up each view by id through the finder, casts it to the field's type and, where a
 * method is bound, adds a DebouncingOnClickListener that calls back into the card. reset nulls the
 * same fifteen fields. inject can only run after the layout has been inflated into the source,
 * because every lookup is required.
 */
package com.zenvedex.mobileapp.views.cards;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.MultipurposeView;
import com.zenvedex.mobileapp.views.PuroSwitch;
import com.zenvedex.mobileapp.views.RobotoButton;

public class EstimatesPieceCard$$ViewInjector {
  /**
   * Each lookup is required: the finder throws, naming the description string, when a view is
   * missing. Each click handler calls into the captured target.
   */
  public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.views.cards.EstimatesPieceCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_piece_add, "field 'addButton' and method 'addPiece'");
    target.addButton = (RobotoButton) view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // yields one onAddClicked call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_piece_remove, "field 'removeButton' and method 'removePiece'");
    target.removeButton = (RobotoButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRemoveClicked();
        }
      });
    // Plain View fields need no cast. The MultipurposeView, RobotoButton, ImageButton and
    // PuroSwitch fields are cast and throw ClassCastException if the layout declares another type
    // under that id.
    target.expandedView = finder.findRequiredView(source, R.id.piece_expanded_container, "field 'expandedView'");
    target.pieceLabel = (MultipurposeView) finder.findRequiredView(source, R.id.mpv_piece_label, "field 'pieceLabel'");
    target.buttonsContainer = finder.findRequiredView(source, R.id.buttons, "field 'buttonsContainer'");
    target.uomContainer = finder.findRequiredView(source, R.id.piece_uom_container, "field 'uomContainer'");
    target.dimensionsContainer = finder.findRequiredView(source, R.id.piece_dimensions_container, "field 'dimensionsContainer'");
    view = finder.findRequiredView(source, R.id.btn_piece_expand, "field 'expandButton' and method 'toggleExpanded'");
    target.expandButton = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onToggleExpanded();
        }
      });
    view = finder.findRequiredView(source, R.id.mpv_piece_uom, "field 'uomView' and method 'showUomDialog'");
    target.uomView = (MultipurposeView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showUomDialog();
        }
      });
    target.weightView = (MultipurposeView) finder.findRequiredView(source, R.id.mpv_piece_weight, "field 'weightView'");
    target.lengthView = (MultipurposeView) finder.findRequiredView(source, R.id.mpv_piece_length, "field 'lengthView'");
    target.widthView = (MultipurposeView) finder.findRequiredView(source, R.id.mpv_piece_width, "field 'widthView'");
    target.heightView = (MultipurposeView) finder.findRequiredView(source, R.id.mpv_piece_height, "field 'heightView'");
    target.handlingSwitch = (PuroSwitch) finder.findRequiredView(source, R.id.switch_handling, "field 'handlingSwitch'");
    target.handlingContainer = finder.findRequiredView(source, R.id.estimates_card_section_sh, "field 'handlingContainer'");
    // The header is bound to no field. Tapping it toggles expansion in the same way as the expand
    // button.
    view = finder.findRequiredView(source, R.id.package_header, "method 'toggleExpanded'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onToggleExpanded();
        }
      });
  }

  /**
   * Clears the same fields inject sets. The click listeners are left on the views and still hold
   * the target.
   */
  public static void reset(com.zenvedex.mobileapp.views.cards.EstimatesPieceCard target) {
    target.addButton = null;
    target.removeButton = null;
    target.expandedView = null;
    target.pieceLabel = null;
    target.buttonsContainer = null;
    target.uomContainer = null;
    target.dimensionsContainer = null;
    target.expandButton = null;
    target.uomView = null;
    target.weightView = null;
    target.lengthView = null;
    target.widthView = null;
    target.heightView = null;
    target.handlingSwitch = null;
    target.handlingContainer = null;
  }
}
