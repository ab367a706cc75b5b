/*
 * Binds CreateWelcomeFragment's button, disclaimer and checkbox from a layout source through
 * ButterKnife's Finder, and connects the button's clicks and the checkbox's changes back to the
 * fragment. reset clears the same three fields.
 */
package com.zenvedex.mobileapp.pages.createShipment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;

public class CreateWelcomeFragment$$ViewInjector {
    /**
     * Every findRequiredView call fails with its description string if the id is absent, so the
     * layout must contain all three ids. The target is final because both anonymous listeners call
     * back into it.
     */
    public static void inject(ButterKnife.Finder finder, final CreateWelcomeFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.create_ship_welcome_get_started_btn, "field 'onboardButton' and method 'onGetStarted'");
        target.onboardButton = (Button) view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // does not run onGetStarted twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetStarted();
            }
        });
        target.disclaimer = (TextView) finder.findRequiredView(source, R.id.onboard_disclaimer, "field 'disclaimer'");
        view = finder.findRequiredView(source, R.id.create_ship_welcome_checkbox, "field 'welcomeCheckbox' and method 'onWelcomeSwitchToggle'");
        target.welcomeCheckbox = (CheckBox) view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                target.onWelcomeSwitchToggle(compoundButton, flag);
            }
        });
    }

    /**
     * Only the fields are nulled; the listeners stay attached to the views themselves.
     */
    public static void reset(CreateWelcomeFragment target) {
        target.onboardButton = null;
        target.disclaimer = null;
        target.welcomeCheckbox = null;
    }
}
