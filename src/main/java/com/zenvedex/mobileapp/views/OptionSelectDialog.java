/*
 * Shows a single-choice list in a dialog, puts a checkmark on the current choice, and reports the
 * chosen index to a listener when the dialog goes away. Callers set the options, selected index,
 * option type and secondary value before showing it; onSaveInstanceState and onCreate carry those
 * four values across recreation. A tap runs the adapter's selectOption, which logs analytics and
 * updates selectedIndex, then dismisses, and onDismiss hands selectedIndex to the listener.
 */
package com.zenvedex.mobileapp.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.pages.estimates.EstimatesActivity;

public class OptionSelectDialog extends DialogFragment {
    public interface OptionsSelectedListener {
        public void onOptionSelected(int index);
    }

    /** Public */
    public void setOptionType(int optionType) { this.optionType = optionType; }
    /**
     * options must be set before the view is created, because the adapter reads options.length
     * with no null check; a selectedIndex outside the array, such as -1, leaves every row
     * unchecked.
     */
    public void setOptions(String[] options, int selectedIndex) { this.options = options; this.selectedIndex = selectedIndex; }
    /**
     * The listener is not written to the saved state, so after recreation it stays null until set
     * again and no selection is reported.
     */
    public void setOptionsSelectedListener(OptionsSelectedListener listener) { optionsSelectedListener = listener;}
    public void setSecondaryValue(int value) {secondaryValue = value;}

    /** Private */
    private class OptionAdapter extends BaseAdapter {
        @Override
        public int getCount() { return options.length; }

        @Override
        public String getItem(int position) { return options[position]; }

        @Override
        public long getItemId(int position) { return 0; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and gets a ViewHolder as its tag, and a
            // reused row gets its holder back from the tag, so findViewById runs once per row
            // view.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_option_select, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String text = getItem(position);
            holder.text.setText(text);

            // INVISIBLE rather than GONE keeps the checkmark's space, so checked and unchecked
            // rows keep the same layout.
            if (position == selectedIndex) {
                holder.checkmark.setVisibility(View.VISIBLE);
            } else {
                holder.checkmark.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        public void selectOption(int position) {

            // Analytics are logged only when the host is an EstimatesActivity; optionType 0, 1 and
            // 2 pick the event, type 1 also sends secondaryValue, and any other type logs nothing.
            // selectedIndex is updated in every case.
            if (getActivity() != null) {
                if (getActivity() instanceof EstimatesActivity) {
                    switch (optionType) {
                        case 0:
                            Analytics.trackPackageTypeEstimate(getActivity(), position);
                            break;
                        case 1:
                            Analytics.trackUnitOfMeasureEstimate(getActivity(), position, secondaryValue);
                            break;
                        case 2:
                            Analytics.trackSetReminderOption(getActivity(), position);
                            break;
                    }
                }
            }

            selectedIndex = position;
        }
    }

    private static class ViewHolder {
        ImageView checkmark;
        RobotoTextView text;

        public ViewHolder(View view) {
            this.checkmark = (ImageView) view.findViewById(R.id.img_option_checkmark);
            this.text = (RobotoTextView) view.findViewById(R.id.tv_option);
        }
    }

    /** XML binding */
    ListView optionsListView;

    /** Private */
    private OptionAdapter adapter;
    private OptionsSelectedListener optionsSelectedListener;

    String[] options;
    int selectedIndex;
    int optionType;
    int secondaryValue;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_option_select,
                container, false);
        // The no-title feature is requested before the dialog's content is set, as
        // Window.requestFeature requires.
        getDialog().getWindow().requestFeature(
                Window.FEATURE_NO_TITLE);
        ButterKnife.inject(this, view);

        adapter = new OptionAdapter();
        optionsListView.setAdapter(adapter);
        optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection must be recorded before dismiss, because onDismiss reports
                // selectedIndex to the listener.
                adapter.selectOption(position);
                dismiss();
            }
        });

        setCancelable(true);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the keys written by onSaveInstanceState; on a fresh start the fields keep
        // whatever the setters stored.
        if (savedInstanceState != null) {
            options = savedInstanceState.getStringArray("options");
            selectedIndex = savedInstanceState.getInt("selectedIndex");
            optionType = savedInstanceState.getInt("optionType");
            secondaryValue = savedInstanceState.getInt("secondaryValue");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("options", options);
        outState.putInt("selectedIndex", selectedIndex);
        outState.putInt("optionType", optionType);
        outState.putInt("secondaryValue", secondaryValue);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Also runs when the dialog is cancelled, because cancelling dismisses too; the listener
        // then gets the unchanged starting index.
        if(optionsSelectedListener != null) {
            optionsSelectedListener.onOptionSelected(selectedIndex);
        }
    }

}
