/*
 * Translates Bluetooth discovery broadcasts into calls on one listener: adapter start and finish
 * events become onDiscoveryStarted and onDiscoveryFinished, and found, renamed or reclassified
 * devices go to onDeviceFound.
 */
package com.zenvedex.mobileapp.utils.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class BluetoothDiscoveryBroadcastReceiver(
    private val listener: BluetoothDiscoveryListener
) : BroadcastReceiver() {

    interface BluetoothDiscoveryListener {
        fun onDiscoveryStarted()
        fun onDeviceFound(device: BluetoothDevice)
        fun onDiscoveryFinished()
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            // A device whose name or class changes is reported again, so the listener may see the
            // same device more than once.
            BluetoothDevice.ACTION_FOUND, BluetoothDevice.ACTION_CLASS_CHANGED, BluetoothDevice.ACTION_NAME_CHANGED -> {
                val device: BluetoothDevice? =
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                // Broadcasts without the device extra are dropped silently, and actions not
                // matched here are ignored.
                if (device != null) {
                    listener.onDeviceFound(device)
                }
            }
            BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                Log.v("Bluetooth", "Discovery Started")
                listener.onDiscoveryStarted()
            }
            BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                Log.v("Bluetooth", "Discovery Finished")
                listener.onDiscoveryFinished()
            }
        }
    }
}
