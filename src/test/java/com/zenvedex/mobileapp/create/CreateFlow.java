package com.zenvedex.mobileapp.create;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.activeandroid.query.Select;
import com.zenvedex.host.Host;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.api.models.accounts.UserAddress;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentActivity;
import com.zenvedex.mobileapp.pages.createShipment.ShipmentLabelFragment;
import com.zenvedex.mobileapp.pages.createShipment.models.ShipmentRecord;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.PackageDetailsFragment;
import com.zenvedex.mobileapp.pages.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** What a user does in the create-shipment screens, step by step, for the tests of this folder. */
final class CreateFlow {

    private CreateFlow() {
    }

    /** A business account with its key, stored and selected the way Settings does. */
    static void selectAccount(String number) {
        Context context = RuntimeEnvironment.getApplication();
        BusinessAccount account = new BusinessAccount();
        account.accountNumber = number;
        // The key follows the number, so each account is distinct.
        account.accountKey = "KEY-" + number;
        account.accountName = "Maple Retail";
        // Saved first, so the account has the row id that selecting it stores.
        account.saveEncrypted(context);
        BusinessAccount.setSelectedBusinessAccount(context, account);
    }

    /** Saved preferences: the sender's name, phone and Home address, a Work address, a label type. */
    static void savePreferences(String labelType) {
        Context context = RuntimeEnvironment.getApplication();
        UserProfile profile = UserProfile.getUserProfile(context);
        profile.name = "Ada Sender";
        profile.phoneNumber = "4165551234";
        profile.defaultLabelType = labelType;
        profile.saveEncrypted(context);
        address(UserProfile.getHomeAddress(context, true), "65", "Front St W", "Toronto", "ON", "M5J 1E6");
        address(UserProfile.getWorkAddress(context, true), "333", "Rue de la Commune O", "Montréal", "QC", "H2Y 2E2");
    }

    private static void address(UserAddress a, String number, String street, String city, String province, String postalCode) {
        a.streetNum = number;
        // streetName holds the number as well, e.g. "65 Front St W".
        a.streetName = number + " " + street;
        a.city = city;
        a.provinceStateCode = province;
        a.postalCode = postalCode;
        a.countryCode = "CA";
        a.saveEncrypted(RuntimeEnvironment.getApplication());
    }

    /** Home, then the drawer entry at {@code index}; returns the screen it opens. */
    static Activity fromDrawer(int index) {
        return Host.fromDrawer(Robolectric.buildActivity(HomeActivity.class).setup().get(), index);
    }

    /** The welcome pages swiped to the last one, where "let's go" leads to the sender. */
    static void passWelcome(Activity a) {
        ((ViewPager2) a.findViewById(R.id.onboarding_view_pager)).setCurrentItem(5);
        // Lets the page change settle before the button is pressed.
        Host.frames(a);
        click(a, R.id.create_ship_welcome_get_started_btn);
    }

    static Fragment step(FragmentActivity a) {
        // The current step is whichever fragment sits in the container.
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs queued work after every click, so the next step sees its result.
        Host.frames(a);
    }

    /**
     * Sets the text directly, without focus or typing.
     */
    static void text(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Taps the field, then types letter by letter as the address search lists places. */
    static void type(Activity a, EditText field, String value) throws InterruptedException {
        field.requestFocus();
        // Makes getCurrentFocus return the field, which requestFocus alone may not do under
        // Robolectric.
        Shadows.shadowOf(a).setCurrentFocus(field);
        for (char c : value.toCharArray()) {
            field.append(String.valueOf(c));
            // Real time passes between letters, as when a user types. Ten letters take 3 s.
            Thread.sleep(300);
            Host.frames(a);
        }
    }

    /** On a sender or receiver form: the address search, a typed place, its first result, confirmed. */
    static void searchAddress(CreateShipmentActivity a, int streetField, String place) throws InterruptedException {
        click(a, streetField);
        type(a, a.findViewById(R.id.et_search), place);
        ListView results = a.findViewById(R.id.lv_searchresults);
        Host.until(a, "places for " + place, () -> results.getAdapter().getCount() > 0);
        // Builds row 0 through the adapter and clicks its text. That needs the row's click
        // listener to be set in getView.
        results.getAdapter().getView(0, null, results).findViewById(R.id.tv_searchresult).performClick();
        // The confirm dialog is a platform DialogFragment, found in the platform fragment manager.
        Host.until(a, "the address to confirm", () -> a.getFragmentManager().findFragmentByTag("confirmAddress") != null);
        Host.frames(a);
        ((android.app.DialogFragment) a.getFragmentManager().findFragmentByTag("confirmAddress"))
                .getDialog().findViewById(R.id.btn_addressconfirm_submit).performClick();
        Host.frames(a);
    }

    /** Bill to my account, a 12 x 10 x 8 in box of {@code pounds}, Continue. */
    static void packageDetails(CreateShipmentActivity a, String pounds) {
        piece(a, pounds);
        click(a, R.id.continueButton);
    }

    /** Bill to my account, a 12 x 10 x 8 in box of {@code pounds}. */
    static void piece(CreateShipmentActivity a, String pounds) {
        click(a, R.id.package_details_bill_to_options);
        // The bill-to dialog lives in the step fragment's child manager, not the activity's.
        android.app.Dialog billTo = ((androidx.fragment.app.DialogFragment) step(a).getChildFragmentManager()
                .findFragmentByTag("BillToFragment_dialog")).getDialog();
        billTo.findViewById(R.id.bill_to_my_account).performClick();
        // The selection is applied before save is pressed.
        Host.frames(a);
        billTo.findViewById(R.id.bill_to_save).performClick();
        Host.frames(a);
        text(a, R.id.package_details_length_text, "12");
        text(a, R.id.package_details_width_text, "10");
        text(a, R.id.package_details_height_text, "8");
        text(a, R.id.package_details_weight_text, pounds);
    }

    /** From the delivery options: the service in row {@code row}, the summary, payment, the label. */
    static void pay(CreateShipmentActivity a, int row) {
        // Waits until the step is no longer package details.
        Host.until(a, "the delivery options", () -> !(step(a) instanceof PackageDetailsFragment));
        Host.frames(a);
        RecyclerView options = a.findViewById(R.id.delivery_options_options_rv);
        // findViewHolderForAdapterPosition is null for rows not laid out, so row must be on
        // screen.
        options.findViewHolderForAdapterPosition(row).itemView.performClick();
        Host.frames(a);
        // Two presses: past the delivery options, then past the summary to payment.
        click(a, R.id.continueButton);
        click(a, R.id.continueButton);
        // This confirm dialog is an AppCompat AlertDialog in the support fragment manager.
        Host.until(a, "the shipment confirmed", () -> a.getSupportFragmentManager().findFragmentByTag("confirm_dialog") != null);
        Host.frames(a);
        ((androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("confirm_dialog")).getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Host.frames(a);
    }

    /** The profile's sender, the Work address as receiver (a preferred place in the search), package details. */
    static CreateShipmentActivity toPackageDetails() throws InterruptedException {
        // Entry 4 opens CreateShipmentActivity, in the same order as AppStartTest's screens.
        CreateShipmentActivity a = (CreateShipmentActivity) fromDrawer(4);
        passWelcome(a);
        // Keeps the profile's sender as it is.
        click(a, R.id.continueButton);
        text(a, R.id.receiver_info_name_field, "Bob Receiver");
        text(a, R.id.receiver_info_phone_field, "5145550000");
        click(a, R.id.receiver_info_street_first_view);
        // An empty value types nothing and only focuses the field, so the preferred places show
        // without a search.
        type(a, a.findViewById(R.id.et_search), "");
        click(a, R.id.mpv_preferred_work);
        click(a, R.id.continueButton);
        return a;
    }

    /** A 5 lb box shipped by my account 1234567890, with labels of {@code labelType}: its label screen. */
    static CreateShipmentActivity shipped(String labelType) throws InterruptedException {
        // The account and preferences must exist before the screen opens.
        selectAccount("1234567890");
        savePreferences(labelType);
        CreateShipmentActivity a = toPackageDetails();
        packageDetails(a, "5");
        // Row 0 is the first delivery service listed.
        pay(a, 0);
        return a;
    }

    /** Waits on the label screen until the shipment is stored, and returns its record. */
    static ShipmentRecord record(CreateShipmentActivity a) {
        // Waits for both the label screen and a stored row. executeSingle takes the first row, so
        // one shipment is expected.
        Host.until(a, "the stored shipment", () -> step(a) instanceof ShipmentLabelFragment
                && new Select().from(ShipmentRecord.class).executeSingle() != null);
        Host.frames(a);
        // Read again after the frames, once the record is settled.
        return new Select().from(ShipmentRecord.class).executeSingle();
    }
}
