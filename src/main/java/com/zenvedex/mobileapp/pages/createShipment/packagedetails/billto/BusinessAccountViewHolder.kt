/*
 * Renders one business account row and reports taps using the row's stable item id. bind fills in
 * the initial letter, name, number, background and selected state, and attaches the click
 * listener. applyChanges handles payload-only updates by changing only the selected state.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.billto

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenvedex.mobileapp.R
import com.zenvedex.mobileapp.databinding.ItemCreateShipmentBillToBinding

class BusinessAccountViewHolder(
    private val binding: ItemCreateShipmentBillToBinding,
    private val itemClicked: (Long) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Reading this property installs the click listener as a side effect. itemId is read at click
     * time, so it reflects whichever item is bound then.
     */
    private val View.onItemClicked
        get() = setOnClickListener { itemClicked(this@BusinessAccountViewHolder.itemId) }

    fun bind(item: BusinessAccountItem) {
        // A blank name leaves the circle empty. Otherwise the circle shows the first character,
        // which can be a space when the name has leading spaces.
        binding.billToItemLetterCircleView.text =
            if (!item.accountName.isBlank()) item.accountName.first().toString() else ""
        binding.billToItemTextViewAccountName.text = item.accountName
        binding.billToItemTextViewAccountNumber.text = item.accountNumber
        itemView.setBackgroundResource(R.drawable.bg_create_shipment_business_account_item)
        itemView.isSelected = item.selected
        itemView.onItemClicked
    }

    fun applyChanges(changes: List<BusinessAccountItemChanges>) {
        changes.forEach { change ->
            when (change) {
                is BusinessAccountItemChanges.Selection -> itemView.isSelected = change.selected
            }
        }
    }
}
