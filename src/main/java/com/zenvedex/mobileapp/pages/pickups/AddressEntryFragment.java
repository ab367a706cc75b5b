/*
 * Hosts a search box above a child SearchLocationFragment and drives that child as the user types.
 * onCreateView binds the views and creates or reuses the child from the "from" and
 * "shouldRestrictCountryWise" arguments. It then places the child in the holder and wires up the
 * listeners. Each change that leaves text in the box calls filterSearch, and pressing the search
 * key stores the text as a SearchQuery. textWasEntered records whether typing has happened, so
 * deleting the last character hides the keyboard.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.locator.SearchQuery;
import com.zenvedex.mobileapp.data.DataManager;
import com.zenvedex.mobileapp.pages.locator.SearchLocationFragment;

public class AddressEntryFragment extends Fragment {

    EditText searchBar;
    ImageView mButtonDelete;
    FrameLayout fragmentHolder;

    private SearchLocationFragment searchFragment;
    private boolean showPreferredLocations = true;
    private boolean textWasEntered = false;

    /**
     * The arguments travel in a Bundle that onCreateView reads back; a fragment created without
     * this method has null arguments.
     */
    public static AddressEntryFragment newInstance(String from, Boolean shouldRestrictCountryWise) {

        AddressEntryFragment fragment = new AddressEntryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putBoolean("shouldRestrictCountryWise", shouldRestrictCountryWise);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupListeners() {
        searchBar.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchText = searchBar.getText().toString();
                if (TextUtils.isEmpty(searchText) && textWasEntered) {
                    // Search text was cleared: hide the keyboard
                    if (before <= 1) {
                        // before counts the characters replaced. A value of 1 means a single
                        // deletion emptied the box, for example a backspace on "a", and the
                        // keyboard is hidden. Deleting a selected "abc" at once gives 3, so the
                        // keyboard stays up and textWasEntered stays true.
                        textWasEntered = false;
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    }

                } else if (!TextUtils.isEmpty(searchText)) {
                    // Filter locations while the user types
                    textWasEntered = true;
                    // Runs on each keystroke that leaves text, so the child is refiltered every
                    // time.
                    searchFragment.filterSearch(searchBar.getText().toString());
                }

            }

            public void afterTextChanged(Editable s) {
            }
        });

        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SearchQuery query = new SearchQuery();
                    query.search = searchBar.getText().toString();
                    // Pressing search only saves the query and does no filtering. Returning true
                    // consumes the action; any other action returns false so the default handling
                    // runs.
                    DataManager.saveByIdValue(query);
                    return true;
                }
                return false;
            }
        });

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap resets the flag, so the keyboard is hidden on an empty box only if text
                // was typed after the tap.
                textWasEntered = false;
            }
        });

        searchBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus resets the flag in the same way as a tap does.
                    textWasEntered = false;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_entry, container, false);
        ButterKnife.inject(this, view);


        // The child is created only once and reused when the view is recreated; getArguments must
        // be non-null, which newInstance ensures.
        if (searchFragment == null) {
            Bundle b = getArguments();
            searchFragment = SearchLocationFragment.newInstance(b.getString("from"), b.getBoolean("shouldRestrictCountryWise"));
        }

        // replace removes whatever is already in the holder, so recreating the view does not add a
        // second copy of the child.
        getChildFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_up_from_bottom, 0).replace(R.id.layout_searchfragment_holder, searchFragment).commit();

        // Listeners must be set after inject, because searchBar is null until then.
        setupListeners();

        searchBar.requestFocus();

        return view;
    }

    @OnClick({R.id.img_delete})
    void clearSearch() {
        // The flag is reset before the text is emptied, so the watcher sees textWasEntered false
        // and does not hide the keyboard for this clear.
        textWasEntered = false;
        searchBar.setText("");
    }
}
