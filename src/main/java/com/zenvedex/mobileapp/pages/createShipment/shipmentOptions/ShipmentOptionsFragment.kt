/*
 * Lets the user pick a saved shipment template, delete templates through a confirmation dialog, or
 * start a blank shipment, and turns a picked template into a filled-in create-shipment session. On
 * continue, the template's addresses, package type, service options, billing, pieces and
 * references are copied into the shared session. applyPackageType must run before
 * buildShipmentElement, which reads the package type stored in estimate and packageType.
 * requestShippingEstimate sends the built element asynchronously, and on success
 * navigateAfterEstimate stores the result and stacks the later pages so the order summary is
 * shown. selectedPosition and shipmentTemplate are shared by the adapter callbacks, the
 * delete-result listener and the continue handler.
 */
package com.zenvedex.mobileapp.pages.createShipment.shipmentOptions

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenvedex.mobileapp.ZenvedexApplication
import com.zenvedex.mobileapp.R
import com.zenvedex.mobileapp.analytics.Analytics
import com.zenvedex.mobileapp.api.APIConstants
import com.zenvedex.mobileapp.api.models.CommonTypes
import com.zenvedex.mobileapp.api.models.estimates.CreateEstimateRequest
import com.zenvedex.mobileapp.api.soap.SoapErrorHandler
import com.zenvedex.mobileapp.api.soap.common.AddressElement
import com.zenvedex.mobileapp.api.soap.common.DimensionElement
import com.zenvedex.mobileapp.api.soap.common.FromOnLabelInfoElement
import com.zenvedex.mobileapp.api.soap.common.NotificationInfoElement
import com.zenvedex.mobileapp.api.soap.common.OptionIDValuePairElement
import com.zenvedex.mobileapp.api.soap.common.OptionsElement
import com.zenvedex.mobileapp.api.soap.common.PackageInfoElement
import com.zenvedex.mobileapp.api.soap.common.PaymentInfoElement
import com.zenvedex.mobileapp.api.soap.common.PhoneNumberElement
import com.zenvedex.mobileapp.api.soap.common.PickupInfoElement
import com.zenvedex.mobileapp.api.soap.common.PieceElement
import com.zenvedex.mobileapp.api.soap.common.ReceiverInfoElement
import com.zenvedex.mobileapp.api.soap.common.SenderInfoElement
import com.zenvedex.mobileapp.api.soap.common.ShipmentElement
import com.zenvedex.mobileapp.api.soap.common.TrackingRefInfoElement
import com.zenvedex.mobileapp.api.soap.common.WeightElement
import com.zenvedex.mobileapp.api.soap.generic.SoapEnvelope
import com.zenvedex.mobileapp.api.soap.generic.SoapResponseEnvelope
import com.zenvedex.mobileapp.api.soap.getFullEstimate.GetFullEstimateDataResponse
import com.zenvedex.mobileapp.databinding.FragmentShipmentOptionsBinding
import com.zenvedex.mobileapp.domain.BillToType
import com.zenvedex.mobileapp.domain.ReferenceType
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentActivity
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentBaseFragment
import com.zenvedex.mobileapp.pages.createShipment.CreateWelcomeFragment
import com.zenvedex.mobileapp.pages.createShipment.deliveryoptions.DeliveryOptionsFragment
import com.zenvedex.mobileapp.pages.createShipment.models.ShipmentAddress
import com.zenvedex.mobileapp.pages.createShipment.models.ShipmentPiece
import com.zenvedex.mobileapp.pages.createShipment.models.ShipmentTemplate
import com.zenvedex.mobileapp.pages.createShipment.ordersummary.OrderSummaryFragment
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.PackageDetailsFragment
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.PackageDetailsHelper
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.billto.BillToData
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.multipiece.PackageItem
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.referencedetails.ShipmentReferenceData
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.serviceoptions.ServiceOptionsData
import com.zenvedex.mobileapp.pages.createShipment.senderreceiver.ReceiverDetailsFragment
import com.zenvedex.mobileapp.pages.createShipment.senderreceiver.SenderDetailsFragment
import com.zenvedex.mobileapp.pages.createShipment.senderreceiver.SenderReceiverData
import com.zenvedex.mobileapp.utils.PreferencesHelper
import com.zenvedex.mobileapp.utils.ZenvedexPreferences
import com.zenvedex.mobileapp.utils.Utils
import com.zenvedex.mobileapp.utils.atStartOfDay
import com.zenvedex.mobileapp.views.HelpDialogFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Calendar
import java.util.Date

/**
 * Page to select or delete a saved shipment template
 *
 */
class ShipmentOptionsFragment : CreateShipmentBaseFragment() {

    /**
     * Shipment date in epoch milliseconds, fixed when the fragment is constructed and passed to
     * buildShipmentElement for every estimate request made from this instance.
     */
    private var shipmentDate: Long
    /**
     * Set in onCreateView; read only through getBinding, which throws while it is still null.
     */
    private var binding: FragmentShipmentOptionsBinding? = null
    /**
     * Created in onViewCreated, so it is null before then; onResume and the callbacks reach it
     * with ?. where it may not exist yet.
     */
    private var adapter: ShipmentTemplatesAdapter? = null
    /**
     * Holds the template last picked for deletion (onItemDelete) or for continuing (continue
     * button); the delete-result listener reads it to know which template to remove.
     */
    var shipmentTemplate: ShipmentTemplate? = null
    /**
     * Index of the checked row in the adapter, -1 when nothing is selected; the continue button is
     * enabled only after a row is selected.
     */
    private var selectedPosition: Int = -1

    /**
     * Used here only to carry the package type label and enum; buildShipmentElement reads
     * packageTypeActual from it to pick the legacy service ID.
     */
    private var estimate: CreateEstimateRequest? = null
    /**
     * Numeric package code 0–3 set by applyPackageType, -1 until then; also used as the index into
     * the package service ID array.
     */
    private var packageType = -1

    init {
        // The calendar starts from the current time passed through atStartOfDay; the date is
        // computed once here and not refreshed later, so a fragment kept past midnight still uses
        // the earlier day.
        val calendar: Calendar = Calendar.getInstance().atStartOfDay()
        // if the shipment date is Sunday then increment the date to tomorrow
        if (calendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        // Example: created on a Sunday, the stored value is that calendar plus one day, i.e.
        // Monday; on any other day it is left unchanged.
        shipmentDate = calendar.timeInMillis
    }

    private fun buildShipmentElement(
        shipmentDate: Long,
        shipmentMethod: Int,
        itemsPackage: List<PackageItem>,
        isMetric: Boolean,
        referenceData: ShipmentReferenceData?,
        template: ShipmentTemplate
    ): ShipmentElement {
        val shipmentElement = ShipmentElement()
        val shipmentAddressFrom = template.originAddress
        val shipmentAddressTo = template.destinationAddress
        // set sender
        val senderInfo = SenderInfoElement()
        val sender = AddressElement()
        sender.name = shipmentAddressFrom.name
        if (!shipmentAddressFrom.company.isNullOrEmpty()) {
            sender.company = shipmentAddressFrom.company
        }
        sender.streetNumber = shipmentAddressFrom.streetNumber
        sender.streetName = shipmentAddressFrom.streetName
        if (!shipmentAddressFrom.addressLine2.isNullOrEmpty()) {
            sender.streetAddress2 = shipmentAddressFrom.addressLine2
        }
        sender.city = shipmentAddressFrom.city
        sender.province = shipmentAddressFrom.stateProvince
        sender.country = shipmentAddressFrom.country
        sender.postalCode = shipmentAddressFrom.postalCode
        val senderPhoneNumber = PhoneNumberElement()
        senderPhoneNumber.countryCode = shipmentAddressFrom.phoneCountryCode
        senderPhoneNumber.areaCode = shipmentAddressFrom.phoneAreaCode
        senderPhoneNumber.phone = shipmentAddressFrom.phoneNumber
        // Same effect as the isNullOrEmpty check used for the receiver: a null or empty extension
        // is not set.
        shipmentAddressFrom.ext?.let {
            if (it.isNotEmpty()) {
                senderPhoneNumber.extension = shipmentAddressFrom.ext
            }
        }
        sender.phoneNumber = senderPhoneNumber
        senderInfo.addressElement = sender
        shipmentElement.senderInformation = senderInfo
        // set notification info
        val notificationInfoElement = NotificationInfoElement()
        // Each email is sent only when present and the address opted in to updates; an address
        // with an email but emailUpdates false gets no notification entry.
        shipmentAddressFrom.email?.let {
            if (it.isNotEmpty() && shipmentAddressFrom.emailUpdates) {
                notificationInfoElement.senderEmailAddress = shipmentAddressFrom.email
            }
        }
        shipmentAddressTo.email?.let {
            if (it.isNotEmpty() && shipmentAddressTo.emailUpdates) {
                notificationInfoElement.receiverEmailAddress = shipmentAddressTo.email
            }
        }
        shipmentElement.notificationInformation = notificationInfoElement
        // ********************************  receiver details ********************************
        val receiverInfo = ReceiverInfoElement()
        val receiver = AddressElement()
        receiver.name = shipmentAddressTo.name
        if (!shipmentAddressTo.company.isNullOrEmpty()) {
            receiver.company = shipmentAddressTo.company
        }
        receiver.streetNumber = shipmentAddressTo.streetNumber
        receiver.streetName = shipmentAddressTo.streetName
        receiver.city = shipmentAddressTo.city
        if (!shipmentAddressTo.addressLine2.isNullOrEmpty()) {
            receiver.streetAddress2 = shipmentAddressTo.addressLine2
        }
        receiver.province = shipmentAddressTo.stateProvince
        receiver.country = shipmentAddressTo.country
        receiver.postalCode = shipmentAddressTo.postalCode
        val receiverPhoneNumber = PhoneNumberElement()
        receiverPhoneNumber.countryCode = shipmentAddressTo.phoneCountryCode
        receiverPhoneNumber.areaCode = shipmentAddressTo.phoneAreaCode
        receiverPhoneNumber.phone = shipmentAddressTo.phoneNumber
        if (!shipmentAddressTo.ext.isNullOrEmpty()) {
            receiverPhoneNumber.extension = shipmentAddressTo.ext
        }
        receiver.phoneNumber = receiverPhoneNumber
        receiverInfo.addressElement = receiver
        shipmentElement.receiverInformation = receiverInfo
        // ********************************  receiver details ********************************
        shipmentElement.isFromOnLabelIndicator = false
        val shipmentDateFull = Date(shipmentDate)
        // Formatting is delegated to Utils.formatShipmentDate; the input is the timestamp set up
        // in init.
        shipmentElement.shipmentDate = Utils.formatShipmentDate(shipmentDateFull)

        val fromOnLabelInfoElement = FromOnLabelInfoElement()
        // The label info receives the same sender AddressElement instance, not a copy, so both
        // places refer to one object.
        fromOnLabelInfoElement.setAddressElement(sender)
        shipmentElement.setFromOnLabelInfo(fromOnLabelInfoElement)

        val packageInfoElement = PackageInfoElement()
        val packageNames = resources.getStringArray(R.array.api_package_type)
        // The index is the ordinal of the PackageType set by applyPackageType, so api_package_type
        // must list types in enum order; the !! throws if packageTypeActual was never set.
        packageInfoElement.legacyServiceID = packageNames[estimate?.packageTypeActual?.ordinal!!]
        // service ID is taken from the package service id list
        val serviceIDS = resources.getStringArray(R.array.package_service_ids)
        // shipmentMethod is the fragment's 0–3 package code, so package_service_ids must follow
        // applyPackageType's codes; navigateAfterEstimate later overwrites this with the
        // template's service ID.
        packageInfoElement.serviceID = serviceIDS[shipmentMethod]
        // Units follow isMetric, which the caller takes from the first template piece, so every
        // piece is labelled in the same unit system.
        val weightUnits = getString(if (isMetric) R.string.unit_kg else R.string.unit_lb)
        val dimensionUnits = getString(if (isMetric) R.string.unit_cm else R.string.unit_in)
        val pieces = ArrayList<PieceElement>()
        var totalWeight: Float = 0.0f
        // Example: two items of 2.5 and 1.5 give a totalWeight of 4.0 and totalPieces of 2; an
        // empty list gives a 0 total and no pieces.
        for (i in itemsPackage.indices) {
            totalWeight += itemsPackage[i].weight
            val item = itemsPackage[i]
            val pieceElement = PieceElement()
            pieceElement.height = DimensionElement(item.height, dimensionUnits)
            pieceElement.length = DimensionElement(item.length, dimensionUnits)
            pieceElement.width = DimensionElement(item.width, dimensionUnits)
            pieceElement.weight = WeightElement(item.weight, weightUnits)
            // High-risk pieces get two option pairs flagging additional handling; other pieces
            // leave options unset.
            if (item.isHighRisk) {
                val options = ArrayList<OptionIDValuePairElement>()
                val specialHandling = OptionIDValuePairElement()
                specialHandling.id = "SpecialHandling"
                specialHandling.value = "true"
                val specialHandlingType = OptionIDValuePairElement()
                specialHandlingType.id = "SpecialHandlingType"
                specialHandlingType.value = "AdditionalHandling"
                options.add(specialHandling)
                options.add(specialHandlingType)
                pieceElement.options = options
            }
            pieces.add(pieceElement)
        }
        packageInfoElement.pieces = pieces
        packageInfoElement.totalWeight = WeightElement(totalWeight, weightUnits)
        packageInfoElement.totalPieces = pieces.size
        val optionsElement = OptionsElement()
        // Null template flags default to false and a null declared value to an empty string before
        // Utils.buildServiceOptions converts them into option pairs.
        val shipmentOptions = ServiceOptionsData(
            isHoldForPickup = template.isHoldForPickup ?: false,
            isSignatureRequired = template.isSignatureRequired ?: false,
            isHealthcare = template.isHealthCare ?: false,
            declaredValue = template.declaredValue ?: ""
        )
        optionsElement.options = Utils.buildServiceOptions(shipmentOptions)
        packageInfoElement.optionsInfo = optionsElement
        shipmentElement.packageInformation = packageInfoElement
        // ref info
        session.shipmentReferenceData = referenceData
        // With no reference items the tracking-reference element is left unset entirely.
        if (referenceData != null && referenceData.items.isNotEmpty()) {
            val refInfo = TrackingRefInfoElement()
            // Each pair maps its ReferenceType to one of five slots; if a type appears twice, the
            // later value wins.
            for ((type, second) in referenceData.items) {
                when (type) {
                    ReferenceType.ONE -> {
                        refInfo.reference1 = second
                    }
                    ReferenceType.TWO -> {
                        refInfo.reference2 = second
                    }
                    ReferenceType.THREE -> {
                        refInfo.reference3 = second
                    }
                    ReferenceType.FOUR -> {
                        refInfo.reference4 = second
                    }
                    ReferenceType.FIVE -> {
                        refInfo.reference5 = second
                    }
                }
            }
            shipmentElement.trackingRefInfoElement = refInfo
        }
        val pickupInfoElement = PickupInfoElement()
        // The pickup type is always DropOff for shipments started from a template.
        pickupInfoElement.pickupType = "DropOff"
        shipmentElement.pickupInformation = pickupInfoElement
        return shipmentElement
    }

    /**
     * Runs after an error-free estimate: saves the response and the matching service estimate in
     * the session, pins the element's service ID to the template's, and builds the back stack of
     * the create flow. Five replace transactions are committed in order, so the order summary ends
     * up visible while Back walks through delivery options, package details, receiver and sender
     * pages.
     */
    private fun navigateAfterEstimate(
        response: GetFullEstimateDataResponse,
        element: ShipmentElement,
        template: ShipmentTemplate
    ) {
        session.estimateDataResponse = response
        // Picks the first estimate whose service ID equals the template's; when none matches,
        // session.shipmentEstimate keeps whatever value it had.
        val estimate = response.getShipmentEstimates().firstOrNull {
            it.getServiceID() == template.serviceID
        }
        if (estimate != null) {
            session.shipmentEstimate = estimate
        }
        // Replaces the service ID taken from the package service ID array in buildShipmentElement
        // with the template's own.
        element.getPackageInformation().setServiceID(template.serviceID)
        session.shipmentElement = element
        val activity = activity as CreateShipmentActivity?
        activity?.initFragments()
        // The !! throws when the fragment has no activity; after it, activity is known non-null
        // for the later transactions.
        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.container, activity?.senderDetailsFragment!!)
            .addToBackStack(SenderDetailsFragment.TAG).commit()
        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.container, activity.receiverDetailsFragment)
            .addToBackStack(ReceiverDetailsFragment.TAG).commit()
        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.container, activity.packageDetailsFragment)
            .addToBackStack(PackageDetailsFragment.TAG).commit()
        // Delivery options and order summary are new instances each time, unlike the three
        // fragments held by the activity.
        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.container, DeliveryOptionsFragment())
            .addToBackStack(DeliveryOptionsFragment.TAG).commit()
        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.container, OrderSummaryFragment())
            .addToBackStack(OrderSummaryFragment.TAG).commit()
    }

    /**
     * Shows the loading animation and enqueues the estimate call asynchronously. Service errors
     * listed in the response, HTTP errors and transport failures all go to SoapErrorHandler; only
     * an error-free body leads to navigateAfterEstimate. paymentInfo is applied to shipmentElement
     * only after that success.
     */
    private fun requestShippingEstimate(
        accountType: String,
        envelope: SoapEnvelope,
        shipmentElement: ShipmentElement,
        paymentInfo: PaymentInfoElement,
        template: ShipmentTemplate
    ) {
        Utils.showAnimatedPackage(getBinding().pkgDetailsPackageAnimation)
        val call = ZenvedexApplication.getInstance().estimateService.getShippingEstimate(accountType,
            envelope
        )
        call.enqueue(object : Callback<SoapResponseEnvelope> {
            override fun onResponse(
                call: Call<SoapResponseEnvelope>,
                response: Response<SoapResponseEnvelope>
            ) {
                // The animation is hidden before the isAdded check, so it stops even when the
                // result is dropped.
                Utils.hideAnimatedPackage(getBinding().pkgDetailsPackageAnimation)
                // Once the fragment is detached, the response is dropped without error handling or
                // navigation.
                if (!isAdded) {
                    return
                }
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!.getBody().getGetFullEstimateDataResponse()
                    // A successful HTTP response can still carry service errors; any entry in the
                    // error list stops navigation.
                    if (result.getResponseInfo().getErrors().size > 0) {
                        SoapErrorHandler.handleError(
                            activity,
                            result.getResponseInfo().getErrors()
                        )
                    } else {
                        // here we add the payment info that we generated before
                        shipmentElement.paymentInformation = paymentInfo
                        navigateAfterEstimate(result, shipmentElement, template)
                    }
                } else {
                    SoapErrorHandler.handleError(
                        requireActivity(),
                        response.code(),
                        response.errorBody()
                    )
                }
            }

            override fun onFailure(call: Call<SoapResponseEnvelope>, t: Throwable) {
                Utils.hideAnimatedPackage(getBinding().pkgDetailsPackageAnimation)
                // Transport or conversion failures pass no error list, leaving the handler to
                // report a generic error.
                SoapErrorHandler.handleError(activity, null)
                t.printStackTrace()
            }
        })
    }

    /**
     * Non-null access to the view binding; throws IllegalStateException if called before
     * onCreateView has inflated it.
     */
    private fun getBinding(): FragmentShipmentOptionsBinding {
        return binding
            ?: throw IllegalStateException("binding not available")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root.
        binding = FragmentShipmentOptionsBinding.inflate(inflater, container, false)

        return getBinding().root
    }

    /**
     * Restores the checked row for the template named in the session, for example after returning
     * from later pages. A template no longer in the list, or an adapter not yet created, leaves
     * the selection unchanged.
     */
    override fun onResume() {
        super.onResume()
        if (session != null && session.templateName != null) {
            val name = session.templateName

            val template = ShipmentTemplate.findByTemplateName(name)
            adapter?.getPosition(template)?.let {
                // A position below 0 means the template is not in the list, so nothing is checked
                // and the button state is left as is.
                if (it >= 0) {
                    selectedPosition = it
                    adapter?.setCheckedPosition(it)
                    getBinding().buttonPanel.continueButton.isEnabled = true
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts a blank shipment: the session is reset and the activity's fragments recreated
        // before sender details are shown.
        getBinding().createNewShipment.setOnClickListener {
            val activity = activity as CreateShipmentActivity?
            activity?.initSession()
            activity?.initFragments()
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.container, activity?.senderDetailsFragment!!)
                .addToBackStack(SenderDetailsFragment.TAG).commit()
        }

        getBinding().buttonPanel.previousButton.setOnClickListener { navigateBackToWelcome() }

        // Receives the delete-confirmation result; the key "ACTION_RESULT" matches the one passed
        // to the dialog's buttons in onItemDelete, and only "POSITIVE" deletes.
        childFragmentManager.setFragmentResultListener("ACTION_RESULT", this) { _, result ->
            val actionResult = result.getString("ACTION_RESULT")
            if (actionResult == "POSITIVE") {
                shipmentTemplate?.let {
                    // Deleting the checked template clears the selection and disables continue.
                    if (selectedPosition == adapter!!.getPosition(it)) {
                        selectedPosition = -1
                        adapter?.setCheckedPosition(-1)
                        getBinding().buttonPanel.continueButton.isEnabled = false
                    }
                    // The still-selected template is captured before the list reloads, because
                    // deleting a row shifts indices. Example: with row 3 selected and row 1
                    // deleted, the kept template is found again at row 2.
                    val keptTemplate = if (selectedPosition >= 0) adapter?.getItem(selectedPosition) else null
                    ShipmentTemplate.deleteByTemplateName(it.templateName)
                    session.templateName = it.templateName

                    val templateList = ShipmentTemplate.getAll()
                    adapter?.setShipmentTemplates(templateList)
                    keptTemplate?.let { kept ->
                        selectedPosition = adapter!!.getPosition(kept)
                        adapter?.setCheckedPosition(selectedPosition)
                        getBinding().buttonPanel.continueButton.isEnabled = selectedPosition >= 0
                    }
                    // With no templates left, the flow resets and goes straight to sender details.
                    if (templateList.size == 0) {
                        val activity = activity as CreateShipmentActivity?
                        activity?.initSession()
                        activity?.initFragments()
                        val senderFragment = activity?.senderDetailsFragment!!
                        session.createEstimateRequest
                        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.container, senderFragment)
                            .addToBackStack(SenderDetailsFragment.TAG).commit()
                    }
                }
            }
        }

        // Created here, before any continue click, so applyPackageType can write into it through
        // !!.
        estimate = CreateEstimateRequest()
        // Copies the selected template into a freshly initialised session, builds the shipment
        // element and requests an estimate; navigation happens only after the estimate succeeds.
        getBinding().buttonPanel.continueButton.setOnClickListener {
            val activity = activity as CreateShipmentActivity?
            activity?.initSession()

            // Expects selectedPosition to be a valid row, since continue is enabled only after a
            // selection; the !! on the next line throws if no template came back.
            shipmentTemplate = adapter?.getItem(selectedPosition)
            session.templateName = shipmentTemplate!!.templateName

            shipmentTemplate?.apply {
                session.senderData = originAddress.toSenderReceiverData()
                session.receiverData = destinationAddress.toSenderReceiverData()

                // Inside apply, packageType resolves to the template's String property, not the
                // fragment's Int field; applyPackageType sets that field, read later through
                // this@ShipmentOptionsFragment.
                applyPackageType(packageType)

                val shipmentOptions = ServiceOptionsData()
                isHoldForPickup?.let {
                    shipmentOptions.isHoldForPickup = it
                }
                isSignatureRequired?.let {
                    shipmentOptions.isSignatureRequired = it
                }
                declaredValue?.let {
                    shipmentOptions.declaredValue = it
                }
                isHealthCare?.let {
                    shipmentOptions.isHealthcare = it
                }

                session.serviceOptionsData = shipmentOptions
                // The unit system is decided by the first piece only, so a template with no pieces
                // throws here.
                session.isMetric = (pieces[0] as ShipmentPiece).unit ==
                        CommonTypes.UnitOfMeasurement.Metric.name

                if (accountNumber != null) {
                    session.accountNumber = accountNumber
                }

                // valueOf throws IllegalArgumentException if the stored string names no BillToType
                // constant.
                session.billToType = BillToType.valueOf(billToType)

                // Credit card billing carries no account; any other type bills the template's
                // account number and name.
                val billToData = if (session.billToType == BillToType.CREDIT_CARD) {
                    BillToData.CreditCard
                } else {
                    BillToData.MyAccount(accountNumber, accountName)
                }

                val packageDetailsHelper = PackageDetailsHelper(session.selectedAccount, billToData)
                val paymentInfoElement = packageDetailsHelper.paymentInformation
                val originPaymentInfoElement = packageDetailsHelper.originalPaymentInformation

                session.billToData = billToData
                // For credit card the account number is cleared after the helper was built, so the
                // session does not carry one.
                if (session.billToType == BillToType.CREDIT_CARD) {
                    session.accountNumber = null
                }

                // create package items from the template pieces
                val itemes = ArrayList<PackageItem>()
                // Each template piece becomes a PackageItem with a fresh ID from
                // Utils.makePackageId; a non-blank specialHandling value marks it high risk, which
                // buildShipmentElement turns into handling options.
                pieces.forEach {
                    val item = PackageItem(
                        Utils.makePackageId().toLong(),
                        (it as ShipmentPiece).length.toFloat(),
                        it.width.toFloat(),
                        it.height.toFloat(),
                        it.weight.toFloat(),
                        !it.specialHandling.isNullOrBlank()
                    )
                    itemes.add(item)
                }
                session.packageItems = itemes

                // Null references are skipped; the map keeps ONE to FIVE in insertion order and is
                // then turned into a list of pairs.
                val referenceData = mutableMapOf<ReferenceType, String>().apply {
                    reference.ref1?.let { put(ReferenceType.ONE, it) }
                    reference.ref2?.let { put(ReferenceType.TWO, it) }
                    reference.ref3?.let { put(ReferenceType.THREE, it) }
                    reference.ref4?.let { put(ReferenceType.FOUR, it) }
                    reference.ref5?.let { put(ReferenceType.FIVE, it) }
                }

                val shipmentReferenceData = ShipmentReferenceData(
                    referenceData.map { it.key to it.value }
                )

                // Same first-piece rule as session.isMetric above.
                val isMetric = (pieces[0] as ShipmentPiece).unit ==
                        CommonTypes.UnitOfMeasurement.Metric.name

                // Passes the fragment's numeric package code, set by applyPackageType above, as
                // the shipment method.
                val element = buildShipmentElement(
                    shipmentDate,
                    this@ShipmentOptionsFragment.packageType,
                    itemes,
                    isMetric,
                    shipmentReferenceData,
                    this
                )

                element.paymentInformation = paymentInfoElement
                // The envelope carries the element with the helper's payment information and the
                // helper's user token.
                val envelope = Utils.buildEstimateEnvelope(element, packageDetailsHelper.userToken)

                // Checks the template's accountNumber, not session.accountNumber, which was
                // cleared above for credit card billing.
                val accountType = if (accountNumber != null) {
                    APIConstants.SERVICES_TYPE_ACCOUNT
                } else {
                    APIConstants.SERVICES_TYPE_CREDIT_CARD
                }

                requestShippingEstimate(accountType, envelope, element, originPaymentInfoElement, this)
            }
        }
        // Row callbacks: selecting a row enables continue; deleting stores the row's template and
        // shows a confirmation dialog whose answer arrives in the fragment result listener above.
        adapter = ShipmentTemplatesAdapter(object : ShipmentTemplatesAdapter.ItemSelected {
            override fun onItemSelected(position: Int) {
                selectedPosition = position
                getBinding().buttonPanel.continueButton.isEnabled = true
            }

            override fun onItemDelete(position: Int) {
                shipmentTemplate = adapter?.getItem(position)
                val args = HelpDialogFragment.ArgsBuilder()
                    .withTitle(R.string.delete_template_title)
                    .withMessage(R.string.delete_template_desc)
                    .withButtons(
                        R.string.add_package_item_delete,
                        R.string.ref_cancel,
                        "ACTION_RESULT"
                    )
                    .withWidthPercent(R.dimen.dialog_width_percent_85)
                    .build()
                HelpDialogFragment.create(args)
                    .show(childFragmentManager, "labelType_help_dialog")
            }
        })
        // Loads all saved templates when the view is created; the list is reloaded afterwards only
        // after a delete.
        val templateList = ShipmentTemplate.getAll()
        adapter?.setShipmentTemplates(templateList)
        getBinding().deliveryOptionsOptionsRv.setAdapter(adapter)
    }

    /**
     * If the welcome page is set to be hidden there is nothing to pop back to, so the activity
     * finishes; otherwise the back stack is popped to return to it. Both branches do nothing when
     * the fragment has no fragment manager.
     */
    fun navigateBackToWelcome() {
        val prefs = PreferencesHelper.loadPreferences(context) as ZenvedexPreferences
        Analytics.trackSenderPreviousButton(context)
        if (prefs.hideShipmentWelcomePage) {
            // if we skipped welcomefragment then we close the current activity
            if (fragmentManager != null) {
                requireActivity().finish()
            }
        } else {
            if (fragmentManager != null) {
                fragmentManager?.popBackStack()
            }
        }
    }

    /**
     * Converts a template address into the session's sender/receiver form. When the street name's
     * first space-separated token is all digits, it becomes the street number and is removed from
     * the name. Example: "221 Baker St" gives streetNum "221" and a name built from " Baker St"
     * through Utils.removeLineBreaks.
     */
    private fun ShipmentAddress.toSenderReceiverData(): SenderReceiverData {
        return SenderReceiverData().apply {
            name = this@toSenderReceiverData.name
            streetNum = this@toSenderReceiverData.streetNumber
            streetName = this@toSenderReceiverData.streetName
            // handle street name that starts with the street number
            val list = this@toSenderReceiverData.streetName.split(" ").toTypedArray()
            if (list.isNotEmpty()) {
                if (TextUtils.isDigitsOnly(list[0])) {
                    streetNum = Utils.removeLineBreaks(list[0])
                    streetName =
                        Utils.removeLineBreaks(
                            this@toSenderReceiverData.streetName.replace(
                                list[0],
                                ""
                            )
                        )
                }
            }

            addressLine2 = this@toSenderReceiverData.addressLine2
            city = this@toSenderReceiverData.city
            postalCode = this@toSenderReceiverData.postalCode
            stateProvince = this@toSenderReceiverData.stateProvince
            country = this@toSenderReceiverData.country
            phoneCountryCode =
                this@toSenderReceiverData.phoneCountryCode

            phoneNumber = this@toSenderReceiverData.phoneNumber
            phoneAreaCode = this@toSenderReceiverData.phoneAreaCode
            email = this@toSenderReceiverData.email
            ext = this@toSenderReceiverData.ext
            isEmailUpdates = this@toSenderReceiverData.emailUpdates
        }
    }

    /**
     * Maps a template package type name to the fragment's numeric code, the estimate's label and
     * enum, and the session's package type and ID: CustomerBox 0, ExpressEnvelope 1, ExpressPack
     * 2, ExpressBox 3. A null or unmatched name changes nothing, so earlier values stay. The local
     * packageType holds each candidate name, while this.packageType is the fragment's Int code.
     * Needs estimate, which onViewCreated creates.
     */
    private fun applyPackageType(packageTypeAsString: String?) {
        var packageType = CommonTypes.PackageType.CustomerBox.name
        if (packageTypeAsString == packageType) {
            this.packageType = 0
            estimate!!.packageType = getString(R.string.my_own_box)
            session.packageType = CommonTypes.PackageType.CustomerBox
            estimate!!.packageTypeActual = CommonTypes.PackageType.CustomerBox
            session.packageTypeId = 0
        } else {
            packageType = CommonTypes.PackageType.ExpressEnvelope.name
            if (packageTypeAsString == packageType) {
                this.packageType = 1
                session.packageTypeId = 1
                estimate!!.packageType = getString(R.string.zenvedex_express)
                session.packageType = CommonTypes.PackageType.ExpressEnvelope
                estimate!!.packageTypeActual =
                    CommonTypes.PackageType.ExpressEnvelope
            } else {
                packageType = CommonTypes.PackageType.ExpressPack.name
                if (packageTypeAsString == packageType) {
                    this.packageType = 2
                    session.packageTypeId = 2
                    estimate!!.packageType = getString(R.string.zenvedex_envelope)
                    session.packageType = CommonTypes.PackageType.ExpressPack
                    estimate!!.packageTypeActual =
                        CommonTypes.PackageType.ExpressPack
                } else {
                    packageType = CommonTypes.PackageType.ExpressBox.name
                    if (packageTypeAsString == packageType) {
                        this.packageType = 3
                        session.packageTypeId = 3
                        estimate!!.packageType = getString(R.string.zenvedex_box)
                        session.packageType = CommonTypes.PackageType.ExpressBox
                        estimate!!.packageTypeActual =
                            CommonTypes.PackageType.ExpressBox
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        var TAG: String = CreateWelcomeFragment::class.java.simpleName
    }
}
