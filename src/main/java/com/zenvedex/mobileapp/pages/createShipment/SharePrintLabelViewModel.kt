/*
 * Drives label printing and sharing for a shipment, exposing results to the screen as single-shot
 * LiveData events. printLabel first tries doPrint without a Bluetooth connection when the network
 * is connected. If that fails, or if there is no network but Bluetooth is on, it asks the screen
 * to pick a printer and keeps the label in pendingPrintData, which bluetoothDeviceSelected then
 * prints and clears. A successful print emits isPrintSuccess and appends "PRINTER" to the
 * ShipmentRecord found by the stored PIN.
 */
package com.zenvedex.mobileapp.pages.createShipment

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.zenvedex.mobileapp.R
import com.zenvedex.mobileapp.core.SingleLiveEvent
import com.zenvedex.mobileapp.pages.createShipment.models.ShipmentRecord
import com.zenvedex.mobileapp.utils.decodeBase64
import com.zenvedex.mobileapp.utils.isNetworkConnected
import com.zenvedex.mobileapp.utils.printer.zebra.doPrint
import com.zebra.sdk.comm.BluetoothConnection

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class SharePrintLabelViewModel : ViewModel() {
  /**
   * Null when the device has no Bluetooth adapter, which counts as the printer being disabled.
   */
  private val bluetoothAdapter: BluetoothAdapter?
  private var pendingPrintData: String? = null
  /**
   * PIN from the last printLabel call, used by bluetoothDeviceSelected to find the record after a
   * Bluetooth print.
   */
  private var shipmentPIN: String? = null

  // LiveEvent asking the screen to show the bluetooth printer selection.
  private val _displayBluetoothSelection = SingleLiveEvent<Void?>()
  val displayBluetoothSelection: LiveData<Void?> = _displayBluetoothSelection

  /**
   * Pair of string resource ids: dialog title, then message.
   */
  private val _showError = SingleLiveEvent<Pair<Int, Int>>()
  val showError: LiveData<Pair<Int, Int>> = _showError

  private val _isPrintSuccess = SingleLiveEvent<Boolean>()
  @get:JvmName("getIsPrintSuccess") val isPrintSuccess: LiveData<Boolean> = _isPrintSuccess

  // LiveEvent carrying the decoded label data to share.
  private val _shareData = SingleLiveEvent<String>()
  val shareData: LiveData<String> = _shareData

  init {
    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
  }

  fun printLabel(context: Context, shipmentPIN: String, data: String) {
    pendingPrintData = data
    this.shipmentPIN = shipmentPIN
    val exceptionHandler = CoroutineExceptionHandler { _, e ->
      Log.w("SharePrint", "Print Error: ", e)
      Firebase.crashlytics.recordException(e)
      _showError.value = Pair(R.string.error, R.string.printer_error)
    }
    viewModelScope.launch(exceptionHandler) {
      val isWifi = isNetworkConnected(context)
      val isPrinterEnabled = bluetoothAdapter != null && bluetoothAdapter.isEnabled
      if (isWifi) {
        val scanLabelDecoded = data.decodeBase64()
        val success = doPrint(context, scanLabelDecoded)
        if (success) {
          pendingPrintData = null
          _isPrintSuccess.value = true
          val shipmentRecord = ShipmentRecord.findByPin(shipmentPIN)
          ShipmentRecord.appendIdentifier(shipmentRecord, "PRINTER")
        } else {
          // The network print failed and Bluetooth is unavailable, so the attempt ends with
          // isPrintSuccess false and the label is dropped.
          if (!isPrinterEnabled) {
            pendingPrintData = null
            _isPrintSuccess.value = false
          } else {
            // pendingPrintData is kept here so bluetoothDeviceSelected can print it.
            _displayBluetoothSelection.call()
          }
        }
      } else
      {
        // isWifi is always false in this branch, so only isPrinterEnabled decides.
        if(!isWifi && isPrinterEnabled)
        {
          _displayBluetoothSelection.call()
        }
        else
        {
          pendingPrintData = null
          _showError.value = Pair(R.string.network_no_connectivity, R.string.network_enable_wifi_or_bluetooth)
        }
      }
    }
  }

  fun bluetoothDeviceSelected(context: Context, deviceAddress: String) {
    val exceptionHandler = CoroutineExceptionHandler { _, e ->
      Log.w("SharePrint", "Print Error: ", e)
      Firebase.crashlytics.recordException(e)
      _showError.value = Pair(R.string.error, R.string.printer_error)
    }
    viewModelScope.launch(exceptionHandler) {
      // If printLabel was not called first, the missing data is recorded to Crashlytics and
      // treated as a failed print.
      val success = pendingPrintData?.let {
        val decoded = it.decodeBase64()
        val connection = BluetoothConnection(deviceAddress)
        doPrint(context, decoded, connection)
      } ?: run {
        Firebase.crashlytics.recordException(IllegalStateException("No data for bluetooth printing"))
        false
      }
      // Cleared whatever the outcome, so selecting another device needs a new printLabel call.
      pendingPrintData = null
      if (success) {
        _isPrintSuccess.value = true
        val shipmentRecord = ShipmentRecord.findByPin(shipmentPIN)
        ShipmentRecord.appendIdentifier(shipmentRecord, "PRINTER")
      } else {
        _showError.value = Pair(R.string.error, R.string.printer_error)
      }
    }
  }

  fun shareLabel(data: String) {
    viewModelScope.launch {
      val convertedData = data.decodeBase64()
      _shareData.value = convertedData
    }
  }
}
