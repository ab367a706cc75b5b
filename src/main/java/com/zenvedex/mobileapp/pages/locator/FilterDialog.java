/*
 * Shows filter options in a full-screen dialog where tapping a row toggles that option, and the
 * buttons clear all selections or close the dialog. The caller must supply the list with
 * setFilterOptions before the view is created. The dialog edits the selected flags of those same
 * FilterOption objects. On dismissal it passes the list to the launching activity if that activity
 * is a LocationActivity or a PickupsDetailsActivity. View fields and button clicks are bound by
 * injection, and a new adapter is built each time the view is created.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.pages.pickups.PickupsDetailsActivity;

import java.util.List;

public class FilterDialog extends DialogFragment {
    ListView filterOptionsListview;
    TextView mRequestShippingSuppliesDescription;

    private FilterAdapter adapter;
    private List<FilterOption> filterOptions;
    private boolean showDescription;

    public FilterDialog() {
    }

    /**
     * Must be called before the view is created; the adapter and click handlers use this list
     * directly, and without a list the dialog closes itself.
     */
    public void setFilterOptions(List<FilterOption> filterOptions) {
        this.filterOptions = filterOptions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (filterOptions == null) {
            // Recreated by the system without its options; there is nothing to show.
            dismiss();
            return null;
        }
        View v = inflater.inflate(R.layout.dialog_filter, container, false);
        // requestFeature has to run before the dialog's content view is set, which DialogFragment
        // does only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ButterKnife.inject(this, v);

        adapter = new FilterAdapter(getActivity(), filterOptions);
        filterOptionsListview.setAdapter(adapter);

        filterOptionsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The analytics event records the tapped position, not the option's name, so what
                // it means depends on the list order.
                Analytics.trackShippingSuppliesChoice(getActivity(), position);
                // Toggling changes the shared option object itself, and this same list is later
                // handed back to the activity on dismiss.
                filterOptions.get(position).selected = !filterOptions.get(position).selected;
                adapter.updateFilterOptions(filterOptions);
            }
        });

        if (showDescription) {
            mRequestShippingSuppliesDescription.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @OnClick
    void clearAllFilters() {
        // Reached only after onCreateView has built the adapter, because the clear-all button
        // exists only in the inflated layout.
        for (FilterOption filterOption : filterOptions) {
            filterOption.selected = false;
        }
        adapter.updateFilterOptions(filterOptions);
    }

    @OnClick
    void closeDialog() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        //Whatever activity launched the dialog should get the filters.
        if (getActivity() != null && filterOptions != null) {
            // Activities of any other type receive nothing; the selections then remain only in the
            // option objects the caller passed in.
            if (getActivity() instanceof LocationActivity) {
                ((LocationActivity) getActivity()).onFilterOptionsChanged(filterOptions);

            } else if (getActivity() instanceof PickupsDetailsActivity) {
                ((PickupsDetailsActivity) getActivity()).setShippingSupplyOptions(filterOptions);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
