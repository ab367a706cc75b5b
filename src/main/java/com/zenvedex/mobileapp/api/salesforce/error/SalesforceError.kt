/*
 * Pairs one error's message text with its error code, both as non-null strings.
 */
package com.zenvedex.mobileapp.api.salesforce.error

data class SalesforceError (
  val message: String,
  val errorCode: String
)
