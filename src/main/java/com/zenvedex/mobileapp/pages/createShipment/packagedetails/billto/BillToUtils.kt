/*
 * Tells whether any business account has an account key that is neither null nor blank; an empty
 * list gives false.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.billto

import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount

internal fun List<BusinessAccount>.hasAccountKeys() =
    any { !it.accountKey.isNullOrBlank() }
