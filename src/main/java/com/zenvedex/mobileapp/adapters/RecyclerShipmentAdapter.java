/*
 * Shows a RecyclerView list of mixed cards, one per CardData. getItemViewType turns each cardType
 * into a view-type id, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it and attaches actions that start activities, show PromptDialogs or
 * remove cards from mDataset. Before any of this, the constructor runs filterCards, which drops or
 * moves the drop-off/quick-pickup card according to the user profile. Shipment and drop-off cards
 * write the shared fields cardWidth and selectedItem, and later binds read them. mCurrentLocation
 * and mClosestStore change only through updateLocation and are read by the closest-location card
 * and several click handlers. Actions that show dialogs cast the context to Activity.
 */
package com.zenvedex.mobileapp.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.ZenvedexLocation;
import com.zenvedex.mobileapp.api.models.accounts.UserAddress;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.api.models.shipments.PackageLifecycleStatus;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.data.DataManager;
import com.zenvedex.mobileapp.domain.BillToType;
import com.zenvedex.mobileapp.models.CardData;
import com.zenvedex.mobileapp.pages.createShipment.models.ShipmentRecord;
import com.zenvedex.mobileapp.pages.estimates.EstimatesActivity;
import com.zenvedex.mobileapp.pages.estimates.EstimatesListActivity;
import com.zenvedex.mobileapp.pages.favourites.FavoritesActivity;
import com.zenvedex.mobileapp.pages.favourites.FavouriteHistory;
import com.zenvedex.mobileapp.pages.locator.FavouriteLocationsActivity;
import com.zenvedex.mobileapp.pages.locator.LocationDetailsActivity;
import com.zenvedex.mobileapp.pages.pickups.PickupsDetailsActivity;
import com.zenvedex.mobileapp.pages.recentlyTracked.RecentlyTrackedActivity;
import com.zenvedex.mobileapp.pages.recentlyTracked.RecentlyTrackedHistory;
import com.zenvedex.mobileapp.pages.settings.SettingsActivity;
import com.zenvedex.mobileapp.pages.shipment.ShipmentDetailActivity;
import com.zenvedex.mobileapp.utils.GetStaticMapTask;
import com.zenvedex.mobileapp.utils.Identifier;
import com.zenvedex.mobileapp.utils.ImageUtils;
import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;
import com.zenvedex.mobileapp.utils.TextUtilsKt;
import com.zenvedex.mobileapp.utils.TimeUtils;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.PackageStatusView;
import com.zenvedex.mobileapp.views.ProgressSegmentManager;
import com.zenvedex.mobileapp.views.PromptDialog;
import com.zenvedex.mobileapp.views.RobotoButton;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecyclerShipmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids that getItemViewType returns and that both onCreateViewHolder and
     * onBindViewHolder switch on. Each must stay distinct. A new card type needs a branch in all
     * three methods, or it gets the shipment layout by default.
     */
    private static final int TYPE_SHIPMENT = 0;
    private static final int TYPE_FAVOURITERECENT = 1;
    private static final int TYPE_CLOSEST_LOCATION = 2;
    private static final int TYPE_FAVOURITE_LOCATION = 3;
    private static final int TYPE_WELCOME = 4;
    private static final int TYPE_PICKUPS = 5;
    private static final int TYPE_ESTIMATE = 6;
    private static final int TYPE_ESTIMATE_SHARE= 7;
    private static final int TYPE_DROPOFF_QUICK_PICKUP = 8;
    private static final int TYPE_BUTTON= 9;
    private static final int TYPE_TEXTONLY = 10;
    private static final int TYPE_ESTIMATE_FINEPRINT = 11;
    private static final int TYPE_ALERT = 12;
    private static final int TYPE_PREVIOUS_ESTIMATE = 13;
    /**
     * filterCards compares these values with the user profile's defaultCardLocation and
     * defaultCardDisplay. Display NO removes the drop-off card, and only location BOTTOM together
     * with display YES moves it.
     */
    private static final int CARD_LOCATION_OPTION_BOTTOM = 1;
    private static final int CARD_LOCATION_OPTION_TOP = 0;
    private static final int CARD_DISPLAY_OPTION_YES = 0;
    private static final int CARD_DISPLAY_OPTION_NO = 1;
    /**
     * Nearest store from the latest updateLocation call. While it is null, the closest card shows
     * the no-results title and loads no map.
     */
    private ZenvedexLocation mClosestStore;
    Context mContext;
    List<CardData> mDataset;
    /**
     * Width in pixels of the last bound shipment or drop-off card, read with getWidth. A view that
     * is not laid out yet reports 0, and then the closest card sizes its map from the map view's
     * own width instead.
     */
    private int cardWidth;
    /**
     * Static-map URL last built for the closest card; it is rebuilt on every map load.
     */
    private String staticMapURL;
    /**
     * The adapter itself, which onPinClicked uses to rebind every card.
     */
    private RecyclerShipmentAdapter mReference;
    /**
     * Device location from updateLocation. While it is null, the directions action does nothing,
     * and the favourite-locations screen receives it as null.
     */
    private Location mCurrentLocation;
    /**
     * Pin text of the last clicked shipment card, set by onPinClicked. The next shipment bind
     * whose subtitle text matches it draws the selected border and sets it back to null.
     */
    private String selectedItem;

    /**
     * mContext must be assigned before filterCards runs, because filterCards reads the user
     * profile through it. filterCards can change the list passed in, and that same list may become
     * mDataset, so later removals can act on the caller's list.
     */
    public RecyclerShipmentAdapter(Context context, List<CardData> cardDatas) {
        this.mContext = context;
        this.mDataset = filterCards(cardDatas);
        mReference = RecyclerShipmentAdapter.this;
    }

    /**
     * Inflates one layout per view type and does not attach it, because RecyclerView adds the view
     * to the parent itself. Shipment, tabbed favourite/recent and unknown types share the shipment
     * layout and pin listener. Text-only and fine-print share the text layout and differ only in
     * binding. The listeners created here belong to the holder for its whole life and read adapter
     * fields when tapped, so they always see the current location and store.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(mContext);

        switch (viewType){
            case TYPE_SHIPMENT:
                view = inflater.inflate(R.layout.layout_card_shipment, viewGroup, false);
                viewHolder = new ShipmentViewHolder(view, (view1, title) -> onPinClicked(view1, title));
                break;
            case TYPE_CLOSEST_LOCATION:
                view = inflater.inflate(R.layout.layout_card_closest, viewGroup, false);
                viewHolder = new ClosestViewHolder(view, new ClosestViewHolder.ClosestListener() {

                    @Override
                    public void onDirectionsClick() {
                        // Without a known device location the tap does nothing. The URL combines
                        // the current location with mClosestStore, and the chooser, titled with
                        // the app name, lets the user pick the app that opens it.
                        if (mCurrentLocation != null) {
                            Analytics.trackGetDirectionsClick(mContext);
                            String googleUrl = Utils.buildDirectionsUrl(mCurrentLocation, mClosestStore);
                            Intent i = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(googleUrl)), mContext.getResources().getString(R.string.app_name));

                            mContext.startActivity(i);
                        }
                    }
                });
                break;
            case TYPE_FAVOURITE_LOCATION:
                view = inflater.inflate(R.layout.layout_card_favouritelocation_header, viewGroup, false);
                viewHolder = new FavoriteLocationsViewHolder(view, new FavoriteLocationsViewHolder.FavoriteLocationsListener() {
                    @Override
                    public void onFavoriteLocationsClick() {
                        // The current location goes under USER_LOC even when it is still null.
                        Intent intent = new Intent(mContext, FavouriteLocationsActivity.class);
                        intent.putExtra("USER_LOC", mCurrentLocation);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case TYPE_FAVOURITERECENT:
                view = inflater.inflate(R.layout.layout_card_shipment, viewGroup, false);
                viewHolder = new ShipmentViewHolder(view, (view1, title) -> onPinClicked(view1, title));
                break;
            case TYPE_WELCOME:
                view = inflater.inflate(R.layout.layout_card_welcome, viewGroup, false);
                viewHolder = new WelcomeViewHolder(view);
                break;
            case TYPE_ALERT:
                view = inflater.inflate(R.layout.layout_card_alert, viewGroup, false);
                viewHolder = new AlertViewHolder(view);
                break;
            case TYPE_PICKUPS:
                view = inflater.inflate(R.layout.layout_card_pickup, viewGroup,false);
                viewHolder = new PickupsViewHolder(view);
                break;
            case TYPE_ESTIMATE:
                view = inflater.inflate(R.layout.inflate_card_estimateresult, viewGroup,false);
                viewHolder = new EstimateResultViewHolder(view);
                break;
            case TYPE_ESTIMATE_SHARE:
                view = inflater.inflate(R.layout.inflate_estimate_share, viewGroup,false);
                viewHolder = new ShareEstimateViewHolder(view);
                break;
            case TYPE_TEXTONLY:
                view = inflater.inflate(R.layout.layout_card_textonly, viewGroup,false);
                viewHolder = new PlainTextViewHolder(view);
                break;
            case TYPE_ESTIMATE_FINEPRINT:
                view = inflater.inflate(R.layout.layout_card_textonly, viewGroup,false);
                viewHolder = new PlainTextViewHolder(view);
                break;
            case TYPE_DROPOFF_QUICK_PICKUP:
                view = inflater.inflate(R.layout.layout_card_dropoff_quickpickup, viewGroup,false);
                viewHolder = new DropoffQuickPickupViewHolder(view);
                break;
            case TYPE_BUTTON:
                view = inflater.inflate(R.layout.button_generic, viewGroup,false);
                // The button acts only inside the two estimates screens. It opens a new
                // EstimatesActivity and finishes the current one, so the current screen does not
                // stay in the back stack. In any other context a tap does nothing.
                viewHolder = new ButtonViewHolder(view, v -> {
                    if (mContext instanceof EstimatesListActivity || mContext instanceof EstimatesActivity) {
                        Intent intent = new Intent(mContext, EstimatesActivity.class);
                        mContext.startActivity(intent);
                        ((Activity)mContext).finish();

                    }
                });
                break;
            case TYPE_PREVIOUS_ESTIMATE:
                view = inflater.inflate(R.layout.layout_card_previous_estimates, viewGroup,false);
                viewHolder = new PreviousEstimatesCardViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.layout_card_shipment, viewGroup,false);
                viewHolder = new ShipmentViewHolder(view, (view1, title) -> onPinClicked(view1, title));
                break;
        }

        return viewHolder;
    }

    /**
     * Opens the learn-more link from the string resources in whatever app handles it. When
     * Utils.isPdfFile accepts the link, the intent also gets the application/pdf type. If no app
     * can handle the intent, the ActivityNotFoundException is caught and a short toast appears
     * instead.
     */
    private void openLearnMoreLink(View v){
        Analytics.trackWhatsNewLearnMoreClick(mContext);
        Context context = v.getContext();

        String uri = context.getString(R.string.welcome_promotionalLearnMoreLink);
        Uri newsurl = Uri.parse(uri);
        Intent i = new Intent(Intent.ACTION_VIEW, newsurl);
        if(Utils.isPdfFile(uri)) {
            i.setDataAndType(newsurl, "application/pdf");
        }
        // The app's package name goes under the browser application-id extra key, which browsers
        // use to reuse one window for links from the same caller.
        String pdfOpenApplication_id = "com.android.browser.application_id";
        i.putExtra(pdfOpenApplication_id, context.getPackageName());
        try {
            context.startActivity(i);
        }catch(ActivityNotFoundException e){
            Toast.makeText(context, R.string.error_noAppAvailable, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ignores the clicked view and opens the settings screen from the adapter's context.
     */
    private void openSettings(View view) {
        Intent intent = new Intent(mContext, SettingsActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Both closest-location card types map to one view type, and onBindViewHolder tells them apart
     * by cardType. Any type not listed becomes TYPE_SHIPMENT. cardType must not be null: the ==
     * checks let null pass, but the first equals call would throw.
     */
    @Override
    public int getItemViewType(int position) {
        CardData.CardType cardType = mDataset.get(position).cardType;

        if (cardType == CardData.CardType.DROPOFF_QUICKPICKUP){
            return TYPE_DROPOFF_QUICK_PICKUP;
        }
            if (cardType == CardData.CardType.ESTIMATE_SHARE)
                return TYPE_ESTIMATE_SHARE;
        else if (cardType == CardData.CardType.ESTIMATE)
            return TYPE_ESTIMATE;
        else if (cardType.equals(CardData.CardType.PICKUPS))
            return TYPE_PICKUPS;
            else if (cardType.equals(CardData.CardType.WELCOME))
                return TYPE_WELCOME;
        else if (cardType.equals(CardData.CardType.FAVORITE_LOCATIONS))
            return TYPE_FAVOURITE_LOCATION;
        else if (cardType.equals(CardData.CardType.CLOSEST_LOCATION) || cardType.equals(CardData.CardType.CLOSEST_LOCATION_ESTIMATE))
            return TYPE_CLOSEST_LOCATION;
        else if (cardType.equals(CardData.CardType.TABBED))
            return TYPE_FAVOURITERECENT;
        else if (cardType.equals(CardData.CardType.BUTTON))
            return TYPE_BUTTON;
        else if (cardType.equals(CardData.CardType.TEXTONLY))
            return TYPE_TEXTONLY;
        else if (cardType.equals(CardData.CardType.ESTIMATE_FINEPRINT))
            return TYPE_ESTIMATE_FINEPRINT;
        else if (cardType.equals(CardData.CardType.ALERT))
            return TYPE_ALERT;
        else if (cardType.equals(CardData.CardType.PREVIOUS_ESTIMATE))
            return TYPE_PREVIOUS_ESTIMATE;
        else
            return TYPE_SHIPMENT;

    }

    /**
     * Recomputes the view type from the position and fills the holder for the card at that
     * position. RecyclerView reuses holders, so each branch sets its listeners and most
     * visibilities again. Anything a branch does not set keeps the value from the card the holder
     * showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        final CardData data = mDataset.get(position);
        LinearLayout titleHolder;
        FrameLayout titleHolderEstimates;
        boolean estimate;
        switch (type){
            case TYPE_SHIPMENT:
            case TYPE_FAVOURITERECENT:
                ShipmentViewHolder shipmentHolder = (ShipmentViewHolder)holder;

                // Each bind replaces the close listener, so it always acts on the card bound most
                // recently.
                shipmentHolder.closeCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PromptDialog dialogMain = new PromptDialog();
                        dialogMain.setCancelable(false);
                        dialogMain.setTitleAndDescription(view.getContext().getResources().getString(R.string.delete_item_title), view.getContext().getResources().getString(R.string.delete_item_description));
                        dialogMain.setListener(new PromptDialog.PromptListener() {
                            @Override
                            public void onConfirm() {
                                // When confirmed, the card is read again by the position captured
                                // at bind time. If it has a pin and a stored package exists for
                                // that pin, the code deletes the package's saved image file, the
                                // package itself, and its favourite and recently-tracked entries.
                                // The card leaves mDataset even when nothing was stored.
                                CardData cardData = mDataset.get(position);
                                if (cardData.zenvedexPackage != null && cardData.zenvedexPackage.pin != null){
                                    ZenvedexPackage zenvedexPackage = ZenvedexPackage.load(cardData.zenvedexPackage.pin);
                                    if (zenvedexPackage != null) {
                                        if (!TextUtils.isEmpty(zenvedexPackage.getImageUrl())) {
                                            ImageUtils.deleteImageFile(Uri.parse(zenvedexPackage.getImageUrl()));
                                        }
                                        zenvedexPackage.delete();
                                        FavouriteHistory.delete(cardData.zenvedexPackage.pin);
                                        RecentlyTrackedHistory.delete(cardData.zenvedexPackage.pin);
                                    }
                                }
                                mDataset.remove(cardData);

                                // A full refresh rebinds every remaining card, so their listeners
                                // capture the new positions after the removal.
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel() {
                                notifyDataSetChanged();
                            }
                        });
                        // The cast needs mContext to be an Activity, because any other Context
                        // throws ClassCastException here. The dialog is shown through the platform
                        // fragment manager under the tag delete.
                        dialogMain.show(((Activity)mContext).getFragmentManager(), "delete");
                    }
                });

                // Records this card's width for the closest-location map. A holder that has not
                // been laid out yet gives 0, and the closest card then waits for its map view's
                // width.
                cardWidth = shipmentHolder.layoutCard.getWidth();
                // Here zenvedexPackage must be non-null for shipment cards; a null would throw at
                // this line.
                if (!TextUtils.isEmpty(data.zenvedexPackage.getImageUrl())){
                    shipmentHolder.cameraIcon.setVisibility(View.VISIBLE);
                } else {
                    shipmentHolder.cameraIcon.setVisibility(View.GONE);
                }

                // highlight the card that was last clicked, once
                if (selectedItem!=null && selectedItem.equals(shipmentHolder.subTitle.getText().toString())){
                    shipmentHolder.layoutCard.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shipment_selected_border));
                    selectedItem = null;
                }else{
                    shipmentHolder.layoutCard.setBackground(null);
                }

                // A pin is a favourite when FavouriteHistory.findByQuery returns a row for it. The
                // drawable id is also stored as the view's tag, so the click handler below reads
                // the current state from the view without querying again.
                if (FavouriteHistory.findByQuery(data.zenvedexPackage.pin)!=null){
                    shipmentHolder.isFavouriteImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_favourite_selected));
                    shipmentHolder.isFavouriteImage.setTag(R.drawable.img_favourite_selected);
                }else{
                    shipmentHolder.isFavouriteImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_favourite_unselected));
                    shipmentHolder.isFavouriteImage.setTag(R.drawable.img_favourite_unselected);
                }

                shipmentHolder.isFavouriteImage.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // The tag holds a boxed Integer, so equals compares it by value with the
                        // drawable id. Adding a favourite happens at once; removing one asks for
                        // confirmation first.
                        if (shipmentHolder.isFavouriteImage.getTag().equals(R.drawable.img_favourite_unselected)){
                            DataManager.saveByIdValue(new FavouriteHistory(data.zenvedexPackage.pin));

                            shipmentHolder.isFavouriteImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_favourite_selected));
                            shipmentHolder.isFavouriteImage.setTag(R.drawable.img_favourite_selected);
                        }else{
                            PromptDialog dialogMain = new PromptDialog();
                            dialogMain.setTitleAndDescription(mContext.getResources().getString(R.string.delete_item_favorite_title),
                                    mContext.getResources().getString(R.string.delete_item_favorite_description));

                            dialogMain.setListener(new PromptDialog.PromptListener() {
                                @Override
                                public void onConfirm() {
                                    // On the favourites screen, removal also refreshes the tab
                                    // titles and drops the card from the list. On two-pane layouts
                                    // (small tablet in portrait, or large tablet) it also resets
                                    // the detail pane. On any other screen only the star turns
                                    // back to unselected, and the card stays.
                                    FavouriteHistory.delete(data.zenvedexPackage.pin);
                                    if (mContext instanceof FavoritesActivity){
                                        ((FavoritesActivity)mContext).refreshTabTitles();
                                        if ((Utils.isSmallTablet(mContext) && Utils.isPortrait(mContext)) || Utils.isLargeTablet(mContext)){
                                            ((FavoritesActivity) mContext).resetDetailPane();
                                        }
                                        mDataset.remove(data);
                                        notifyDataSetChanged();
                                    }else {
                                        shipmentHolder.isFavouriteImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_favourite_unselected));
                                        shipmentHolder.isFavouriteImage.setTag(R.drawable.img_favourite_unselected);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                            dialogMain.show(((Activity) mContext).getFragmentManager(), "delete");
                        }
                    }
                });

                shipmentHolder.title.setFont("bold");

                // A non-empty nickname becomes the title, and the pin shows as the subtitle.
                // Without a nickname, the pin is the title and the subtitle is hidden.
                if (data.zenvedexPackage.nickname != null && !data.zenvedexPackage.nickname.isEmpty()) {
                    shipmentHolder.title.setText(data.zenvedexPackage.nickname);
                    shipmentHolder.subTitle.setVisibility(View.VISIBLE);
                } else {
                    shipmentHolder.title.setText(data.zenvedexPackage.pin);
                    shipmentHolder.subTitle.setVisibility(View.GONE);
                }

                // Set even when the subtitle is hidden, because ShipmentViewHolder passes this
                // view to onPinClicked, which reads the pin from it.
                shipmentHolder.subTitle.setText(data.zenvedexPackage.pin);

                //update progress segments
                updateProgressSegments(data.zenvedexPackage.packageLifeCycleStatus, shipmentHolder.progressSegments);

                /** Set status view */
                shipmentHolder.packageStatusView.setPackage(data.zenvedexPackage);

                /** SET DETAILS VIEW**/
                ShipmentRecord shipmentRecord = ShipmentRecord.findByPin(data.zenvedexPackage.pin);
                // The payment, multi-piece and print/QR icons appear only when a ShipmentRecord is
                // stored for this pin. Otherwise all three are hidden, so a recycled holder does
                // not show another card's icons.
                if (shipmentRecord != null) {
                    shipmentHolder.imgPaymentType.setVisibility(View.VISIBLE);
                    // billToType holds the enum constant's name, so it is compared with
                    // BillToType.CREDIT_CARD.name(). Any other value shows the customer-account
                    // icon.
                    if (shipmentRecord.billToType.equals(BillToType.CREDIT_CARD.name())) {
                        shipmentHolder.imgPaymentType.setImageResource(R.drawable.icon_credit_card);
                    } else {
                        shipmentHolder.imgPaymentType.setImageResource(R.drawable.icon_customer_account);
                    }

                    // More than one piece shows the multiple-pieces icon; one piece or none hides
                    // it.
                    if (shipmentRecord.getPieces().size() > 1) {
                        shipmentHolder.imgMultiple.setVisibility(View.VISIBLE);
                    } else {
                        shipmentHolder.imgMultiple.setVisibility(View.GONE);
                    }
                    // If identifier contains the PRINTER constant's name, the printer-labels icon
                    // shows. Any other non-null value shows the QR icon, and null hides the icon.
                    if (shipmentRecord.identifier != null) {
                        shipmentHolder.imgPrintQR.setVisibility(View.VISIBLE);
                        if (shipmentRecord.identifier.contains(Identifier.PRINTER.name())) {
                            shipmentHolder.imgPrintQR.setImageResource(R.drawable.icon_printer_labels);
                        } else {
                            shipmentHolder.imgPrintQR.setImageResource(R.drawable.ic_qr);
                        }
                    } else {
                        shipmentHolder.imgPrintQR.setVisibility(View.GONE);
                    }
                } else {
                    shipmentHolder.imgPaymentType.setVisibility(View.GONE);
                    shipmentHolder.imgMultiple.setVisibility(View.GONE);
                    shipmentHolder.imgPrintQR.setVisibility(View.GONE);
                }


                /** SCHEDULED DELIVERY **/
                if (data.zenvedexPackage.packageLifeCycleStatus.equals(PackageLifecycleStatus.DELIVERED.text)
                        || data.zenvedexPackage.deliverBy == null || data.zenvedexPackage.deliverBy.isEmpty())
                {
                    // Delivered packages and packages with a null or empty deliverBy get no
                    // scheduled-delivery line. packageLifeCycleStatus must be non-null here and in
                    // updateProgressSegments, because equals is called on it.
                    shipmentHolder.scheduledDeliveryTime.setVisibility(View.GONE);
                }
                else
                {
                    // deliverBy is parsed with the app's ISO date format. It is shown in the
                    // device locale as the full month name, the day without a leading zero and a
                    // four-digit year, placed inside the scheduled-format string.
                    SimpleDateFormat formatter = TimeUtils.isoDateFormat();
                    try {
                        Date deliverydate = formatter.parse(data.zenvedexPackage.deliverBy);
                        SimpleDateFormat desiredFormatter = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());
                        String formatteddeliverydate = desiredFormatter.format(deliverydate);
                        shipmentHolder.scheduledDeliveryText.setText(String.format(mContext.getResources().getString(R.string.tracking_info_scheduled_format), formatteddeliverydate));
                    } catch (ParseException e) {
                        // A deliverBy that is not an ISO date, such as the recalculating text,
                        // shows the not-available text inside the same scheduled-format string.
                        e.printStackTrace();
                        if (data.zenvedexPackage.deliverBy.equals(mContext.getResources().getString(R.string.tracking_info_recalculating))){
                            shipmentHolder.scheduledDeliveryText.setText(String.format(mContext.getResources().getString(R.string.tracking_info_scheduled_format), mContext.getResources().getString(R.string.tracking_info_estimated_not_available)));
                        }else{
                            shipmentHolder.scheduledDeliveryText.setText(String.format(mContext.getResources().getString(R.string.tracking_info_scheduled_format), mContext.getResources().getString(R.string.tracking_info_estimated_not_available)));
                        }
                    }
                }
                break;

            case TYPE_CLOSEST_LOCATION:
                ClosestViewHolder closestHolder = (ClosestViewHolder)holder;
                closestHolder.title.setFont("bold");

                // check whether location services are enabled
                LocationManager manager = (LocationManager) mContext.getSystemService( Context.LOCATION_SERVICE );
                // Starting at -1 lets the code tell a missing LOCATION_MODE setting apart from a
                // value that was read.
                int mode = -1;
                try {
                    mode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }

                // An unreadable setting and any mode up to 0 (the platform's location-off mode)
                // lead to the same test. If either the GPS or the network provider is disabled,
                // the no-location panel replaces the location content.
                if (mode == -1) {
                    if (!manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) || !manager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )) {
                        closestHolder.noLocationServiceLayout.setVisibility(View.VISIBLE);
                        closestHolder.closestLocationLayout.setVisibility(View.GONE);
                        closestHolder.noLocationServiceText.setFont("bold");
                    }
                } else if (mode <=0) {
                    if (!manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) || !manager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )) {
                        closestHolder.noLocationServiceLayout.setVisibility(View.VISIBLE);
                        closestHolder.closestLocationLayout.setVisibility(View.GONE);
                        closestHolder.noLocationServiceText.setFont("bold");
                    }
                }

                // With a known store, the title and distance describe it and the static map loads.
                // Utils.formatDistance formats radialDistanceInKM into the closest_distance
                // string.
                if (mClosestStore!=null){
                    closestHolder.title.setText(mClosestStore.locationName);
                    closestHolder.distanceSubtitle.setText(String.format(mContext.getResources().getString(R.string.closest_distance), Utils.formatDistance(mClosestStore.radialDistanceInKM)));

                    /**
                     * ViewTreeObserver to wait until the map view has a width
                     * before loading the static map
                     */
                    if (cardWidth == 0){
                        // cardWidth is still 0 here when no shipment or drop-off card has been
                        // bound on a laid-out view. The map URL is then sized to the map view's
                        // own width rather than the card's.
                        closestHolder.closestLocationMap.getViewTreeObserver().addOnPreDrawListener(
                                new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        boolean prepared = false;
                                        if (closestHolder.closestLocationMap.getWidth() > 0){
                                            // load only if and only if we have a width
                                            staticMapURL = Utils.buildLocationMapUrl(mContext, mClosestStore, closestHolder.closestLocationMap.getWidth());
                                            // The task gets the image view to fill, the loading
                                            // overlay and the URL built for the measured width.
                                            GetStaticMapTask getStaticMapTask = new GetStaticMapTask(closestHolder.closestLocationMap, closestHolder.loadingLayout, staticMapURL);
                                            getStaticMapTask.execute();
                                            prepared = true;
                                        }
                                        // remove the listener
                                        closestHolder.closestLocationMap.getViewTreeObserver().removeOnPreDrawListener(this);

                                        // If this method returns false, the draw will be cancelled.
                                        return prepared;
                                    }
                                }
                        );
                    } else {
                        // A card laid out before gave the width, so the map loads at once.
                        staticMapURL = Utils.buildLocationMapUrl(mContext, mClosestStore, cardWidth);
                        new GetStaticMapTask(closestHolder.closestLocationMap, closestHolder.loadingLayout, staticMapURL).execute();
                    }

                    // The handler reads mClosestStore when tapped, so after a later updateLocation
                    // it opens the newer store. Gson turns the store into a JSON string, which
                    // goes to LocationDetailsActivity under location_item.
                    closestHolder.closestLocationMap.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mClosestStore != null) {
                                Intent locationDetailsIntent = new Intent(mContext, LocationDetailsActivity.class);
                                Gson gson = new Gson();
                                String locationJson = gson.toJson(mClosestStore);
                                locationDetailsIntent.putExtra("location_item", locationJson);
                                mContext.startActivity(locationDetailsIntent);
                            }
                        }
                    });
                } else {
                    // Without a store, only the title changes; no map loads and no map click
                    // listener is set here.
                    closestHolder.title.setText(mContext.getResources().getString(R.string.location_no_results));
                }

                // Both closest-location card types arrive here. The estimate variant shows the
                // estimates title row in place of the normal one.
                estimate =  data.cardType==CardData.CardType.CLOSEST_LOCATION_ESTIMATE;
                titleHolder = closestHolder.titleHolder;
                titleHolderEstimates = closestHolder.titleHolderEstimates;
                titleHolder.setVisibility(estimate? View.GONE:View.VISIBLE);
                titleHolderEstimates.setVisibility(estimate? View.VISIBLE:View.GONE);

                break;
            case TYPE_FAVOURITE_LOCATION:
                // Only the font is set here; the click that opens favourite locations was attached
                // when the holder was created.
                FavoriteLocationsViewHolder favoriteLocationsHolder = (FavoriteLocationsViewHolder) holder;
                favoriteLocationsHolder.title.setFont("bold");
                break;
            case TYPE_WELCOME:
                WelcomeViewHolder welcomeHolder = (WelcomeViewHolder)holder;
                welcomeHolder.title.setFont("bold");

                // A text view needs a movement method for the link spans in its text to react to
                // taps, so the description gets the one createLinkMovementMethod returns.
                welcomeHolder.description.setMovementMethod(TextUtilsKt.createLinkMovementMethod());

                welcomeHolder.closeCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Closing the welcome card saves hasClosedWelcomeCardV400 as true in the
                        // stored preferences and then removes the card from this list.
                        ZenvedexPreferences preferences = (ZenvedexPreferences)PreferencesHelper.loadPreferences(mContext);
                        preferences.hasClosedWelcomeCardV400 = true;
                        PreferencesHelper.savePreferences(mContext, preferences);
                        mDataset.remove(data);
                        notifyDataSetChanged();
                    }
                });
                welcomeHolder.learnMore.setOnClickListener((v)-> {
                    openLearnMoreLink(v);
                });

                welcomeHolder.setPreferences.setOnClickListener(v-> openSettings(v));
                break;

            case TYPE_PICKUPS:
                PickupsViewHolder pickupHolder = (PickupsViewHolder)holder;
                pickupHolder.pickupTitle.setFont("bold");
                pickupHolder.pickupTime.setFont("bold");
                // The time line joins the raw startTime and endTime strings with to. The date goes
                // through Utils.formatDisplayDate, and the confirmation number through a format
                // string.
                String pickupTime = data.pickupHistory.startTime + " to " + data.pickupHistory.endTime;
                pickupHolder.pickupTime.setText(pickupTime);
                String pickupDate = Utils.formatDisplayDate(data.pickupHistory.pickupDate);
                pickupHolder.pickupDate.setText(pickupDate);
                String confirmationNumber = mContext.getString(R.string.pickups_confirmation_num_card_presentation, data.pickupHistory.confNumber);
                pickupHolder.confirmationNumber.setText(confirmationNumber);
                // The status text is white; each countdown branch below also paints its background
                // blue.
                pickupHolder.pickupStatus.setTextColor(mContext.getResources().getColor(R.color.white));

                //pickup status in card
                Calendar currDateTime = Calendar.getInstance();
                Calendar pickupDateTime = Calendar.getInstance();
                Calendar pickupTimeCal = Calendar.getInstance();

                // The pickup moment takes the date from pickupDate and the hour and minute from
                // startTime. elapsedTime is the number of milliseconds from now until that moment,
                // and it is negative once the moment has passed.
                try {
                    pickupDateTime.setTime(Utils.yearMonthDayFormat.parse(data.pickupHistory.pickupDate));
                    pickupTimeCal.setTime(Utils.hoursFormat.parse(data.pickupHistory.startTime));
                    pickupDateTime.set(Calendar.HOUR_OF_DAY, pickupTimeCal.get(Calendar.HOUR_OF_DAY));
                    pickupDateTime.set(Calendar.MINUTE, pickupTimeCal.get(Calendar.MINUTE));
                    long elapsedTime = pickupDateTime.getTimeInMillis() - currDateTime.getTimeInMillis();
                    //one day
                    long longDays = elapsedTime / 86400000L;
                    // Integer division drops the remainder: 36 hours (129600000 ms) gives 1 day
                    // and the singular string, and 50 hours gives 2 days. Exactly 24 hours is not
                    // greater than one day, so it falls to the hours branch and reads 24 hours.
                    int dayVal = (int) longDays;
                    if (elapsedTime > 86400000L) {
                        if (dayVal != 1) {
                            pickupHolder.pickupStatus.setText(String.format(mContext.getString(R.string.pickups_card_status_days), dayVal));
                        } else {
                            pickupHolder.pickupStatus.setText(String.format(mContext.getString(R.string.pickups_card_status_days_single), dayVal));
                        }
                        pickupHolder.pickupStatus.setBackgroundColor(mContext.getResources().getColor(R.color.progress_blue));
                    } else {
                        //one hour
                        long longHours = (long) (elapsedTime / 3600000L);
                        // The same rule applies below one day: 90 minutes (5400000 ms) gives 1
                        // hour with the singular string, and exactly 60 minutes falls through to
                        // the minutes branch as 60 minutes.
                        int hourVal = (int) longHours;
                        if (elapsedTime > 3600000L) {
                            if (hourVal != 1) {
                                pickupHolder.pickupStatus.setText(String.format(mContext.getString(R.string.pickups_card_status_hours), hourVal));
                            } else {
                                pickupHolder.pickupStatus.setText(String.format(mContext.getString(R.string.pickups_card_status_hours_single), hourVal));
                            }
                            pickupHolder.pickupStatus.setBackgroundColor(mContext.getResources().getColor(R.color.progress_blue));
                        } else {
                            //one minute
                            long longMinutes = (long) (elapsedTime / 60000L);
                            // At one minute or less, including pickups already past, no branch
                            // sets the status text or its background. An unparsable date or start
                            // time also leaves both unset.
                            int minVal = (int) longMinutes;
                            if (elapsedTime > 60000L) {
                                if (minVal != 1) {
                                    pickupHolder.pickupStatus.setText(String.format(mContext.getString(R.string.pickups_card_status_minutes), minVal));
                                } else {
                                    pickupHolder.pickupStatus.setText(String.format(mContext.getString(R.string.pickups_card_status_minutes_single), minVal));
                                }
                                pickupHolder.pickupStatus.setBackgroundColor(mContext.getResources().getColor(R.color.progress_blue));
                            }
                        }
                    }
                }catch (ParseException e){

                }
                // The pickup's address fields are copied into a UserAddress so that its
                // toSingleLine formatting produces the address line.
                UserAddress userAdr = new UserAddress();
                userAdr.address = data.pickupHistory.streetAddress;
                userAdr.addressSuffix = data.pickupHistory.addressSuffix;
                userAdr.streetType = data.pickupHistory.streetType;
                userAdr.direction = data.pickupHistory.direction;
                userAdr.countryCode = data.pickupHistory.country;
                userAdr.city = data.pickupHistory.city;
                userAdr.provinceStateCode = data.pickupHistory.province;
                userAdr.postalCode = data.pickupHistory.postalCode;
                pickupHolder.pickupAddress.setText(userAdr.toSingleLine());

                pickupHolder.layoutCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The details screen receives the confirmation number under pickupNumber.
                        Intent pickupDetailsIntent = new Intent(mContext, PickupsDetailsActivity.class);
                        pickupDetailsIntent.putExtra("pickupNumber", data.pickupHistory.confNumber);
                        mContext.startActivity(pickupDetailsIntent);
                    }
                });
                break;
            case TYPE_ESTIMATE:
                EstimateResultViewHolder estimateResultViewHolder = (EstimateResultViewHolder)holder;
                // Estimate and share cards bind themselves through their holders, which receive
                // the context and the card.
                estimateResultViewHolder.bindEstimate(mContext, data);
                break;
            case TYPE_ESTIMATE_SHARE:
                ShareEstimateViewHolder estimateShareHolder = (ShareEstimateViewHolder)holder;
                estimateShareHolder.bindShareListener(mContext, data);
                break;
            case TYPE_TEXTONLY:
                // Text-only cards use cardText when it is present and otherwise fall back to the
                // string resource cardTextId.
                if (data.cardText != null)
                    ((PlainTextViewHolder)holder).textView.setText(data.cardText);
                else
                    ((PlainTextViewHolder)holder).textView.setText(mContext.getText(data.cardTextId));
                break;
            case TYPE_ESTIMATE_FINEPRINT:
                String text;
                // Fine print from cardText is parsed as HTML, so its markup shows as styling. The
                // resource fallback uses getText, which keeps any styling defined in the string
                // resource.
                if (data.cardText != null) {
                    text = data.cardText;
                    ((PlainTextViewHolder)holder).textView.setText(Html.fromHtml(text));
                }
                else
                    ((PlainTextViewHolder)holder).textView.setText(mContext.getText(data.cardTextId));
                break;
            case TYPE_DROPOFF_QUICK_PICKUP:
                DropoffQuickPickupViewHolder dropOffQuickPickupViewHolder = (DropoffQuickPickupViewHolder)holder;
                // The drop-off card also provides cardWidth, taken from its drop-off layout, for
                // the closest-location map. Its holder receives the current location and the
                // closest store as they are at bind time.
                cardWidth = dropOffQuickPickupViewHolder.mLayoutDropoff.getWidth();
                dropOffQuickPickupViewHolder.bindCard(mContext, data, mCurrentLocation, mClosestStore);
                break;
            case TYPE_ALERT:
                // alertJson must hold title, message, moreInfoLabel and moreInfoLink. Gson's get
                // returns null for a missing key, and getAsString on that would throw.
                JsonObject alertJson = data.alertJson;

                String title = alertJson.get("title").getAsString();
                String msg =  alertJson.get("message").getAsString();
                String alertMoreInfoLabel =  alertJson.get("moreInfoLabel").getAsString();
                final String alertMoreInfoLink = alertJson.get("moreInfoLink").getAsString();

                AlertViewHolder alertViewHolder = (AlertViewHolder)holder;
                alertViewHolder.title.setText(title);
                alertViewHolder.message.setText(msg);
                // Closing removes the card from this list and also clears the alerts JSON held by
                // ZenvedexApplication.
                alertViewHolder.closeCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDataset.remove(data);
                        notifyDataSetChanged();
                        ZenvedexApplication.getInstance().setAlertsJson(null);
                    }
                });
                // The more-info row and its link are set up only when the label is non-empty. The
                // link opens with ACTION_VIEW in whatever app handles it.
                if (!alertMoreInfoLabel.isEmpty()) {
                    alertViewHolder.moreInfoLayout.setVisibility(View.VISIBLE);
                    alertViewHolder.moreInfoTitle.setText(alertMoreInfoLabel);
                    alertViewHolder.moreInfoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(alertMoreInfoLink));
                            mContext.startActivity(intent);
                        }
                    });
                }
                break;
            case TYPE_PREVIOUS_ESTIMATE:
                PreviousEstimatesCardViewHolder previousEstimatesCardViewHolder = (PreviousEstimatesCardViewHolder)holder;
                // The text is set only when cardText is present. Tapping the card passes
                // estimatesHistory to the card's own listener, if the card has one.
                if (data.cardText != null) {
                    previousEstimatesCardViewHolder.textView.setText((data.cardText));
                }
                previousEstimatesCardViewHolder.cardLeyout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(data.estimatesHistoryPieceListener!=null){
                            data.estimatesHistoryPieceListener.onPieceSelected(data.estimatesHistory);
                        }
                    }
                });
                break;

            // Button cards need no binding, because their click listener was set when the holder
            // was created.
            case TYPE_BUTTON:
                break;
        }
    }

    /**
     * pin is the shipment card's subtitle view, which always holds the pin, and the pin becomes
     * selectedItem for the border highlight. On two-pane layouts (small tablet in portrait, or
     * large tablet), the recently-tracked and favourites screens rebind every card so the border
     * appears, then open the pin in their detail pane. Everywhere else the pin is saved as
     * recently tracked, and ShipmentDetailActivity opens with it as extra_pin.
     */
    private void onPinClicked(View view, RobotoTextView pin){

        selectedItem = pin.getText().toString();
        Intent intent;
        // In the two-pane path for those two screens, no recently-tracked entry is saved here.
        if ((Utils.isSmallTablet(mContext) && Utils.isPortrait(mContext)) || Utils.isLargeTablet(mContext)){
            if (mContext instanceof RecentlyTrackedActivity){
                mReference.notifyDataSetChanged();
                ((RecentlyTrackedActivity)mContext).openDetail(pin.getText().toString());
            } else if (mContext instanceof FavoritesActivity){
                mReference.notifyDataSetChanged();
                ((FavoritesActivity)mContext).openDetail(pin.getText().toString());
            }else{
                intent = new Intent(mContext, ShipmentDetailActivity.class);
                intent.putExtra("extra_pin", pin.getText().toString());
                DataManager.saveByIdValue(new RecentlyTrackedHistory(pin.getText().toString()));
                mContext.startActivity(intent);
            }
        }else {
            intent = new Intent(mContext, ShipmentDetailActivity.class);
            intent.putExtra("extra_pin", pin.getText().toString());
            DataManager.saveByIdValue(new RecentlyTrackedHistory(pin.getText().toString()));
            mContext.startActivity(intent);
        }
    }

    /**
     * filter cards based on user profile card settings
     */
    private List<CardData> filterCards(List<CardData> cards){

        // Returns the list to show. With display NO, the first drop-off card is removed from the
        // list passed in, and that same list is returned. With display YES and location BOTTOM, a
        // new reordered list is built. Any other setting returns the list unchanged.
        UserProfile u = UserProfile.getUserProfile(mContext);
        List<CardData> cardDatas = new ArrayList<>();
        boolean found = false;

        if (u.defaultCardDisplay == CARD_DISPLAY_OPTION_NO){
            CardData cardToRemove = null;
            for (CardData data  :cards){
                // Only the first drop-off card is removed. The loop stops at it, and the removal
                // happens after the loop so the list is not changed while it is being iterated.
                if (data.cardType == CardData.CardType.DROPOFF_QUICKPICKUP){
                    cardToRemove = data;
                    break;
                }
            }
            if (cardToRemove != null) cards.remove(cardToRemove);
        }else{
            /** CARD REORDER **/
            if (u.defaultCardLocation == CARD_LOCATION_OPTION_BOTTOM && u.defaultCardDisplay == CARD_DISPLAY_OPTION_YES){
                // For Welcome, Drop-off, Shipment, Favourite-locations, Alert, the result is
                // Welcome, Shipment, Drop-off, Favourite-locations, Alert. Without a
                // favourite-locations card, Welcome, Drop-off, Shipment, Alert becomes Welcome,
                // Shipment, Alert, Drop-off.
                CardData temp = null;
                for (CardData data: cards){
                    if(data.cardType == CardData.CardType.DROPOFF_QUICKPICKUP){
                        temp = data;
                    } else if (data.cardType == CardData.CardType.FAVORITE_LOCATIONS){
                        // Puts the drop-off card just before the favourite-locations card when it
                        // came earlier in the list; a later one goes to the end below.
                        if (temp != null) cardDatas.add(temp);
                        cardDatas.add(data);
                        found = temp != null;
                    }else{
                        cardDatas.add(data);
                    }
                }
                // If no favourite-locations card follows it, the drop-off card goes to the end.
                if (!found && temp!=null) cardDatas.add(temp);
            }else{
                /** IGNORE REORDER **/
                return cards;
            }
            return cardDatas;
        }
        // Reached only in the NO branch; returns the caller's list with the drop-off card removed.
        return cards;
    }

    /**
     * Colors the progress segments according to the package lifecycle status
     */
    private void updateProgressSegments(String shipmentStatus, List<View> progressSegments){
        // Each listed status passes a segment index and a color to ProgressSegmentManager. Any
        // unlisted status leaves the segments as they were, and a null status throws at the first
        // equals.
        if (shipmentStatus.equals(PackageLifecycleStatus.DELIVERED.text)){
            ProgressSegmentManager.updateProgressSegments(mContext, progressSegments, 3, R.color.progress_green);
        } else if (shipmentStatus.equals(PackageLifecycleStatus.INTRANSIT.text) || shipmentStatus.equals(PackageLifecycleStatus.OUTFORDELIVERY.text)) {
            ProgressSegmentManager.updateProgressSegments(mContext, progressSegments, 2, R.color.progress_blue_dark);
        } else if (shipmentStatus.equals(PackageLifecycleStatus.ATTENTION.text)) {
            // attention is shown in red
            ProgressSegmentManager.updateProgressSegments(mContext, progressSegments, 2, R.color.progress_red);
        } else if (shipmentStatus.equals(PackageLifecycleStatus.DATA_RECEIVED.text)) {
            ProgressSegmentManager.updateProgressSegments(mContext, progressSegments, 0, R.color.progress_blue_dark);
        } else if (shipmentStatus.equals(PackageLifecycleStatus.PICKUP.text) || shipmentStatus.equals(PackageLifecycleStatus.INDUCTED.text)) {
            ProgressSegmentManager.updateProgressSegments(mContext, progressSegments, 1, R.color.progress_blue_dark);
        } else if (shipmentStatus.equals(PackageLifecycleStatus.PENDING.text)) {
            ProgressSegmentManager.updateProgressSegments(mContext, progressSegments, 3, R.color.progress_grey);
        }

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * The shipment card holder's fields are filled by ButterKnife.inject. The whole card is
     * clickable and reports clicks with the subtitle view, which holds the pin.
     */
    public static class ShipmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ConstraintLayout layoutCard;

        ImageView isFavouriteImage;

        RobotoTextView title;
        RobotoTextView subTitle;
        ImageView closeCard;
        PackageStatusView packageStatusView;
        LinearLayout scheduledDeliveryTime;
        RobotoTextView scheduledDeliveryText;
        List<View> progressSegments;
        ImageView cameraIcon;
        public LinearLayout viewForeground;
        public RelativeLayout view_background;
        ImageView imgPaymentType;
        ImageView imgMultiple;
        ImageView imgPrintQR;

        public interface ShipmentClickListener {
            void onShipmentClick(View view, RobotoTextView title);
        }
        public ShipmentClickListener mListener;
        private boolean isFavourite;

        public ShipmentViewHolder(View itemView, ShipmentClickListener listener) {
            super(itemView);
            this.mListener = listener;
            // inject must run before the click listener is set, because it is what fills
            // layoutCard; in the reverse order layoutCard would still be null.
            ButterKnife.inject(this, itemView);
            layoutCard.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mListener.onShipmentClick(v, subTitle);
        }
    }

    /**
     * Through the holder, only the get-directions row is clickable; the map's click listener is
     * set during binding.
     */
    public static class ClosestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout getDirectionsLayout;
        RelativeLayout noLocationServiceLayout;
        RobotoTextView noLocationServiceText;
        LinearLayout closestLocationLayout;
        ImageView closestLocationMap;
        RobotoTextView title;
        RobotoTextView distanceSubtitle;
        RelativeLayout loadingLayout;
        LinearLayout titleHolder;
        FrameLayout titleHolderEstimates;
        public interface ClosestListener {
            void onDirectionsClick();
        }
        public ClosestListener mListener;

        public ClosestViewHolder(View itemView, ClosestListener listener) {
            super(itemView);
            this.mListener = listener;
            ButterKnife.inject(this, itemView);
            getDirectionsLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mListener.onDirectionsClick();
        }
    }

    /**
     * A click anywhere on the card goes to the listener given at creation, which opens the
     * favourite locations screen.
     */
    public static class FavoriteLocationsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout layoutCard;
        RobotoTextView title;

        public interface FavoriteLocationsListener {
            void onFavoriteLocationsClick();
        }
        public FavoriteLocationsListener mListener;

        public FavoriteLocationsViewHolder(View itemView, FavoriteLocationsListener listener) {
            super(itemView);
            this.mListener = listener;
            ButterKnife.inject(this, itemView);
            layoutCard.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mListener.onFavoriteLocationsClick();
        }
    }

    /**
     * Holds views only; every listener for this card is set in onBindViewHolder.
     */
    public static class WelcomeViewHolder extends RecyclerView.ViewHolder {
        RobotoTextView title;
        RobotoTextView description;
        RelativeLayout learnMore;
        RelativeLayout setPreferences;
        ImageView closeCard;

        public WelcomeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Holds views only; the close and more-info listeners are set in onBindViewHolder.
     */
    public static class AlertViewHolder extends RecyclerView.ViewHolder {
        RobotoTextView title;
        RobotoTextView message;
        LinearLayout moreInfoLayout;
        RobotoTextView moreInfoTitle;
        ImageView closeCard;

        public AlertViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * The constructor registers no click listener and leaves mListener unset. Taps on the card
     * reach the listener that onBindViewHolder sets on layoutCard.
     */
    public static class PickupsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout layoutCard;
        RobotoTextView pickupTitle;
        RobotoTextView pickupStatus;
        RobotoTextView pickupTime;
        RobotoTextView pickupDate;
        RobotoTextView confirmationNumber;
        RobotoTextView pickupAddress;

        public interface PickupsClickListener {
            void onPickupClick(View view);
        }
        public PickupsClickListener mListener;

        public PickupsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
        @Override
        public void onClick(View v) {
            mListener.onPickupClick(v);
        }
    }

    /**
     * The click action comes from onCreateViewHolder and is attached to the button right after
     * injection.
     */
    public static class ButtonViewHolder extends RecyclerView.ViewHolder{

        RobotoButton button;

        public ButtonViewHolder(View itemView, View.OnClickListener listener ) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            button.setOnClickListener(listener);
        }
    }

    /**
     * Shared by the text-only and fine-print view types.
     */
    public static class PlainTextViewHolder extends RecyclerView.ViewHolder{

        RobotoTextView textView;

        public PlainTextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * onBindViewHolder connects the card click to the card data's estimates history listener.
     */
    public static class PreviousEstimatesCardViewHolder extends RecyclerView.ViewHolder{

        RobotoTextView textView;
        LinearLayout cardLeyout;
        public PreviousEstimatesCardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Only stores the two values and rebinds nothing. The caller must notify the adapter before
     * cards already on screen show the new values. Click handlers read these fields when tapped,
     * so they use the new values at once.
     */
    public void updateLocation(Location location, ZenvedexLocation zenvedexLocation) {
        mCurrentLocation = location;
        mClosestStore = zenvedexLocation;
    }

}
