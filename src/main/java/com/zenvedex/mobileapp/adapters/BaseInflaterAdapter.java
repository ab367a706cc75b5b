package com.zenvedex.mobileapp.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over typed items whose rows are built by an AdapterViewInflater.
 */
public class BaseInflaterAdapter<T> extends BaseAdapter {

    /**
     * This adapter owns the list, which changes only through setLoading and addItem.
     */
    private final List<T> items = new ArrayList<>();
    private final AdapterViewInflater<T> viewInflater;

    public BaseInflaterAdapter(AdapterViewInflater<T> viewInflater) {
        this.viewInflater = viewInflater;
    }

    /**
     * A new load (true) gives the items shown way to those added next.
     */
    public void setLoading(boolean loading) {
        // false does nothing, and the items shown are kept.
        if (loading) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends the item, which may be null; the list is refreshed only when notify is true.
     */
    public void addItem(T item, boolean notify) {
        // When notify is false, the caller must notify later. A ListView throws if the adapter's
        // contents change without a notification.
        items.add(item);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * The item at the position, or null outside the list.
     */
    public T getTypedItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getTypedItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Building the row, including any reuse of convertView, is left to the inflater.
        return viewInflater.inflateView(this, position, convertView, parent);
    }
}
