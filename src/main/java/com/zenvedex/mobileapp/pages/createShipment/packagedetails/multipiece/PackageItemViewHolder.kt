/*
 * Fills one row's inputs from a PackageItem. The unit passed in at construction picks centimeters
 * and kilograms, or inches and pounds, as the field suffixes; each number is shown as its Float
 * string, and the high-risk field shows a yes or no string. A delete click reports the row's
 * stable id to the callback supplied by PackageItemAdapter.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.multipiece

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenvedex.mobileapp.R
import com.zenvedex.mobileapp.api.models.CommonTypes.UnitOfMeasurement
import com.zenvedex.mobileapp.api.models.CommonTypes.UnitOfMeasurement.Imperial
import com.zenvedex.mobileapp.api.models.CommonTypes.UnitOfMeasurement.Metric
import com.zenvedex.mobileapp.databinding.AddPackageItemBinding

class PackageItemViewHolder(private val binding: AddPackageItemBinding, private val unitOfMeasurement: UnitOfMeasurement, private val onDelete: (Long) -> Unit): RecyclerView.ViewHolder(binding.root) {

    fun bind(packageItem: PackageItem) {
        val resources = itemView.resources
        val (lengthUnit, weightUnit) = when (unitOfMeasurement) {
            Metric -> Pair(resources.getString(R.string.unit_cm), resources.getString(R.string.unit_kg))
            Imperial -> Pair(resources.getString(R.string.unit_in), resources.getString(R.string.unit_lb))
        }
        val isHighRiskString = if (packageItem.isHighRisk) R.string.yes else R.string.no

        binding.addPackageItemTextLayoutLength.suffixText = lengthUnit
        // Float.toString keeps the decimal point, so 12f shows as "12.0".
        binding.addPackageItemTextInputLength.setText(packageItem.length.toString())
        binding.addPackageItemTextLayoutWidth.suffixText = lengthUnit
        binding.addPackageItemTextInputWidth.setText(packageItem.width.toString())
        binding.addPackageItemTextLayoutHeight.suffixText = lengthUnit
        binding.addPackageItemTextInputHeight.setText(packageItem.height.toString())
        binding.addPackageItemTextLayoutWeight.suffixText = weightUnit
        binding.addPackageItemTextInputWeight.setText(packageItem.weight.toString())
        binding.addPackageItemTextInputHighRisk.setText(isHighRiskString)
        // The listener is replaced on every bind, so a recycled holder never keeps the previous
        // item's handler.
        binding.addPackageItemDelete.setOnClickListener { view ->
            onClickDelete(view)
        }
    }

    private fun onClickDelete(view: View) {
        // itemId is the stable id that RecyclerView recorded for this holder at bind time, which
        // PackageItemAdapter.getItemId takes from PackageItem.id; it would be NO_ID if stable ids
        // were turned off.
        onDelete(itemId)
    }
}
