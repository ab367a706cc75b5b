/*
 * Binds the views of the pickup details layout to PickupsDetailsActivity's fields and attaches its
 * click handlers, in the shape of a ButterKnife view injector. inject looks up each view by id
 * through the Finder, casts it to the field's type and, for clickable views, wraps the activity's
 * handler in a DebouncingOnClickListener. reset clears the same fields again. Every lookup is a
 * required one, so a layout that lacks any of these ids fails during inject instead of leaving a
 * null field behind. The activity runs inject from its onCreate, so every field and listener
 * exists before any other code there touches them.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.AnimatedCalendarView;

public class PickupsDetailsActivity$$ViewInjector
{
    /**
     * The Finder hides where the views are searched, and source is handed to every lookup
     * unchanged. target is final because the anonymous listeners capture it. Each description
     * string names the field or method the view is for, and it shows up in the error raised when a
     * required view is absent.
     */
    public static void inject(ButterKnife.Finder finder, final PickupsDetailsActivity target, Object source)
    {
        // Reused for each view that needs both a field and a click listener, so one lookup serves
        // both the assignment and the setOnClickListener call.
        View view;

        // The cast decides the field type: a view whose class does not match throws
        // ClassCastException here, during injection.
        target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.actionBar, "field 'mToolbar'");

        target.mpvPickupsDateValueTxt = (TextView) finder.findRequiredView(source,
                R.id.layout_mpv_pickups_date_value_txt, "field 'mpvPickupsDateValueTxt'");

        target.mpvPickupsWindowFromToTimeTxt = (TextView) finder.findRequiredView(source,
                R.id.layout_mpv_pickups_window_from_to_time_txt, "field 'mpvPickupsWindowFromToTimeTxt'");

        target.mpvPickupsWindowConstraint = (ConstraintLayout) finder.findRequiredView(source,
                R.id.layout_mpv_pickups_window_constraint, "field 'mpvPickupsWindowConstraint'");

        // A tap on the start-time field opens the start picker. The activity also disables this
        // field during onCreate, and a disabled view receives no clicks.
        view = finder.findRequiredView(source, R.id.layout_mpv_pickups_window_from_edit,
                "field 'mpvPickupsWindowFromEdit' and method 'onStartTimePickerClick'");
        target.mpvPickupsWindowFromEdit = (EditText) view;
        // Debounced listeners ignore taps that arrive before the previous click has been released
        // back on the main thread, which keeps a quick double tap from running a handler twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onStartTimePickerClick(v);
                    }
                });

        view = finder.findRequiredView(source, R.id.layout_mpv_pickups_window_to_edit,
                "field 'mpvPickupsWindowToEdit' and method 'onEndTimePickerClick'");
        target.mpvPickupsWindowToEdit = (EditText) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onEndTimePickerClick(v);
                    }
                });

        target.mpvpickupsWindowEditableConstraint = (ConstraintLayout) finder.findRequiredView(source,
                R.id.layout_mpv_pickups_window_editable_constraint, "field 'mpvpickupsWindowEditableConstraint'");

        // The window section's edit label switches that section into edit mode through
        // onPickupsWindowEnableClicked.
        view = finder.findRequiredView(source, R.id.layout_mpv_pickups_window_edit_txt,
                "field 'mpvPickupsWindowEditTxt' and method 'onPickupsWindowEnableClicked'");
        target.mpvPickupsWindowEditTxt = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onPickupsWindowEnableClicked(v);
                    }
                });

        target.mpvPickupsLocationConstraint = (ConstraintLayout) finder.findRequiredView(source,
                R.id.layout_mpv_pickups_location_constraint, "field 'mpvPickupsLocationConstraint'");

        target.mpvPickupsLocationValueTxt = (TextView) finder.findRequiredView(source,
                R.id.layout_mpv_pickups_location_value_txt, "field 'mpvPickupsLocationValueTxt'");

        target.mpvPickupsLocationValueEdit = (EditText) finder.findRequiredView(source,
                R.id.layout_mpv_pickups_location_value_edit, "field 'mpvPickupsLocationValueEdit'");

        target.mpvpickupsLocationEditableConstraint = (ConstraintLayout) finder.findRequiredView(source,
                R.id.layout_mpv_pickups_location_editable_constraint, "field 'mpvpickupsLocationEditableConstraint'");

        // The location section's edit label does the same for the location section through
        // onPickupsLocationEnableClicked.
        view = finder.findRequiredView(source, R.id.layout_mpv_pickups_location_edit_txt,
                "field 'mpvPickupsLocationEditTxt' and method 'onPickupsLocationEnableClicked'");
        target.mpvPickupsLocationEditTxt = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onPickupsLocationEnableClicked(v);
                    }
                });


        // These are plain field bindings with no listener. The activity attaches click listeners
        // to the reminder and location edit fields itself during onCreate.
        target.mpvPickupsReminderValueEdit = (EditText) finder.findRequiredView(source,
                R.id.layout_mpv_pickups_set_reminder_value_edit, "field 'mpvPickupsReminderValueEdit'");

        target.mpvPickupsContactsValueTxt = (TextView) finder.findRequiredView(source,
                R.id.layout_mpv_pickups_contacts_value_txt, "field 'mpvPickupsContactsValueTxt'");

        target.mpvPickupsPickupAddressValueTxt = (TextView) finder.findRequiredView(source,
                R.id.layout_mpv_pickups_pickup_address_value_txt, "field 'mpvPickupsPickupAddressValueTxt'");

        target.mpvPickupsPackageDetailsTxt = (TextView) finder.findRequiredView(source,
                R.id.layout_mpv_pickups_package_details_txt, "field 'mpvPickupsPackageDetailsTxt'");

        target.mpvPickupsPackageDetailsRv = (RecyclerView) finder.findRequiredView(source,
                R.id.layout_mpv_pickups_package_details_rv, "field 'mpvPickupsPackageDetailsRv'");

        target.mpvPickupsShippingSuppliersValueTxt = (TextView) finder.findRequiredView(source,
                R.id.layout_mpv_pickups_shipping_suppliers_value_txt, "field 'mpvPickupsShippingSuppliersValueTxt'");

        // The scrolling form container. The activity uses it as the Snackbar anchor and hides it
        // when the address entry fragment opens.
        target.mpvHolder = (ScrollView) finder.findRequiredView(source, R.id.layout_mpv_holder, "field 'mpvHolder'");

        // The overlay and the animated view that the activity shows while a save request is
        // running.
        target.layoutCalendarView = (LinearLayout) finder.findRequiredView(source,
                R.id.layout_calendar_animation, "field 'layoutCalendarView'");

        target.calendarView  = (AnimatedCalendarView) finder.findRequiredView(source,
                R.id.acv_calendar, "field 'calendarView'");

        target.fragmentHolder  = (FrameLayout) finder.findRequiredView(source,
                R.id.layout_fragment_holder, "field 'fragmentHolder'");

        // The window save button is not kept in a field. Its listener runs two handlers in a fixed
        // order: first the section leaves edit mode, then the pickup is saved. The UI is therefore
        // back in read mode before the request starts.
        finder.findRequiredView(source, R.id.layout_mpv_pickups_window_save_btn, "method 'onPickupsWindowSaveClicked' and method 'windowSaveClicked'")
                .setOnClickListener(
                    new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            target.onPickupsWindowSaveClicked(v);
                            target.windowSaveClicked();
                        }
                    });

        // The location save button follows the same pattern: it leaves location edit mode and then
        // runs the same save path as the window save button.
        finder.findRequiredView(source, R.id.layout_mpv_pickups_location_save_btn, "method 'onPickupsLocationSaveClicked' and method 'locationSaveClicked'")
                .setOnClickListener(
                    new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            target.onPickupsLocationSaveClicked(v);
                            target.locationSaveClicked();
                        }
                    });

        // The cancel button only forwards to cancelClicked, which asks for confirmation before
        // anything is cancelled.
        finder.findRequiredView(source, R.id.layout_mpv_btn_cancel, "method 'cancelClicked'")
                .setOnClickListener(
                    new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            target.cancelClicked();
                        }

                    });
    }

    /**
     * Nulls every field that inject assigned, so the target no longer refers to the views.
     * Listeners that inject attached remain on the views themselves.
     */
    public static void reset(PickupsDetailsActivity target)
    {
        target.mToolbar = null;
        target.mpvPickupsDateValueTxt = null;
        target.mpvPickupsWindowFromToTimeTxt = null;
        target.mpvPickupsWindowConstraint = null;
        target.mpvPickupsWindowFromEdit = null;
        target.mpvPickupsWindowToEdit = null;
        target.mpvpickupsWindowEditableConstraint = null;
        target.mpvPickupsWindowEditTxt = null;
        target.mpvPickupsLocationConstraint = null;
        target.mpvPickupsLocationValueTxt = null;
        target.mpvPickupsLocationValueEdit = null;
        target.mpvpickupsLocationEditableConstraint = null;
        target.mpvPickupsLocationEditTxt = null;
        target.mpvPickupsReminderValueEdit = null;
        target.mpvPickupsContactsValueTxt = null;
        target.mpvPickupsPickupAddressValueTxt = null;
        target.mpvPickupsPackageDetailsTxt = null;
        target.mpvPickupsPackageDetailsRv = null;
        target.mpvPickupsShippingSuppliersValueTxt = null;
        target.mpvHolder = null;
        target.layoutCalendarView = null;
        target.calendarView  = null;
        target.fragmentHolder  = null;
    }
}
