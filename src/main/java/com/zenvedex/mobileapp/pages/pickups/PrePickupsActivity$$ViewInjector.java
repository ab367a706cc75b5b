/*
 * Connects the pickup form's views to PrePickupsActivity and sends their events to its handlers.
 * inject finds each required view under source, stores it in the matching field, and attaches
 * listeners that pass text changes, focus changes and clicks straight to the activity's methods.
 * reset nulls the same thirteen fields but leaves the listeners attached. inject must run before
 * the activity reads any of these fields. Every listener captures the final target, so it keeps
 * calling that activity for as long as the view exists.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;

public class PrePickupsActivity$$ViewInjector {
    /**
     * Each findRequiredView call stops with an error built from its description string when the id
     * is not found under source, so a layout missing any of these ids ends injection at that view.
     * Views are assigned in this order, so the fields before the missing one are already set.
     */
    public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.pickups.PrePickupsActivity target, Object source) {
        target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.actionBar, "field 'mToolbar'");
        target.fragmentHolder = (FrameLayout) finder.findRequiredView(source, R.id.layout_fragment_holder, "field 'fragmentHolder'");
        target.mpvHolder = (ScrollView) finder.findRequiredView(source, R.id.layout_mpv_holder, "field 'mpvHolder'");
        // The result is kept as a plain View because it is used twice: once cast to EditText for
        // the field, and once cast to TextView to attach the watcher.
        View view = finder.findRequiredView(source, R.id.layout_mpv_name_edit, "field 'mpvName' and method 'onNameChanged'");
        target.mpvName = (EditText) view;
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                // Only onTextChanged forwards to the activity; the before and after callbacks stay
                // empty. The three ints are passed on in the order they were received.
                target.onNameChanged(s, start, count, after);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        View view1 = finder.findRequiredView(source, R.id.layout_mpv_phone_edit, "field 'mpvPhone', method 'onPhoneFocusChanged', and method 'onPhoneChanged'");
        target.mpvPhone = (EditText) view1;
        // The phone field gets both a focus listener and a text watcher. The activity's focus
        // handler rewrites the text, and that rewrite fires the watcher below.
        view1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onPhoneFocusChanged(v, hasFocus);
            }
        });
        ((TextView) view1).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                target.onPhoneChanged(s, start, count, after);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        View view2 = finder.findRequiredView(source, R.id.layout_mpv_company_name_edit, "field 'mpvCompanyName' and method 'onCompanyNameChanged'");
        target.mpvCompanyName = (EditText) view2;
        ((TextView) view2).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                target.onCompanyNameChanged(s, start, count, after);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        View view3 = finder.findRequiredView(source, R.id.layout_mpv_address_line1_edit, "field 'mpvAddressLine1' and method 'onAddressLine1Changed'");
        target.mpvAddressLine1 = (EditText) view3;
        ((TextView) view3).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                target.onAddressLine1Changed(s, start, count, after);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        // No listener is attached here, so edits to the second address line neither update the
        // activity's pickup data nor re-run its validation.
        target.mpvAddressLine2 = (EditText) finder.findRequiredView(source, R.id.layout_mpv_address_line2_edit, "field 'mpvAddressLine2'");
        View view4 = finder.findRequiredView(source, R.id.layout_mpv_city_edit, "field 'mpvCity' and method 'onCityChanged'");
        target.mpvCity = (EditText) view4;
        ((TextView) view4).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                target.onCityChanged(s, start, count, after);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        View view5 = finder.findRequiredView(source, R.id.layout_mpv_province_edit, "field 'mpvProvince', method 'onProvinceClicked', and method 'onProvinceChanged'");
        target.mpvProvince = (EditText) view5;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // being handled. A quick double tap therefore opens a single province dialog.
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onProvinceClicked(v);
            }
        });
        ((TextView) view5).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                target.onProvinceChanged(s, start, count, after);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        // The zip code field uses the same pairing as phone: the focus handler may reformat the
        // text, which then reaches onZipCodeChanged through the watcher.
        View view6 = finder.findRequiredView(source, R.id.layout_mpv_zipcode_edit, "field 'mpvZipCode', method 'onZipCodeFocusChanged', and method 'onZipCodeChanged'");
        target.mpvZipCode = (EditText) view6;
        view6.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onZipCodeFocusChanged(v, hasFocus);
            }
        });
        ((TextView) view6).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                target.onZipCodeChanged(s, start, count, after);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        View view7 = finder.findRequiredView(source, R.id.layout_mpv_btn_continue, "field 'mpvContinueBtn' and method 'continuePickups'");
        target.mpvContinueBtn = (Button) view7;
        // Debounced for the same reason, so one burst of taps cannot start the next screen twice.
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.continuePickups();
            }
        });
        // Only the reference is bound here; the activity sets the layout manager and adapter
        // later.
        target.mpvAddressRv = (RecyclerView) finder.findRequiredView(source, R.id.layout_mpv_address_rv, "field 'mpvAddressRv'");
    }

    /**
     * Clears the view references so the activity no longer holds them. Any handler that reads
     * these fields afterwards sees null.
     */
    public static void reset(com.zenvedex.mobileapp.pages.pickups.PrePickupsActivity target) {
        target.mToolbar = null;
        target.fragmentHolder = null;
        target.mpvHolder = null;
        target.mpvName = null;
        target.mpvPhone = null;
        target.mpvCompanyName = null;
        target.mpvAddressLine1 = null;
        target.mpvAddressLine2 = null;
        target.mpvCity = null;
        target.mpvProvince = null;
        target.mpvZipCode = null;
        target.mpvContinueBtn = null;
        target.mpvAddressRv = null;
    }
}
