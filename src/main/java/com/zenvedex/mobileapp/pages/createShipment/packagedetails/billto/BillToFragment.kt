/*
 * A full-screen dialog where the user picks how a shipment is billed: by credit card or by one of
 * their business accounts, with receiver and third-party account number inputs. It reads the
 * starting BillToData from its arguments and passes it to BillToViewModel along with the stored
 * user profile and business accounts. From then on it renders the view model's LiveData streams
 * and one-off events. Clicks and text edits flow back into the view model. On a Finish event it
 * posts the chosen BillToData to the parent fragment manager and dismisses itself.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.billto

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import com.zenvedex.mobileapp.R
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount
import com.zenvedex.mobileapp.api.models.accounts.UserProfile
import com.zenvedex.mobileapp.databinding.FragmentBillToBinding
import com.zenvedex.mobileapp.domain.BillToType
import com.zenvedex.mobileapp.pages.estimates.EstimatesActivity
import com.zenvedex.mobileapp.views.lists.VerticalMarginItemDecoration

class BillToFragment : DialogFragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView, so the fragment holds no views outside the
     * view lifecycle.
     */
    private var binding: FragmentBillToBinding? = null
    private val viewModel: BillToViewModel by viewModels()

    /**
     * Throws IllegalStateException("binding not available") if touched before onCreateView or
     * after onDestroyView.
     */
    private val requireBinding
        get() = binding ?: error("binding not available")

    private fun onCreditCardClick(view: View) {
        viewModel.setBillToType(BillToType.CREDIT_CARD)
    }
    private fun onMyAccountClick(view: View) {
        viewModel.setBillToType(BillToType.MY_ACCOUNT)
    }
    private fun onTitleClick(view: View) {
        viewModel.onCancel()
    }
    private fun onSaveClick(view: View) {
        viewModel.finish()
    }

    /**
     * we'll get the initial data from [BILL_TO_ARGS_KEY] and call [BillToViewModel.initialize]
     */
    private fun loadInitialState() {
        // When newInstance was given null, the key is absent, so this is null and initialize
        // receives null as the starting data.
        val initialBillToData = arguments?.getParcelable<BillToData>(BILL_TO_ARGS_KEY)
        viewModel.initialize(
                initialBillToData,
                UserProfile.getUserProfile(requireContext()),
                BusinessAccount.getBusinessAccounts(context)
        )

        // for credit card it's pretty much set, for accounts...
        when(initialBillToData) {
            BillToData.CreditCard -> { }
            is BillToData.MyAccount -> {}
            else -> {}
        }

    }

    /**
     * The chosen tab gets the checkmark and the other tab is cleared. Receiver and third-party are
     * cleared, and their inputs hidden, for both handled types. For example, MY_ACCOUNT checks
     * billToMyAccount, shows the accounts group, clears the credit card, and hides both
     * account-number layouts. Any other type returns early and leaves the views as they were.
     */
    private fun renderBillToSelection(selection: BillToType) {
        Log.d("BillToFragment", "renderBillToSelection:  " + selection)
        // we want to set the checkmark, hide the account panel
        when(selection) {
            BillToType.CREDIT_CARD -> {
                selectCreditCardTab()
                clearMyAccountCheckmark()
            }
            BillToType.MY_ACCOUNT -> {
                selectMyAccountTab()
                clearCreditCardCheckmark()
            }
            else -> return
        }

        clearReceiverAccountCheckmark()
        clearThirdPartyAccountCheckmark()
    }

    private fun renderBusinessAccountItems(items: List<BusinessAccountItem>) {
        // The cast relies on initRecyclerView having installed a BusinessAccountAdapter;
        // onViewCreated does that before it starts collecting this stream.
        val adapter = requireBinding.billToMyAccountAccounts.adapter as BusinessAccountAdapter
        adapter.submitList(items)
    }

    private fun renderEvent(event: BillToEvent) {
        when(event) {
            // Cancel and Finish both dismiss, but only Finish posts a result, so a listener on
            // BILL_TO_RESULTS_KEY hears nothing on cancel. The result is set before dismiss().
            BillToEvent.Cancel, is BillToEvent.Finish -> {
                if (event is BillToEvent.Finish) {
                    parentFragmentManager.setFragmentResult(
                            BILL_TO_RESULTS_KEY,
                            bundleOf(
                                    BILL_TO_ARGS_KEY to event.billToData
                            )
                    )
                }
                dismiss()
            }
            is BillToEvent.ReceiverAccountError -> {
                // The event carries a string resource id, resolved here. The matching TextWatcher
                // clears this error once the user edits the field.
                requireBinding.billToTextLayoutReceiverAccount.error = getString(event.errorMessage)
            }
            is BillToEvent.ThirdPartyAccountError -> {
                requireBinding.billToTextLayoutThirdPartyAccount.error = getString(event.errorMessage)
            }
        }
    }

    private fun renderRestrictedBillToItems(areRestricted: Boolean) {
        requireBinding.billToGroupRestrictedBillToItems.visibility = if (areRestricted) View.VISIBLE else View.GONE
    }

    private fun renderSaveEnabled(isSaveEnabled: Boolean) {
        requireBinding.billToSave.also {
            it.isEnabled = isSaveEnabled
            // A disabled Save button is drawn at half opacity as well as being unclickable.
            it.alpha = if (isSaveEnabled) 1f else .5f
        }
    }

    private fun selectCreditCardTab() {
        repeat(1) {
            val creditCard = requireBinding.billToCreditCard
            creditCard.setCheckmark()
        }
    }

    private fun selectMyAccountTab() {
        repeat(1) { // little hack for naming...
            // set the checkmark and expand the account items
            val myAccount = requireBinding.billToMyAccount
            myAccount.setCheckmark()

            requireBinding.billToGroupAccounts.visibility = View.VISIBLE
        }
    }

    /**
     * Places ic_checkmark in the end (right) compound slot and zero in the others, replacing any
     * existing compound drawables on the view.
     */
    private fun TextView.setCheckmark() {
        setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_checkmark,
                0
        )
    }

    private fun clearCreditCardCheckmark() {
        val creditCard = requireBinding.billToCreditCard
        creditCard.clearCheckmark()
    }

    private fun clearMyAccountCheckmark() {
        repeat(1) {
            requireBinding.billToMyAccount.clearCheckmark()
            // Collapsing the accounts group keeps the account list visible only while My Account
            // is selected.
            requireBinding.billToGroupAccounts.visibility = View.GONE
        }
    }

    private fun clearReceiverAccountCheckmark() {
        repeat(1) {
            val receiverAccount = requireBinding.billToReceiverAccount
            receiverAccount.clearCheckmark()

            requireBinding.billToTextLayoutReceiverAccount.visibility = View.GONE
        }
    }

    private fun clearThirdPartyAccountCheckmark() {
        repeat(1) {
            val thirdParty = requireBinding.billToThirdPartyAccount
            thirdParty.clearCheckmark()

            requireBinding.billToTextLayoutThirdPartyAccount.visibility = View.GONE
        }
    }

    private fun TextView.clearCheckmark() {
        // Passing 0 for every slot removes all compound drawables, including the checkmark.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    private fun initRecyclerView() {
        repeat(1) {
            val rvAccounts = requireBinding.billToMyAccountAccounts

            // Each row click forwards the clicked account id to the view model.
            val adapter = BusinessAccountAdapter { accountId ->
                viewModel.selectAccount(accountId)
            }
            rvAccounts.adapter = adapter

            // Vertical gap between account rows, taken from a dimension resource and applied
            // through VerticalMarginItemDecoration.
            val spacing = rvAccounts.resources
                    .getDimensionPixelSize(R.dimen.createShipment_item_vertical)
            rvAccounts.addItemDecoration(VerticalMarginItemDecoration(spacing))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style must be set before the dialog is created, which is why it is done in onCreate
        // rather than in a view callback.
        setStyle(STYLE_NORMAL, R.style.DialogTheme_Transparent)

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentBillToBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so no binding reference outlives the view.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView()

        // Each stream gets its own coroutine tied to the view lifecycle. It runs only while the
        // view is at least STARTED and is cancelled when the view is destroyed. LiveData.asFlow
        // emits the current value first, so views render immediately on collection.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.billToSelection.asFlow().collect(::renderBillToSelection)
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.businessAccountItems.asFlow().collect(::renderBusinessAccountItems)
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.areRestrictedBillToItemsAvailable.asFlow().collect(::renderRestrictedBillToItems)
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.isSaveEnabled.asFlow().collect(::renderSaveEnabled)
        }
        // Events are collected from CREATED rather than STARTED, so a Cancel, Finish or error
        // event is still handled while the dialog is not started.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.events.collect(::renderEvent)
        }

        requireBinding.let { binding ->
            binding.billToCreditCard.setOnClickListener(::onCreditCardClick)
            binding.billToMyAccount.setOnClickListener(::onMyAccountClick)
            binding.billToTitle.setOnClickListener(::onTitleClick)
            binding.billToSave.setOnClickListener(::onSaveClick)

            binding.billToTextInputReceiverAccountNumber.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // would be nice two way binding for this
                    viewModel.setReceiverAccountNumber(s.toString())

                    // Clears a validation error shown by renderEvent as soon as the user types,
                    // after the new number has been passed to the view model.
                    if (binding.billToTextLayoutReceiverAccount.error != null)
                        binding.billToTextLayoutReceiverAccount.error = null
                }
            })
            binding.billToTextInputThirdPartyAccountNumber.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // would be nice two way binding for this
                    viewModel.setThirdPartyAccountNumber(s.toString())

                    // Same rule as the receiver field: editing the third-party number removes its
                    // current error message.
                    if (binding.billToTextLayoutThirdPartyAccount.error != null)
                        binding.billToTextLayoutThirdPartyAccount.error = null
                }
            })

            // The credit-card items are made visible only when hosted by EstimatesActivity;
            // otherwise they keep the visibility set in the layout.
            if (activity is EstimatesActivity) {
                binding.billToGroupCreditCardBillToItems.visibility = View.VISIBLE
            }
        }
        // Posting defers initialization to a later main-thread message, so it runs after
        // onViewCreated has returned and the listeners and collectors above are in place.
        requireBinding.root.post(::loadInitialState)
    }

    companion object {
        const val TAG = "BillToFragment_dialog"

        const val BILL_TO_ARGS_KEY = "BILL_TO_ARGS_KEY"
        /**
         * The parent listens on this key; the data inside the result bundle is stored under
         * BILL_TO_ARGS_KEY, the same key used for the arguments.
         */
        const val BILL_TO_RESULTS_KEY = "BILL_TO_RESULTS_KEY"

        @JvmStatic
        fun newInstance(data: BillToData?) =
                BillToFragment().apply {

                    // With null data the arguments are an empty Bundle, so loadInitialState reads
                    // null.
                    arguments = Bundle().run {
                        if (data != null) {
                            putParcelable(BILL_TO_ARGS_KEY, data)
                        }
                        this
                    }
                }
    }
}
