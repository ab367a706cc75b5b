/*
 * Groups an error's type, timestamp, status and path with every individual SalesforceError entry
 * it reports.
 */
package com.zenvedex.mobileapp.api.salesforce.error

data class RuntimeError  (
  val type: String,
  val timestamp: String,
  val status: String,
  val path: String,
  val errors: List<SalesforceError>
)
