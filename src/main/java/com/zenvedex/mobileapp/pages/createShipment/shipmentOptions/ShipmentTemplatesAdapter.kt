/*
 * Shows saved shipment templates as RecyclerView cards and keeps at most one card highlighted as
 * selected. setShipmentTemplates swaps in the whole list and redraws every card. onBindViewHolder
 * builds each card's address, billing, service-option, package-type, piece and reference summaries
 * from its template. Tapping a card calls setCheckedPosition to move the blue border, then passes
 * the position to the listener. The delete button only passes the position on.
 */
package com.zenvedex.mobileapp.pages.createShipment.shipmentOptions

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenvedex.mobileapp.R
import com.zenvedex.mobileapp.api.models.CommonTypes
import com.zenvedex.mobileapp.databinding.ItemShipmentTemplateBinding
import com.zenvedex.mobileapp.domain.BillToType
import com.zenvedex.mobileapp.pages.createShipment.models.ShipmentPiece
import com.zenvedex.mobileapp.pages.createShipment.models.ShipmentTemplate
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.PluralTextDataModel

class ShipmentTemplatesAdapter(
    listener: ItemSelected
) : RecyclerView.Adapter<ShipmentTemplatesAdapter.ViewHolder>() {

    private var shipmentTemplates: List<ShipmentTemplate>? = null
    /**
     * A value of -1 means no card is selected. onBindViewHolder compares this value with each
     * bound position to choose the blue or gray border.
     */
    private var checkedPosition = -1
    private var listener: ItemSelected? = listener

    inner class ViewHolder(val binding: ItemShipmentTemplateBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun setShipmentTemplates(shipmentTemplates: List<ShipmentTemplate>) {
        this.shipmentTemplates = shipmentTemplates
        notifyDataSetChanged()
    }

    fun getItem(position: Int): ShipmentTemplate? {
        // Returns null only when no list has been set. A position outside the list throws.
        return shipmentTemplates?.get(position)
    }

    fun getPosition(shipmentTemplate: ShipmentTemplate): Int {
        // Finds the template by equality and returns -1 when it is absent. Throws if
        // setShipmentTemplates was never called.
        return shipmentTemplates!!.indexOf(shipmentTemplate)
    }

    override fun getItemCount(): Int {
        return shipmentTemplates?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val shipmentTemplate: ShipmentTemplate? = shipmentTemplates?.get(position)

        shipmentTemplate?.let {
            holder.binding.parent.background = ContextCompat.getDrawable(
                holder.binding.parent.context,
                if (checkedPosition == position) R.drawable.blue_border_rect else R.drawable.gray_border_rect
            )
            holder.binding.name.text = it.templateName
            // Only the street number is trimmed, of every character at or below a space. The other
            // address parts are inserted as they are.
            holder.binding.txtToAddress.text = "${it.destinationAddress.streetNumber.trim { c -> c <= ' ' }}, ${it.destinationAddress.streetName}, ${it.destinationAddress.city}, ${it.destinationAddress.postalCode}, ${it.destinationAddress.stateProvince}, ${it.destinationAddress.country}"
            holder.binding.txtFromAddress.text = "${it.originAddress.streetNumber.trim { c -> c <= ' ' }}, ${it.originAddress.streetName}, ${it.originAddress.city}, ${it.originAddress.postalCode}, ${it.originAddress.stateProvince}, ${it.originAddress.country}"
            holder.binding.txtBillVal.text = resolveBillToTypeLabel(resources = holder.binding.name.context.resources, billToType = it.billToType)

            var serviceOptionsString = ""
            // The declared value comes first. Hold for pickup and signature are exclusive here: if
            // both are true, only hold for pickup is shown. Later parts are joined with a newline,
            // and an empty result becomes the "none" string.
            if (it.declaredValue?.isNotEmpty() == true)
                serviceOptionsString = holder.binding.name.context.getString(R.string.service_options_declared_formatted, it.declaredValue)
            if (it.isHoldForPickup == true) {
                if (serviceOptionsString.isNotEmpty()) serviceOptionsString += "\n"
                serviceOptionsString += holder.binding.name.context.getString(R.string.estimates_hold_for_pickup)
            }
            else if (it.isSignatureRequired == true) {
                if (serviceOptionsString.isNotEmpty()) serviceOptionsString += "\n"
                serviceOptionsString += holder.binding.name.context.getString(R.string.estimates_signature)
            }
            if (serviceOptionsString.isEmpty()) serviceOptionsString = holder.binding.txtPiecesVal.context.getString(R.string.none)
            holder.binding.txtShippingOptionsVal.text = serviceOptionsString

            // With no package type, the label is shown empty.
            holder.binding.txtPackageTypeVal.text = it.packageType?.let { packType ->
                resolvePackageTypeLabel(holder.binding.name.context, packType)
            } ?: ""

            var packagesText = ""
            it.pieces.let {
                // More than one piece shows a plural count, for example 3 pieces gives the
                // three-piece form. Exactly one piece shows its details. Zero pieces show "none".
                if (it.size > 1)
                    packagesText = holder.binding.name.context.resources.getQuantityString(R.plurals.add_packages_number_of_pieces, it.size, it.size)
                else if (it.size == 1) {
                    val firstPiece = it[0] as ShipmentPiece
                    // Only a unit equal to the Metric enum name gets kg and cm. Any other value,
                    // including null, falls back to lb and in.
                    val unitOfMeasurement = if (firstPiece.unit == CommonTypes.UnitOfMeasurement.Metric.name) holder.binding.txtPiecesVal.context.getString(R.string.unit_kg) else holder.binding.txtPiecesVal.context.getString(R.string.unit_lb)
                    val dimensionUnit = if (firstPiece.unit == CommonTypes.UnitOfMeasurement.Metric.name) holder.binding.txtPiecesVal.context.getString(R.string.unit_cm) else holder.binding.txtPiecesVal.context.getString(R.string.unit_in)
                    // A length of exactly 0 is treated as having no dimensions, so only the weight
                    // is shown. For example, weight 2.5 gives "2.5" followed by the weight unit.
                    // Otherwise the order is length x height x width, then weight.
                    if (firstPiece.length == 0.0f)
                        packagesText = "${firstPiece.weight} $unitOfMeasurement"
                    else
                        packagesText = "${firstPiece.length} $dimensionUnit x ${firstPiece.height} $dimensionUnit x ${firstPiece.width} $dimensionUnit, ${firstPiece.weight} $unitOfMeasurement"
                }
                else packagesText = holder.binding.txtPiecesVal.context.getString(R.string.none)
            }
            holder.binding.txtPiecesVal.text = packagesText

            // Counts the non-null reference fields out of five. For example, ref1 and ref4 set
            // gives 2, which is shown through the plural string. A count of 0 shows "none".
            var totalRef = 0
            if (it.reference.ref1 != null) totalRef += 1
            if (it.reference.ref2 != null) totalRef += 1
            if (it.reference.ref3 != null) totalRef += 1
            if (it.reference.ref4 != null) totalRef += 1
            if (it.reference.ref5 != null) totalRef += 1

            holder.binding.txtReferencesVal.text = if (totalRef == 0) holder.binding.txtPiecesVal.context.getString(R.string.none) else PluralTextDataModel(R.plurals.create_shipment_package_details_referenceAdded, totalRef).getText(holder.binding.name.context.resources)

            // Passes the position captured when this card was bound. The adapter does not remove
            // the item itself.
            holder.binding.buttonDelete.setOnClickListener { view ->
                listener?.onItemDelete(position)
            }

            holder.binding.parent.setOnClickListener { view ->
                setCheckedPosition(position)
                listener?.onItemSelected(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemShipmentTemplateBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ViewHolder(binding)
    }

    fun setCheckedPosition(position: Int) {
        // Redraws the previously selected card to drop its blue border, then redraws the new one
        // to add it. When nothing was selected, the first call receives -1.
        notifyItemChanged(checkedPosition)
        checkedPosition = position
        notifyItemChanged(checkedPosition)
    }

    private fun resolveBillToTypeLabel(resources: Resources, billToType: String): String {
        // Any bill-to string other than the two known names yields an empty label.
        return when (billToType) {
            "CREDIT_CARD" -> BillToType.CREDIT_CARD.getLocalizedName(resources)
            "MY_ACCOUNT" -> BillToType.MY_ACCOUNT.getLocalizedName(resources)
            else -> ""
        }
    }

    private fun resolvePackageTypeLabel(context: Context, packType: String): String {
        // Matches on enum constant names. Any other package type shows an empty label.
        return when (packType) {
            CommonTypes.PackageType.CustomerBox.name -> context.getString(R.string.my_own_box)
            CommonTypes.PackageType.ExpressBox.name -> context.getString(R.string.puro_express_box)
            CommonTypes.PackageType.ExpressEnvelope.name -> context.getString(R.string.puro_express_env)
            CommonTypes.PackageType.ExpressPack.name -> context.getString(R.string.puro_express_pack)
            else -> ""
        }
    }

    /**
     * Callback for card taps and delete taps. Both methods receive the position bound to the
     * tapped card.
     */
    interface ItemSelected {

        fun onItemSelected(position: Int)

        fun onItemDelete(position: Int)

    }
}
