/*
 * Stores each piece of a saved estimate as an ActiveAndroid row in the PiecesHistory table, linked
 * to its EstimatesHistory through the estimate column.
 */
package com.zenvedex.mobileapp.api.models.estimates;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zenvedex.mobileapp.api.models.pickups.PickupShipments;

import java.util.List;

@Table(name = "PiecesHistory")
public class PiecesHistory extends Model {

    @Column(name = "weight")
    public float weight;

    @Column(name = "length")
    public float length;

    @Column(name = "width")
    public float width;

    @Column(name = "height")
    public float height;

    @Column(name = "specialHandling")
    public boolean specialHandling;

    @Column(name = "additionalHandling")
    public boolean additionalHandling;

    @Column(name = "systemUnit")
    public PickupShipments.WeightUnit unitOfMeassure;

    @Column(name = "estimate")
    public EstimatesHistory estimate;

    /**
     * Removes every piece whose estimate column holds the given history's id; history must be
     * non-null and already saved so that getId has a value.
     */
    public static List<PiecesHistory> deleteForEstimateHistory(EstimatesHistory history) {
        return new Delete().from(PiecesHistory.class).where("estimate = ?", history.getId()).execute();
    }

    /**
     * Instance method that ignores this row and returns every stored piece across all estimates.
     */
    public List<PiecesHistory> all(){

        return new Select().from(PiecesHistory.class).execute();

    }
}
