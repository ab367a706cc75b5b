/*
 * Screen for editing a filter made of a search query, created and delivered date ranges and a PIN.
 * Starting values come from the saved state if there is one, otherwise from the launching Intent's
 * extras; onCreate stores them in string fields and onResume writes them into the views, with
 * default created dates when those keys are absent. Clear buttons are shown on resume for inputs
 * that hold text, hidden by their clear methods, and the PIN's button also follows each edit. The
 * save action returns the current values as result extras, and onSaveInstanceState writes the same
 * keys.
 */
package com.zenvedex.mobileapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.navigation.NavigationConfig;
import com.zenvedex.mobileapp.views.RobotoDatePicker;
import com.zenvedex.mobileapp.views.RobotoEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FilterActivity extends ZenvedexToolbarActivity {

    /**
     * Values to show on resume; null means the key was absent, which for the created dates selects
     * the defaults in onResume.
     */
    private String filterString;
    private String createdFrom;
    private String createdTo;
    private String deliveredFrom;
    private String deliveredTo;
    private String mPin;

    /**
     * Keys shared by the launching Intent, the result Intent and the saved-state Bundle.
     */
    public static final String FILTER_STRING = "filter_string";
    public static final String CREATED_FROM = "created_from";
    public static final String CREATED_TO = "created_to";
    public static final String DELIVERED_FROM = "delivered_from";
    public static final String DELIVERED_TO = "delivered_to";
    public static final String PIN_NUMBER = "pin";

    /**
     * Also sent as the result code when the filter is saved, so the caller receives 100.
     */
    public static final int REQUEST_CODE = 100;

    /**
     * This field and the view fields below are package-private and assigned by
     * FilterActivity$$ViewInjector.inject, so they stay null until ButterKnife.inject runs in
     * onCreate.
     */
    SearchView searchBar;

    RobotoDatePicker createdFromDatePicker;

    RobotoDatePicker createdToDatePicker;

    RobotoDatePicker deliveredFromDatePicker;

    RobotoDatePicker deliveredToDatePicker;

    ImageView deleteCreatedFrom;
    /**
     * Empties the picker and hides its own clear button; the other clear methods follow the same
     * pattern.
     */
    @OnClick ((R.id.tv_card_close_createdfrom))
    void clearCreatedFrom() {
        createdFromDatePicker.setText("");
        deleteCreatedFrom.setVisibility(View.GONE);
    }

    ImageView deleteCreatedTo;
    @OnClick ((R.id.tv_card_close_createdto))
    void clearCreatedTo() {
        createdToDatePicker.setText("");
        deleteCreatedTo.setVisibility(View.GONE);
    }

    ImageView deleteDeliveredFrom;
    @OnClick ((R.id.tv_card_close_deliveredfrom))
    void clearDeliveredFrom() {
        deliveredFromDatePicker.setText("");
        deleteDeliveredFrom.setVisibility(View.GONE);
    }

    ImageView deleteDeliveredTo;
    @OnClick ((R.id.tv_card_close_deliveredto))
    void clearDeliveredTo() {
        deliveredToDatePicker.setText("");
        deleteDeliveredTo.setVisibility(View.GONE);
    }

    RobotoEditText mInputPin;

    ImageView deletePin;
    @OnClick ((R.id.tv_card_close_pin))
    void clearPin() {
        mInputPin.setText("");
        deletePin.setVisibility(View.GONE);
    }

    /**
     * Inputs in the order bound by inject; deleteButtons holds each one's clear button at the same
     * index.
     */
    List<View> itemViews;

    List<ImageView> deleteButtons;

    /**
     * Only makes clear buttons visible, never hides them; a view that is neither a
     * RobotoDatePicker nor a RobotoEditText is passed over. E.g. with only the PIN filled, index 4
     * matches RobotoEditText and tv_card_close_pin becomes visible.
     */
    public void updateDeleteButtons() {
        View view;
        for(int i = 0; i < itemViews.size(); i++){
            view = itemViews.get(i);
            if (view instanceof RobotoDatePicker) {
                RobotoDatePicker picker = ((RobotoDatePicker) view);
                if (!picker.getText().equals("")) {
                    deleteButtons.get(i).setVisibility(View.VISIBLE);
                }
            }
            else if (view instanceof RobotoEditText) {
                RobotoEditText text = ((RobotoEditText) view);
                if (!text.getText().toString().equals("")) {
                    deleteButtons.get(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Supplies the screen title and main layout to the base class.
     */
    @Override
    protected NavigationConfig createNavigationConfig() {
        NavigationConfig navigationConfig = new NavigationConfig();
        navigationConfig.setTitle(this.getString(R.string.filter_title));
        navigationConfig.setMainLayout(R.layout.activity_filter);

        return navigationConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the view fields; every later method that touches a view depends on this having
        // run.
        ButterKnife.inject(this);

        // Saved state takes precedence: after recreation it holds the user's edits, while the
        // extras still hold the values the screen was opened with.
        Bundle bundle = savedInstanceState;
        if(bundle == null) {
            bundle = getIntent().getExtras();
        }

        if(bundle != null) {
            // The query and PIN default to an empty string when absent, but the four dates stay
            // null so onResume can tell an absent value from an empty one.
            filterString = bundle.getString(FILTER_STRING, "");
            createdFrom = bundle.getString(CREATED_FROM);
            createdTo = bundle.getString(CREATED_TO);
            deliveredFrom = bundle.getString(DELIVERED_FROM);
            deliveredTo = bundle.getString(DELIVERED_TO);
            mPin = bundle.getString(PIN_NUMBER, "");
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.editfilter, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id) {
            // Reads every value from the views rather than from the fields, so edits made since
            // onResume are returned.
            case R.id.action_save:
                Intent resultIntent = new Intent();
                resultIntent.putExtra(FILTER_STRING, searchBar.getQuery().toString());
                resultIntent.putExtra(CREATED_FROM, createdFromDatePicker.getText().toString());
                resultIntent.putExtra(CREATED_TO, createdToDatePicker.getText().toString());
                resultIntent.putExtra(DELIVERED_FROM, deliveredFromDatePicker.getText().toString());
                resultIntent.putExtra(DELIVERED_TO, deliveredToDatePicker.getText().toString());
                resultIntent.putExtra(PIN_NUMBER, mInputPin.getText().toString());
                setResult(REQUEST_CODE, resultIntent);
                finish();
                return true;
            // Up navigation closes the screen without calling setResult.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs on every resume and rewrites the views from the fields, which only onCreate sets.
     */
    @Override
    public void onResume() {
        super.onResume();
        searchBar.setQueryHint(this.getString(R.string.filter_searchhint));
        // Clears the background of the query area inside the SearchView.
        searchBar.findViewById(R.id.search_plate).setBackgroundColor(ContextCompat.getColor(this,R.color.transparent));

        searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }

            // Only hides the keyboard; returning false lets the SearchView carry out its default
            // submit handling.
            @Override public boolean onQueryTextSubmit(String s) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });

        if(filterString != null) {
            searchBar.setQuery(filterString,false);
        }

        // Full month name, day without padding and four-digit year, in the device's default
        // locale.
        SimpleDateFormat curFormat = new SimpleDateFormat("MMMM d, yyyy");

        if(createdFrom != null) {
            createdFromDatePicker.setText(createdFrom);
        } else {
            // Default created-from is 14 days before now; Calendar.add rolls back into the
            // previous month or year when needed.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, -14);
            Date defaultFromDate = cal.getTime();
            createdFromDatePicker.setText(curFormat.format(defaultFromDate));
        }

        if(createdTo != null) {
            createdToDatePicker.setText(createdTo);
        } else {
            // Default created-to is the current day.
            Date defaultToData = Calendar.getInstance().getTime();
            createdToDatePicker.setText(curFormat.format(defaultToData));
        }

        if(deliveredFrom != null) {
            deliveredFromDatePicker.setText(deliveredFrom);
        }

        if(deliveredTo != null) {
            deliveredToDatePicker.setText(deliveredTo);
        }

        if(mPin != null) {
            mInputPin.setText(mPin);
        }

        // Keeps the PIN clear button in step with its text: visible when the length is above 0,
        // gone when empty, e.g. after clearPin sets an empty string.
        mInputPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                if(length  > 0) {
                    deletePin.setVisibility(View.VISIBLE);
                } else {
                    deletePin.setVisibility(View.GONE);
                }
            }
        });

        // The dates have no watcher and the texts above were set before one was added, so this
        // pass shows the clear button of each input that now has text, including the default
        // created dates.
        updateDeleteButtons();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(CREATED_FROM, createdFromDatePicker.getText().toString());
        outState.putString(CREATED_TO, createdToDatePicker.getText().toString());
        outState.putString(DELIVERED_FROM, deliveredFromDatePicker.getText().toString());
        outState.putString(DELIVERED_TO, deliveredToDatePicker.getText().toString());
        outState.putString(PIN_NUMBER, mInputPin.getText().toString());
        outState.putString(FILTER_STRING, searchBar.getQuery().toString());
    }

}
