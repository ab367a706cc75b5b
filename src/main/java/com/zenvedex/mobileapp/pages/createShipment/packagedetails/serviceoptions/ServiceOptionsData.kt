/*
 * Holds a package's four service choices and moves them through an Android Parcel. writeToParcel
 * and CREATOR.createFromParcel must handle the fields in the same order, with each boolean stored
 * as an int of 1 or 0.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.serviceoptions

import android.os.Parcel
import android.os.Parcelable

data class ServiceOptionsData(
    var isHoldForPickup: Boolean = false,
    var isSignatureRequired: Boolean = false,
    var isHealthcare: Boolean = false,
    var declaredValue: String = ""
): Parcelable {
    /**
     * Returns 0 because the object carries no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isHoldForPickup) 1 else 0)
        out.writeInt(if (isSignatureRequired) 1 else 0)
        out.writeInt(if (isHealthcare) 1 else 0)
        out.writeString(declaredValue)
    }

    companion object CREATOR : Parcelable.Creator<ServiceOptionsData> {
        override fun createFromParcel(source: Parcel): ServiceOptionsData {
            // Reads the three ints back in the order they were written, and any nonzero value
            // counts as true. The `!!` relies on writeToParcel always writing the non-null
            // declaredValue.
            return ServiceOptionsData(source.readInt() != 0, source.readInt() != 0, source.readInt() != 0, source.readString()!!)
        }

        override fun newArray(size: Int): Array<ServiceOptionsData?> {
            return arrayOfNulls(size)
        }

    }

}
