/*
 * Shows a dialog where the user picks which shipment reference types to attach and types a value
 * for each. Reference types flagged as default are shown as mandatory rows whose switch cannot be
 * turned off. onViewCreated binds every row and forwards switch clicks and text edits to the view
 * model. It then initializes the view model with the argument data and fills the text fields. The
 * view model's selections and save-enabled streams drive row visibility and the save button, and
 * its Finish or Cancel events dismiss the dialog, with Finish first handing the data to the parent
 * as a fragment result.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.referencedetails

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import com.zenvedex.mobileapp.R
import com.zenvedex.mobileapp.api.models.accounts.ShipmentReference
import com.zenvedex.mobileapp.api.models.accounts.toReferenceType
import com.zenvedex.mobileapp.databinding.FragmentReferenceDetailsBinding
import com.zenvedex.mobileapp.databinding.LayoutReferenceItemBinding
import com.zenvedex.mobileapp.domain.ReferenceType
import com.zenvedex.mobileapp.views.HelpDialogFragment

class ReferenceDetailsFragment : DialogFragment() {

    companion object {
        const val TAG = "ReferencesFragment_dialog"

        const val REFERENCE_DETAILS_ARGS_KEY = "REFERENCE_DETAILS_ARGS_KEY"
        const val REFERENCE_DETAILS_RESULTS_KEY = "REFERENCE_DETAILS_RESULTS_KEY"

        @JvmStatic
        fun newInstance(shipmentReferenceData: ShipmentReferenceData?): ReferenceDetailsFragment {
            val args = Bundle()
            shipmentReferenceData?.let {
                args.putParcelable(REFERENCE_DETAILS_ARGS_KEY, it)
            }
            val fragment =
                ReferenceDetailsFragment()
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Set in onCreateView and cleared in onDestroyView so the dialog does not hold the view after
     * it is gone; requireBinding throws outside that window.
     */
    private var binding: FragmentReferenceDetailsBinding? = null

    private val viewModel: ReferenceDetailsViewModel by viewModels()

    private fun requireBinding(): FragmentReferenceDetailsBinding {
        return binding ?: throw IllegalStateException("binding not available")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.DialogTheme_Transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentReferenceDetailsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()

        // These defaults are used twice: as the mandatory rows in bindReferenceItems and as the
        // initial input to viewModel.initialize.
        val defaults = ShipmentReference.getShipmentReferences(context)
            .filter { it.isDefault }
            .map { it.toReferenceType() }
            .toSet()

        bindReferenceItems(defaults)
        setupHelpListener()

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.selections.asFlow().collect {
                renderSelections(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.isSaveEnabled.asFlow().collect {
                renderSaveEnabled(it)
            }
        }

        // Uses CREATED rather than STARTED, so events are handled in a wider lifecycle window than
        // the two render collectors above.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.events.collect {
                renderEvent(it)
            }
        }

        // Tapping the title acts as the cancel action.
        requireBinding().referencesTitle.setOnClickListener {
            viewModel.cancel()
        }

        requireBinding().referencesSave.setOnClickListener {
            viewModel.finish()
        }

        val shipmentReferenceData: ShipmentReferenceData? = arguments?.getParcelable(REFERENCE_DETAILS_ARGS_KEY)

        // The setText calls below fire the TextWatcher added in bindReferenceItems, so each
        // restored value is also sent to viewModel.setReferenceText after initialize.
        viewModel.initialize(shipmentReferenceData, defaults)

        shipmentReferenceData?.let { refData ->
            refData.items.forEach { (refType, value) ->
                getReferenceBinding(refType).accountTextInputInfo.setText(value)
            }
        }


    }


    private fun renderEvent(event: ReferenceDetailsEvent) {
        when (event) {
            is ReferenceDetailsEvent.Finish -> {
                // The parent must listen on REFERENCE_DETAILS_RESULTS_KEY and read the
                // ShipmentReferenceData from the bundle under REFERENCE_DETAILS_ARGS_KEY.
                parentFragmentManager.setFragmentResult(
                    REFERENCE_DETAILS_RESULTS_KEY,
                    bundleOf(REFERENCE_DETAILS_ARGS_KEY to event.shipmentReferenceData)
                )
                dismiss()
            }
            ReferenceDetailsEvent.Cancel -> {
                dismiss()
            }
        }
    }

    private fun renderSaveEnabled(saveEnabled: Boolean) {
        requireBinding().referencesSave.apply {
            isEnabled = saveEnabled
            // A disabled save button is shown at half opacity as well.
            alpha = if (saveEnabled) {
                1f
            } else {
                0.5f
            }
        }
    }

    /**
     * Works as a set difference. For example, selections {ONE, THREE} hide and uncheck TWO, FOUR
     * and FIVE, then show and check ONE and THREE. Hidden rows keep any text already typed in
     * them.
     */
    private fun renderSelections(selections: Set<ReferenceType>) {
        val allItems = ReferenceType.values().toList()

        val unselected = allItems - selections

        unselected.forEach {
            getReferenceBinding(it).referenceLayoutTextLayout.visibility = View.GONE
            getReferenceBinding(it).referenceLayoutSwitch.isChecked = false
        }

        selections.forEach {
            getReferenceBinding(it).referenceLayoutTextLayout.visibility = View.VISIBLE
            getReferenceBinding(it).referenceLayoutSwitch.isChecked = true
        }


    }

    // generate the help dialog when the help button is clicked
    private fun setupHelpListener() {
        // The dialog is shown through childFragmentManager with a fixed tag, each time the help
        // button is clicked.
        requireBinding().referencesHelp.setOnClickListener {
            val dialogArgs: Bundle = HelpDialogFragment.ArgsBuilder()
                .withTitle(R.string.ref_help_title)
                .withMessage(R.string.ref_help_message)
                .withButtons(R.string.okay, null, null)
                .withWidthPercent(R.dimen.dialog_width_percent_85)
                .build()
            val fragment = HelpDialogFragment.create(dialogArgs)
            fragment.show(
                childFragmentManager,
                "references_help_dialog"
            )
        }
    }

    /**
     * Called once per row before any collector runs, so the listeners exist before
     * renderSelections first sets the switches.
     */
    private fun bindReferenceItem(referenceType: ReferenceType, isMandatory: Boolean) {

        val binding = getReferenceBinding(referenceType)

        binding.referenceLayoutSwitch.apply {
            // Mandatory rows use the mandatory display name as their label.
            text = if (isMandatory) {
                referenceType.getMandatoryDisplayName(resources)
            } else {
                referenceType.getDisplayName(resources)
            }

            // Reads isChecked after the user's tap has toggled it. Setting isChecked from code in
            // renderSelections does not fire this click listener, so rendering does not loop back
            // into the view model.
            setOnClickListener {
                viewModel.setReferenceSelected(referenceType, this.isChecked)
            }

            // Disables the switch on mandatory rows, so the user cannot deselect a default
            // reference.
            isEnabled = !isMandatory
        }


        // Sends the whole current text on every edit, not just the changed part.
        binding.accountTextInputInfo.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    viewModel.setReferenceText(referenceType, editable.toString())
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
// no-op
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
// no-op
                }
            }
        )

    }

    private fun bindReferenceItems(defaults: Set<ReferenceType>) {

        // Every ReferenceType gets a row; a row is mandatory exactly when its type is in defaults.
        ReferenceType.values().forEach {
            bindReferenceItem(it, it in defaults)
        }

    }

    private fun getReferenceBinding(referenceType: ReferenceType): LayoutReferenceItemBinding {
        // The when expression must cover every ReferenceType, so adding an enum value fails to
        // compile until a matching row binding and branch are added here.
        return when (referenceType) {
            ReferenceType.ONE -> requireBinding().referencesOne
            ReferenceType.TWO -> requireBinding().referencesTwo
            ReferenceType.THREE -> requireBinding().referencesThree
            ReferenceType.FOUR -> requireBinding().referencesFour
            ReferenceType.FIVE -> requireBinding().referencesFive
        }
    }
}
