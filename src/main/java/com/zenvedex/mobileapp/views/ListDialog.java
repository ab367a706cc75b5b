/*
 * Shows a title-less dialog that lists strings and reports the tapped one. The strings arrive as a
 * string ArrayList in the fragment arguments under STRINGARRAY_KEY. onCreateView inflates the
 * layout, binds optionsList through the generated injector, and wraps the strings in the inner
 * RemindersAdapter. A tap passes the row's string to the listener set through setListener, then
 * dismisses the dialog. The listener has to be set before the user can tap a row.
 */
package com.zenvedex.mobileapp.views;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

import java.util.List;

public class ListDialog extends DialogFragment {
    public static final String STRINGARRAY_KEY = "options";
    /**
     * Package-private so ListDialog$$ViewInjector can assign it.
     */
    ListView optionsList;
    private List<String> optionStrings;
    private onOptionClickedListener listener;
    private BaseAdapter baseAdapter;

    public void setListener(onOptionClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_list, container, false);
        // Window features must be requested before content is added to the dialog's window.
        // onCreateView runs before the fragment sets the dialog content, so the title bar can
        // still be removed here.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Fills optionsList from v through the generated injector, so it has to run before the
        // adapter and click listener are attached below.
        ButterKnife.inject(this, v);

        // Without arguments, optionStrings stays null and the adapter is built over null.
        Bundle args = this.getArguments();
        if (args != null) {
            optionStrings = args.getStringArrayList(STRINGARRAY_KEY);
        }

        baseAdapter = new RemindersAdapter(getActivity(), optionStrings);

        optionsList.setAdapter(baseAdapter);
        optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the string at the tapped position, so the listener receives the
                // displayed text. The dialog closes only after the callback returns.
                listener.onOptionClicked(baseAdapter.getItem(position).toString());
                ListDialog.this.dismiss();
            }
        });

        return v;
    }

    public interface onOptionClickedListener {
        public void onOptionClicked(String option);
    }


    /**
     * Adapts the list of strings to rows that each show one string in the tv_basic_name text view
     * of item_basic.
     */
    public class RemindersAdapter extends BaseAdapter {

        private Context mContext;
        private List<String> options;

        public RemindersAdapter(Context context, List<String> reminders) {
            this.mContext = context;
            this.options = reminders;
        }

        @Override
        public int getCount() {
            return this.options.size();
        }

        @Override
        public Object getItem(int i) {
            return options.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0. The click handler in onCreateView reads position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one, and inflates item_basic only when
            // convertView is null. Either way, the text is set again for the current position.
            View v = convertView;
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (v == null) {
                v = inflater.inflate(
                        R.layout.item_basic, parent, false);
            }

            RobotoTextView reminderName = (RobotoTextView) v.findViewById(R.id.tv_basic_name);
            reminderName.setText(this.options.get(position));

            return v;
        }
    }

}
