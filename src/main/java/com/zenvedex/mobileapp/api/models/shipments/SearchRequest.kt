/*
 * Builds the request body for a shipment search: a language plus a list of Search entries, each
 * with a sequenceId. Every secondary constructor calls the empty primary one, sets language, then
 * appends entries; the single-pin forms add exactly one entry numbered 1, and the list form adds
 * one entry per pin.
 */
package com.zenvedex.mobileapp.api.models.shipments

import com.google.gson.annotations.SerializedName

data class SearchRequest(
    @SerializedName("language")
    var language: String? = null,
    @SerializedName("search")
    var search: ArrayList<Search> = ArrayList()
) {

    // Single tracking id
    constructor(pin: String?, language: String?) : this() {

        this.language = language

        // Each single-entry constructor numbers its only entry 1, the same number the list form
        // gives its first entry.
        var sequenceId = 1

        this.search.add(Search().apply {
            this.trackingId = pin
            this.sequenceId = sequenceId
        })
    }

    // SHIPMENT DATE
    constructor(pin: String?, shipmentDate: String?, language: String?) : this() {

        this.language = language

        var sequenceId = 1

        this.search.add(Search().apply {
            this.trackingId = pin
            this.sequenceId = sequenceId

            // An empty date leaves shipmentDateFrom null; a null date also leaves it null, because
            // null passes this check and is assigned.
            if(shipmentDate != ""){
                this.shipmentDateFrom = shipmentDate;
            }

        });
    }

    // SHIPMENT POSTAL ZIP CODE
    constructor(pin: String?, destinationPostalZipCode: String?, account: String?, language: String?) : this() {
        this.language = language

        var sequenceId = 1

        this.search.add(Search().apply {
            this.trackingId = pin
            this.sequenceId = sequenceId

            // Zip code and account are checked separately, so either one can be sent without the
            // other.
            if(destinationPostalZipCode != ""){
                this.destinationPostalZipCode = destinationPostalZipCode;
            }

            if(account != ""){
                this.account = account;
            }

        })
    }

    // SHIPMENT POSTAL ZIP CODE, ACCOUNT AND DATE RANGE
    constructor(pin: String?, postalCode: String, accountNum: String, dateFrom: String, dateTo: String,  language: String?) : this() {
        this.language = language

        var sequenceId = 1

        this.search.add(Search().apply {
            this.trackingId = pin
            this.sequenceId = sequenceId

            // Each of the four filters is copied only when it is not empty; the rest stay null.
            if(postalCode != ""){
                this.destinationPostalZipCode = postalCode;
            }

            if(accountNum != ""){
                this.account = accountNum;
            }

            if(dateFrom != ""){
                this.shipmentDateFrom = dateFrom;
            }

            if(dateTo != ""){
                this.shipmentDateTo = dateTo;
            }
        })
    }

    // Several tracking ids, numbered from 1
    constructor(pins: List<String>, language: String?) : this() {
        this.language = language

        // Entries keep list order with sequenceId = index + 1, so pins ["A", "B"] give A→1 and
        // B→2; an empty list leaves search empty.
        pins.forEachIndexed { index, pin ->
            var sequenceId = index + 1
            this.search.add(Search().apply {
                this.trackingId = pin
                this.sequenceId = sequenceId
            })
        }
    }
}
