/*
 * Connects the shipment card holder's view fields to views found by id in its item view, and reset
 * sets every one back to null. Each single view goes through findRequiredView, which fails with
 * the quoted field name if its id is missing. The shipment layout must therefore contain every id,
 * including all four progress segments. Each cast must match the view class in the layout, or
 * inject throws ClassCastException.
 */
package com.zenvedex.mobileapp.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.PackageStatusView;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class RecyclerShipmentAdapter$ShipmentViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, RecyclerShipmentAdapter.ShipmentViewHolder holder, Object source)
    {
        // layoutCard is the whole card; the holder attaches its click listener right after inject
        // returns.
        holder.layoutCard = (ConstraintLayout)finder.findRequiredView(source, R.id.layout_card_shipment, "field 'layoutCard'");
        holder.isFavouriteImage = (ImageView)finder.findRequiredView(source, R.id.iv_card_favorite, "field 'isFavouriteImage'");
        holder.title = (RobotoTextView)finder.findRequiredView(source, R.id.tv_card_title, "field 'title'");
        holder.subTitle = (RobotoTextView)finder.findRequiredView(source, R.id.tv_card_subtitle, "field 'subTitle'");
        holder.closeCard = (ImageView)finder.findRequiredView(source, R.id.tv_card_close, "field 'closeCard'");
        holder.packageStatusView = (PackageStatusView)finder.findRequiredView(source, R.id.view_packagestatus, "field 'packageStatusView'");
        holder.scheduledDeliveryTime = (LinearLayout)finder.findRequiredView(source, R.id.layout_deliverytime, "field 'scheduledDeliveryTime'");
        holder.scheduledDeliveryText = (RobotoTextView)finder.findRequiredView(source, R.id.tv_deliverytime, "field 'scheduledDeliveryText'");
        holder.cameraIcon = (ImageView)finder.findRequiredView(source, R.id.ivImage_card_shipment, "field 'cameraIcon'");
        // viewForeground and view_background are public, unlike the other fields, so code outside
        // the adapters package can reach them.
        holder.viewForeground = (LinearLayout)finder.findRequiredView(source, R.id.view_foreground, "field 'viewForeground'");
        holder.view_background = (RelativeLayout)finder.findRequiredView(source, R.id.view_background, "field 'view_background'");
        holder.imgPaymentType = (ImageView)finder.findRequiredView(source, R.id.img_payment_type, "field 'imgPaymentType'");
        holder.imgMultiple = (ImageView)finder.findRequiredView(source, R.id.img_multiple, "field 'imgMultiple'");
        holder.imgPrintQR = (ImageView)finder.findRequiredView(source, R.id.img_print_qr, "field 'imgPrintQR'");
        // The four segments go into one list in order 1 to 4, and the adapter colors them through
        // that list. Each segment is still required, and all four share the description
        // progressSegments in a failure message.
        holder.progressSegments = butterknife.ButterKnife.Finder.listOf(
            finder.findRequiredView(source, R.id.v_progress_segment_1, "progressSegments"),
            finder.findRequiredView(source, R.id.v_progress_segment_2, "progressSegments"),
            finder.findRequiredView(source, R.id.v_progress_segment_3, "progressSegments"),
            finder.findRequiredView(source, R.id.v_progress_segment_4, "progressSegments"));
    }

    public static void reset(RecyclerShipmentAdapter.ShipmentViewHolder holder)
    {
        holder.layoutCard = null;
        holder.isFavouriteImage = null;
        holder.title = null;
        holder.subTitle = null;
        holder.closeCard = null;
        holder.packageStatusView = null;
        holder.scheduledDeliveryTime = null;
        holder.scheduledDeliveryText = null;
        holder.cameraIcon = null;
        holder.viewForeground = null;
        holder.view_background = null;
        holder.imgPaymentType = null;
        holder.imgMultiple = null;
        holder.imgPrintQR = null;
        // Clearing the list reference releases the holder's hold on all four segment views at
        // once.
        holder.progressSegments = null;
    }
}
