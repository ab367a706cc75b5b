/*
 * Shows a list of PackageItem rows. PackageItemDiffHandler works out what changed when a new list
 * is submitted, and each row gets a PackageItemViewHolder that shares the adapter's unit of
 * measurement and delete callback.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.multipiece

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.zenvedex.mobileapp.api.models.CommonTypes.UnitOfMeasurement
import com.zenvedex.mobileapp.databinding.AddPackageItemBinding
import com.zenvedex.mobileapp.views.layoutInflater

class PackageItemAdapter(private val unitOfMeasurement: UnitOfMeasurement, private val onDelete: (Long) -> Unit): ListAdapter<PackageItem, PackageItemViewHolder>(PackageItemDiffHandler()) {
    init {
        // Since PackageItem has an ID, RecyclerView can use view holder recycling to improve performance when data changes.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: PackageItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageItemViewHolder {
        val binding = AddPackageItemBinding.inflate(
            parent.layoutInflater,
            parent,
            false
        )
        return PackageItemViewHolder(binding, unitOfMeasurement, onDelete)
    }

    /**
     * Returns the package id. The holder's delete click reads it back as itemId, so ids must be
     * unique within the submitted list.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).id
    }
}
