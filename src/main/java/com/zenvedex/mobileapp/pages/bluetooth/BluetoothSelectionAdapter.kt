/*
 * Feeds lists of BluetoothItem into a RecyclerView. Submitted lists are diffed with
 * BluetoothSelectionDiffHandler, and each row is inflated into a BluetoothSelectionViewHolder and
 * bound from getItem. The itemClicked callback is handed unchanged to every holder, so a tap
 * reports that row's address.
 */
package com.zenvedex.mobileapp.pages.bluetooth

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.zenvedex.mobileapp.databinding.ItemBluetoothDeviceBinding
import com.zenvedex.mobileapp.views.layoutInflater

/**
 * Adapter for RecyclerView that shows a List of Bluetooth Devices
 * @property itemClicked returns the Address of clicked device
 * */
class BluetoothSelectionAdapter(
    private val itemClicked: (String) -> Unit,
) : ListAdapter<BluetoothItem, BluetoothSelectionViewHolder>(BluetoothSelectionDiffHandler()) {

  init {
    // Stable ids are switched on before the adapter is attached, and they come from getItemId
    // below.
    setHasStableIds(true)
  }

  override fun onBindViewHolder(holder: BluetoothSelectionViewHolder, position: Int) {
    holder.bind(getItem(position))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BluetoothSelectionViewHolder {
    return BluetoothSelectionViewHolder(
        binding = ItemBluetoothDeviceBinding.inflate(
            parent.layoutInflater,
            parent,
            false,
        ),
        itemClicked = itemClicked,
    )
  }

  override fun getItemId(position: Int): Long {
    // The id is the address's String hash widened to Long, so it follows the same identity that
    // areItemsTheSame uses.
    return getItem(position).address.hashCode().toLong()
  }
}
