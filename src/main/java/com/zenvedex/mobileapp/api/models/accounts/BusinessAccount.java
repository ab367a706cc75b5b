/*
 * Stores business accounts in the BusinessAccounts table through ActiveAndroid, with helpers that
 * encrypt and decrypt its four string fields in place. The static finders load rows and decrypt
 * each one, setting isEncrypted when decryption throws. The selected account is remembered in
 * ZenvedexPreferences as a row id. Lookups fall back to the first stored account when that id is
 * null, zero or no longer loads.
 */
package com.zenvedex.mobileapp.api.models.accounts;

import android.content.Context;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;
import com.zenvedex.mobileapp.utils.security.SecureModel;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

@Table(name = "BusinessAccounts")
public class BusinessAccount extends SecureModel {

    @Column(name = "AccountNumber")
    public String accountNumber;

    @Column(name = "AccountKey")
    public String accountKey;

    @Column(name = "AccountName")
    public String accountName;

    @Column(name = "AccountNickname")
    public String accountNickname;

    /**
     * Matches the AccountNumber column exactly and returns the row without decrypting it, so the
     * argument must be in the form held in the column. executeSingle yields one row or null.
     */
    public static BusinessAccount getAccount(String accountNumber) {
        return new Select()
                .from(BusinessAccount.class)
                .where("AccountNumber = ?", accountNumber)
                .executeSingle();
    }

    public static List<BusinessAccount> getBusinessAccounts(Context context) {
        List<BusinessAccount> accounts = new Select()
                .from(BusinessAccount.class)
                .execute();

        // Each row is decrypted in place. isEncrypted becomes true for a row whose decryption
        // threw, and its fields may then be only partly decrypted.
        if (accounts != null && accounts.size() > 0 ) {
            for (BusinessAccount account: accounts) {
                account.isEncrypted = !account.decryptFields(context);
            }
        }

        return accounts;
    }

    /**
     * Compares against decrypted numbers, so pass the plain account number. Returns null when no
     * row matches.
     */
    public static BusinessAccount getCurrentBusinessAccount(Context context, String accountNumber) {
        List<BusinessAccount> businessAccounts = getBusinessAccounts(context);

        for (BusinessAccount businessAccount : businessAccounts) {
            if (businessAccount.accountNumber.equals(accountNumber)) {
                return businessAccount;
            }
        }

        return null;
    }

    /**
     * Returns the first row in query order, or null when the table is empty.
     */
    public static BusinessAccount getFirstAccount(Context context) {
        List<BusinessAccount> accounts = getBusinessAccounts(context);
        if (accounts.size() > 0) {
            BusinessAccount businessAccount = accounts.get(0);
            businessAccount.isEncrypted = !businessAccount.decryptFields(context);
            return businessAccount;
        }
        return null;
    }

    public static BusinessAccount getSelectedBusinessAccount(Context context) {
        ZenvedexPreferences preferences = (ZenvedexPreferences) PreferencesHelper.loadPreferences(context);

        // A null or zero preference means nothing is selected. setSelectedBusinessAccount stores 0
        // for a null account, so both cases fall back to the first account.
        if (preferences.selectedBusinessAccount == null || preferences.selectedBusinessAccount == 0) {
            return getFirstAccount(context);
        }

        // Loads by row id. An id whose row has been deleted gives null, which again falls back to
        // the first account.
        BusinessAccount selectedAccount = BusinessAccount.load(BusinessAccount.class, preferences.selectedBusinessAccount);

        if (selectedAccount == null) {
            return getFirstAccount(context);
        } else {
            selectedAccount.isEncrypted = !selectedAccount.decryptFields(context);
            return selectedAccount;
        }
    }

    /**
     * Removes the account whose row id equals the stored selection from the full decrypted list. A
     * null selection matches no loaded row, so every account is returned.
     */
    public static List<BusinessAccount> getUnselectedBusinessAccounts(Context context) {
        List<BusinessAccount> allAccounts = getBusinessAccounts(context);
        ZenvedexPreferences preferences = (ZenvedexPreferences) PreferencesHelper.loadPreferences(context);

        Iterator<BusinessAccount> i = allAccounts.iterator();
        while (i.hasNext()) {
            BusinessAccount item = i.next();
            if (Objects.equals(item.getId(), preferences.selectedBusinessAccount)) {
                i.remove();
            }
        }

        return allAccounts;
    }

    /**
     * Persists the choice as the account's row id, or 0 for null. getId() must be non-null, so the
     * account has to have been saved before it is selected.
     */
    public static void setSelectedBusinessAccount(Context context, BusinessAccount selectedAccount) {
        ZenvedexPreferences preferences = (ZenvedexPreferences) PreferencesHelper.loadPreferences(context);

        if (selectedAccount == null) {
            preferences.selectedBusinessAccount = 0L;
        } else {
            preferences.selectedBusinessAccount = selectedAccount.getId().longValue();
        }
        PreferencesHelper.savePreferences(context, preferences);
    }

    /**
     * Prefers the nickname and falls back to accountName when the nickname is null or empty. For
     * example, nickname "" with name "Acme" gives "Acme".
     */
    public String getDisplayName() {
        if(accountNickname == null || accountNickname.isEmpty()) {
            return accountName;
        } else {
            return accountNickname;
        }
    }

    /**
     * Replaces each field with its encrypted form in this order. On an exception it logs and
     * returns false; fields already processed stay encrypted while later ones stay plain.
     */
    @Override
    public boolean encryptFields(Context context) {
        boolean success = true;

        try {
            accountNumber = encrypt(context, accountNumber);
            accountKey = encrypt(context, accountKey);
            accountName = encrypt(context, accountName);
            accountNickname = encrypt(context, accountNickname);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    /**
     * Reverse pass using decrypt. Callers in this class turn a false result into isEncrypted =
     * true.
     */
    public boolean decryptFields(Context context) {
        boolean success = true;
        try {
            accountNumber = decrypt(context, accountNumber);
            accountKey = decrypt(context, accountKey);
            accountName = decrypt(context, accountName);
            accountNickname = decrypt(context, accountNickname);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    /**
     * Same field-by-field pass using decryptLegacy instead of decrypt. A failure partway leaves
     * fields mixed, as in encryptFields.
     */
    @Override
    public boolean decryptFieldsLegacy(Context context) {
        boolean success = true;
        try {
            accountNumber = decryptLegacy(context, accountNumber);
            accountKey = decryptLegacy(context, accountKey);
            accountName = decryptLegacy(context, accountName);
            accountNickname = decryptLegacy(context, accountNickname);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }
}
