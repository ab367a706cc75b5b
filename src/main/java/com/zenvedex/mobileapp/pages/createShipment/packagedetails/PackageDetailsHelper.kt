package com.zenvedex.mobileapp.pages.createShipment.packagedetails

import com.zenvedex.mobileapp.api.APIConstants
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount
import com.zenvedex.mobileapp.api.soap.common.PaymentInfoElement
import com.zenvedex.mobileapp.domain.BillToType
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.billto.BillToData

/**
 * Payment type values the estimate request expects.
 */
private const val PAYMENT_TYPE_ACCOUNT = "Account"
private const val PAYMENT_TYPE_CREDIT_CARD = "CreditCard"

/**
 * Builds the payment part of an estimate request from the chosen bill-to and the selected
 * business account.
 */
class PackageDetailsHelper(
    private val selectedAccount: BusinessAccount?,
    private val billToData: BillToData
) {

    /**
     * The payment sent with the estimate: a credit card shipment is priced for the selected
     * account, when there is one, by naming it as the registered account.
     */
    val paymentInformation: PaymentInfoElement
        get() = originalPaymentInformation.apply {
            // Each read builds a new element from originalPaymentInformation, so this change never
            // reaches that property. An account bill-to comes back unchanged.
            if (billToData == BillToData.CreditCard && selectedAccount != null) {
                registeredAccountNumber = selectedAccount.accountNumber
            }
        }

    /**
     * The payment as the user chose it; it is kept on the shipment once the estimate succeeds.
     */
    val originalPaymentInformation: PaymentInfoElement
        get() = PaymentInfoElement().apply {
            // Exhaustive over BillToData, so a new kind of bill-to must be handled here and in the
            // functions below.
            when (billToData) {
                BillToData.CreditCard -> paymentType = PAYMENT_TYPE_CREDIT_CARD
                is BillToData.MyAccount -> {
                    paymentType = PAYMENT_TYPE_ACCOUNT
                    // The selected account is the registered one when there is one, else the
                    // bill-to's own; the billing account is always the bill-to's.
                    registeredAccountNumber = selectedAccount?.accountNumber ?: billToData.accountNumber
                    billingAccountNumber = billToData.accountNumber
                }
            }
        }

    /**
     * The request's user token: the selected account's key when the shipment is billed to an
     * account, none for a credit card.
     */
    val userToken: String?
        get() = when (billToData) {
            // Credit card requests carry no token.
            BillToData.CreditCard -> null
            is BillToData.MyAccount -> selectedAccount?.accountKey
        }
}

fun toCreateShipmentBillType(billToData: BillToData): BillToType = when (billToData) {
    BillToData.CreditCard -> BillToType.CREDIT_CARD
    is BillToData.MyAccount -> BillToType.MY_ACCOUNT
}

/**
 * The service path of the SOAP call for this bill-to.
 */
fun toStringBillType(billToData: BillToData): String = when (billToData) {
    BillToData.CreditCard -> APIConstants.SERVICES_TYPE_CREDIT_CARD
    is BillToData.MyAccount -> APIConstants.SERVICES_TYPE_ACCOUNT
}
