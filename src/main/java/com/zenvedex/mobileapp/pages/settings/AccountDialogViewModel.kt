/*
 * Fetches account information for an account number and SOAP payload on the view model's scope,
 * then publishes the result through the accountInfo LiveData for an observer to read.
 */
package com.zenvedex.mobileapp.pages.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvedex.mobileapp.ZenvedexApplication
import com.zenvedex.mobileapp.api.models.accounts.AccountInfo
import com.zenvedex.mobileapp.api.models.accounts.AccountResponse
import com.zenvedex.mobileapp.api.models.accounts.AccountStatus
import com.zenvedex.mobileapp.api.soap.generic.SoapEnvelope
import com.zenvedex.mobileapp.domain.AccountRepository
import com.zenvedex.mobileapp.utils.LocaleUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class AccountDialogViewModel : ViewModel() {

    /**
     * Built once per view model from the application's account service and a locale header taken
     * from the application.
     */
    private val accountRepository = AccountRepository(
        ZenvedexApplication.getApp().accountService,
        LocaleUtils.getLocaleHeader(ZenvedexApplication.getApp())
    )

    private val _accountInfo = MutableLiveData<AccountResponse>()
    val accountInfo: LiveData<AccountResponse> = _accountInfo

    fun addAccount(accountNumber: String, payload: SoapEnvelope) {
        // Any exception thrown by the lookup is caught here and published as a response with
        // status InvalidAccountNumberOrKey, so the app does not crash.
        viewModelScope.launch(CoroutineExceptionHandler { coroutineContext, throwable ->
            _accountInfo.value =
                AccountResponse(AccountInfo(AccountStatus.InvalidAccountNumberOrKey))
        }) {
            _accountInfo.value = accountRepository.getAccountInfo(accountNumber, payload)
        }
    }
}
