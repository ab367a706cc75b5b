/*
 * Holds the contact person and street address for a pickup in a mutable data class, so callers can
 * set fields one at a time after construction.
 */
package com.zenvedex.mobileapp.api.salesforce.pickups

/**
 * Every field starts as null except countryCode, which defaults to "CA" unless the caller passes
 * another value or null.
 */
data class PickupContact(
    var contactType: Type? = null,
    var companyName: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var email: String? = null,
    var phoneNumber: String? = null,
    var phoneExtension: String? = null,
    var streetNumber: Int? = null,
    var streetAddress2: String? = null,
    var unitSuiteApt: String? = null,
    var streetDirection: String? = null,
    var streetType: String? = null,
    var streetNumberSuffix: String? = null,
    var streetName: String? = null,
    var city: String? = null,
    var provinceCode: String? = null,
    var countryCode: String? = "CA",
    var postalCode: String? = null
) {
}
