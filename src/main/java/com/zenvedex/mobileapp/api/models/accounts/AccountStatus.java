/*
 * Enum of account states; @Keep stops code shrinking from removing or renaming its constants.
 */
package com.zenvedex.mobileapp.api.models.accounts;

import androidx.annotation.Keep;

@Keep
public enum AccountStatus {
    AccountAlreadyExist,
    InvalidAccountNumber,
    InvalidAccountKey,
    InvalidAccountNumberOrKey,
    InvalidAccountNumberAndKey,
    ValidAccount;
}
