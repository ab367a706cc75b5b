/*
 * Tells ListAdapter how to compare rows. Rows are the same item when their ids match. Their
 * contents are equal when name, number and selection all match. When the selected flag flipped, it
 * returns a Selection payload, so the adapter can skip a full rebind.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.billto

import androidx.recyclerview.widget.DiffUtil

class BusinessAccountDiffHandler : DiffUtil.ItemCallback<BusinessAccountItem>() {
    override fun areItemsTheSame(
        oldItem: BusinessAccountItem,
        newItem: BusinessAccountItem
    ): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
        oldItem: BusinessAccountItem,
        newItem: BusinessAccountItem
    ): Boolean {
        return oldItem.accountName == newItem.accountName &&
                oldItem.accountNumber == newItem.accountNumber &&
                oldItem.selected == newItem.selected
    }

    override fun getChangePayload(
        oldItem: BusinessAccountItem,
        newItem: BusinessAccountItem
    ): Any? {
        return if (oldItem.selected != newItem.selected) {
            BusinessAccountItemChanges.Selection(newItem.selected)
        } else {
            // Otherwise the default payload (null) applies; for example, a renamed account with
            // unchanged selection gets a full bind.
            super.getChangePayload(oldItem, newItem)
        }
    }
}
