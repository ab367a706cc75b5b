/*
 * Shows one BluetoothItem in an inflated row and forwards taps, as the item's address, to the
 * adapter's callback.
 */
package com.zenvedex.mobileapp.pages.bluetooth

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenvedex.mobileapp.databinding.ItemBluetoothDeviceBinding

class BluetoothSelectionViewHolder(
    private val binding: ItemBluetoothDeviceBinding,
    private val itemClicked: (address: String) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
  private fun onItemClick(entity: BluetoothItem, view: View) {
    itemClicked(entity.address)
  }

  /**
   * Binds the given item to the view
   * @param item The [BluetoothItem] to bind
   * */
  fun bind(item: BluetoothItem) {
    // A null, empty or blank name falls back to the address as the title and hides the second
    // line. Holders are reused, so this branch sets deviceAddress visible again.
    if (!item.name.isNullOrBlank()) {
      binding.deviceName.text = item.name
      binding.deviceAddress.text = item.address
      binding.deviceAddress.visibility = View.VISIBLE
    } else {
      binding.deviceName.text = item.address
      binding.deviceAddress.visibility = View.GONE
    }
    binding.icon.setImageResource(item.icon)
    // The listener is replaced on every bind, so a recycled row reports its current item.
    itemView.setOnClickListener { view -> onItemClick(item, view) }
  }
}
