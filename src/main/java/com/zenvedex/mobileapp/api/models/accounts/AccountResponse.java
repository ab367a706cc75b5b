/*
 * Immutable wrapper around one AccountInfo; the JsonClass annotation has Moshi generate its JSON
 * adapter.
 */
package com.zenvedex.mobileapp.api.models.accounts;

import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class AccountResponse {

    private final AccountInfo accountInfo;

    public AccountResponse(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public final AccountInfo getAccountInfo() { return accountInfo; }
}
