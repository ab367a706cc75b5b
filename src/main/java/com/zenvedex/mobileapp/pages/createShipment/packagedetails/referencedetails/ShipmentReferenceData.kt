/*
 * Reference pairs passed between screens as a Parcelable, written as a count followed by each pair
 * serialized.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.referencedetails

import android.os.Parcel
import android.os.Parcelable

import com.zenvedex.mobileapp.domain.ReferenceType

data class ShipmentReferenceData(
    val items: List<Pair<ReferenceType, String>>
) : Parcelable {
    companion object {
        /**
         * Exposed as a static field, which Android looks up by the name CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ShipmentReferenceData> = Creator()
    }

    class Creator : Parcelable.Creator<ShipmentReferenceData> {
        /**
         * Reads the count, then that many pairs; a count of 0 gives an empty range and an empty
         * list.
         */
        override fun createFromParcel(parcel: Parcel) = ShipmentReferenceData(
            (1..parcel.readInt()).map { parcel.readSerializable() as Pair<ReferenceType, String> }
        )

        override fun newArray(size: Int) =
            arrayOfNulls<ShipmentReferenceData>(size)
    }

    override fun describeContents(): Int =
        0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(items.size)
        items.forEach { out.writeSerializable(it) }
    }
}
