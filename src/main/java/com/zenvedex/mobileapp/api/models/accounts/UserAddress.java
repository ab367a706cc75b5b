/*
 * Stores a user's postal addresses as rows of the UserAddresses table via ActiveAndroid, and
 * passes most text fields through SecureModel's encrypt and decrypt helpers. Static finders select
 * rows by id, by Type or as the History list, then decrypt each result in place and set
 * isEncrypted to true when decryption threw. Addresses move between screens as Bundles keyed by
 * the string constants. Three formatters build display text from whichever fields are non-empty,
 * adding separators only between parts that are present. encryptFields overwrites the fields in
 * place, so any formatting done after it works on the encrypted values.
 */
package com.zenvedex.mobileapp.api.models.accounts;

import android.content.Context;
import android.os.Bundle;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.pages.pickups.enums.PickupsAddressTypeEnum;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.utils.security.SecureModel;

import java.util.Arrays;
import java.util.List;

@Table(name = "UserAddresses")
public class UserAddress extends SecureModel {

    /**
     * Bundle keys shared by fromBundle and toBundle, so a key changed here changes both sides
     * together.
     */
    public static final String STREET_NUM = "streetNum";
    public static final String ADDRESS = "address";
    public static final String SUFFIX = "suffix";
    public static final String STREET_TYPE = "streetType";
    public static final String DIRECTION = "direction";
    public static final String SUITE = "suite";
    public static final String CITY = "city";
    public static final String PROVINCE = "province";
    public static final String COUNTRY = "country";
    public static final String POSTAL_CODE = "postalCode";
    public static final String COMPANY = "company";
    public static final String TITLE = "title";
    public static final String STREET_NAME = "streetName";
    public static final String ADDRESS_LINE2 = "addressLine2";
    public static final String PICKUPS_ADDRESS_TYPE_ENUM = "pickupsAddressTypeEnum";

    public static final String IS_LOOKBOOK_USED = "lookBookUsed";
    public static final String IN_CANADA = "inCanada";


    /**
     * getByType matches this column against Type.name(), so the stored value is compared as the
     * constant's name.
     */
    @Column(name = "Type")
    @Expose
    public UserAddress.Type type;

    @Column(name = "StreetNum")
    @Expose
    public String streetNum;

    @Column(name = "Address")
    @Expose
    public String address;

    /**
     * Kept in column "suffix" under Bundle key SUFFIX; neither this nor direction is passed
     * through the encrypt or decrypt methods.
     */
    @Column(name = "suffix")
    @Expose
    public String addressSuffix;

    @Column(name = "streetType")
    @Expose
    public String streetType;

    @Column(name = "direction")
    @Expose
    public String direction;

    @Column(name = "Suite")
    @Expose
    public String suiteNbr;

    @Expose
    @Column(name = "City")
    public String city;

    @Expose
    @Column(name = "ProvinceStateCode")
    public String provinceStateCode;

    @Expose
    @Column(name = "CountryCode")
    public String countryCode;

    @Expose
    @Column(name = "PostalCode")
    public String postalCode;

    @Expose
    @Column(name = "CompanyName")
    public String companyName;

    @Expose
    @Column(name = "StreetName")
    public String streetName;

    @Expose
    @Column(name = "AddressLine2")
    public String addressLine2;

    public PickupsAddressTypeEnum pickupsAddressTypeEnum;


    /**
     * Returns null for a null id without querying; otherwise returns the single matching row or
     * null. Decryption runs field by field, so if it throws partway, the earlier fields hold
     * decrypted text, the later ones stay as stored, and isEncrypted becomes true.
     */
    public static UserAddress getById(Context context, Long id) {

        if (id == null)
            return null;

        UserAddress userAddress = new Select()
                .from(UserAddress.class)
                .where("ID = ?", id)
                .executeSingle();

        if (userAddress != null) {
            userAddress.isEncrypted = !userAddress.decryptFields(context);
        }

        return userAddress;
    }

    /**
     * Same flow as getById, but matched on Type.name(); if several rows share the type,
     * executeSingle yields just one of them.
     */
    public static UserAddress getByType(Context context, UserAddress.Type type) {

        if (type == null)
            return null;

        UserAddress userAddress = new Select()
                .from(UserAddress.class)
                .where("Type = ?", type.name())
                .executeSingle();

        if (userAddress != null) {
            userAddress.isEncrypted = !userAddress.decryptFields(context);
        }

        return userAddress;
    }

    /**
     * Never returns null, whatever createIfNotExists holds: a missing row gives a new unsaved
     * address. In both cases type is set and isEncrypted is forced to false, even when decryption
     * of a loaded row failed.
     */
    public static UserAddress getByType(Context context, UserAddress.Type type, boolean createIfNotExists) {

        UserAddress userAddress = getByType(context, type);
        if (userAddress == null)
            userAddress = new UserAddress();

        userAddress.type = type;
        userAddress.isEncrypted = false;

        return userAddress;
    }

    /**
     * Returns the first three entries of the user_address_type string array; Arrays.copyOfRange
     * pads with null if the array holds fewer than three, so a two-entry array yields {a, b,
     * null}.
     */
    public static String[] getDefaultOptions(Context context) {
        final String userAddressTypes[] = context.getResources().getStringArray(R.array.user_address_type);
        return Arrays.copyOfRange(userAddressTypes, 0, 3);
    }

    /**
     * Loads every History row and decrypts each one separately, so a failure marks only that row's
     * isEncrypted; the size check skips the loop for an empty result.
     */
    public static List<UserAddress> getHistory(Context context) {

        List<UserAddress> userAddresses = new Select()
                .from(UserAddress.class)
                .where("Type = ?", UserAddress.Type.History.name())
                .execute();

        if (userAddresses != null && userAddresses.size() > 0) {
            for (UserAddress userAddress : userAddresses) {
                userAddress.isEncrypted = !userAddress.decryptFields(context);
            }
        }

        return userAddresses;
    }

    /**
     * Builds a new, unsaved address from Bundle strings; a missing key leaves its field null, and
     * type and pickupsAddressTypeEnum are not read.
     */
    public static UserAddress fromBundle(Bundle bundle) {

        UserAddress userAddress = new UserAddress();

        userAddress.companyName = bundle.getString(COMPANY);
        userAddress.address = bundle.getString(ADDRESS);
        userAddress.city = bundle.getString(CITY);
        userAddress.provinceStateCode = bundle.getString(PROVINCE);
        userAddress.postalCode = bundle.getString(POSTAL_CODE);
        userAddress.countryCode = bundle.getString(COUNTRY);
        userAddress.streetNum = bundle.getString(STREET_NUM);
        userAddress.addressSuffix = bundle.getString(SUFFIX);
        userAddress.streetType = bundle.getString(STREET_TYPE);
        userAddress.direction = bundle.getString(DIRECTION);
        userAddress.suiteNbr = bundle.getString(SUITE);
        userAddress.streetName = bundle.getString(STREET_NAME);
        userAddress.addressLine2 = bundle.getString(ADDRESS_LINE2);

        return userAddress;
    }

    /**
     * A char plus a String concatenates, so "B" yields " B" while null or "" yields "", letting
     * callers append the result without a stray space.
     */
    private String printTrailingOptionalValue(String value) {
        return (value != null && !value.isEmpty()) ? ' ' + value : "";
    }

    /**
     * Field order matters on failure: fields before the one that throws are already replaced, so a
     * false result means a mix of decrypted and stored values.
     */
    public boolean decryptFields(Context context) {
        try {
            this.streetNum = decrypt(context, this.streetNum);
            this.streetType = decrypt(context, this.streetType);
            this.suiteNbr =  decrypt(context, this.suiteNbr);
            this.companyName = decrypt(context, this.companyName);
            this.address = decrypt(context, this.address);
            this.postalCode = decrypt(context, this.postalCode);
            this.provinceStateCode = decrypt(context, this.provinceStateCode);
            this.city = decrypt(context, this.city);
            this.countryCode = decrypt(context, this.countryCode);
            this.streetName = decrypt(context, this.streetName);
            this.addressLine2 = decrypt(context, this.addressLine2);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Covers the same fields in the same order as decryptFields, using SecureModel's decryptLegacy
     * instead.
     */
    @Override
    public boolean decryptFieldsLegacy(Context context) {
        try {
            this.streetNum = decryptLegacy(context, this.streetNum);
            this.streetType = decryptLegacy(context, this.streetType);
            this.suiteNbr =  decryptLegacy(context, this.suiteNbr);
            this.companyName = decryptLegacy(context, this.companyName);
            this.address = decryptLegacy(context, this.address);
            this.postalCode = decryptLegacy(context, this.postalCode);
            this.provinceStateCode = decryptLegacy(context, this.provinceStateCode);
            this.city = decryptLegacy(context, this.city);
            this.countryCode = decryptLegacy(context, this.countryCode);
            this.streetName = decryptLegacy(context, this.streetName);
            this.addressLine2 = decryptLegacy(context, this.addressLine2);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces each field with its encrypted value in place; on an exception, fields already
     * processed stay encrypted and false is returned.
     */
    @Override
    public boolean encryptFields(Context context) {
        try {
            this.streetNum = encrypt(context, this.streetNum);
            this.streetType = encrypt(context, this.streetType);
            this.suiteNbr =  encrypt(context, this.suiteNbr);
            this.address = encrypt(context, this.address);
            this.postalCode = encrypt(context, this.postalCode);
            this.provinceStateCode = encrypt(context, this.provinceStateCode);
            this.city = encrypt(context, this.city);
            this.countryCode = encrypt(context, this.countryCode);
            this.companyName = encrypt(context, this.companyName);
            this.streetName = encrypt(context, this.streetName);
            this.addressLine2 = encrypt(context, this.addressLine2);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the two lines built by toMultiLine, so companyName or addressLine2 alone never make an
     * address non-empty.
     */
    public boolean isEmpty() {
        final String address[] = toMultiLine();
        return address[0].isEmpty() && address[1].isEmpty();
    }

    /**
     * Writes every text field, null values included, so fromBundle restores the same fields; type
     * is not written.
     */
    public Bundle toBundle() {

        Bundle userAddressBundle = new Bundle();

        if (this.pickupsAddressTypeEnum != null) {
            userAddressBundle.putString(PICKUPS_ADDRESS_TYPE_ENUM, this.pickupsAddressTypeEnum.name());
        }

        userAddressBundle.putString(COMPANY, this.companyName);
        userAddressBundle.putString(STREET_NUM, this.streetNum);
        userAddressBundle.putString(ADDRESS, this.address);
        userAddressBundle.putString(SUFFIX, this.addressSuffix);
        userAddressBundle.putString(STREET_TYPE, this.streetType);
        userAddressBundle.putString(DIRECTION, this.direction);

        userAddressBundle.putString(CITY, this.city);
        userAddressBundle.putString(PROVINCE, this.provinceStateCode);
        userAddressBundle.putString(COUNTRY, this.countryCode);
        userAddressBundle.putString(POSTAL_CODE, this.postalCode);
        userAddressBundle.putString(SUITE, this.suiteNbr);
        userAddressBundle.putString(STREET_NAME, this.streetName);
        userAddressBundle.putString(ADDRESS_LINE2, this.addressLine2);

        return userAddressBundle;
    }

    public String[] toMultiLine() {
        String address[] = new String[2];
        address[0] = this.streetNum != null && !this.streetNum.isEmpty() ? this.streetNum : "";
        // The suffix is joined to the street number with no space, so "12" and "A" give "12A".
        address[0] += this.addressSuffix != null && !this.addressSuffix.isEmpty() ? this.addressSuffix : "";
        address[0] += (this.address != null && !this.address.isEmpty()) ? (address[0].isEmpty() ? "" : " ") + this.address : "";
        address[0] += (this.streetName != null && !this.streetName.isEmpty()) ? (address[0].isEmpty() ? "" : " ") + this.streetName : "";
        address[0] += (this.streetType != null && !this.streetType.isEmpty()) ? (address[0].isEmpty() ? "" : " ") + this.streetType : "";
        address[0] += (this.direction != null && !this.direction.isEmpty()) ? (address[0].isEmpty() ? "" : " ") + this.direction : "";
        // The suite follows a comma: streetNum "12", suffix "A", address "main", streetType "st"
        // and suiteNbr "4" give "12A main st, 4" before title-casing.
        address[0] += (this.suiteNbr != null && !this.suiteNbr.isEmpty()) ? (address[0].isEmpty() ? "" : ", ") + this.suiteNbr : "";

        address[0] = Utils.toTitleCase(address[0].trim());

        // For example, city "Springfield", province "ON", postal "A1B 2C3" and country "CA" give
        // "Springfield, ON, A1B 2C3, CA"; with no city the line starts at "ON".
        address[1] = this.city != null && !this.city.isEmpty() ? this.city : "";
        address[1] += this.provinceStateCode != null && !this.provinceStateCode.isEmpty() ? (address[1].isEmpty() ? "" : ", ") + this.provinceStateCode : "";
        address[1] += this.postalCode != null && !this.postalCode.isEmpty() ? (address[1].isEmpty() ? "" : ", ") + this.postalCode : "";
        address[1] += this.countryCode != null && !this.countryCode.isEmpty() ? (address[1].isEmpty() ? "" : ", ") + this.countryCode : "";
        address[1] = address[1].trim();
        return address;
    }

    /**
     * Builds a multi-line label with the street, then addressLine2, then city, each on its own
     * line, followed by province and postal code after commas; the country is left out.
     */
    public String toPickupAddressLine(Context context) {

        String address = "";

        String streetName = this.streetName;
        if (streetName == null || streetName.isEmpty()) {
            // Composed into a local, so formatting leaves the object's streetName as it was.
            streetName = context.getString(R.string.create_shipment_address_format0, (this.streetNum != null && !this.streetNum.isEmpty() ? this.streetNum : ""), (this.address != null && !this.address.isEmpty() ? this.address : ""));
        }

        address += streetName != null && !streetName.isEmpty() ? streetName : "";
        address += this.addressLine2 != null && !this.addressLine2.isEmpty() ? (address.isEmpty() ? "" : "\n") + this.addressLine2 : "";
        // Title case covers the street, addressLine2 and city only, so the province and postal
        // code appended after it keep their case.
        address = Utils.toTitleCase((address + ((this.city != null && !this.city.isEmpty()) ? (address.isEmpty() ? "" : "\n") + this.city : "")).trim());
        address += this.provinceStateCode != null && !this.provinceStateCode.isEmpty() ? (address.isEmpty() ? "" : ", ") + this.provinceStateCode : "";
        address += this.postalCode != null && !this.postalCode.isEmpty() ? (address.isEmpty() ? "" : ", ") + this.postalCode : "";

        return address.trim();
    }

    /**
     * Uses the same parts as toMultiLine except streetName, on one line: the title-cased street
     * part, then city, province, postal code and country, each after ", ".
     */
    public String toSingleLine() {
        String address = this.streetNum != null && !this.streetNum.isEmpty() ? this.streetNum : "";
        address += this.addressSuffix != null && !this.addressSuffix.isEmpty() ? this.addressSuffix : "";
        address += (this.address != null && !this.address.isEmpty()) ? (address.isEmpty() ? "" : " ") + this.address : "";
        address += (this.streetType != null && !this.streetType.isEmpty()) ? (address.isEmpty() ? "" : " ") + this.streetType : "";
        address += (this.direction != null && !this.direction.isEmpty()) ? (address.isEmpty() ? "" : " ") + this.direction : "";
        address += (this.suiteNbr != null && !this.suiteNbr.isEmpty()) ? (address.isEmpty() ? "" : ", ") + this.suiteNbr : "";
        address = Utils.toTitleCase(address.trim());
        address += (this.city != null && !this.city.isEmpty()) ? (address.isEmpty() ? "" : ", ") + this.city : "";
        address += this.provinceStateCode != null && !this.provinceStateCode.isEmpty() ? (address.isEmpty() ? "" : ", ") + this.provinceStateCode : "";
        address += this.postalCode != null && !this.postalCode.isEmpty() ? (address.isEmpty() ? "" : ", ") + this.postalCode : "";
        address += this.countryCode != null && !this.countryCode.isEmpty() ? (address.isEmpty() ? "" : ", ") + this.countryCode : "";
        return address.trim();
    }

    /**
     * History marks the addresses listed by getHistory; Home, Work and Other are fetched one at a
     * time through UserProfile.
     */
    public enum Type {
        Home, Work, Other, History
    }

}
