package com.zenvedex.mobileapp.pages.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BluetoothSelectionViewModel : ViewModel() {
  private val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

  private val _bluetoothItems = MutableLiveData<List<BluetoothItem>>(listOf())
  val bluetoothItems: LiveData<List<BluetoothItem>> = _bluetoothItems

  private val _isDiscoveryStarted = MutableLiveData(false)
  val isDiscoveryStarted = _isDiscoveryStarted

  /**
   * Used to Emit Events
   * */
  private val _eventFlow = MutableSharedFlow<BluetoothSelectionEvent>()
  val events: SharedFlow<BluetoothSelectionEvent> = _eventFlow

  /**
   * Query paired devices and transform them into [BluetoothItem]
   * */
  private suspend fun getBondedBluetoothDevices(): List<BluetoothItem> {
    return withContext(Dispatchers.IO) {
      // The bonded-device query runs on the IO dispatcher, and the result is assigned back on the
      // main dispatcher.
      bluetoothAdapter.bondedDevices.map { it.toBluetoothItem() }
    }
  }

  /**
   * Emits a [BluetoothSelectionEvent]
   * */
  private fun sendEvent(event: BluetoothSelectionEvent) {
    viewModelScope.launch {
      // emit suspends until subscribers take the event, since the flow has no replay or buffer;
      // events sent with no collector are dropped.
      _eventFlow.emit(event)
    }
  }

  /**
   * Updates the [_bluetoothItems] Live Data
   * */
  private fun updateItem(item: BluetoothItem) {
    val list = _bluetoothItems.value ?: emptyList()
    // An already-listed address is replaced in place, keeping its position; a new address is
    // appended at the end.
    val bluetoothItems = if (list.map { it.address }.contains(item.address)) {
      list.map { if (it.address == item.address) item else it }
    } else {
      list + item
    }
    // Setting value requires the main thread, so onDeviceFound must be called there.
    _bluetoothItems.value = bluetoothItems
  }

  /**
   * Emits a [BluetoothSelectionEvent.Finish] event with the given address
   * @param address The Address of the selected Bluetooth Device
   * */
  fun finishSelection(address: String) {
    // Discovery is cancelled before finishing because an active scan keeps running after this
    // screen leaves.
    bluetoothAdapter.cancelDiscovery()
    sendEvent(BluetoothSelectionEvent.Finish(address))
  }

  /**
   * Updates the LiveData with founded Bluetooth Device
   * */
  fun onDeviceFound(bluetoothDevice: BluetoothDevice) {
    updateItem(bluetoothDevice.toBluetoothItem())
  }

  /**
   * Updates [_isDiscoveryStarted] value to false
   * */
  fun setDiscoveryStopped() {
    _isDiscoveryStarted.value = false
  }

  /**
   * Updates [_isDiscoveryStarted] value to true
   * */
  fun setDiscoveryStarted() {
    _isDiscoveryStarted.value = true
  }

  /**
   * Updates LiveData with list of paired devices and starts discovery
   * */
  fun onResume() {
    viewModelScope.launch {
      // Paired devices replace the whole list, dropping devices found in earlier discoveries,
      // before discovery restarts.
      _bluetoothItems.value = getBondedBluetoothDevices()
      bluetoothAdapter.startDiscovery()
    }
  }

  /**
   * Start Discovery
   * */
  fun startDiscovery2() {
    bluetoothAdapter.startDiscovery()
  }

  /**
   * Stop Discovery
   * */
  fun stopDiscovery() {
    bluetoothAdapter.cancelDiscovery()
  }
}
