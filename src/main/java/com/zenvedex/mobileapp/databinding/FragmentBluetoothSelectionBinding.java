/*
 * Holds the four views of the fragment_bluetooth_selection layout, a RecyclerView, a ProgressBar,
 * an ImageView and a TextView, under a ConstraintLayout root. bind finds each view by ID in that
 * order and throws NullPointerException naming the first one missing; inflate builds the layout
 * and then calls bind.
 */
package com.zenvedex.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.zenvedex.mobileapp.R;

/**
 * A binding class for the fragment_bluetooth_selection.xml layout file.
 */
public final class FragmentBluetoothSelectionBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView deviceList;

    public final ProgressBar progress;

    public final ImageView refresh;

    public final TextView title;

    private FragmentBluetoothSelectionBinding(
            ConstraintLayout rootView,
            RecyclerView deviceList,
            ProgressBar progress,
            ImageView refresh,
            TextView title
    ) {
        this.rootView = rootView;
        this.deviceList = deviceList;
        this.progress = progress;
        this.refresh = refresh;
        this.title = title;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentBluetoothSelectionBinding bind(View rootView) {
        // Any missing view breaks out of the block so its ID can be reported.
        int id;
        missingId: {
            // Each ID is searched only beneath rootView, child by child, and the first matching
            // view found is used.
            id = R.id.deviceList;
            RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
            if (deviceList == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.refresh;
            ImageView refresh = ViewBindings.findChildViewById(rootView, id);
            if (refresh == null) {
                break missingId;
            }

            // If R.id.title is absent, the three earlier lookups have passed and the message names
            // title.
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only with all four views found; the root must be a ConstraintLayout or the
            // cast throws ClassCastException.
            return new FragmentBluetoothSelectionBinding(
                (ConstraintLayout) rootView,
                deviceList,
                progress,
                refresh,
                title
            );
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FragmentBluetoothSelectionBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated unattached so that bind receives the layout's own root; parent must be non-null
        // if attachToParent is true, because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_bluetooth_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return FragmentBluetoothSelectionBinding.bind(root);
    }
}
