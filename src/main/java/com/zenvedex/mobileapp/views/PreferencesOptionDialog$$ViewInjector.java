/*
 * Binds the title and message texts of PreferencesOptionDialog and wires its two buttons to
 * okClicked and preferencesClicked. reset nulls only the two text fields; the click listeners stay
 * on the button views.
 */
package com.zenvedex.mobileapp.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;

/**
 * Init fields bindings
 */
public class PreferencesOptionDialog$$ViewInjector {

    public static  void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.views.PreferencesOptionDialog target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_titlePreferences, "field 'titleText'");
        target.titleText = (RobotoTextView) view;
        view = (View) finder.findRequiredView(source, R.id.tv_messagePreferences, "field 'messageText'");
        target.messageText = (RobotoTextView) view;
        view = (View) finder.findRequiredView(source, R.id.btn_okPreferences, "method 'okClicked'");
        // DebouncingOnClickListener drops taps that come in quick succession, so a double tap does
        // not call okClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.okClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_preferences, "method 'preferencesClicked'");
        // The same debouncing on the settings button keeps a double tap from starting two settings
        // screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.preferencesClicked();
            }
        });
    }

    public static  void reset(com.zenvedex.mobileapp.views.PreferencesOptionDialog target) {
        target.titleText = null;
        target.messageText = null;
    }

}
