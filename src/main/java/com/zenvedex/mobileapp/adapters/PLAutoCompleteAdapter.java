/*
 * ArrayAdapter of strings that filters auto-complete suggestions by case-insensitive substring
 * match. The constructor hands the list to the superclass and keeps a separate copy in items. The
 * filter always searches that copy, so clearing and refilling the adapter's shown contents never
 * shrinks the set of candidates. performFiltering collects matches into a new list, and
 * publishResults replaces the adapter contents with them.
 */
package com.zenvedex.mobileapp.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class PLAutoCompleteAdapter extends ArrayAdapter<String> {

    Context context;
    int resourceId;

    List<String> items, allItems;
    List<String> filteredItems;
    public PLAutoCompleteAdapter(Context context, int resourceId, List<String> items) {
        super(context, resourceId, items);
        this.context = context;
        this.resourceId =resourceId;

        allItems = items;
        this.items = new ArrayList<>(allItems);

        this.filteredItems = new ArrayList<>();

    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            // A null constraint returns empty results with a count of 0.
            if (constraint != null) {
                // A fresh list object is made for every filtering pass and handed to
                // publishResults.
                filteredItems = new ArrayList<>();
                for (String item : items) {
                    if (item.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filteredItems.add(item);
                    }
                }
                results.values = filteredItems;
                results.count = filteredItems.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<String> result = (ArrayList<String>) results.values;

            // With zero matches the adapter is left unchanged, so the previous suggestions stay
            // shown.
            if (results.count > 0) {
                PLAutoCompleteAdapter.this.clear();

                for (String  product : result) {

                    PLAutoCompleteAdapter.this.add(product);
                    PLAutoCompleteAdapter.this.notifyDataSetChanged();
                }
            }
        }
    };

}
