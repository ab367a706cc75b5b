/*
 * Holds typed references to every view of the item_shipment_template layout, so callers can reach
 * them without repeated lookups. A caller either calls inflate, which inflates the layout and
 * passes its root to bind, or calls bind directly on a root that is already inflated. bind looks
 * up each required child by resource ID, stops at the first one not found and throws, and
 * otherwise hands all the views to the private constructor, whose final fields are set once. The
 * rootView and parent fields refer to the same ConstraintLayout.
 */
package com.zenvedex.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvedex.mobileapp.R;

public final class ItemShipmentTemplateBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView buttonDelete;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView name;

    /**
     * Same object as rootView. bind takes it from the cast root rather than from a child lookup,
     * so it needs no ID check.
     */
    @NonNull
    public final ConstraintLayout parent;

    @NonNull
    public final ConstraintLayout topView;

    @NonNull
    public final TextView txtBill;

    @NonNull
    public final TextView txtBillVal;

    @NonNull
    public final TextView txtFrom;

    @NonNull
    public final TextView txtFromAddress;

    @NonNull
    public final TextView txtPackageType;

    @NonNull
    public final TextView txtPackageTypeVal;

    @NonNull
    public final TextView txtPieces;

    @NonNull
    public final TextView txtPiecesVal;

    @NonNull
    public final TextView txtReferences;

    @NonNull
    public final TextView txtReferencesVal;

    @NonNull
    public final TextView txtShippingOptions;

    @NonNull
    public final TextView txtShippingOptionsVal;

    @NonNull
    public final TextView txtTo;

    @NonNull
    public final TextView txtToAddress;

    private ItemShipmentTemplateBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView buttonDelete, @NonNull View divider, @NonNull TextView name,
            @NonNull ConstraintLayout parent, @NonNull ConstraintLayout topView,
            @NonNull TextView txtBill, @NonNull TextView txtBillVal, @NonNull TextView txtFrom,
            @NonNull TextView txtFromAddress, @NonNull TextView txtPackageType,
            @NonNull TextView txtPackageTypeVal, @NonNull TextView txtPieces,
            @NonNull TextView txtPiecesVal, @NonNull TextView txtReferences,
            @NonNull TextView txtReferencesVal, @NonNull TextView txtShippingOptions,
            @NonNull TextView txtShippingOptionsVal, @NonNull TextView txtTo,
            @NonNull TextView txtToAddress) {
        this.rootView = rootView;
        this.buttonDelete = buttonDelete;
        this.divider = divider;
        this.name = name;
        this.parent = parent;
        this.topView = topView;
        this.txtBill = txtBill;
        this.txtBillVal = txtBillVal;
        this.txtFrom = txtFrom;
        this.txtFromAddress = txtFromAddress;
        this.txtPackageType = txtPackageType;
        this.txtPackageTypeVal = txtPackageTypeVal;
        this.txtPieces = txtPieces;
        this.txtPiecesVal = txtPiecesVal;
        this.txtReferences = txtReferences;
        this.txtReferencesVal = txtReferencesVal;
        this.txtShippingOptions = txtShippingOptions;
        this.txtShippingOptionsVal = txtShippingOptionsVal;
        this.txtTo = txtTo;
        this.txtToAddress = txtToAddress;
    }

    /**
     * Returns the same object that the public parent field holds.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemShipmentTemplateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot fixed to false so that the parent only supplies layout
        // parameters. With true, LayoutInflater would return the parent instead of the inflated
        // root, and bind would search the wrong view; attaching is done by hand below.
        View root = inflater.inflate(R.layout.item_shipment_template, parent, false);
        // When attachToParent is true, parent must be non-null, because a null parent makes
        // addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemShipmentTemplateBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each step stores its resource ID in id before the lookup, so breaking out
        // leaves id naming the view that failed. A successful pass returns from inside the block
        // and never reaches the throw.
        missingId: {
            // Lookup order decides which ID is reported when several views are absent. For
            // example, with both button_delete and txt_to missing, only button_delete is named.
            id = R.id.button_delete;
            TextView buttonDelete = ViewBindings.findChildViewById(rootView, id);
            if (buttonDelete == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // The root itself becomes the parent field without a lookup. If the root is not a
            // ConstraintLayout, this cast throws ClassCastException, even though all three earlier
            // lookups succeeded.
            ConstraintLayout parent = (ConstraintLayout) rootView;

            id = R.id.top_view;
            ConstraintLayout topView = ViewBindings.findChildViewById(rootView, id);
            if (topView == null) {
                break missingId;
            }

            id = R.id.txt_bill;
            TextView txtBill = ViewBindings.findChildViewById(rootView, id);
            if (txtBill == null) {
                break missingId;
            }

            id = R.id.txt_bill_val;
            TextView txtBillVal = ViewBindings.findChildViewById(rootView, id);
            if (txtBillVal == null) {
                break missingId;
            }

            id = R.id.txt_from;
            TextView txtFrom = ViewBindings.findChildViewById(rootView, id);
            if (txtFrom == null) {
                break missingId;
            }

            id = R.id.txt_from_address;
            TextView txtFromAddress = ViewBindings.findChildViewById(rootView, id);
            if (txtFromAddress == null) {
                break missingId;
            }

            id = R.id.txt_package_type;
            TextView txtPackageType = ViewBindings.findChildViewById(rootView, id);
            if (txtPackageType == null) {
                break missingId;
            }

            id = R.id.txt_package_type_val;
            TextView txtPackageTypeVal = ViewBindings.findChildViewById(rootView, id);
            if (txtPackageTypeVal == null) {
                break missingId;
            }

            id = R.id.txt_pieces;
            TextView txtPieces = ViewBindings.findChildViewById(rootView, id);
            if (txtPieces == null) {
                break missingId;
            }

            id = R.id.txt_pieces_val;
            TextView txtPiecesVal = ViewBindings.findChildViewById(rootView, id);
            if (txtPiecesVal == null) {
                break missingId;
            }

            id = R.id.txt_references;
            TextView txtReferences = ViewBindings.findChildViewById(rootView, id);
            if (txtReferences == null) {
                break missingId;
            }

            id = R.id.txt_references_val;
            TextView txtReferencesVal = ViewBindings.findChildViewById(rootView, id);
            if (txtReferencesVal == null) {
                break missingId;
            }

            id = R.id.txt_shipping_options;
            TextView txtShippingOptions = ViewBindings.findChildViewById(rootView, id);
            if (txtShippingOptions == null) {
                break missingId;
            }

            id = R.id.txt_shipping_options_val;
            TextView txtShippingOptionsVal = ViewBindings.findChildViewById(rootView, id);
            if (txtShippingOptionsVal == null) {
                break missingId;
            }

            id = R.id.txt_to;
            TextView txtTo = ViewBindings.findChildViewById(rootView, id);
            if (txtTo == null) {
                break missingId;
            }

            id = R.id.txt_to_address;
            TextView txtToAddress = ViewBindings.findChildViewById(rootView, id);
            if (txtToAddress == null) {
                break missingId;
            }

            // The root is cast again here, but the same cast already succeeded at the parent step,
            // so it cannot fail at this point.
            return new ItemShipmentTemplateBinding((ConstraintLayout) rootView, buttonDelete,
                    divider, name, parent, topView, txtBill, txtBillVal, txtFrom, txtFromAddress,
                    txtPackageType, txtPackageTypeVal, txtPieces, txtPiecesVal, txtReferences,
                    txtReferencesVal, txtShippingOptions, txtShippingOptionsVal, txtTo,
                    txtToAddress);
        }
        // getResourceName returns the full package:type/entry name of the ID that failed, so the
        // message ends in, for example, id/divider when the divider lookup broke out.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means bind never yields a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
