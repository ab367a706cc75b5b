/*
 * Shows a list of FilterOption entries as rows of the item_filter layout, each with a single-line
 * label, an optional icon and a checkmark for selected options. The adapter keeps a reference to
 * the caller's list rather than a copy. Changes made to the options elsewhere therefore appear
 * after the next notifyDataSetChanged, which updateFilterOptions triggers. Rows are recycled:
 * getView inflates a row only when none is offered, caches its child views in a ViewHolder stored
 * as the row's tag, and rebinds that holder on every call.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvedex.mobileapp.R;

import java.util.List;

public class FilterAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<FilterOption> filterOptions;
    private AssetManager assetManager;
    private Context context;

    public FilterAdapter(Context context, List<FilterOption> filterOptions) {
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        assetManager = context.getAssets();
        this.filterOptions = filterOptions;
        this.context = context;
    }

    /**
     * Passing the same list instance again is enough to redraw the rows after options have been
     * changed in place.
     */
    public void updateFilterOptions(List<FilterOption> filterOptions) {
        this.filterOptions = filterOptions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filterOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return filterOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, so ids cannot tell options apart; use getItem or the
        // position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterAdapter.ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_filter, parent, false);
            holder = new FilterAdapter.ViewHolder(convertView, assetManager, this.context);
            convertView.setTag(holder);
        } else {
            holder = (FilterAdapter.ViewHolder) convertView.getTag();
        }

        // A recycled view that carries no holder tag is returned without being rebound.
        if (holder != null) {
            holder.bind(filterOptions.get(position));
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView labelView;
        ImageView iconView;
        ImageView checkmarkView;

        public ViewHolder(View v, AssetManager am, Context context) {
            labelView = (TextView) v.findViewById(R.id.tv_filteroption);
            labelView.setMaxLines(1);
            labelView.setEllipsize(TextUtils.TruncateAt.END);
            iconView = (ImageView) v.findViewById(R.id.img_filteroption);
            checkmarkView = (ImageView) v.findViewById(R.id.img_filteroption_checkmark);
        }

        // Updates the view data from a FilterOption
        public void bind(FilterOption filterOption) {
            labelView.setText(filterOption.displayName);

            if (filterOption.iconResourceId == 0) {
                // An icon id of zero means the option has no icon, and GONE removes the icon's
                // space so the label moves over.
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(filterOption.iconResourceId);
            }

            if (filterOption.selected) {
                checkmarkView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the checkmark's space, so the row layout stays
                // the same whether or not an option is selected.
                checkmarkView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
