/*
 * Collects the 23 views with IDs in the fragment_bill_to layout into final fields of one object
 * under a ConstraintLayout root; among them are text inputs, four ConstraintLayout Groups, a
 * RecyclerView and a Space. bind searches beneath the root for each ID in field order. At the
 * first ID that is absent, bind throws NullPointerException carrying that resource name, and only
 * when all IDs are found does it call the private constructor. inflate builds the layout,
 * optionally adds it to a parent and then calls bind, so both paths end in the same checks.
 */
package com.zenvedex.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvedex.mobileapp.R;

/**
 * A binding class for the fragment_bill_to.xml layout file.
 */
public final class FragmentBillToBinding {
    /**
     * Returned by getRoot; set from the view bind received, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final TextView billToCreditCard;

    /**
     * The five divider fields are typed as plain View, so any view class under those IDs is
     * accepted.
     */
    public final View billToDividerCreditCard;

    public final View billToDividerMyAccount;

    public final View billToDividerReceiverAccount;

    public final View billToDividerThirdPartyAccount;

    public final View billToDividerTitle;

    /**
     * Groups are required like every other view here, so a layout without billTo_group_accounts
     * makes bind throw.
     */
    public final Group billToGroupAccounts;

    public final Group billToGroupCreditCardBillToItems;

    public final Group billToGroupDeprecatedBillToItems;

    public final Group billToGroupRestrictedBillToItems;

    public final TextView billToMyAccount;

    public final RecyclerView billToMyAccountAccounts;

    public final TextView billToMyAccountSelectAccount;

    public final TextView billToNote;

    public final TextView billToReceiverAccount;

    public final Button billToSave;

    /**
     * Even the Space is a required lookup; without bill_to_space in the layout, bind throws.
     */
    public final Space billToSpace;

    /**
     * Field names join the ID parts in camel case, for example
     * billTo_textInput_receiverAccountNumber becomes billToTextInputReceiverAccountNumber.
     */
    public final TextInputEditText billToTextInputReceiverAccountNumber;

    public final TextInputEditText billToTextInputThirdPartyAccountNumber;

    public final TextInputLayout billToTextLayoutReceiverAccount;

    public final TextInputLayout billToTextLayoutThirdPartyAccount;

    public final TextView billToThirdPartyAccount;

    public final TextView billToTitle;

    /**
     * Private, so only bind creates instances; it stores its 24 arguments unchecked, which is why
     * bind must pass each view in the matching position.
     */
    private FragmentBillToBinding(
            ConstraintLayout rootView,
            TextView billToCreditCard,
            View billToDividerCreditCard,
            View billToDividerMyAccount,
            View billToDividerReceiverAccount,
            View billToDividerThirdPartyAccount,
            View billToDividerTitle,
            Group billToGroupAccounts,
            Group billToGroupCreditCardBillToItems,
            Group billToGroupDeprecatedBillToItems,
            Group billToGroupRestrictedBillToItems,
            TextView billToMyAccount,
            RecyclerView billToMyAccountAccounts,
            TextView billToMyAccountSelectAccount,
            TextView billToNote,
            TextView billToReceiverAccount,
            Button billToSave,
            Space billToSpace,
            TextInputEditText billToTextInputReceiverAccountNumber,
            TextInputEditText billToTextInputThirdPartyAccountNumber,
            TextInputLayout billToTextLayoutReceiverAccount,
            TextInputLayout billToTextLayoutThirdPartyAccount,
            TextView billToThirdPartyAccount,
            TextView billToTitle
    ) {
        // Assigned in parameter order; arguments of one type, such as the four Groups or the two
        // TextInputLayouts, could be swapped without a compile error, so the order here and in
        // bind must match.
        this.rootView = rootView;
        this.billToCreditCard = billToCreditCard;
        this.billToDividerCreditCard = billToDividerCreditCard;
        this.billToDividerMyAccount = billToDividerMyAccount;
        this.billToDividerReceiverAccount = billToDividerReceiverAccount;
        this.billToDividerThirdPartyAccount = billToDividerThirdPartyAccount;
        this.billToDividerTitle = billToDividerTitle;
        this.billToGroupAccounts = billToGroupAccounts;
        this.billToGroupCreditCardBillToItems = billToGroupCreditCardBillToItems;
        this.billToGroupDeprecatedBillToItems = billToGroupDeprecatedBillToItems;
        this.billToGroupRestrictedBillToItems = billToGroupRestrictedBillToItems;
        this.billToMyAccount = billToMyAccount;
        this.billToMyAccountAccounts = billToMyAccountAccounts;
        this.billToMyAccountSelectAccount = billToMyAccountSelectAccount;
        this.billToNote = billToNote;
        this.billToReceiverAccount = billToReceiverAccount;
        this.billToSave = billToSave;
        this.billToSpace = billToSpace;
        this.billToTextInputReceiverAccountNumber = billToTextInputReceiverAccountNumber;
        this.billToTextInputThirdPartyAccountNumber = billToTextInputThirdPartyAccountNumber;
        this.billToTextLayoutReceiverAccount = billToTextLayoutReceiverAccount;
        this.billToTextLayoutThirdPartyAccount = billToTextLayoutThirdPartyAccount;
        this.billToThirdPartyAccount = billToThirdPartyAccount;
        this.billToTitle = billToTitle;
    }

    /**
     * Gives back the root as a ConstraintLayout, the same object bind was given.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Fails with NullPointerException on the first ID it cannot find beneath rootView, and with
     * ClassCastException if a found view or the root is not of the declared class.
     */
    public static FragmentBillToBinding bind(View rootView) {
        // Any missing view breaks out of the block so its ID can be reported.
        int id;
        // Lookups run in field order and stop at the first miss; for example, without
        // billTo_group_accounts the one text view and five dividers before it pass, and id is left
        // at R.id.billTo_group_accounts, which the message then names.
        missingId: {
            id = R.id.bill_to_credit_card;
            // findChildViewById yields null when no view beneath rootView has the ID, and that
            // null triggers the break.
            TextView billToCreditCard = ViewBindings.findChildViewById(rootView, id);
            if (billToCreditCard == null) {
                break missingId;
            }

            id = R.id.bill_to_divider_credit_card;
            View billToDividerCreditCard = ViewBindings.findChildViewById(rootView, id);
            if (billToDividerCreditCard == null) {
                break missingId;
            }

            id = R.id.bill_to_divider_my_account;
            View billToDividerMyAccount = ViewBindings.findChildViewById(rootView, id);
            if (billToDividerMyAccount == null) {
                break missingId;
            }

            id = R.id.bill_to_divider_receiver_account;
            View billToDividerReceiverAccount = ViewBindings.findChildViewById(rootView, id);
            if (billToDividerReceiverAccount == null) {
                break missingId;
            }

            id = R.id.bill_to_divider_third_party_account;
            View billToDividerThirdPartyAccount = ViewBindings.findChildViewById(rootView, id);
            if (billToDividerThirdPartyAccount == null) {
                break missingId;
            }

            id = R.id.bill_to_divider_title;
            View billToDividerTitle = ViewBindings.findChildViewById(rootView, id);
            if (billToDividerTitle == null) {
                break missingId;
            }

            id = R.id.billTo_group_accounts;
            Group billToGroupAccounts = ViewBindings.findChildViewById(rootView, id);
            if (billToGroupAccounts == null) {
                break missingId;
            }

            id = R.id.billTo_group_creditCardBillToItems;
            Group billToGroupCreditCardBillToItems = ViewBindings.findChildViewById(rootView, id);
            if (billToGroupCreditCardBillToItems == null) {
                break missingId;
            }

            id = R.id.billTo_group_deprecatedBillToItems;
            Group billToGroupDeprecatedBillToItems = ViewBindings.findChildViewById(rootView, id);
            if (billToGroupDeprecatedBillToItems == null) {
                break missingId;
            }

            id = R.id.billTo_group_restrictedBillToItems;
            Group billToGroupRestrictedBillToItems = ViewBindings.findChildViewById(rootView, id);
            if (billToGroupRestrictedBillToItems == null) {
                break missingId;
            }

            id = R.id.bill_to_my_account;
            TextView billToMyAccount = ViewBindings.findChildViewById(rootView, id);
            if (billToMyAccount == null) {
                break missingId;
            }

            id = R.id.bill_to_myAccount_accounts;
            // bind only checks that this RecyclerView exists; it sets no adapter or layout
            // manager.
            RecyclerView billToMyAccountAccounts = ViewBindings.findChildViewById(rootView, id);
            if (billToMyAccountAccounts == null) {
                break missingId;
            }

            id = R.id.bill_to_myAccount_selectAccount;
            TextView billToMyAccountSelectAccount = ViewBindings.findChildViewById(rootView, id);
            if (billToMyAccountSelectAccount == null) {
                break missingId;
            }

            id = R.id.bill_to_note;
            TextView billToNote = ViewBindings.findChildViewById(rootView, id);
            if (billToNote == null) {
                break missingId;
            }

            id = R.id.bill_to_receiver_account;
            TextView billToReceiverAccount = ViewBindings.findChildViewById(rootView, id);
            if (billToReceiverAccount == null) {
                break missingId;
            }

            id = R.id.bill_to_save;
            Button billToSave = ViewBindings.findChildViewById(rootView, id);
            if (billToSave == null) {
                break missingId;
            }

            id = R.id.bill_to_space;
            Space billToSpace = ViewBindings.findChildViewById(rootView, id);
            if (billToSpace == null) {
                break missingId;
            }

            id = R.id.billTo_textInput_receiverAccountNumber;
            // The two TextInputEditText lookups come before their TextInputLayout lookups; this
            // order decides only which ID is reported when several are missing.
            TextInputEditText billToTextInputReceiverAccountNumber = ViewBindings.findChildViewById(rootView, id);
            if (billToTextInputReceiverAccountNumber == null) {
                break missingId;
            }

            id = R.id.billTo_textInput_thirdPartyAccountNumber;
            TextInputEditText billToTextInputThirdPartyAccountNumber = ViewBindings.findChildViewById(rootView, id);
            if (billToTextInputThirdPartyAccountNumber == null) {
                break missingId;
            }

            id = R.id.billTo_textLayout_receiverAccount;
            TextInputLayout billToTextLayoutReceiverAccount = ViewBindings.findChildViewById(rootView, id);
            if (billToTextLayoutReceiverAccount == null) {
                break missingId;
            }

            id = R.id.billTo_textLayout_thirdPartyAccount;
            TextInputLayout billToTextLayoutThirdPartyAccount = ViewBindings.findChildViewById(rootView, id);
            if (billToTextLayoutThirdPartyAccount == null) {
                break missingId;
            }

            id = R.id.bill_to_third_party_account;
            TextView billToThirdPartyAccount = ViewBindings.findChildViewById(rootView, id);
            if (billToThirdPartyAccount == null) {
                break missingId;
            }

            // Last of the 23 lookups; getting past it means every field is non-null.
            id = R.id.bill_to_title;
            TextView billToTitle = ViewBindings.findChildViewById(rootView, id);
            if (billToTitle == null) {
                break missingId;
            }

            // The root cast happens only here, so a wrong root class is reported only after all
            // child lookups have passed.
            return new FragmentBillToBinding(
                (ConstraintLayout) rootView,
                billToCreditCard,
                billToDividerCreditCard,
                billToDividerMyAccount,
                billToDividerReceiverAccount,
                billToDividerThirdPartyAccount,
                billToDividerTitle,
                billToGroupAccounts,
                billToGroupCreditCardBillToItems,
                billToGroupDeprecatedBillToItems,
                billToGroupRestrictedBillToItems,
                billToMyAccount,
                billToMyAccountAccounts,
                billToMyAccountSelectAccount,
                billToNote,
                billToReceiverAccount,
                billToSave,
                billToSpace,
                billToTextInputReceiverAccountNumber,
                billToTextInputThirdPartyAccountNumber,
                billToTextLayoutReceiverAccount,
                billToTextLayoutThirdPartyAccount,
                billToThirdPartyAccount,
                billToTitle
            );
        }
        // getResourceName turns the int ID into its package:type/entry name, such as one ending in
        // id/bill_to_save, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing keeps callers from ever holding a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Builds fragment_bill_to and binds it; when attachToParent is true, parent must be non-null,
     * since addView is called on it.
     */
    public static FragmentBillToBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so inflate returns the layout's own ConstraintLayout rather than
        // parent, while parent, if given, still supplies layout parameters.
        View root = inflater.inflate(R.layout.fragment_bill_to, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if a view is missing, the root stays attached to parent when
        // the exception is thrown.
        return FragmentBillToBinding.bind(root);
    }
}
