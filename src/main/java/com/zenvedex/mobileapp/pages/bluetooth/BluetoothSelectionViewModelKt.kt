/*
 * Maps a BluetoothDevice to a BluetoothItem. It keeps the address and the nullable name and picks
 * a drawable from the device's major class.
 */
package com.zenvedex.mobileapp.pages.bluetooth

import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import com.zenvedex.mobileapp.R

/**
 * Converts given bluetooth device into [BluetoothItem]
 * */
fun BluetoothDevice.toBluetoothItem(): BluetoothItem {
    return BluetoothItem(
        address = address,
        name = name,
        icon = when (bluetoothClass.majorDeviceClass) {
            BluetoothClass.Device.Major.COMPUTER -> R.drawable.ic_computer
            BluetoothClass.Device.Major.PHONE -> R.drawable.ic_phone_android
            BluetoothClass.Device.Major.AUDIO_VIDEO -> R.drawable.ic_headset
            // PERIPHERAL and IMAGING both map to ic_print. Every other major class, such as
            // WEARABLE, falls to ic_bluetooth.
            BluetoothClass.Device.Major.PERIPHERAL -> R.drawable.ic_print
            BluetoothClass.Device.Major.IMAGING -> R.drawable.ic_print
            else -> R.drawable.ic_bluetooth
        })
}
