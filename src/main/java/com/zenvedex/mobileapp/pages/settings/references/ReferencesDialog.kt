package com.zenvedex.mobileapp.pages.settings.references

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import com.zenvedex.mobileapp.R
import com.zenvedex.mobileapp.databinding.DialogReferenceBinding
import com.zenvedex.mobileapp.domain.ReferenceType
import com.zenvedex.mobileapp.views.HelpDialogFragment
import com.zenvedex.mobileapp.views.setWidthPercent

/**
 * Dialog which allows a user to specify up to 5 references.
 */
class ReferencesDialog : DialogFragment() {

    // Model
    private val viewModel: ReferencesViewModel by viewModels()

    // Binding
    private var binding: DialogReferenceBinding? = null
    private fun requireBinding(): DialogReferenceBinding = binding ?: throw IllegalStateException("binding not available")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogReferenceBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        // The binding is cleared because the dialog can outlive its view. Code running after this
        // point must use binding?. (as renderUpdateButtonState does) or requireBinding will throw.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the fields are re-rendered from the view model's state
        // after the dialog returns to the foreground or is recreated.
        viewModel.refreshView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyDialogWidth()

        // Setup data binding with view model
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // The LiveData is collected as a flow inside launchWhenStarted, so the button is only
            // updated while the view is at least started.
            viewModel.isUpdateEnabled.asFlow().collect {
                renderUpdateButtonState(it)
            }
        }

        // Handle events
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.events.collect { renderEvent(it) }
        }

        // Setup buttons
        requireBinding().referenceButtonCancel.setOnClickListener { viewModel.cancel() }
        requireBinding().referenceButtonUpdate.setOnClickListener { viewModel.finish() }
        requireBinding().refHelpText.setOnClickListener { viewModel.showHelpText() }

        // Setup dialog with the passed selections
        (arguments?.getString(ARG_REQUEST_KEY) ?: throw IllegalStateException("Missing request key"))?.let { requestKey ->
            arguments?.getParcelable<ReferencesDataList>(ARG_INITIAL_SELECTIONS)?.let { selections ->
                viewModel.initialize(requestKey, selections.items.toMutableSet())
                // Listeners are attached once per view, here rather than in bindReferences,
                // because the RefreshView event re-runs bindReferences and would stack another
                // TextWatcher on each field every time.
                bindReferenceListeners(selections.items.toSet())
            }
        }
    }

    /**
     * Accepts a list of tracking references and updates the view to match their checked and text values.
     *
     * @param selections A set of tracking references.
     */
    private fun bindReferences(selections: Set<ReferencesData>) {
        selections.forEach { data ->
            getReferencesView(data).switch.isChecked = data.isChecked
            getReferencesView(data).inputField.setText(data.referenceName)
            // The text field is shown only while its reference is switched on.
            getReferencesView(data).inputField.isVisible = data.isChecked
        }
    }

    /**
     * Accepts a list of tracking references and sets up their listeners to update the view model on changes.
     *
     * @param selections A set of tracking references.
     */
    private fun bindReferenceListeners(selections: Set<ReferencesData>) {
        // Setup reference view listeners
        selections.forEach { data ->
            val referencesView = getReferencesView(data)
            referencesView.switch.setOnClickListener {
                // The listener is on click, not on checked change, so setting isChecked during a
                // refresh does not send a selection back to the view model.
                viewModel.selectReference(data.copy(isChecked = referencesView.switch.isChecked))
            }
            referencesView.inputField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

                override fun afterTextChanged(editable: Editable?) {
                    // setText in bindReferences also fires this watcher, so every refresh sends
                    // the view model the text it already holds.
                    viewModel.applyReference(data.copy(referenceName = referencesView.inputField.text.toString()))
                }
            })
        }
    }

    /**
     * Responsible for resolving view level components of a given tracking reference.
     *
     * @param data A tracking reference.
     * @return A mapping of view components for the given tracking reference.
     */
    private fun getReferencesView(data: ReferencesData) = with(requireBinding()) {
        // Each ReferenceType maps to one fixed switch and text field pair, so the dialog shows at
        // most five references. Two entries with the same type share the same views.
        when (data.referenceType) {
            ReferenceType.ONE -> ReferencesView(refSwitchOne, refEditTextOne)
            ReferenceType.TWO -> ReferencesView(refSwitchTwo, refEditTextTwo)
            ReferenceType.THREE -> ReferencesView(refSwitchThree, refEditTextThree)
            ReferenceType.FOUR -> ReferencesView(refSwitchFour, refEditTextFour)
            ReferenceType.FIVE -> ReferencesView(refSwitchFive, refEditTextFive)
        }
    }

    /**
     * Handles view model events.
     *
     * @param event A view model event.
     */
    private fun renderEvent(event: ReferencesEvent) {
        when (event) {
            is ReferencesEvent.RefreshView -> bindReferences(event.selections)
            is ReferencesEvent.Finish -> {
                // The parent receives the result under the caller's request key, with the
                // selections stored under SELECTION_RESULTS as a ReferencesDataList.
                parentFragmentManager.setFragmentResult(event.requestKey, bundleOf(SELECTION_RESULTS to ReferencesDataList(event.selections.toList())))
                dismiss()
            }
            ReferencesEvent.Cancel -> dismiss()
            ReferencesEvent.ShowHelpText -> {
                val helpDialog = HelpDialogFragment.ArgsBuilder().apply {
                    withTitle(R.string.ref_help_title)
                    withMessage(R.string.ref_help_message)
                    withButtons(R.string.okay)
                }.build()

                // The help dialog is shown on the child fragment manager, which ties it to this
                // dialog's lifecycle.
                HelpDialogFragment.create(helpDialog)
                    .show(childFragmentManager, "tracking_reference_help")
            }
        }
    }

    /**
     * Accepts a bool which determines the enabled/disabled visual state of the update button.
     *
     * @param enabled Whether the button is enabled or not.
     */
    private fun renderUpdateButtonState(enabled: Boolean) {
        binding?.referenceButtonUpdate?.let { update ->
            update.isEnabled = enabled
            // The update button is also dimmed to half opacity when disabled, so the state is
            // visible as well as enforced.
            update.alpha = if (enabled) 1.0f else 0.5f
        }
    }

    private fun applyDialogWidth() {
        val tv = TypedValue()
        // The dimension resource holds a float fraction, which is read raw through TypedValue
        // because it is not a pixel size.
        resources.getValue(R.dimen.dialog_width_percent_90, tv, true)
        setWidthPercent(tv.float)
    }

    companion object {
        private const val ARG_REQUEST_KEY = "ARG_REQUEST_KEY"
        private const val ARG_INITIAL_SELECTIONS = "ARG_INITIAL_SELECTIONS"
        const val SELECTION_RESULTS = "SELECTION_RESULTS"

        @JvmStatic
        @JvmOverloads
        fun newInstance(requestKey: String, selectedReferences: ReferencesDataList) = ReferencesDialog().apply {
            // The request key is required. onViewCreated throws if it is missing.
            arguments = Bundle().apply {
                putParcelable(ARG_INITIAL_SELECTIONS, selectedReferences)
                putString(ARG_REQUEST_KEY, requestKey)
            }
        }
    }
}
