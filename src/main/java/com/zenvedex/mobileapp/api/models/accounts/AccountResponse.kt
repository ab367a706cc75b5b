package com.zenvedex.mobileapp.api.models.accounts

/**
 * The result of an account check (see AccountRepository): the account number asked about and what
 * the service said of it. AccountResponse itself is the Java class beside this file.
 */
data class AccountInfo(
    val status: AccountStatus,
    val accountNumber: String = ""
)

/**
 * Only ValidAccount counts as valid; every other status does not.
 */
fun AccountInfo.isValid() = status == AccountStatus.ValidAccount
