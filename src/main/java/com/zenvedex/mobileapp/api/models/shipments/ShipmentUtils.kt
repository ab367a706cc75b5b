/*
 * Turns a tracking response into local storage objects. getShipmentDBObject builds a Shipment from
 * the whole response and, as a side effect, replaces the References saved under the shipment pin.
 * getPackageDBObject builds a ZenvedexPackage with its scan events from one PackageShipment of
 * that response. getServiceMessage joins two optional messages. Reference storage is the only
 * state the methods share.
 */
package com.zenvedex.mobileapp.api.models.shipments

import com.zenvedex.mobileapp.data.ZenvedexModel
import com.zenvedex.mobileapp.utils.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale

object ShipmentUtils {
    // Replaces the stored references of the package with the given descriptions
    private fun saveReferences(list: List<String>, packagePin: String) {
        val refs = Reference.load(packagePin)

        for (ref in refs) {
            ref.delete()
        }

        for (refDescription in list) {
            val ref = Reference()
            ref.packagePin = packagePin
            ref.description = refDescription
            ref.save()
        }
    }

    /**
     * serviceDate falls back to shipmentCreated when the package has no creation date. Both pin
     * and shipmentPin take the package pin, while each scan event takes the shipmentPin argument
     * instead.
     */
    fun getPackageDBObject(shipmentCreated: String, packageShipment: PackageShipment, shipmentPin: String, shipment: TrackingShipmentResponse): ZenvedexPackage {
        val pp = ZenvedexPackage()
        pp.serviceDate = packageShipment.packageCreated ?: shipmentCreated

        pp.shipmentPin = packageShipment.pin
        pp.pin = packageShipment.pin
        pp.packageLifeCycleStatus = packageShipment.status?.code
        pp.latestEventDate = packageShipment.lastEvent?.dateTime
        pp.actualDeliveryDateTime = packageShipment.details?.deliveryDetails?.deliveryDateTime
        pp.deliverBy = packageShipment.estimatedDeliveryDate
        pp.notes = shipment.details?.note
        pp.scanEvents = ArrayList<ScanEvent>()
        pp.attentionCode = packageShipment.status?.subDescription

        // Service descriptions are joined one per line, and trim drops the trailing newline.
        // Without services the field is left untouched.
        shipment.details?.services?.let{ services ->
            pp.shipmentServiceDescription = ""
            for (service in services) {
                pp.shipmentServiceDescription += service?.description + "\n"
            }
            pp.shipmentServiceDescription = pp.shipmentServiceDescription.trim()
        }

        // The time pattern is appended straight after the date pattern with no separator, so an
        // event dateTime must match that exact concatenation. Otherwise parse throws
        // ParseException.
        val fmt = SimpleDateFormat("${TimeUtils.isoDateFormat().toPattern()}HH:mm:ss", Locale.CANADA)
        for (event in packageShipment.events) {
            val se = ScanEvent()
            se.shipmentPin = shipmentPin
            se.date = event.dateTime?.let { fmt.parse(it) }
            se.description = event.description
            // Gives "city, province" when a province is present and the city alone otherwise,
            // which may be null.
            se.scanTerminalName = if (event.location?.provinceState != null) "${event.location?.city}, ${event.location?.provinceState}" else event.location?.city

            // Each event gets its own detail objects, but all of them are filled from the
            // package-level delivery details. Every scan event therefore carries the same
            // signature, contact and location. The outer ScanEvent instances exist only to create
            // these inner objects.
            val sd = ScanEvent().ScanDetail()
            val si = ScanEvent().SignatureImage()
            val dc = ScanEvent().DeliveryContact()
            val esd = ScanEvent().ExtendedScanDetail()
            val rc = ScanEvent().AddressType()

            sd.signatureAvailable = packageShipment.details?.deliveryDetails?.image != null

            si.data = packageShipment.details?.deliveryDetails?.image

            dc.name = packageShipment.details?.deliveryDetails?.name
            // rc is attached before it is filled, which works because esd holds the same object.
            // The location description is stored in provinceCode.
            esd.receiverAddress = rc
            rc.provinceCode = packageShipment.details?.deliveryDetails?.locationDescription

            sd.deliveryContact = dc
            sd.signatureImage = si

            se.scanDetail = sd
            se.extendedScanDetails = esd

            pp.scanEvents.add(se)
        }

        return pp
    }

    fun getShipmentDBObject(shipmentResponse: TrackingShipmentResponse): ZenvedexModel {
        val shipment = Shipment()
        shipment.pin = shipmentResponse.shipmentPin
        // A missing status code becomes the PENDING lifecycle text.
        shipment.status = shipmentResponse.status?.code ?: PackageLifecycleStatus.PENDING.text
        shipment.serviceDate = shipmentResponse.shipmentCreated
        shipment.shipmentDate = shipmentResponse.shipmentCreated

        shipmentResponse.details?.product?.let {
            shipment.productDescription = it.description
        }

        shipmentResponse.details?.weight?.value?.let {
            shipment.weightDeclared = it.toDouble()
        }

        // Declared and net weight both come from the single weight value.
        shipmentResponse.details?.weight?.value?.let {
            shipment.weightNet = it.toDouble()
        }

        shipmentResponse.details?.weight?.unit?.let {
            shipment.weightUnitOfMeasurement = it
        }

        // Null references are dropped. Saving happens only when at least one remains and the
        // shipment pin is non-null, so stored references survive a response that has none.
        val references = ArrayList<String>()
        shipmentResponse.details?.references?.let {
            for (ref in it) {
                ref?.let { references.add(it) }
            }

            if (references.size > 0) {
                shipmentResponse.shipmentPin?.let { saveReferences(references, it) }
            }
        }

        // The original estimate comes from the first package whose pin equals the shipment pin,
        // and is null when none matches.
        val pack = shipmentResponse.packageList.firstOrNull { it.pin == shipment.pin }
        shipment.originalEstimatedDeliveryDate = pack?.estimatedDeliveryDate
        // Only city, province/state and country are copied into the origin and destination
        // addresses.
        shipmentResponse.details?.shipper?.let { shipper ->
            val originInformation = Shipment().AddressInformation()
            val originAddress = Shipment().Address()
            originAddress.city = shipper.city
            originAddress.provinceStateCode = shipper.provinceState
            originAddress.countryCode = shipper.countryCode
            originInformation.address = originAddress
            shipment.originInformation = originInformation
        }

        shipmentResponse.details?.receiver?.let { receiver ->
            val destinationInformation = Shipment().AddressInformation()
            val destinationAddress = Shipment().Address()
            destinationAddress.city = receiver.city
            destinationAddress.provinceStateCode = receiver.provinceState
            destinationAddress.countryCode = receiver.countryCode
            destinationInformation.address = destinationAddress
            shipment.destinationInformation = destinationInformation
        }

        return shipment
    }

    /**
     * Examples: ("A","B") gives "A\nB", (null,"B") gives "B", ("A","") gives "A", and (null,"") or
     * (null,null) gives null.
     */
    fun getServiceMessage(messageOne: String?, messageTwo: String?): String? {
        var result = messageOne
        var message = messageOne
        if (messageTwo != null) {
            if (messageTwo.isNotEmpty())
                message = if (message != null) "$message\n$messageTwo" else messageTwo
            if (message != null)
                result = message
        }
        return result
    }
}
