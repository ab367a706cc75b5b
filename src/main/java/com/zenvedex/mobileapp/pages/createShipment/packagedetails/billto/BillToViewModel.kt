/*
 * Holds the bill-to choice for a shipment. It shows the choice through LiveData and reports cancel
 * and finish through a shared flow. initialize seeds account items from the keyed business
 * accounts, then applies the earlier BillToData or the profile's default type. User actions change
 * the selection and recompute isSaveEnabled. The private state and the item LiveData share the
 * account list and stay in step through setBusinessAccountItems.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.billto

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvedex.mobileapp.ZenvedexApplication
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount
import com.zenvedex.mobileapp.api.models.accounts.UserProfile
import com.zenvedex.mobileapp.domain.AccountRepository
import com.zenvedex.mobileapp.domain.BillToType
import com.zenvedex.mobileapp.domain.BillToType.CREDIT_CARD
import com.zenvedex.mobileapp.domain.BillToType.MY_ACCOUNT
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.billto.BillToData.CreditCard
import com.zenvedex.mobileapp.utils.LocaleUtils
import java.util.UUID
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

internal class BillToViewModel : ViewModel() {

    private val accountRepository = AccountRepository(
        ZenvedexApplication.getApp().accountService,
        LocaleUtils.getLocaleHeader(ZenvedexApplication.getApp())
    )

    private var businessAccounts: List<BusinessAccount>? = null

    /**
     * The item list here is the one that selectAccount and applyBillToData map over; the LiveData
     * only mirrors it.
     */
    private var state = BillToState()

    private val _areRestrictedBillToItemsAvailable = MutableLiveData(false)
    val areRestrictedBillToItemsAvailable: LiveData<Boolean> = _areRestrictedBillToItemsAvailable

    /**
     * Stays CREDIT_CARD until initialize applies earlier data or the profile default.
     */
    private val _billToSelection = MutableLiveData(BillToType.CREDIT_CARD)
    val billToSelection: LiveData<BillToType> = _billToSelection

    private val _businessAccountViewItems = MutableLiveData<List<BusinessAccountItem>>(emptyList())
    val businessAccountItems: LiveData<List<BusinessAccountItem>> = _businessAccountViewItems

    private val _isSaveEnabled = MutableLiveData(false)
    val isSaveEnabled: LiveData<Boolean> = _isSaveEnabled

    /**
     * With no replay and no buffer, an event emitted while nothing collects is dropped.
     */
    private val _eventFlow = MutableSharedFlow<BillToEvent>()
    val events: SharedFlow<BillToEvent> = _eventFlow

    private fun updateAccountItems(accounts: List<BusinessAccount>) {

        if (accounts.hasAccountKeys()) {
            _areRestrictedBillToItemsAvailable.value = true

            // Only accounts with a non-blank key become items, and a null number or name becomes
            // "". Ids come from a random UUID's high bits, so they change on each initialize.
            val accountItems = accounts
                .filter { !it.accountKey.isNullOrBlank() }
                .map { BusinessAccountItem( // Generate ID and store relevant info
                    id = UUID.randomUUID().mostSignificantBits,
                    accountNumber = it.accountNumber ?: "",
                    accountName = it.accountName ?: "",
                    selected = false
                )
                }
                .let { // If only one value, select it
                    // A single keyed account is preselected, so MY_ACCOUNT is valid at once. With
                    // two accounts neither is selected, and save stays off until selectAccount.
                    if (it.size == 1) {
                        it.map { account -> account.copy(selected = true) }
                    } else {
                        it
                    }
                }

            setBusinessAccountItems(accountItems)
        } else {
            // The existing items are left as they are; only the flag is cleared.
            _areRestrictedBillToItemsAvailable.value = false
        }
    }

    /**
     * The when yields a BillToType for credit card or null input. The MyAccount branch returns
     * early after marking the item whose number matches. If no item matches, none is selected and
     * save stays disabled.
     */
    private fun applyBillToData(billToData: BillToData?, userProfile: UserProfile) {
        when (billToData) {
            CreditCard -> CREDIT_CARD
            is BillToData.MyAccount -> {
                updateSelection(MY_ACCOUNT)
                state.businessAccountItems
                    .map {
                        val newSelection = it.accountNumber == billToData.accountNumber
                        it.copy(selected = newSelection)
                    }
                    .also { setBusinessAccountItems(it) }

                return
            }
            // valueOf throws IllegalArgumentException if defaultBillType names no BillToType
            // constant.
            null -> BillToType.valueOf(userProfile.defaultBillType)
        }
            .also { updateSelection(it) }
    }

    private fun isSelectionValid(): Boolean = when (_billToSelection.value) {
        CREDIT_CARD -> true
        // Exactly one selected item is needed. Two items sharing the restored account number would
        // both be marked by applyBillToData, making this false.
        MY_ACCOUNT -> state.businessAccountItems.count { it.selected } == 1
        null -> false
    }

    private fun sendEvent(billToEvent: BillToEvent) {
        // Launched in viewModelScope, so an emit still pending is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            _eventFlow.emit(billToEvent)
        }
    }

    /**
     * Every change to the items should go through here, or the state and the observed list drift
     * apart.
     */
    private fun setBusinessAccountItems(accounts: List<BusinessAccountItem>) {
        state = state.copy(businessAccountItems = accounts)
        // Setting value directly requires the main thread, so callers must run there.
        _businessAccountViewItems.value = accounts
    }

    private fun refreshSaveEnabled() {
        _isSaveEnabled.value = isSelectionValid()
    }

    private fun updateSelection(billToType: BillToType) {
        _billToSelection.value = billToType
    }

    fun onCancel() {
        sendEvent(BillToEvent.Cancel)
    }

    /**
     * Only the item with a matching id stays selected; an unknown id clears every selection.
     */
    fun selectAccount(accountId: Long) {
        state.businessAccountItems
            .map {
                it.copy(selected = it.id == accountId)
            }
            .also { setBusinessAccountItems(it) }

        refreshSaveEnabled()
    }

    fun setBillToType(billToType: BillToType) {
        updateSelection(billToType)
        refreshSaveEnabled()
    }

    /**
     * The stored number is not read by isSelectionValid, so the save state depends only on the
     * bill-to selection.
     */
    fun setReceiverAccountNumber(accountNumber: String) {
        state = state.copy(receiverAccountNumber = accountNumber)
        refreshSaveEnabled()
    }

    /**
     * Does not check isSelectionValid. For MY_ACCOUNT it uses the first selected item, and it
     * sends nothing when no item is selected or the selection is null.
     */
    fun finish() {
        when (_billToSelection.value) {
            CREDIT_CARD -> BillToEvent.Finish(CreditCard)
            MY_ACCOUNT -> state.businessAccountItems.firstOrNull { it.selected }
                ?.let {
                    val billToData = BillToData.MyAccount(it.accountNumber, it.accountName)
                    BillToEvent.Finish(billToData)
                }
            null -> null
        }?.let { sendEvent(it) }
    }

    fun setThirdPartyAccountNumber(accountNumber: String) {
        state = state.copy(thirdPartyAccountNumber = accountNumber)
        refreshSaveEnabled()
    }

    /**
     * Items must be built before applyBillToData so it can mark the restored account; the save
     * state is refreshed last, on the final selection.
     */
    fun initialize(
        billToData: BillToData?,
        userProfile: UserProfile,
        businessAccounts: List<BusinessAccount>,
    ) {
        this.businessAccounts = businessAccounts
        updateAccountItems(businessAccounts)
        applyBillToData(billToData, userProfile)
        refreshSaveEnabled()
    }
}
