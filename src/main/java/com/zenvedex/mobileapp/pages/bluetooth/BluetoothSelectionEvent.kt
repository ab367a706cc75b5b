package com.zenvedex.mobileapp.pages.bluetooth

/**
 * One-off events from [BluetoothSelectionViewModel] to its screen.
 */
sealed class BluetoothSelectionEvent {
    /**
     * The user picked the device with this address.
     */
    data class Finish(val address: String) : BluetoothSelectionEvent()
}
