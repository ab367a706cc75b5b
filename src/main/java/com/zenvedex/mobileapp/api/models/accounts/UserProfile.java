/*
 * Holds the user's personal details and default choices as a single UserProfile row via
 * ActiveAndroid, passing name, phone, email and calendar through SecureModel's encrypt and decrypt
 * helpers. getUserProfile loads the first row or, if none exists, builds unsaved defaults. It then
 * adjusts the billing default in memory for the calling screen and decrypts. The Home, Work and
 * Other helpers wrap UserAddress.getByType and can hand back an unsaved blank address of that
 * type.
 */
package com.zenvedex.mobileapp.api.models.accounts;

import android.content.Context;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.zenvedex.mobileapp.domain.BillToType;
import com.zenvedex.mobileapp.domain.PickupWindowType;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentActivity;
import com.zenvedex.mobileapp.utils.printer.generic.PrinterLabelType;
import com.zenvedex.mobileapp.utils.security.SecureModel;

@Table(name = "UserProfile")
public class UserProfile extends SecureModel {

    @Column(name = "Name")
    public String name;

    @Column(name = "PhoneNumber")
    public String phoneNumber;

    @Column(name = "Email")
    public String emailAddress;

    @Column(name = "DefaultCalendar")
    public String defaultCalendar;

    @Column(name = "DefaultAddress")
    public Integer defaultAddressType;

    @Column(name = "DefaultPackageType")
    public Integer defaultPackageType;

    @Column(name = "DefaultServiceType")
    public Integer defaultServiceType;

    @Column(name = "DefaultReminder")
    public Integer defaultReminder;

    @Column(name = "WindowStartBuffer")
    public Integer windowStartBuffer;

    @Column(name = "DefaultReminderOffsetMillis")
    public Long defaultReminderOffsetMillis;

    @Column(name = "DefaultUnitOfMeasure")
    public Integer defaultUnitOfMeasure;

    /**
     * notNull matters here because getUserProfile calls equals on defaultBillType for every loaded
     * row.
     */
    @Column(name = "DefaultBillType", notNull = true)
    public String defaultBillType;

    @Column(name = "DefaultLabelType", notNull = true)
    public String defaultLabelType;

    @Column(name = "DefaultCardDisplay")
    public Integer defaultCardDisplay;

    @Column(name = "DefaultCardLocation")
    public Integer defaultCardLocation;

    @Column(name = "DefaultPickupAt")
    public Integer defaultPickupAt;

    @Column(name = "IsDefaultHealthcare")
    public Boolean isDefaultHealthcare;


    /**
     * Defaults are built in memory and not saved; the personal text fields start as empty strings
     * rather than null.
     */
    private static UserProfile getDefault(Context context) {

        UserProfile userProfile = new UserProfile();

        userProfile.name = "";
        userProfile.phoneNumber = "";
        userProfile.emailAddress = "";
        userProfile.defaultCalendar = "";
        userProfile.windowStartBuffer = PickupWindowType.TWO_HOURS.getId();
        // 1,800,000 ms is 30 minutes.
        userProfile.defaultReminderOffsetMillis = 1800000L;
        userProfile.defaultUnitOfMeasure = 1;
        userProfile.defaultPackageType = 3;
        userProfile.defaultServiceType = 0;
        userProfile.defaultAddressType = 0;
        userProfile.defaultReminder = 1;
        userProfile.defaultBillType = BillToType.CREDIT_CARD.name();
        userProfile.defaultLabelType = PrinterLabelType.PDF_LASER_LETTER.name();
        userProfile.defaultPickupAt = 0;
        userProfile.isEncrypted = false;
        userProfile.defaultCardDisplay = 0;
        userProfile.defaultCardLocation = 0;
        userProfile.isDefaultHealthcare = false;

        return userProfile;
    }

    public static UserAddress getHomeAddress(Context context) {
        return getHomeAddress(context, false);
    }

    /**
     * Returns null when no Home row exists and createIfNotExists is false; when the flag is true,
     * it returns a blank unsaved Home address with isEncrypted false.
     */
    public static UserAddress getHomeAddress(Context context, boolean createIfNotExists) {

        UserAddress userAddress = UserAddress.getByType(context, UserAddress.Type.Home);
        if (userAddress == null && createIfNotExists) {
            userAddress = new UserAddress();
            userAddress.type = UserAddress.Type.Home;
            userAddress.isEncrypted = false;
        }

        return userAddress;
    }

    public static UserAddress getOtherAddress(Context context) {
        return getOtherAddress(context, false);
    }

    /**
     * Same flow as getHomeAddress, for the Other type.
     */
    public static UserAddress getOtherAddress(Context context, boolean createIfNotExists) {

        UserAddress userAddress = UserAddress.getByType(context, UserAddress.Type.Other);
        if (userAddress == null && createIfNotExists) {
            userAddress = new UserAddress();
            userAddress.type = UserAddress.Type.Other;
            userAddress.isEncrypted = false;
        }

        return userAddress;
    }

    /**
     * Only the first row is read, so the table is treated as holding one profile.
     */
    public static UserProfile getUserProfile(Context context) {

        UserProfile userProfile = new Select()
                .from(UserProfile.class)
                .executeSingle();

        if (userProfile != null) {
            // Inside CreateShipmentActivity the bill type is forced to MY_ACCOUNT; elsewhere the
            // two account-based types fall back to CREDIT_CARD. The change applies to the returned
            // object only, and the default profile skips it.
            if (context instanceof CreateShipmentActivity) {
                userProfile.defaultBillType = BillToType.MY_ACCOUNT.name();
            } else {
                if (userProfile.defaultBillType.equals("RECEIVER_ACCOUNT") || userProfile.defaultBillType.equals("THIRD_PARTY_ACCOUNT")) {
                    userProfile.defaultBillType = BillToType.CREDIT_CARD.name();
                }
            }

        } else {
            userProfile = getDefault(context);
        }

        // Runs on loaded and default profiles alike; a throw leaves isEncrypted true, with the
        // fields before the failing one already decrypted.
        userProfile.isEncrypted = !userProfile.decryptFields(context);

        return userProfile;
    }

    public static UserAddress getWorkAddress(Context context) {
        return getWorkAddress(context, false);
    }

    /**
     * Same flow as getHomeAddress, for the Work type.
     */
    public static UserAddress getWorkAddress(Context context, boolean createIfNotExists) {

        UserAddress userAddress = UserAddress.getByType(context, UserAddress.Type.Work);
        if (userAddress == null && createIfNotExists) {
            userAddress = new UserAddress();
            userAddress.type = UserAddress.Type.Work;
            userAddress.isEncrypted = false;
        }

        return userAddress;
    }

    /**
     * Only these four fields go through decryption; the numeric preferences and type names are
     * read as stored.
     */
    public boolean decryptFields(Context context) {
        try {
            this.name = decrypt(context, this.name);
            this.phoneNumber = decrypt(context, this.phoneNumber);
            this.emailAddress = decrypt(context, this.emailAddress);
            this.defaultCalendar = decrypt(context, this.defaultCalendar);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Covers the same four fields in the same order, using decryptLegacy.
     */
    @Override
    public boolean decryptFieldsLegacy(Context context) {
        try {
            this.name = decryptLegacy(context, this.name);
            this.phoneNumber = decryptLegacy(context, this.phoneNumber);
            this.emailAddress = decryptLegacy(context, this.emailAddress);
            this.defaultCalendar = decryptLegacy(context, this.defaultCalendar);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Overwrites the four fields in place; on a throw, fields already processed stay encrypted and
     * false is returned.
     */
    @Override
    public boolean encryptFields(Context context) {
        try {
            this.name = encrypt(context, this.name);
            this.phoneNumber = encrypt(context, this.phoneNumber);
            this.emailAddress = encrypt(context, this.emailAddress);
            this.defaultCalendar = encrypt(context, this.defaultCalendar);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
