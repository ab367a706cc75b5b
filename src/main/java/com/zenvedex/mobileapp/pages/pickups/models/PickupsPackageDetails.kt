/*
 * Turns a PickupsHistory into heading and content pairs that describe its packages for display.
 * buildPackageDetails is the entry point. It lists one entry per piece from PickupsPiece.getPieces
 * and falls back to buildDetailsList when there are no pieces. The fallback sums up domestic, US
 * and international shipments, each only when its package count is above zero. Each summary
 * converts the weight to the user's preferred unit from UserProfile. It then joins the count,
 * weight, unit label and transportation mode name into one line.
 */
package com.zenvedex.mobileapp.pages.pickups.models

import android.content.Context
import com.zenvedex.mobileapp.R
import com.zenvedex.mobileapp.api.models.accounts.UserProfile
import com.zenvedex.mobileapp.api.models.pickups.PickupShipments
import com.zenvedex.mobileapp.api.models.pickups.PickupsHistory
import com.zenvedex.mobileapp.api.models.pickups.PickupsPiece
import com.zenvedex.mobileapp.utils.Utils
import com.zenvedex.mobileapp.utils.describe
import java.util.Locale

class PickupsPackageDetails(val heading: String = "", val content: String = "") {

    companion object {

        /**
         * Entries are added in a fixed order of domestic, US, then international. If all three
         * counts are zero, the list comes back empty.
         */
        private fun buildDetailsList(context: Context, pickupsHistory: PickupsHistory): ArrayList<PickupsPackageDetails> {
            val details: ArrayList<PickupsPackageDetails> = ArrayList<PickupsPackageDetails>()
            val userProfile = UserProfile.getUserProfile(context.applicationContext)

            // check for measurement preference
            val weightUnit: String =
                (if (userProfile.defaultUnitOfMeasure != 0) PickupShipments.WeightUnit.LB else PickupShipments.WeightUnit.KG).toString().lowercase(
                    Locale.getDefault())
            // Each category runs the same two-way branch on its own unit, weight and
            // transportation mode fields.
            if (pickupsHistory.totalDomesticPackages > 0) {
                // An API unit equal to the first entry of uom_weight_api goes through
                // convertKgToLb, so that weight is taken as kilograms. Any other value takes the
                // else branch, where the weight is treated as pounds.
                if (pickupsHistory.unitOfMeasureDomestic.toString() == context.resources.getStringArray(R.array.uom_weight_api)[0]) {
                    var domesticWeight: Int
                    // A preference other than 0 means pounds here, the same test that chose the
                    // weightUnit label. So a kilogram weight is converted, and otherwise it is
                    // only rounded.
                    domesticWeight = if (userProfile.defaultUnitOfMeasure != 0) {
                        Utils.convertKgToLb(
                            context,
                            pickupsHistory.totalDomesticWeight,
                            "0.#"
                        ).toInt()
                    } else {
                        // An example: 3 pieces weighing 12.4 with preference 0 rounds to 12 and
                        // reads "3 pieces, 12 kg - " followed by the mode name.
                        Math.round(pickupsHistory.totalDomesticWeight)
                    }
                    details.add(
                        PickupsPackageDetails(
                        context.getString(R.string.pickups_packages_domestic_pieces),
                            ("" + pickupsHistory.totalDomesticPackages + " pieces, " + domesticWeight
                           + " " + weightUnit + " - " + Utils.getTransportationModeName(context,
                                    pickupsHistory.transportationModeDomestic))
                        ))
                } else {
                    var domesticWeight: Int
                    // In the pound branch the test flips: a preference other than 1 converts
                    // pounds to kilograms, and preference 1 only rounds the weight.
                    domesticWeight = if (userProfile.defaultUnitOfMeasure != 1) {
                        Utils.convertLbToKg(
                            context,
                            pickupsHistory.totalDomesticWeight,
                            "0.#"
                        ).toInt()
                    } else {
                        Math.round(pickupsHistory.totalDomesticWeight)
                    }
                    details.add(
                        PickupsPackageDetails(
                        context.getString(R.string.pickups_packages_domestic_pieces),
                        ("" + pickupsHistory.totalDomesticPackages + " pieces, " + domesticWeight
                            + " " + weightUnit + " - " + Utils.getTransportationModeName(context,
                                    pickupsHistory.transportationModeDomestic))
                    ))
                }
            }
            // US packages follow the domestic logic, with the US heading and the US unit, weight
            // and mode fields.
            if (pickupsHistory.totalUSPackages > 0) {
                if (pickupsHistory.unitOfMeasureUS.toString() == context.resources.getStringArray(R.array.uom_weight_api)[0]) {
                    var usWeight: Int
                    usWeight = if (userProfile.defaultUnitOfMeasure != 0) {
                        Utils.convertKgToLb(context, pickupsHistory.totalUSWeight, "0.#")
                            .toInt()
                    } else {
                        Math.round(pickupsHistory.totalUSWeight)
                    }
                    details.add(
                        PickupsPackageDetails(
                        context.getString(R.string.pickups_packages_us_pieces),
                        ("" + pickupsHistory.totalUSPackages + " pieces, " + usWeight + " " + weightUnit
                            + " - " + Utils.getTransportationModeName(context,
                                    pickupsHistory.transportationModeUS))
                    ))
                } else {
                    var usWeight: Int
                    usWeight = if (userProfile.defaultUnitOfMeasure != 1) {
                        Utils.convertLbToKg(context, pickupsHistory.totalUSWeight, "0.#")
                            .toInt()
                    } else {
                        Math.round(pickupsHistory.totalUSWeight)
                    }
                    details.add(
                        PickupsPackageDetails(
                        context.getString(R.string.pickups_packages_us_pieces),
                            ("" + pickupsHistory.totalUSPackages + " pieces, " + usWeight + " " + weightUnit
                            + " - " + Utils.getTransportationModeName(context,
                                    pickupsHistory.transportationModeUS))
                    ))
                }
            }
            // International packages follow the same logic, with the international heading and
            // fields.
            if (pickupsHistory.totalIntlPackages > 0) {
                if (pickupsHistory.unitOfMeasureIntl.toString() == context.resources.getStringArray(R.array.uom_weight_api)[0]) {
                    var intlWeight: Int
                    intlWeight = if (userProfile.defaultUnitOfMeasure != 0) {
                        Utils.convertKgToLb(
                            context,
                            pickupsHistory.totalIntlWeight,
                            "0.#"
                        ).toInt()
                    } else {
                        Math.round(pickupsHistory.totalIntlWeight)
                    }
                    details.add(
                        PickupsPackageDetails(
                        context.getString(R.string.pickups_packages_intl_pieces),
                        ("" + pickupsHistory.totalIntlPackages + " pieces, " + intlWeight
                            + " " + weightUnit + " - " + Utils.getTransportationModeName(context,
                                    pickupsHistory.transportationModeIntl))
                    ))
                } else {
                    var intlWeight: Int
                    intlWeight = if (userProfile.defaultUnitOfMeasure != 1) {
                        Utils.convertLbToKg(
                            context,
                            pickupsHistory.totalIntlWeight,
                            "0.#"
                        ).toInt()
                    } else {
                        Math.round(pickupsHistory.totalIntlWeight)
                    }
                    details.add(
                        PickupsPackageDetails(
                        context.getString(R.string.pickups_packages_intl_pieces),
                        ("" + pickupsHistory.totalIntlPackages + " pieces, " + intlWeight
                            + " " + weightUnit + " - " + Utils.getTransportationModeName(context,
                                    pickupsHistory.transportationModeIntl))
                    ))
                }
            }
            // The mutable ArrayList is returned as is; the public caller exposes it only through
            // its List return type.
            return details
        }

        /**
         * Build the list of package details for a pickup
         */
        @JvmStatic
        fun buildPackageDetails(context: Context, pickupsHistory: PickupsHistory): List<PickupsPackageDetails> {
            // The per-piece list is built first, because whether it is empty decides which kind of
            // summary is returned.
            val pieceDetails = emptyList<PickupsPackageDetails>().toMutableList()

            // Piece entries keep the order getPieces returns.
            val pieces = PickupsPiece.getPieces(pickupsHistory)
            var count = 0
            pieces.forEach {
                count += 1
                // Numbering starts at 1, so two pieces get titles formatted with 1 and 2. The
                // content of each comes from the piece's describe extension.
                val title = String.format(context.getString(R.string.pickups_pieces_with_count), count)
                pieceDetails.add(PickupsPackageDetails(title, it.describe(context)))
            }

            // With no pieces the result is the per-category summary, which may also be empty.
            if(pieceDetails.size == 0) {
                return buildDetailsList(context, pickupsHistory)
            }

            // Copying into a read-only list keeps callers from changing the built entries.
            return pieceDetails.toList()
        }

    }
}
