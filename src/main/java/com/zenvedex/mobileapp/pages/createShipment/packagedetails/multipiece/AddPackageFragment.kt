/*
 * Shows a dialog where the user builds the list of package pieces for a shipment. It reads the
 * package type, unit system and any existing pieces from its arguments, which newInstance sets.
 * Every edit and tap is passed to AddPackageViewModel. The view model's LiveData and its event
 * flow are then drawn back into the layout. A Save event posts the pieces to the parent fragment
 * manager under ADD_PACKAGES_KEY and closes the dialog; a Cancel event only closes it.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.multipiece

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import com.zenvedex.mobileapp.R
import com.zenvedex.mobileapp.api.models.CommonTypes
import com.zenvedex.mobileapp.api.models.CommonTypes.PackageType
import com.zenvedex.mobileapp.api.models.CommonTypes.UnitOfMeasurement
import com.zenvedex.mobileapp.databinding.FragmentAddPackageBinding
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.MeasurementsData
import com.zenvedex.mobileapp.views.lists.VerticalMarginItemDecoration

/**
 * Holds no package state of its own: the pieces, the enabled flags and the measurement texts all
 * come from the view model.
 */
class AddPackageFragment : DialogFragment() {

    /**
     * Scoped to this fragment by viewModels(), so it outlives view recreation but not the fragment
     * itself.
     */
    private val viewModel: AddPackageViewModel by viewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView; the getter below throws if the binding is
     * used outside that window.
     */
    private var _binding: FragmentAddPackageBinding? = null
    private val binding: FragmentAddPackageBinding
        get() = _binding ?: throw IllegalStateException("binding not available")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate because a DialogFragment's style has to be set before its dialog is
        // built.
        setStyle(STYLE_NORMAL, R.style.DialogTheme_Transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passes false for attachToParent because the fragment framework adds the returned root to
        // the container itself.
        _binding = FragmentAddPackageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Nulls the binding so it does not keep the destroyed view hierarchy alive while the
        // fragment instance lives on.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are expected to come from newInstance; a fragment created any other way fails
        // here with an IllegalStateException.
        val arguments = this.arguments ?: throw IllegalStateException("Missing units type")

        // Units are stored as enum names, and valueOf throws IllegalArgumentException on a name
        // the enum does not define.
        val unitOfMeasurement =
            arguments.getString(ARG_MEASUREMENT_UNITS)?.let {
                CommonTypes.UnitOfMeasurement.valueOf(it)
            } ?: throw IllegalStateException("Missing units type")

        val packageType = arguments.getString(ARG_PACKAGE_TYPE)?.let {
            CommonTypes.PackageType.valueOf(it)
        } ?: throw IllegalStateException("Missing package type")

        // A missing list is treated as no pieces yet.
        val packageItems = arguments.getParcelableArrayList<PackageItem>(ARG_PACKAGE_ITEMS).orEmpty()

        // setupRecyclerView has to run before the packageItems collector starts, because
        // renderPackageItems casts the adapter it installs.
        setupImeOptions(packageType)
        setupRecyclerView(unitOfMeasurement)

        // Each watcher sends the whole field text after every change. This includes setText calls
        // made by renderEvent and renderMeasurements, so the view model also receives the values
        // it pushed itself.
        binding.addPackageDetailsLengthText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                viewModel.setLength(editable.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.addPackageDetailsWidthText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                viewModel.setWidth(editable.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.addPackageDetailsHeightText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                viewModel.setHeight(editable.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.addPackageDetailsWeightText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                viewModel.setWeight(editable.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Uses a click listener, and the switch toggles before the listener runs, so isChecked
        // already holds the new state the user chose.
        binding.addPackagesRiskSwitch.setOnClickListener {
            viewModel.setHighRisk(binding.addPackagesRiskSwitch.isChecked)
        }

        binding.addPackageAddButton.setOnClickListener {
            viewModel.addPackage()
        }

        // Tapping the title asks the view model to cancel; the dialog closes only when the
        // resulting Cancel event arrives.
        binding.addPackageTitle.setOnClickListener {
            viewModel.cancel()
        }

        binding.addPackageSave.setOnClickListener {
            viewModel.save()
        }

        // Each LiveData becomes a flow, and its collector is tied to the view lifecycle, so it
        // stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.packageItems.asFlow().collect {
                renderPackageItems(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.addPackageEnabled.asFlow().collect {
                renderAddPackageEnabled(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.saveEnabled.asFlow().collect {
                renderSaveEnabled(it)
            }
        }

        // One-off events are handled only while the view is at least started, so dismiss() and
        // setText do not run while the view is stopped.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.events.collect { event: AddPackageEvent ->
                renderEvent(event)
            }
        }

        // Launched after the collectors. It runs again each time the view is recreated, using the
        // original argument values even though the view model survived.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.initialize(packageType, unitOfMeasurement, packageItems)
        }
    }

    /**
     * Only CustomerBox links all four fields with Next, in the order length, width, height,
     * weight. The other listed types set Done on weight only, and any remaining type keeps the
     * layout's defaults.
     */
    private fun setupImeOptions(packageType: CommonTypes.PackageType) {
        when (packageType) {
            CommonTypes.PackageType.CustomerBox -> {
                binding.addPackageDetailsLengthText.nextFocusDownId = binding.addPackageDetailsWidthText.id
                binding.addPackageDetailsLengthText.imeOptions = EditorInfo.IME_ACTION_NEXT

                binding.addPackageDetailsWidthText.nextFocusDownId = binding.addPackageDetailsHeightText.id
                binding.addPackageDetailsWidthText.imeOptions = EditorInfo.IME_ACTION_NEXT

                binding.addPackageDetailsHeightText.nextFocusDownId = binding.addPackageDetailsWeightText.id
                binding.addPackageDetailsHeightText.imeOptions = EditorInfo.IME_ACTION_NEXT

                binding.addPackageDetailsWeightText.imeOptions = EditorInfo.IME_ACTION_DONE
            }

            CommonTypes.PackageType.ExpressBox,
            CommonTypes.PackageType.ExpressEnvelope,
            CommonTypes.PackageType.ExpressPack,
            CommonTypes.PackageType.CustomerEnvelope,
                -> {
                binding.addPackageDetailsWeightText.imeOptions = EditorInfo.IME_ACTION_DONE
            }
            else -> {}
        }
    }

    /**
     * Each label uses the count as both the plural quantity and the format argument; for example,
     * 1 picks the singular form and fills in "1".
     */
    private fun renderPackageItems(packageItems: List<PackageItem>) {
        val numPackageItems = packageItems.size
        binding.addPackageNumPieces.text = resources.getQuantityString(
            R.plurals.add_packages_number_of_pieces,
            numPackageItems,
            numPackageItems
        )

        binding.addPackageNumPiecesAdded.text = resources.getQuantityString(
            R.plurals.add_packages_number_of_pieces_added,
            numPackageItems,
            numPackageItems
        )

        // Throws ClassCastException if the adapter is not the PackageItemAdapter set in
        // setupRecyclerView.
        val adapter = binding.addPackageRecyclerView.adapter as PackageItemAdapter
        adapter.submitList(packageItems)
    }

    private fun renderSaveEnabled(enabled: Boolean) {
        binding.addPackageSave.isEnabled = enabled
        // When disabled, the button is drawn at half opacity as well as made unclickable.
        binding.addPackageSave.alpha = if (enabled) 1.0f else 0.5f
    }

    private fun renderAddPackageEnabled(enabled: Boolean) {
        binding.addPackageAddButton.isEnabled = enabled
        binding.addPackageAddButton.alpha = if (enabled) 1.0f else 0.5f
    }

    private fun setupRecyclerView(unitOfMeasurement: UnitOfMeasurement) {
        val recyclerView = binding.addPackageRecyclerView
        recyclerView.apply {
            // Turns off nested scrolling so the list moves with its scrolling parent instead of
            // scrolling on its own.
            ViewCompat.setNestedScrollingEnabled(this, false)
            // Removing a piece only tells the view model the item id; the list on screen changes
            // when packageItems emits again.
            adapter = PackageItemAdapter(unitOfMeasurement) { packageItemId: Long ->
                viewModel.removePackageItem(packageItemId)
            }
            addItemDecoration(
                VerticalMarginItemDecoration(
                    resources.getDimensionPixelSize(
                        com.zenvedex.mobileapp.R.dimen.package_item_vertical
                    )
                )
            )
        }
    }

    /**
     * Handles every AddPackageEvent case in one when, and each case touches only the views it
     * names.
     */
    fun renderEvent(event: AddPackageEvent) {
        when (event) {
            is AddPackageEvent.LoadView -> {
                renderMeasurements(
                    event.unitOfMeasurement,
                    event.measurementsData,
                    event.areDimensionVisible,
                    event.isHighRiskVisible
                )
            }

            // Cancel and Save both end by dismissing the dialog; only Save posts a result. The
            // caller has to listen on this fragment's parent fragment manager, under
            // ADD_PACKAGES_KEY, for a bundle holding PACKAGE_ITEMS_RESULTS.
            AddPackageEvent.Cancel,
            is AddPackageEvent.Save -> {
                if (event is AddPackageEvent.Save) {
                    parentFragmentManager.setFragmentResult(
                        ADD_PACKAGES_KEY,
                        bundleOf(PACKAGE_ITEMS_RESULTS to ArrayList<PackageItem>(event.packages))
                    )
                }
                dismiss()
            }

            is AddPackageEvent.UpdateMeasurementInputs -> {
                // A null field leaves that input untouched. Each non-null value goes through
                // setText, which fires that field's TextWatcher again.
                event.length?.let {
                    binding.addPackageDetailsLengthText.setText(it)
                }

                event.width?.let {
                    binding.addPackageDetailsWidthText.setText(it)
                }

                event.height?.let {
                    binding.addPackageDetailsHeightText.setText(it)
                }

                event.weight?.let {
                    binding.addPackageDetailsWeightText.setText(it)
                }
            }
        }
    }

    /**
     * Runs on LoadView: it sets the unit labels and suffixes, fills and enables or disables each
     * field, and shows or hides the dimension and risk sections.
     */
    private fun renderMeasurements(
        unitOfMeasurement: UnitOfMeasurement,
        measurementsData: MeasurementsData?,
        areDimensionVisible: Boolean,
        isHighRiskVisible: Boolean,
    ) {
        // Unpacks into three strings: the header's unit pair, the length suffix and the weight
        // suffix. Metric uses the cm/kg strings and Imperial uses the in/lb strings.
        val (dimension, length, weight) = when (unitOfMeasurement) {
            UnitOfMeasurement.Metric -> Triple(
                getString(R.string.create_shipment_cm_kg),
                getString(R.string.unit_cm),
                getString(R.string.unit_kg)
            )
            UnitOfMeasurement.Imperial -> Triple(
                getString(R.string.create_shipment_in_lb),
                getString(R.string.unit_in),
                getString(R.string.unit_lb)
            )
        }

        binding.addPackageEnterDimensions.text = getString(
            R.string.add_package_dimensions_title,
            dimension
        )

        // The single length unit suffix is used for the length, width and height fields alike.
        binding.addPackageDetailsLengthLayout.suffixText = length
        // When measurementsData or a field of it is null, the suffix is still set but that input
        // keeps its current text and enabled state.
        measurementsData?.length?.let { (text, enabled) ->
            binding.addPackageDetailsLengthText.setText(text)
            binding.addPackageDetailsLengthText.isEnabled = enabled
        }

        binding.addPackageDetailsWidthLayout.suffixText = length
        measurementsData?.width?.let { (text, enabled) ->
            binding.addPackageDetailsWidthText.setText(text)
            binding.addPackageDetailsWidthText.isEnabled = enabled
        }

        binding.addPackageDetailsHeightLayout.suffixText = length
        measurementsData?.height?.let { (text, enabled) ->
            binding.addPackageDetailsHeightText.setText(text)
            binding.addPackageDetailsHeightText.isEnabled = enabled
        }

        binding.addPackageDetailsWeightLayout.suffixText = weight
        measurementsData?.weight?.let { (text, enabled) ->
            binding.addPackageDetailsWeightText.setText(text)
            binding.addPackageDetailsWeightText.isEnabled = enabled
        }

        // GONE rather than INVISIBLE, so hidden sections take up no layout space.
        binding.addPackageDetailsMeasureLayout.visibility =
            if (areDimensionVisible) View.VISIBLE else View.GONE
        binding.addPackageGroupRisk.visibility = if (isHighRiskVisible) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Argument keys are private to newInstance and onViewCreated; the two result keys are
         * public so the caller can read the result.
         */
        private const val ARG_PACKAGE_TYPE = "ARG_PACKAGE_TYPE"
        private const val ARG_PACKAGE_ITEMS = "ARG_PACKAGE_ITEMS"
        private const val ARG_MEASUREMENT_UNITS = "ARG_MEASUREMENT_UNITS"
        const val ADD_PACKAGES_KEY = "ADD_PACKAGES_KEY"
        const val PACKAGE_ITEMS_RESULTS = "PACKAGE_ITEMS_RESULTS"

        /**
         * JvmStatic exposes newInstance as a static method to Java callers.
         */
        @JvmStatic
        fun newInstance(
            packageType: PackageType,
            unitOfMeasurement: UnitOfMeasurement,
            items: List<PackageItem>
        ) = AddPackageFragment().apply {
            // Enums are stored by name and parsed back with valueOf in onViewCreated. The items
            // are copied into an ArrayList, which is read back with getParcelableArrayList.
            arguments = bundleOf(
                ARG_PACKAGE_TYPE to packageType.name,
                ARG_MEASUREMENT_UNITS to unitOfMeasurement.name,
                ARG_PACKAGE_ITEMS to ArrayList<PackageItem>(items)
            )
        }
    }
}
