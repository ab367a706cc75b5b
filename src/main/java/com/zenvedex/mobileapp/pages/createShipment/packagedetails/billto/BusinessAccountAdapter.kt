/*
 * Feeds BusinessAccountItem lists into a RecyclerView. ListAdapter diffs each submitted list
 * through BusinessAccountDiffHandler. onCreateViewHolder inflates a row and hands it the click
 * callback. Binding is either a full bind, or a selection-only update when the diff supplied
 * payloads. Each item's id serves as the stable id, and the view holder passes that id back
 * through itemClicked.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.billto

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.zenvedex.mobileapp.databinding.ItemCreateShipmentBillToBinding
import com.zenvedex.mobileapp.views.layoutInflater

class BusinessAccountAdapter(private val itemClicked: (Long) -> Unit) :
    ListAdapter<BusinessAccountItem, BusinessAccountViewHolder>(BusinessAccountDiffHandler()) {
    init {
        // Stable ids must be enabled before any observer attaches, so this runs in init; the
        // holder's itemId then matches the item id.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BusinessAccountViewHolder {
        return BusinessAccountViewHolder(
            ItemCreateShipmentBillToBinding.inflate(
                parent.layoutInflater,
                parent,
                false
            ),
            itemClicked
        )
    }

    override fun onBindViewHolder(holder: BusinessAccountViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onBindViewHolder(
        holder: BusinessAccountViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads of other types are ignored, so an empty list or a list with no matching entries
        // falls through to the full bind.
        val changes = payloads.filterIsInstance<BusinessAccountItemChanges>()
        if (changes.isNotEmpty()) {
            holder.applyChanges(changes)
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }
}
