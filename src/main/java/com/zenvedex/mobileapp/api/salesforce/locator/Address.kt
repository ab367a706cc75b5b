/*
 * Holds one address as eleven non-null strings. The street is split into type, number, name,
 * suffix, direction, unit and floor, alongside the city and the province, postal and country
 * codes.
 */
package com.zenvedex.mobileapp.api.salesforce.locator

data class Address (
    val streetType: String,
    val unitSuiteApt: String,
    val streetNumber: String,
    val streetName: String,
    val suffix: String,
    val floorNumber: String,
    val direction: String,
    val provinceCode: String,
    val postalCode: String,
    val countryCode: String,
    val city: String
    )
