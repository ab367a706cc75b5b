/*
 * Holds the two text views of the fragment_add_package_unavailable layout under a ConstraintLayout
 * root. bind looks up both IDs in order and throws with the name of the first one missing. inflate
 * builds the layout and then calls bind, so both paths end in the same checks.
 */
package com.zenvedex.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvedex.mobileapp.R;

/**
 * A binding class for the fragment_add_package_unavailable.xml layout file.
 */
public final class FragmentAddPackageUnavailableBinding {
    private final ConstraintLayout rootView;

    public final TextView addMultipleUnavailableMessage;

    public final TextView addMultipleUnavailableTitle;

    private FragmentAddPackageUnavailableBinding(
            ConstraintLayout rootView,
            TextView addMultipleUnavailableMessage,
            TextView addMultipleUnavailableTitle
    ) {
        this.rootView = rootView;
        this.addMultipleUnavailableMessage = addMultipleUnavailableMessage;
        this.addMultipleUnavailableTitle = addMultipleUnavailableTitle;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentAddPackageUnavailableBinding bind(View rootView) {
        // Any missing view breaks out of the block so its ID can be reported.
        int id;
        // If add_multiple_unavailable_message is absent, the block breaks at once and id still
        // holds that ID, so the title is never searched for.
        missingId: {
            id = R.id.add_multiple_unavailable_message;
            TextView addMultipleUnavailableMessage = ViewBindings.findChildViewById(rootView, id);
            if (addMultipleUnavailableMessage == null) {
                break missingId;
            }

            id = R.id.add_multiple_unavailable_title;
            TextView addMultipleUnavailableTitle = ViewBindings.findChildViewById(rootView, id);
            if (addMultipleUnavailableTitle == null) {
                break missingId;
            }

            // Reached only when both views were found; the ConstraintLayout cast throws
            // ClassCastException for a root of another class.
            return new FragmentAddPackageUnavailableBinding((ConstraintLayout) rootView, addMultipleUnavailableMessage, addMultipleUnavailableTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FragmentAddPackageUnavailableBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // The layout is inflated unattached so the returned view is its own root, and it is added
        // to parent only on request; a null parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.fragment_add_package_unavailable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return FragmentAddPackageUnavailableBinding.bind(root);
    }
}
