/*
 * Wraps exactly one RuntimeError under the runTimeError property, adding no other fields of its
 * own.
 */
package com.zenvedex.mobileapp.api.salesforce.error

data class SalesforceRuntimeError(
    val runTimeError: RuntimeError

)
