/*
 * Shows a bottom sheet that lists Bluetooth devices found during discovery and hands the one the
 * user picks back to the parent fragment manager. A broadcast receiver passes discovery start,
 * finish and found-device callbacks to BluetoothSelectionViewModel. The view model's item list and
 * discovery state are turned into flows that redraw the list and swap the refresh button for a
 * progress indicator. Tapping an item calls finishSelection, and a Finish event from the view
 * model posts the chosen address as a fragment result and closes the sheet. The receiver is
 * registered in onResume and unregistered in onDestroy.
 */
package com.zenvedex.mobileapp.pages.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvedex.mobileapp.R
import com.zenvedex.mobileapp.databinding.FragmentBluetoothSelectionBinding
import com.zenvedex.mobileapp.utils.bluetooth.BluetoothDiscoveryBroadcastReceiver
import com.zenvedex.mobileapp.views.lists.VerticalMarginItemDecoration

class BluetoothSelectionBottomSheet : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "BluetoothSelection_bottomSheet"

        /**
         * Callers listen on the parent fragment manager under this key, and the result bundle
         * holds the chosen address under BLUETOOTH_SELECTION_ITEM.
         */
        const val BLUETOOTH_SELECTION_RESULTS_KEY = "BLUETOOTH_SELECTION_RESULTS_KEY"
        const val BLUETOOTH_SELECTION_ITEM = "BLUETOOTH_SELECTION_ITEM"

        @JvmStatic
        fun newInstance() = BluetoothSelectionBottomSheet()
    }

    private val viewModel : BluetoothSelectionViewModel by viewModels()
    private var binding : FragmentBluetoothSelectionBinding? = null

    /**
     * Each discovery callback is passed straight to the view model, so list and progress state
     * live there and not in the fragment.
     */
    private val bluetoothDiscoveryBroadcastReceiver= BluetoothDiscoveryBroadcastReceiver(object:
        BluetoothDiscoveryBroadcastReceiver.BluetoothDiscoveryListener{
        override fun onDiscoveryStarted() {
            viewModel.setDiscoveryStarted()
        }

        override fun onDiscoveryFinished() {
            viewModel.setDiscoveryStopped()
        }

        override fun onDeviceFound(bluetoothDevice: BluetoothDevice) {
            viewModel.onDeviceFound(bluetoothDevice)
        }
    })

    /**
     * The cast relies on the adapter set in initRecyclerView and would fail if another adapter
     * were installed on deviceList.
     */
    private fun renderBluetoothItems(bluetoothItems: List<BluetoothItem>) {
        (getBinding().deviceList.adapter as BluetoothSelectionAdapter).submitList(bluetoothItems)
    }

    /**
     * Exactly one of the two controls is visible: true shows progress and hides refresh, and false
     * does the reverse. INVISIBLE keeps each control's layout space, so the sheet does not shift.
     */
    private fun renderDiscoverStarted(discoverStarted: Boolean) {
        getBinding().refresh.visibility = if (discoverStarted) View.INVISIBLE else View.VISIBLE
        getBinding().progress.visibility = if (discoverStarted) View.VISIBLE else View.INVISIBLE
    }

    private fun renderEvent(event: BluetoothSelectionEvent) {
        when (event) {
            is BluetoothSelectionEvent.Finish -> {
                // The result is posted before dismiss on the parent fragment manager, so whoever
                // registered for BLUETOOTH_SELECTION_RESULTS_KEY receives the address.
                parentFragmentManager.setFragmentResult(
                    BLUETOOTH_SELECTION_RESULTS_KEY, bundleOf(
                        BLUETOOTH_SELECTION_ITEM to event.address
                    )
                )
                dismiss()
            }
        }
    }

    private fun initRecyclerView(){
        getBinding().deviceList.apply {
            // A tapped item goes to the view model rather than closing the sheet, and the sheet
            // closes only when a Finish event arrives.
            adapter = BluetoothSelectionAdapter(){ viewModel.finishSelection(it) }
            addItemDecoration(
                VerticalMarginItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.bluetoothSelection_item_vertical)
                )
            )
        }
    }

    private fun onRefreshClicked(view: View) {
        viewModel.startDiscovery2()
    }

    /**
     * This throws while binding is null, so the render and init methods must run only after
     * onCreateView has inflated the view.
     */
    private fun getBinding() = binding ?: throw IllegalStateException("binding not available")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBluetoothSelectionBinding.inflate(inflater, container, false)
        initRecyclerView()

        return binding?.root
    }
    override fun onDestroy() {
        super.onDestroy()
        viewModel.stopDiscovery()
        requireActivity().unregisterReceiver(bluetoothDiscoveryBroadcastReceiver)
    }

    override fun onResume() {
        super.onResume()

        // Five filters let one receiver get found-device, class and name changes plus discovery
        // start and finish. viewModel.onResume runs after registration, so any broadcast that
        // follows it can reach the receiver.
        requireActivity().registerReceiver(bluetoothDiscoveryBroadcastReceiver, IntentFilter(BluetoothDevice.ACTION_FOUND))
        requireActivity().registerReceiver(bluetoothDiscoveryBroadcastReceiver, IntentFilter(BluetoothDevice.ACTION_CLASS_CHANGED))
        requireActivity().registerReceiver(bluetoothDiscoveryBroadcastReceiver, IntentFilter(BluetoothDevice.ACTION_NAME_CHANGED))
        requireActivity().registerReceiver(bluetoothDiscoveryBroadcastReceiver, IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED))
        requireActivity().registerReceiver(bluetoothDiscoveryBroadcastReceiver, IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
        viewModel.onResume()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // launchWhenStarted pauses collection while the view is below STARTED, so the list and
        // progress are not redrawn off screen. Events use launchWhenCreated, so a Finish can still
        // be handled before the view is started.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.bluetoothItems.asFlow().collect {
                renderBluetoothItems(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.isDiscoveryStarted.asFlow().collect {
                renderDiscoverStarted(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.events.collect {
                renderEvent(it)
            }
        }
        getBinding().refresh.setOnClickListener { onRefreshClicked(it) }
    }
}
