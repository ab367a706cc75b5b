/*
 * Matches old and new PackageItems by id and treats them as unchanged only when every measurement
 * and the high-risk flag are equal.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.multipiece

import androidx.recyclerview.widget.DiffUtil

class PackageItemDiffHandler: DiffUtil.ItemCallback<PackageItem>() {
    override fun areItemsTheSame(oldItem: PackageItem, newItem: PackageItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: PackageItem, newItem: PackageItem): Boolean {
        return oldItem.length == newItem.length && oldItem.width == newItem.width && oldItem.height == newItem.height && oldItem.weight == newItem.weight && oldItem.isHighRisk == newItem.isHighRisk
    }
}
