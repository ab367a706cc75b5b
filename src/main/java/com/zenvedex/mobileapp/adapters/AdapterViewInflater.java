package com.zenvedex.mobileapp.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for building one row view of a BaseInflaterAdapter; implementations should reuse
 * convertView when it is non-null rather than inflating a new view.
 */
public interface AdapterViewInflater<T> {
    /**
     * @param adapter     The adapter itself.
     * @param position    The position of the view inside its container.
     * @param convertView Old view to reuse, if possible.
     * @param parent      The parent container where this view will be attached.
     * @return The view showing the data at position.
     */
    View inflateView(BaseInflaterAdapter<T> adapter, int position, View convertView, ViewGroup parent);
}
