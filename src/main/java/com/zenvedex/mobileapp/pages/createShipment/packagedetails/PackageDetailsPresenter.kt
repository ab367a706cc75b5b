/*
 * Runs the package-details step of creating a shipment. It holds the pickup date, the bill-to
 * choice, reference data, the package type selection, the unit system and the package items being
 * edited, and pushes each change to the view. loadDefaults, or resetAndLoad after clearing the
 * bill-to and references, sets up the starting state; on the first load only, it also picks the
 * package type from the profile. The measurement, selection, bill-to and reference setters then
 * rerun updateValidationState. Credit-card billing limits the date range to today, collapses the
 * items to one, and drops references when submitPackageDetails hands the state back to the view.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails

import android.util.Log
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.zenvedex.mobileapp.R
import com.zenvedex.mobileapp.api.models.CommonTypes
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount
import com.zenvedex.mobileapp.api.models.accounts.ShipmentReference
import com.zenvedex.mobileapp.api.models.accounts.UserProfile
import com.zenvedex.mobileapp.api.models.estimates.EstimatesHistory
import com.zenvedex.mobileapp.domain.BillToType
import com.zenvedex.mobileapp.pages.createShipment.RangeDateValidator
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.billto.BillToData
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.multipiece.PackageItem
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.referencedetails.ShipmentReferenceData
import com.zenvedex.mobileapp.utils.Utils
import com.zenvedex.mobileapp.utils.startOfDay
import java.util.Calendar
import java.util.TimeZone

class PackageDetailsPresenter(private val view: PackageDetailsView) {

  // a shipment starting on a Sunday moves to the next day
  private var shipmentDate: Long = Calendar.getInstance().startOfDay().let {
    // The date is local midnight of today, so a Sunday start becomes Monday at local midnight.
    if (it.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
      it.add(Calendar.DATE, 1)
    }
    it.timeInMillis
  }

  private var businessAccounts: List<BusinessAccount>? = null
  private var selectedAccount: BusinessAccount? = null

  private var billToData: BillToData? = null

  // reference data
  private var referenceData: ShipmentReferenceData? = null

  /**
   * Set in loadDefaults to the number of references marked isDefault; nothing else in this class
   * reads it.
   */
  private var defaultReferenceCount: Int = 0

  private var packageItem: PackageItem = createEmptyPackageItem()
  private var additionalPackageItems: List<PackageItem> = emptyList()

  /**
   * Index of the package type selector: 0 customer box, 1 express envelope, 2 express pack, 3
   * express box, following toPackageType. It stays -1 until loadDefaults applies the profile
   * default.
   */
  private var packageSelection: Int = -1

  private var isMetric = false

  private fun setMetric(isMetric: Boolean) {
    this.isMetric = isMetric
    view.setLoading(isMetric)
  }

  /**
   * Gives the number of days after today that the date picker allows: 0 for credit card (today
   * only), and 9 for an account or when no bill-to is chosen yet.
   */
  private fun getBillToDaysOffset(billToData: BillToData?): Int {
    return when (billToData) {
      BillToData.CreditCard -> 0
      is BillToData.MyAccount -> 9
      null -> 9
    }
  }

  /**
   * Turns an item into the text and enabled flag for each field, showing a zero value as an empty
   * string. Any selection other than 0–3, including the initial -1, throws, so a type must be
   * selected before this runs.
   */
  private fun buildMeasurementsPair(
    packageItem: PackageItem = createEmptyPackageItem(),
    isEnabled: Boolean = true
  ): Pair<PackageItem, MeasurementsData> {
    return when (packageSelection) {
      // For an envelope no field is editable and the weight is forced. Because setMetric(false)
      // runs first, the check below always yields 1F, so the weight field reads "1.0".
      1 -> {
        // express envelope always uses imperial measurements
        setMetric(false)

        val weight = if (isMetric) 0.45F else 1F
        val envelopePackageItem = packageItem.copy(
          weight = weight
        )

        val measurements = MeasurementsData(
          width = Pair(
            if (packageItem.width == 0F) "" else packageItem.width.toString(),
            false
          ),
          height = Pair(
            if (packageItem.height == 0F) "" else packageItem.height.toString(),
            false
          ),
          length = Pair(
            if (packageItem.length == 0F) "" else packageItem.length.toString(),
            false
          ),
          weight = Pair(
            if (weight == 0F) "" else weight.toString(),
            false
          )
        )
        Pair(envelopePackageItem, measurements)
      }
      // For express pack or box the dimensions are read-only and only the weight follows
      // isEnabled.
      3, 2 -> {
        val measurements = MeasurementsData(
          width = Pair(
            if (packageItem.width == 0F) "" else packageItem.width.toString(),
            false
          ),
          height = Pair(
            if (packageItem.height == 0F) "" else packageItem.height.toString(),
            false
          ),
          length = Pair(
            if (packageItem.length == 0F) "" else packageItem.length.toString(),
            false
          ),
          weight = Pair(
            if (packageItem.weight == 0F) "" else packageItem.weight.toString(),
            isEnabled
          )
        )
        Pair(packageItem, measurements)
      }
      // For a customer box all four fields follow isEnabled.
      0 -> {
        val measurements = MeasurementsData(
          width = Pair(
            if (packageItem.width == 0F) "" else packageItem.width.toString(),
            isEnabled
          ),
          height = Pair(
            if (packageItem.height == 0F) "" else packageItem.height.toString(),
            isEnabled
          ),
          length = Pair(
            if (packageItem.length == 0F) "" else packageItem.length.toString(),
            isEnabled
          ),
          weight = Pair(
            if (packageItem.weight == 0F) "" else packageItem.weight.toString(),
            isEnabled
          )
        )
        Pair(packageItem, measurements)
      }
      else -> throw IllegalStateException("Unexpected package type: $packageSelection")
    }
  }

  /**
   * Counts reference entries whose value is empty, and returns 0 when no reference data is set.
   */
  private fun countEmptyReferences(): Int = referenceData?.items?.count { (_, value) -> value.isEmpty() } ?: 0

  /**
   * Splits the list so the first item is the one being edited and the rest ride along unchanged.
   * For example, three items leave two in additionalPackageItems and a count of 3. An empty list
   * gives a fresh blank item, a count of 0 and Next disabled.
   */
  fun setPackageItems(packageItems: List<PackageItem>) {
    val packageItemsMutable = packageItems.toMutableList()
    packageItem = packageItemsMutable.removeFirstOrNull() ?: createEmptyPackageItem()
    additionalPackageItems = packageItemsMutable

    val measurements = when {
      packageItems.isEmpty() -> {
        val (item, data) = buildMeasurementsPair()
        packageItem = item
        view.setNextEnabled(false)
        view.setPackageCount(0)
        data
      }
      else -> {
        val (item, data) = buildMeasurementsPair(packageItem)
        packageItem = item
        // Next is enabled only when the item, after buildMeasurementsPair, is flagged high risk.
        view.setNextEnabled(item.isHighRisk)
        view.setPackageCount(packageItems.size)
        data
      }
    }
    view.setMeasurements(measurements)
  }

  private fun updateReferenceAvailability() {
    val billTo = billToData
    // The view is told whether the bill-to is anything other than credit card, including when it
    // is still null.
    view.setBusy(billTo != BillToData.CreditCard)
  }

  /**
   * Builds the picker range in UTC, from today through today plus the bill-to offset. For credit
   * card the start and end are the same day; for an account or no bill-to the range covers ten
   * days.
   */
  private fun createDateConstraints(): CalendarConstraints {
    val today = MaterialDatePicker.todayInUtcMilliseconds()

    // alter constraints based on selected payment type
    val minToday = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
      timeInMillis = today
    }.startOfDay().timeInMillis

    val maxDate = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
      timeInMillis = today
    }.startOfDay().apply {
      add(Calendar.DATE, getBillToDaysOffset(billToData))
    }.timeInMillis

    return CalendarConstraints.Builder().run {
      setStart(minToday)
      setEnd(maxDate)
      setValidator(RangeDateValidator(minToday, maxDate, 1))
      build()
    }
  }

  private fun updateValidationState() {
    val reference = areReferencesComplete()
    // The form counts as valid if the view says so, or otherwise if the references are complete.
    val form = if (view.isFormValid()) true else reference
    val billTo = hasBillTo()
    val item = isPackageValid()

    view.setSignatureRequired(item)

    // The dangerous goods flag needs a valid form, a bill-to and a valid package together.
    view.setDangerousGoods(form && billTo && item)
  }

  /**
   * Only credit card limits the date: a date later than local midnight today is pulled back to
   * today and shown. Account billing and a null bill-to leave the date unchanged.
   */
  private fun clampShipmentDate() {
    billToData?.also { billTo ->
      when (billTo) {
        BillToData.CreditCard -> {
          val today = Calendar.getInstance().startOfDay().timeInMillis
          if (shipmentDate > today) {
            shipmentDate = today
            // update shipment date
            view.setPickupTime(shipmentDate)
          }
        }
        is BillToData.MyAccount -> {
          // do nothing
        }
      }
    }
  }

  private fun isPackageValid(): Boolean {
    return when (packageSelection) {
      // Express types need only a positive weight, and a customer box needs all four dimensions
      // positive. Any other selection logs a warning and counts as invalid.
      1, 2, 3 -> packageItem.weight > 0F
      0 -> {
        packageItem.weight > 0F &&
        packageItem.height > 0F &&
        packageItem.width > 0F &&
        packageItem.length > 0F
      }
      else -> {
        Log.w("PackageDetailsPresenter", "Unexpected package Selection [$packageSelection]")
        false
      }
    }
  }

  private fun areReferencesComplete(): Boolean {
    val billTo = billToData

    // References count as complete only once a bill-to exists and no entry is empty.
    return billTo != null && countEmptyReferences() == 0
  }

  private fun createReferenceAddedText(referenceData: ShipmentReferenceData) = PluralTextDataModel(
    R.plurals.create_shipment_package_details_referenceAdded,
    referenceData.items.count()
  )

  fun setWidth(width: String) {
    // Text that does not parse as a float, such as "" or "12,5", is stored as 0, which fails
    // isPackageValid.
    packageItem = packageItem.copy(width = width.toFloatOrNull() ?: 0F)
    updateValidationState()
  }

  fun loadFromEstimate(estimatesHistory: EstimatesHistory) {
    // The account is set before the bill-to is applied, so a MY_ACCOUNT estimate can build its
    // account bill-to.
    setSelectedAccount(estimatesHistory.account)

    val billToType = estimatesHistory.billToType
    // valueOf throws IllegalArgumentException if the stored name is not a BillToType constant. An
    // existing bill-to is kept rather than replaced.
    applyDefaultBillTo(BillToType.valueOf(billToType))
    val billTo = billToData
    // The estimate is shown only when a bill-to was resolved; MY_ACCOUNT without a selected
    // account leaves it null.
    if (billTo != null) {
      view.showEstimate(estimatesHistory, billTo)
    }
  }

  fun openReferenceDetails() {
    view.setReferences(referenceData)
  }

  /**
   * Steps the selector down and wraps from 0 to 3; from the initial -1 it also gives 3. Only the
   * view is told, and packageSelection is not changed here.
   */
  fun selectPreviousPackageType(): Int {
    return if (packageSelection > 0) {
      packageSelection - 1
    } else {
      3
    }.also { pieceSelection ->
      view.setNumberOfPieces(pieceSelection)
    }
  }

  /**
   * Steps the selector up and wraps from 3 to 0; from -1 it gives 0. As with the previous step,
   * packageSelection itself is unchanged.
   */
  fun selectNextPackageType(): Int {
    return if (packageSelection < 3) {
      packageSelection + 1
    } else {
      0
    }.also { pieceSelection ->
      view.setNumberOfPieces(pieceSelection)
    }
  }

  /**
   * Throws IllegalStateException when no bill-to is set. References are passed only for
   * non-credit-card billing, and null otherwise.
   */
  fun submitPackageDetails() {
    view.loadPackageDetails(
      shipmentDate,
      packageSelection,
      getPackageItemsFor(packageSelection),
      isMetric,
      checkNotNull(billToData) { "Missing Bill-To Data" },
      billToData.takeIf { it != BillToData.CreditCard }?.let { referenceData },
      selectedAccount
    )
  }

  fun setPackageSelection(packageSelection: Int) {
    // ignore if value is same
    if (this.packageSelection == packageSelection) return

    // Any change of type throws away the typed measurements and extra items, leaving one blank
    // item.
    this.packageSelection = packageSelection
    setPackageItems(emptyList())
    updateValidationState()
  }

  fun resetAndLoad(
    userProfile: UserProfile,
    businessAccounts: List<BusinessAccount>,
    defaultBillToType: BillToType,
    references: Set<ShipmentReference>,
    referenceData: ShipmentReferenceData,
    account: BusinessAccount?
  ) {
    // clear the data
    billToData = null
    // With both cleared, applyDefaultBillTo in loadDefaults builds a fresh bill-to instead of
    // keeping the old one. packageSelection is not reset, so the profile default is not applied
    // again.
    this.referenceData = null

    loadDefaults(
      userProfile,
      businessAccounts,
      defaultBillToType,
      references,
      referenceData,
      account
    )
  }

  fun setBillToData(billToData: BillToData) {
    this.billToData = billToData
    view.showWarning(createBillToTextModel(billToData))
    // Passing the current item alone drops any additional items, so credit card always ships a
    // single piece.
    if (billToData == BillToData.CreditCard) {
      // auto-set package items to single
      setPackageItems(listOf(packageItem))
    }

    updateReferenceAvailability()
    updateValidationState()
    // The date is clamped last, after the bill-to is stored, so a credit card choice pulls a
    // future date back to today.
    clampShipmentDate()
  }

  fun updateReferenceData(referenceData: ShipmentReferenceData) {
    this.referenceData = referenceData
    view.showMessage(createReferenceAddedText(referenceData))
    updateValidationState()
  }

  fun openBillToEditor() {
    view.setBillTo(billToData)
  }

  fun switchToImperial() {
    setMetric(false)
    refreshMeasurements()
  }

  fun switchToMetric() {
    setMetric(true)
    refreshMeasurements()
  }

  fun setHeight(height: String) {
    packageItem = packageItem.copy(height = height.toFloatOrNull() ?: 0F)
    updateValidationState()
  }

  fun setLength(length: String) {
    packageItem = packageItem.copy(length = length.toFloatOrNull() ?: 0F)
    updateValidationState()
  }

  fun setWeight(weight: String) {
    packageItem = packageItem.copy(weight = weight.toFloatOrNull() ?: 0F)
    updateValidationState()
  }

  fun proceedToReview() {
    // The item list opens only for non-credit-card billing with a customer box or envelope; every
    // other case clears the form.
    val canContinue = billToData != BillToData.CreditCard &&
      (packageSelection == 0 ||
      packageSelection == 1)
    if (canContinue) {
      view.showPackageItems(
        packageSelection.toPackageType(),
        isMetric.toUnitOfMeasurement(),
        getPackageItemsFor(packageSelection)
      )
    } else {
      // clear previous values
      view.clearForm()
    }
  }

  // maps the profile's package type to the selector position
  private fun getDefaultPackageSelection(userProfile: UserProfile): Int {
    // Maps the profile code to the selector: 0 to express box (3), 1 to envelope, 2 to pack, and
    // anything else to customer box (0).
    return when (userProfile.defaultPackageType) {
      0 -> 3
      1 -> 1
      2 -> 2
      else -> 0
    }
  }

  /**
   * An existing bill-to is kept and only its text is shown again; otherwise one is built from the
   * default type.
   */
  private fun applyDefaultBillTo(defaultBillToType: BillToType) {
    val existingBillTo = billToData
    if (existingBillTo != null) {
      val billToTextDataModel = createBillToTextModel(existingBillTo)
      view.showWarning(billToTextDataModel)
    } else {
      val (newBillTo, billToTextDataModel) = buildBillToPair(defaultBillToType)
      billToData = newBillTo
      view.showWarning(billToTextDataModel)
    }
  }

  private fun createEmptyPackageItem() = PackageItem(
    id = Utils.makePackageId(),
    width = 0F,
    length = 0F,
    height = 0F,
    weight = 0F,
    isHighRisk = false
  )

  private fun buildBillToPair(defaultBillToType: BillToType): Pair<BillToData?, TextDataModel> {
    return when (defaultBillToType) {
      BillToType.CREDIT_CARD -> {
        Pair(
          BillToData.CreditCard,
          BillToTextDataModel(BillToType.CREDIT_CARD)
        )
      }
      BillToType.MY_ACCOUNT -> {
        // MY_ACCOUNT needs a selected account. Without one the bill-to stays null and a pending
        // message is shown, so validation fails until an account is chosen.
        when (val account = selectedAccount) {
          null -> {
            Pair(
              null,
              StringTextDataModel(R.string.create_shipment_package_details_pending_myAccount)
            )
          }
          else -> {
            Pair(
              BillToData.MyAccount(
                accountNumber = account.accountNumber,
                accountName = account.accountName
              ),
              StringTextDataModel(
                R.string.create_shipment_package_details_myAccount,
                account.accountName
              )
            )
          }
        }
      }
    }
  }

  private fun createBillToTextModel(data: BillToData): TextDataModel {
    return when (data) {
      BillToData.CreditCard -> {
        BillToTextDataModel(BillToType.CREDIT_CARD)
      }
      is BillToData.MyAccount -> {
        StringTextDataModel(
          R.string.create_shipment_package_details_myAccount,
          data.accountName
        )
      }
    }
  }

  /**
   * Only an envelope reacts to a unit change: its weight becomes 0.45 in metric or 1 in imperial,
   * and only the weight is sent to the view. For other types the values typed stay as they are.
   */
  private fun refreshMeasurements() {
    if (packageSelection == 1) {
      val weight = if (isMetric) 0.45F else 1F
      val envelopePackageItem = packageItem.copy(
        weight = weight
      )

      packageItem = envelopePackageItem

      val envelopeMeasurements = MeasurementsData(
        weight = Pair(
          packageItem.weight.toString(),
          false
        )
      )
      view.setMeasurements(envelopeMeasurements)
    }
  }

  /**
   * Stores the reference data. If it is non-null, the view shows either the pending count or the
   * added count; for example, three entries with one empty show the pending message for 1.
   */
  private fun updateReferenceSummary(
    defaultCount: Int,
    refData: ShipmentReferenceData?
  ) {
    referenceData = refData
    refData?.also { referenceData ->
      val pendingCount = countEmptyReferences()
      when {
        pendingCount > 0 -> view.showMessage(
          PluralTextDataModel(
            R.plurals.create_shipment_package_details_pending_reference,
            pendingCount
          )
        )
        else -> view.showMessage(
          PluralTextDataModel(
            R.plurals.create_shipment_package_details_referenceAdded,
            referenceData.items.count()
          )
        )
      }
    }
  }

  /**
   * For pack and box the first item's high-risk flag is cleared. Additional items are appended as
   * stored.
   */
  private fun getPackageItemsFor(packageSelection: Int) =
    when (packageSelection) {
      3, 2 -> {
        packageItem.copy(isHighRisk = false)
      }
      else -> {
        packageItem
      }
    }.let { item ->
      listOf(item) + additionalPackageItems
    }

  private fun Int.toPackageType(): CommonTypes.PackageType = when (this) {
    3 -> CommonTypes.PackageType.ExpressBox
    2 -> CommonTypes.PackageType.ExpressPack
    1 -> CommonTypes.PackageType.ExpressEnvelope
    0 -> CommonTypes.PackageType.CustomerBox
    else -> throw IllegalStateException("Unexpected packaged type id [$this]")
  }

  fun openDatePicker() {
    // The stored local date is carried over to UTC midnight of the same calendar day, because the
    // date picker selection and the constraints above use UTC midnight.
    val local = Calendar.getInstance(TimeZone.getDefault()).apply {
      timeInMillis = shipmentDate
    }
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
      clear()
      set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH))
    }.timeInMillis

    view.showDatePicker(createDateConstraints(), calendar)
  }

  fun setShipmentDate(shipmentDate: Long) {
    this.shipmentDate = shipmentDate
    view.setPickupTime(shipmentDate)
  }

  private fun hasBillTo(): Boolean = billToData != null

  fun setSelectedAccount(selectedAccount: BusinessAccount?) {
    this.selectedAccount = selectedAccount
  }

  /**
   * Validation and Next are not recomputed here; Next is refreshed from this flag the next time
   * setPackageItems runs.
   */
  fun setItemFlag(isFlagged: Boolean) {
    packageItem = packageItem.copy(isHighRisk = isFlagged)
  }

  private fun Boolean.toUnitOfMeasurement(): CommonTypes.UnitOfMeasurement = when (this) {
    true -> CommonTypes.UnitOfMeasurement.Metric
    false -> CommonTypes.UnitOfMeasurement.Imperial
  }

  fun loadDefaults(
    userProfile: UserProfile,
    businessAccounts: List<BusinessAccount>,
    defaultBillToType: BillToType,
    references: Set<ShipmentReference>,
    referenceData: ShipmentReferenceData,
    account: BusinessAccount?
  ) {
    // Accounts whose accountKey is null or blank are left out.
    this.businessAccounts = businessAccounts.filter { !it.accountKey.isNullOrBlank() }
    view.setPickupTime(shipmentDate)

    if (account != null) {
      setSelectedAccount(account)
    }

    applyDefaultBillTo(defaultBillToType)
    updateReferenceSummary(references.count { it.isDefault }, referenceData)

    defaultReferenceCount = references.count { it.isDefault }
    updateReferenceAvailability()

    // The profile default applies only on the first load. setPackageSelection rebuilds the
    // measurements before the view is told the piece type.
    if (packageSelection == -1) {
      val type = getDefaultPackageSelection(userProfile)
      setPackageSelection(type)
      view.setNumberOfPieces(type)
    }

    view.setLoading(isMetric)
    // The count shown includes the edited item plus any additional ones.
    view.setPackageCount(additionalPackageItems.size + 1)
    view.setNumberOfPieces(packageSelection)

    // The date is clamped and validation recomputed last, once the bill-to and selection are
    // settled.
    clampShipmentDate()
    updateValidationState()
  }
}
