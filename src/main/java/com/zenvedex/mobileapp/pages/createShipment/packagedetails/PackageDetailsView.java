/*
 * Declares what a package-details screen offers its caller. The caller can load a whole form at
 * once or set single fields such as piece count, pickup time, bill-to, references and
 * measurements. It can also show messages, warnings, package items and an estimate, toggle busy,
 * loading and next states, and open a date picker. The only query, isFormValid, lets the caller
 * check the form before moving on.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails;

import com.google.android.material.datepicker.CalendarConstraints;
import com.zenvedex.mobileapp.api.models.CommonTypes;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.api.models.estimates.EstimatesHistory;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.billto.BillToData;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.multipiece.PackageItem;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.referencedetails.ShipmentReferenceData;

import java.util.List;

public interface PackageDetailsView
{
    void loadPackageDetails(long busySequenceId, int packageCount, List<PackageItem> packageItems,
                            boolean dangerousGoods, BillToData billTo, ShipmentReferenceData references, BusinessAccount businessAccount);

    void clearForm();

    void setNumberOfPieces(int pieces);

    void setPackageCount(int packages);

    void setPickupTime(long time);

    void setBillTo(BillToData billTo);

    void setDangerousGoods(boolean enabled);

    /**
     * Messages arrive as TextDataModel so the implementer resolves the final String with its own
     * Resources.
     */
    void showMessage(TextDataModel message);
    void showWarning(TextDataModel message);

    void setReferences(ShipmentReferenceData refs);

    void setMeasurements(MeasurementsData measurements);

    void setSignatureRequired(boolean required);

    void showPackageItems(CommonTypes.PackageType type, CommonTypes.UnitOfMeasurement unit, List<PackageItem> items);

    void setBusy(boolean loading);

    void showEstimate(EstimatesHistory estimatesHistory, BillToData billToData);

    boolean isFormValid();

    void setLoading(final boolean loading);

    void setNextEnabled(boolean nextEnabled);

    /**
     * The constraints come from the Material date picker library and bound which dates may be
     * chosen.
     */
    void showDatePicker(CalendarConstraints constraints, long defaultDate);
}
