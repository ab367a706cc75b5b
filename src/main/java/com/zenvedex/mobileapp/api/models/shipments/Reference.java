/*
 * Stores free-text references attached to a package, linked to it by package pin.
 */
package com.zenvedex.mobileapp.api.models.shipments;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

public class Reference extends Model {

    @Column(name = "PackagePin")
    public String packagePin;

    @Column(name = "Description")
    public String description;

    public static List<Reference> load(String packagePin) {
        // A null pin returns a new empty list without running a query.
        if (packagePin == null) {
            return new ArrayList<>();
        }

        return new Select().from(Reference.class).where("PackagePin = ?", packagePin).execute();
    }
}
