/*
 * Stores shipment references (a name, a unique number and a default flag) in the
 * ShipmentReferences table through ActiveAndroid. Its encryption hooks do no work and report
 * success. Loaded rows therefore keep their stored values and always end with isEncrypted false.
 */
package com.zenvedex.mobileapp.api.models.accounts;

import android.content.Context;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.zenvedex.mobileapp.utils.security.SecureModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Persisted model used to define the shipment references a user can use.
 */
@Table(name = "ShipmentReferences")
public class ShipmentReference extends SecureModel {

    @Column(name = "ReferenceName", notNull = true)
    public String referenceName;
    /**
     * The unique constraint allows at most one row per reference number.
     */
    @Column(name = "ReferenceNumber", notNull = true, unique = true)
    public int referenceNumber;
    @Column(name = "IsDefault", notNull = true)
    public Boolean isDefault;

    public static Set<ShipmentReference> getShipmentReferences(Context context) {
        List<ShipmentReference> references = new Select()
                .from(ShipmentReference.class)
                .execute();

        if (references != null) {
            for (ShipmentReference reference : references) {
                reference.isEncrypted = !reference.decryptFields(context);
            }
        }
        // Returns the rows as a HashSet, or an empty set when the query gives null. Set iteration
        // order is unspecified, so callers cannot rely on row order.
        return references != null ? new HashSet<>(references) : new HashSet<>();
    }

    /**
     * Returns true without touching any field, so the columns are saved exactly as given.
     */
    @Override
    public boolean encryptFields(Context context) {
        return true;
    }

    public boolean decryptFields(Context context) {
        return true;
    }

    @Override
    public boolean decryptFieldsLegacy(Context context) {
        return decryptFields(context);
    }
}
