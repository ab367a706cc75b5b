/*
 * Wraps the views of the fragment_add_package layout in one object whose public fields hold each
 * view that has an ID. Callers get an instance only from bind, which takes an already built root
 * view, or from inflate, which builds the layout and then hands its root to bind. bind looks up
 * all 21 IDs in a fixed order and stops at the first one not found, throwing with that resource's
 * name, so a returned binding has every field set. After construction the object only holds
 * references into the view tree and none of them can be reassigned.
 */
package com.zenvedex.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvedex.mobileapp.R;

/**
 * A binding class for the fragment_add_package.xml layout file.
 */
public final class FragmentAddPackageBinding {
    /**
     * The layout's top view, typed as NestedScrollView because bind casts the view it is given to
     * that class; getRoot hands back this same reference.
     */
    private final NestedScrollView rootView;

    /**
     * Every public field is final and non-null once bind returns, since the constructor runs only
     * after all lookups have succeeded.
     */
    public final Button addPackageAddButton;

    public final TextInputLayout addPackageDetailsHeightLayout;

    public final TextInputEditText addPackageDetailsHeightText;

    public final TextInputLayout addPackageDetailsLengthLayout;

    public final TextInputEditText addPackageDetailsLengthText;

    public final LinearLayout addPackageDetailsMeasureLayout;

    public final TextView addPackageDetailsRiskDescription;

    public final TextInputLayout addPackageDetailsWeightLayout;

    public final TextInputEditText addPackageDetailsWeightText;

    public final TextInputLayout addPackageDetailsWidthLayout;

    public final TextInputEditText addPackageDetailsWidthText;

    /**
     * Declared as plain View, so whatever view class carries add_package_divider in the layout is
     * accepted.
     */
    public final View addPackageDivider;

    public final TextView addPackageEnterDetails;

    public final TextView addPackageEnterDimensions;

    public final Group addPackageGroupRisk;

    public final TextView addPackageNumPieces;

    public final TextView addPackageNumPiecesAdded;

    public final RecyclerView addPackageRecyclerView;

    public final Button addPackageSave;

    public final TextView addPackageTitle;

    public final SwitchMaterial addPackagesRiskSwitch;

    /**
     * Private, so instances come only from bind or inflate, which keeps the all-fields-set
     * guarantee; the arguments are stored as given, without checks.
     */
    private FragmentAddPackageBinding(
            NestedScrollView rootView,
            Button addPackageAddButton,
            TextInputLayout addPackageDetailsHeightLayout,
            TextInputEditText addPackageDetailsHeightText,
            TextInputLayout addPackageDetailsLengthLayout,
            TextInputEditText addPackageDetailsLengthText,
            LinearLayout addPackageDetailsMeasureLayout,
            TextView addPackageDetailsRiskDescription,
            TextInputLayout addPackageDetailsWeightLayout,
            TextInputEditText addPackageDetailsWeightText,
            TextInputLayout addPackageDetailsWidthLayout,
            TextInputEditText addPackageDetailsWidthText,
            View addPackageDivider,
            TextView addPackageEnterDetails,
            TextView addPackageEnterDimensions,
            Group addPackageGroupRisk,
            TextView addPackageNumPieces,
            TextView addPackageNumPiecesAdded,
            RecyclerView addPackageRecyclerView,
            Button addPackageSave,
            TextView addPackageTitle,
            SwitchMaterial addPackagesRiskSwitch
    ) {
        // Fields are assigned in parameter order, matching the order bind passes them; swapping
        // two arguments of the same type, such as two TextInputEditText views, would still compile
        // but bind the wrong views.
        this.rootView = rootView;
        this.addPackageAddButton = addPackageAddButton;
        this.addPackageDetailsHeightLayout = addPackageDetailsHeightLayout;
        this.addPackageDetailsHeightText = addPackageDetailsHeightText;
        this.addPackageDetailsLengthLayout = addPackageDetailsLengthLayout;
        this.addPackageDetailsLengthText = addPackageDetailsLengthText;
        this.addPackageDetailsMeasureLayout = addPackageDetailsMeasureLayout;
        this.addPackageDetailsRiskDescription = addPackageDetailsRiskDescription;
        this.addPackageDetailsWeightLayout = addPackageDetailsWeightLayout;
        this.addPackageDetailsWeightText = addPackageDetailsWeightText;
        this.addPackageDetailsWidthLayout = addPackageDetailsWidthLayout;
        this.addPackageDetailsWidthText = addPackageDetailsWidthText;
        this.addPackageDivider = addPackageDivider;
        this.addPackageEnterDetails = addPackageEnterDetails;
        this.addPackageEnterDimensions = addPackageEnterDimensions;
        this.addPackageGroupRisk = addPackageGroupRisk;
        this.addPackageNumPieces = addPackageNumPieces;
        this.addPackageNumPiecesAdded = addPackageNumPiecesAdded;
        this.addPackageRecyclerView = addPackageRecyclerView;
        this.addPackageSave = addPackageSave;
        this.addPackageTitle = addPackageTitle;
        this.addPackagesRiskSwitch = addPackagesRiskSwitch;
    }

    /**
     * Returns the view bind received, already cast, so callers get the NestedScrollView type
     * without casting again.
     */
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Finds each required view under rootView by ID and builds the binding, or throws
     * NullPointerException naming the first ID not found; rootView must be a NestedScrollView,
     * else the cast at the end throws ClassCastException.
     */
    public static FragmentAddPackageBinding bind(View rootView) {
        // Any missing view breaks out of the block so its ID can be reported.
        int id;
        // id is assigned before each lookup and is left unchanged by a break, so after the block
        // it holds the ID that failed; for example, if add_package_divider is absent, the first
        // eleven lookups pass and id ends as R.id.add_package_divider.
        missingId: {
            id = R.id.add_package_add_button;
            // findChildViewById searches the views beneath rootView and returns null when none has
            // the ID; the result is cast to the declared type, so a view of another class under
            // this ID throws ClassCastException instead of breaking out.
            Button addPackageAddButton = ViewBindings.findChildViewById(rootView, id);
            if (addPackageAddButton == null) {
                break missingId;
            }

            id = R.id.add_package_details_height_layout;
            TextInputLayout addPackageDetailsHeightLayout = ViewBindings.findChildViewById(rootView, id);
            if (addPackageDetailsHeightLayout == null) {
                break missingId;
            }

            id = R.id.add_package_details_height_text;
            TextInputEditText addPackageDetailsHeightText = ViewBindings.findChildViewById(rootView, id);
            if (addPackageDetailsHeightText == null) {
                break missingId;
            }

            id = R.id.add_package_details_length_layout;
            TextInputLayout addPackageDetailsLengthLayout = ViewBindings.findChildViewById(rootView, id);
            if (addPackageDetailsLengthLayout == null) {
                break missingId;
            }

            id = R.id.add_package_details_length_text;
            TextInputEditText addPackageDetailsLengthText = ViewBindings.findChildViewById(rootView, id);
            if (addPackageDetailsLengthText == null) {
                break missingId;
            }

            id = R.id.add_package_details_measure_layout;
            LinearLayout addPackageDetailsMeasureLayout = ViewBindings.findChildViewById(rootView, id);
            if (addPackageDetailsMeasureLayout == null) {
                break missingId;
            }

            id = R.id.add_package_details_risk_description;
            TextView addPackageDetailsRiskDescription = ViewBindings.findChildViewById(rootView, id);
            if (addPackageDetailsRiskDescription == null) {
                break missingId;
            }

            id = R.id.add_package_details_weight_layout;
            TextInputLayout addPackageDetailsWeightLayout = ViewBindings.findChildViewById(rootView, id);
            if (addPackageDetailsWeightLayout == null) {
                break missingId;
            }

            id = R.id.add_package_details_weight_text;
            TextInputEditText addPackageDetailsWeightText = ViewBindings.findChildViewById(rootView, id);
            if (addPackageDetailsWeightText == null) {
                break missingId;
            }

            id = R.id.add_package_details_width_layout;
            TextInputLayout addPackageDetailsWidthLayout = ViewBindings.findChildViewById(rootView, id);
            if (addPackageDetailsWidthLayout == null) {
                break missingId;
            }

            id = R.id.add_package_details_width_text;
            TextInputEditText addPackageDetailsWidthText = ViewBindings.findChildViewById(rootView, id);
            if (addPackageDetailsWidthText == null) {
                break missingId;
            }

            id = R.id.add_package_divider;
            View addPackageDivider = ViewBindings.findChildViewById(rootView, id);
            if (addPackageDivider == null) {
                break missingId;
            }

            id = R.id.add_package_enter_details;
            TextView addPackageEnterDetails = ViewBindings.findChildViewById(rootView, id);
            if (addPackageEnterDetails == null) {
                break missingId;
            }

            id = R.id.add_package_enter_dimensions;
            TextView addPackageEnterDimensions = ViewBindings.findChildViewById(rootView, id);
            if (addPackageEnterDimensions == null) {
                break missingId;
            }

            // A ConstraintLayout Group is looked up like any widget, so a missing group ID fails
            // the whole bind.
            id = R.id.add_package_group_risk;
            Group addPackageGroupRisk = ViewBindings.findChildViewById(rootView, id);
            if (addPackageGroupRisk == null) {
                break missingId;
            }

            id = R.id.add_package_num_pieces;
            TextView addPackageNumPieces = ViewBindings.findChildViewById(rootView, id);
            if (addPackageNumPieces == null) {
                break missingId;
            }

            id = R.id.add_package_num_pieces_added;
            TextView addPackageNumPiecesAdded = ViewBindings.findChildViewById(rootView, id);
            if (addPackageNumPiecesAdded == null) {
                break missingId;
            }

            id = R.id.add_package_recyclerView;
            RecyclerView addPackageRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (addPackageRecyclerView == null) {
                break missingId;
            }

            id = R.id.add_package_save;
            Button addPackageSave = ViewBindings.findChildViewById(rootView, id);
            if (addPackageSave == null) {
                break missingId;
            }

            id = R.id.add_package_title;
            TextView addPackageTitle = ViewBindings.findChildViewById(rootView, id);
            if (addPackageTitle == null) {
                break missingId;
            }

            // Last of the 21 lookups; getting past it means every field can be set.
            id = R.id.add_packages_risk_switch;
            SwitchMaterial addPackagesRiskSwitch = ViewBindings.findChildViewById(rootView, id);
            if (addPackagesRiskSwitch == null) {
                break missingId;
            }

            // The root cast runs only here, after all lookups, so a root of the wrong class fails
            // with ClassCastException rather than the missing-view error.
            return new FragmentAddPackageBinding(
                (NestedScrollView) rootView,
                addPackageAddButton,
                addPackageDetailsHeightLayout,
                addPackageDetailsHeightText,
                addPackageDetailsLengthLayout,
                addPackageDetailsLengthText,
                addPackageDetailsMeasureLayout,
                addPackageDetailsRiskDescription,
                addPackageDetailsWeightLayout,
                addPackageDetailsWeightText,
                addPackageDetailsWidthLayout,
                addPackageDetailsWidthText,
                addPackageDivider,
                addPackageEnterDetails,
                addPackageEnterDimensions,
                addPackageGroupRisk,
                addPackageNumPieces,
                addPackageNumPiecesAdded,
                addPackageRecyclerView,
                addPackageSave,
                addPackageTitle,
                addPackagesRiskSwitch
            );
        }
        // getResourceName gives the full resource name rather than the raw int, in the form
        // package:type/entry, such as one ending in id/add_package_save, which makes the message
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means a caller never receives a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Builds the layout from R.layout.fragment_add_package and binds it; parent may be null only
     * when attachToParent is false, because parent.addView would otherwise throw
     * NullPointerException.
     */
    public static FragmentAddPackageBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attachToRoot false still lets parent supply layout parameters and makes
        // inflate return the layout's own root; passing true would return parent instead, and bind
        // would then search and cast the wrong view.
        View root = inflater.inflate(R.layout.fragment_add_package, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so a missing view throws with root already added
        // to parent.
        return FragmentAddPackageBinding.bind(root);
    }
}
