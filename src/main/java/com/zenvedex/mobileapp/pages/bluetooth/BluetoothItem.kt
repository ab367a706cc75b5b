package com.zenvedex.mobileapp.pages.bluetooth

/**
 * Represents the item within the Bluetooth Selection recyclerview
 *
 * @property address the MAC address of the item
 * @property name the name of the item
 * @property icon the icon of the item
 * */
data class BluetoothItem(
    val address: String,
    val name: String?,
    val icon: Int,
)
