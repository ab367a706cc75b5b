/*
 * Checks an account number by sending a caller-built SOAP envelope through AccountService and
 * turning the reply into an AccountResponse with an AccountStatus. getAccountInfo runs on the IO
 * dispatcher and bridges the callback-style service call into the coroutine. It then picks a
 * status: no envelope body gives InvalidAccountNumberOrKey, a first error with one specific code
 * gives InvalidAccountNumber, and every other reply gives ValidAccount.
 */
package com.zenvedex.mobileapp.domain

import com.zenvedex.mobileapp.api.APIConstants
import com.zenvedex.mobileapp.api.AccountService
import com.zenvedex.mobileapp.api.models.accounts.AccountInfo
import com.zenvedex.mobileapp.api.models.accounts.AccountResponse
import com.zenvedex.mobileapp.api.models.accounts.AccountStatus
import com.zenvedex.mobileapp.api.soap.generic.SoapEnvelope
import com.zenvedex.mobileapp.api.soap.generic.SoapResponseEnvelope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccountRepository(
        private val service: AccountService,
        private val localeHeader: String
) {
    /**
     * accountNumber is never sent by this method; it is only copied into the returned AccountInfo,
     * so it must match what the caller put in body.
     */
    suspend fun getAccountInfo(accountNumber: String, body: SoapEnvelope) = withContext(Dispatchers.IO) {
        // Hands the current continuation to the service, which either returns the envelope at once
        // or returns the suspension marker and resumes the continuation later.
        val response: SoapResponseEnvelope? = kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { service.getShippingEstimateForAuth(APIConstants.SERVICES_TYPE_ACCOUNT, body, it) }
        // A null envelope and a null body both reach the final else branch.
        val responseBody = response?.body
        if (responseBody != null) {
            val responseInfo = responseBody.getFullEstimateDataResponse.responseInfo
            if (responseInfo.errors.size > 0) {
                // Only the first error is compared, so a list whose matching code comes second
                // still yields ValidAccount.
                if (responseInfo.errors[0].code == "3001139") {
                    return@withContext AccountResponse(
                            AccountInfo(
                                    status = AccountStatus.InvalidAccountNumber,
                                    accountNumber = accountNumber
                            )
                    )
                } else {
                    return@withContext AccountResponse(
                            AccountInfo(
                                    status = AccountStatus.ValidAccount,
                                    accountNumber = accountNumber
                            )
                    )
                }
            } else {
                return@withContext AccountResponse(
                        AccountInfo(
                                status = AccountStatus.ValidAccount,
                                accountNumber = accountNumber
                        )
                )
            }
        } else {
            return@withContext AccountResponse(
                    AccountInfo(
                            status = AccountStatus.InvalidAccountNumberOrKey,
                            accountNumber = accountNumber
                    )
            )
        }

    }
}
