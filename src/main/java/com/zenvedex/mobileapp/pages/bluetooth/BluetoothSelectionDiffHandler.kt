/*
 * Tells DiffUtil that two rows are the same device when their addresses match.
 */
package com.zenvedex.mobileapp.pages.bluetooth

import androidx.recyclerview.widget.DiffUtil

/**
 * DiffUtil's callback for [BluetoothItem]
 */
class BluetoothSelectionDiffHandler : DiffUtil.ItemCallback<BluetoothItem>() {
  override fun areItemsTheSame(
      oldItem: BluetoothItem,
      newItem: BluetoothItem,
  ): Boolean {
    return oldItem.address == newItem.address
  }

  override fun areContentsTheSame(
      oldItem: BluetoothItem,
      newItem: BluetoothItem,
  ): Boolean {
    // A matched row counts as unchanged while its name stays equal, so a name going from null to
    // text triggers a rebind.
    return oldItem.name == newItem.name
  }
}
