/*
 * Renders a home-screen card with two tabs: the dropoff tab shows the nearest dropoff location
 * with a static map, and the quick pickup tab offers a pickup at the user's default address.
 * bindCard chooses the visible tab from the card data. It also wires tab clicks that swap panels
 * and report the choice back to the hosting HomeActivity, and it starts a map download once the
 * map view has a measured width. The noLocation field is shared between the bind and the tab
 * listeners, so the dropoff tab shows either the map layout or the location-services notice.
 * GetStaticMapTask fetches the URL stored in staticMapURL off the main thread and replaces the
 * loading layout with the image.
 */
package com.zenvedex.mobileapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.ZenvedexLocation;
import com.zenvedex.mobileapp.api.models.accounts.UserAddress;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.domain.PickupWindowType;
import com.zenvedex.mobileapp.models.CardData;
import com.zenvedex.mobileapp.pages.home.HomeActivity;
import com.zenvedex.mobileapp.pages.locator.LocationDetailsActivity;
import com.zenvedex.mobileapp.pages.pickups.PrePickupsActivity;
import com.zenvedex.mobileapp.pages.settings.SettingsActivity;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Calendar;

import kotlin.Triple;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the views of one dropoff and quick pickup card. One instance is reused across binds, so
 * fields such as userAddress and noLocation keep their previous values until a bind overwrites
 * them.
 */
public class DropoffQuickPickupViewHolder extends RecyclerView.ViewHolder {

    private final int DEFAULT_START_TIME = 10;
    private final int DEFAULT_END_TIME = 18;

    LinearLayout mLayoutDropoff;

    LinearLayout mLayoutQuickpickup;

    RelativeLayout mLayoutDropoffTab;

    RelativeLayout mLayoutQuickPickupTab;

    RobotoTextView mDropoffTabText;

    RobotoTextView mQuickpickupTabText;

    RobotoTextView mDropoffLocationTitle;

    RobotoTextView mDropoffLocationDistance;

    LinearLayout mLayoutDropoffGetDirections;

    ImageView mDropoffLocationMap;

    RelativeLayout mLayoutnoLocationServices;

    RobotoTextView mNoLocationServicesText;

    RelativeLayout loadingLayout;

    RelativeLayout mapHolderLayout;

    LinearLayout mLayoutPickupContent;

    RobotoTextView mQuickpickupAddress;

    RobotoTextView mQuickpickupDetails;

    RobotoTextView mQuickpickupDateTime;

    RelativeLayout mLayoutQuickpickupModify;

    RelativeLayout mLayoutQuickpickupSchedule;

    RobotoTextView mQuickpickupScheduleText;

    RobotoTextView mDropoffLocationDistanceTittle;

    /**
     * Written by a pre-draw listener just before GetStaticMapTask runs; the task reads this field
     * directly when its background work starts.
     */
    private String staticMapURL;
    private int cardWidth;
    /**
     * Address used by the schedule and modify actions. It is chosen from the profile during each
     * bind and read later by the click listeners.
     */
    private UserAddress userAddress;

    private int pStatus = 0;
    private Handler handler = new Handler();
    private String timeRange;

    /**
     * Set to true once location services are found off; it decides whether the tabs toggle the
     * no-location panel or the dropoff layout. Each bind resets it to false before checking
     * location again.
     */
    private boolean noLocation = false;

    /**
     * ButterKnife must fill the view fields from itemView before any of them is used, which is why
     * the font call comes after inject; the dropoff tab text starts bold.
     */
    public DropoffQuickPickupViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mDropoffTabText.setFont("bold");
    }

    /**
     * The context must be a HomeActivity, because the click listeners cast it to call
     * setDropoffVisible and setLoadingVisible. location is the device position used for
     * directions, and loc is the nearest dropoff; either may be null.
     */
    public void bindCard(final Context context,
                         CardData item,
                         final Location location,
                         final ZenvedexLocation loc) {

        // Sets the initial tab state: the inactive tab is light grey at half alpha with a regular
        // font, and the active tab is transparent, opaque and bold. At this point noLocation still
        // holds the previous bind's value, since it is reset only further down.
        if (!item.isDropoffVisible) {
            mLayoutDropoffTab.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey));
            mLayoutDropoffTab.setAlpha(0.5f);
            mDropoffTabText.setFont(null);
            if (noLocation) {
                mLayoutnoLocationServices.setVisibility(View.GONE);
            } else {
                mLayoutDropoff.setVisibility(View.GONE);
            }
            mLayoutQuickPickupTab.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            mLayoutQuickPickupTab.setAlpha(1f);
            mQuickpickupTabText.setFont("bold");
            mLayoutQuickpickup.setVisibility(View.VISIBLE);
        } else {
            mLayoutQuickPickupTab.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey));
            mLayoutQuickPickupTab.setAlpha(0.5f);
            mQuickpickupTabText.setFont(null);
            // When noLocation is set, the quick pickup layout is left as it is.
            if (!noLocation) {
                mLayoutQuickpickup.setVisibility(View.GONE);
            }
            mLayoutDropoffTab.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            mLayoutDropoffTab.setAlpha(1f);
            mDropoffTabText.setFont("bold");
            mLayoutDropoff.setVisibility(View.VISIBLE);
        }

        // Each tab listener applies the same styling as the initial state, then records the chosen
        // tab with HomeActivity.
        mLayoutQuickPickupTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackQuickPickupScreen(context);
                mLayoutDropoffTab.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey));
                mLayoutDropoffTab.setAlpha(0.5f);
                mDropoffTabText.setFont(null);
                if (noLocation) {
                    mLayoutnoLocationServices.setVisibility(View.GONE);
                } else {
                    mLayoutDropoff.setVisibility(View.GONE);
                }
                mLayoutQuickPickupTab.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                mLayoutQuickPickupTab.setAlpha(1f);
                mQuickpickupTabText.setFont("bold");
                mLayoutQuickpickup.setVisibility(View.VISIBLE);
                ((HomeActivity) context).setDropoffVisible(false);
            }
        });

        mLayoutDropoffTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackDropoffScreen(context);
                mLayoutQuickPickupTab.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey));
                mLayoutQuickPickupTab.setAlpha(0.5f);
                mQuickpickupTabText.setFont(null);
                mLayoutQuickpickup.setVisibility(View.GONE);
                mLayoutDropoffTab.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                mLayoutDropoffTab.setAlpha(1f);
                mDropoffTabText.setFont("bold");
                // When location services were found off, the notice panel is shown in place of the
                // dropoff layout.
                if (noLocation) {
                    mLayoutnoLocationServices.setVisibility(View.VISIBLE);
                } else {
                    mLayoutDropoff.setVisibility(View.VISIBLE);
                }
                ((HomeActivity) context).setDropoffVisible(true);
            }
        });

        mLayoutDropoffGetDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a device location no directions URL is built, so the tap does nothing.
                if (location != null) {
                    Analytics.trackDropoffDirectionsClick(context);
                    String directionUrl = Utils.buildDirectionsUrl(location, loc);
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(directionUrl));
                    // Wrapping the intent in a chooser lets the user pick which app opens the
                    // directions; the chooser is titled with the app name.
                    final Intent chooser = Intent.createChooser(intent, context.getResources().getString(R.string.app_name));
                    context.startActivity(chooser);
                }
            }
        });

        if (loc != null) {
            mDropoffLocationDistanceTittle.setText(context.getResources().getString(R.string.closest_title));
            mDropoffLocationTitle.setVisibility(View.VISIBLE);
            if (loc.locationName != null) {
                mDropoffLocationTitle.setText(loc.locationName);
            }
            mDropoffLocationDistance.setText(Utils.formatDistance(loc.radialDistanceInKM));
            // The map URL needs the view's pixel width, which is zero before layout. The listener
            // waits for a pre-draw with a positive width, starts one download, then removes itself
            // so later frames do not fetch again; returning true lets each draw go ahead.
            mDropoffLocationMap.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (mDropoffLocationMap.getWidth() > 0) {
                        staticMapURL = Utils.buildLocationMapUrl(context, loc, mDropoffLocationMap.getWidth());
                        new GetStaticMapTask(mDropoffLocationMap, loadingLayout, mapHolderLayout).execute();
                        mDropoffLocationMap.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    return true;
                }
            });
            // The nearest location is serialized with Gson and passed as the location_item extra
            // to LocationDetailsActivity.
            mDropoffLocationMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loc != null) {
                        Intent intent = new Intent(context, LocationDetailsActivity.class);
                        Gson gson = new Gson();
                        String json = gson.toJson(loc);
                        intent.putExtra("location_item", json);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // With no nearest location, the heading shows the no-results text, the title is
            // hidden, and a generic static map is loaded in the same deferred way.
            mDropoffLocationDistanceTittle.setText(context.getResources().getString(R.string.location_no_results));
            mDropoffLocationDistance.setText("");
            mDropoffLocationTitle.setVisibility(View.GONE);
            mDropoffLocationMap.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (mDropoffLocationMap.getWidth() > 0) {
                        staticMapURL = Utils.buildStaticMapUrl(context, mDropoffLocationMap.getWidth());
                        new GetStaticMapTask(mDropoffLocationMap, loadingLayout, mapHolderLayout).execute();
                        mDropoffLocationMap.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    return true;
                }
            });
        }

        UserProfile profile = UserProfile.getUserProfile(context);

        // Pickup section
        mQuickpickupAddress.setTextColor(ContextCompat.getColor(context, R.color.text_grey));

        // A defaultAddressType of 0, 1 or 2 selects the home, work or other address. Any other
        // value leaves userAddress as an earlier bind set it, or null on the first bind.
        if (profile.defaultAddressType == 0) {
            userAddress = UserProfile.getHomeAddress(context);
        } else if (profile.defaultAddressType == 1) {
            userAddress = UserProfile.getWorkAddress(context);
        } else if (profile.defaultAddressType == 2) {
            userAddress = UserProfile.getOtherAddress(context);
        }

        // Reset before the checks below so each bind works out the location state again.
        noLocation = false;
        mLayoutnoLocationServices.setVisibility(View.GONE);

        // A missing or blank address disables scheduling: the schedule button is faded and loses
        // its listener, and the address line becomes a hint that opens settings.
        if (userAddress == null || userAddress.toSingleLine().isEmpty()) {
            mLayoutQuickpickupSchedule.setAlpha(0.5f);
            mLayoutQuickpickupSchedule.setOnClickListener(null);
            mQuickpickupScheduleText.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
            mQuickpickupAddress.setText(context.getResources().getString(R.string.quickpickup_card_address_hint));
            mQuickpickupAddress.setTextColor(ContextCompat.getColor(context, R.color.btn_light_blue));
            mQuickpickupAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackModifyQuickPickupClick(context);
                    Intent intent = new Intent(context, SettingsActivity.class);
                    context.startActivity(intent);
                }
            });

            // The location check runs only when there is no usable address; when an address is
            // set, noLocation stays false.
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            int locationMode;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                locationMode = -1;
            }
            // -1 when the location mode setting is missing; then only the providers decide
            boolean locationEnabled;
            // A positive mode counts as on. Mode 0 falls back to requiring both the GPS and
            // network providers. For example, mode 0 with GPS on but network off gives false.
            if (locationMode != -1) {
                locationEnabled = locationMode > 0 || (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
            } else {
                locationEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
            if (!locationEnabled) {
                // The notice replaces the dropoff layout only if the dropoff tab is showing;
                // otherwise the dropoff tab listener shows it later through noLocation.
                if (item.isDropoffVisible) {
                    mLayoutnoLocationServices.setVisibility(View.VISIBLE);
                    mLayoutDropoff.setVisibility(View.GONE);
                    mNoLocationServicesText.setFont("bold");
                }
                mLayoutQuickpickupSchedule.setAlpha(0.5f);
                mLayoutQuickpickupSchedule.setOnClickListener(null);
                mQuickpickupScheduleText.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
                mQuickpickupAddress.setText(context.getResources().getString(R.string.quickpickup_card_address_hint));
                mQuickpickupAddress.setTextColor(ContextCompat.getColor(context, R.color.btn_light_blue));
                noLocation = true;
            }
        } else {
            mQuickpickupAddress.setText(userAddress.toSingleLine());
        }

        // defaultPickupAt is used directly as an index into the pickups_address_details array.
        mQuickpickupDetails.setText(context.getResources().getStringArray(R.array.pickups_address_details)[profile.defaultPickupAt]);
        // The Triple is read as follows: the first element is cast to a Calendar for the pickup
        // date, the second is the time-range text, and the third is a format string into which the
        // range is inserted for display.
        final Triple timeWindow = Utils.buildQuickPickupSlot(PickupWindowType.Companion.findById(profile.windowStartBuffer).getNumeric(), context);
        mQuickpickupDateTime.setText(String.format((String) timeWindow.getThird(), timeWindow.getSecond()));
        // Kept in a field so the schedule listener sends the same range that is displayed.
        timeRange = (String) timeWindow.getSecond();
        // Uses the same usable-address condition as above. It restores full alpha and a listener,
        // both of which the faded state may have cleared on an earlier bind.
        if (userAddress != null && !userAddress.toSingleLine().isEmpty()) {
            mLayoutQuickpickupSchedule.setAlpha(1f);
            mLayoutQuickpickupSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackScheduleQuickPickupClick(context);
                    ((HomeActivity) context).setLoadingVisible(true);
                    Intent pickupIntent = new Intent(context, PrePickupsActivity.class);
                    Bundle pickupBundle = userAddress.toBundle();
                    pickupBundle.putString("fullAddress", userAddress.toSingleLine());
                    // The date is formatted from the slot's Calendar with
                    // Utils.yearMonthDayFormat. Together with the time and the isQuickPickup flag,
                    // this pre-fills a pickup at the default address.
                    pickupBundle.putString("date", Utils.yearMonthDayFormat.format((((Calendar) timeWindow.getFirst()).getTime())));
                    pickupBundle.putString("time", timeRange);
                    pickupBundle.putBoolean("isQuickPickup", true);
                    pickupIntent.putExtra("pickupBundle", pickupBundle);
                    context.startActivity(pickupIntent);
                }
            });
        }
        // Modify works even without an address. It sends a bundle flagged isModifyPickup and adds
        // the address fields only when the address is usable.
        mLayoutQuickpickupModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackModifyQuickPickupClick(context);
                ((HomeActivity) context).setLoadingVisible(true);
                Intent pickupIntent = new Intent(context, PrePickupsActivity.class);

                Bundle pickupBundle = new Bundle();
                if (userAddress != null && !userAddress.toSingleLine().isEmpty()) {
                    pickupBundle = userAddress.toBundle();
                    pickupBundle.putString("fullAddress", userAddress.toSingleLine());
                }
                pickupBundle.putBoolean("isModifyPickup", true);
                pickupIntent.putExtra("pickupBundle", pickupBundle);
                context.startActivity(pickupIntent);
            }
        });
    }

    /**
     * Downloads the map at staticMapURL and, on success, shows it in place of the loading layout.
     */
    private class GetStaticMapTask extends AsyncTask<Void, Void, Bitmap> {

        // Avoid leaks
        private final WeakReference<ImageView> mapViewReference;
        private final WeakReference<View> loadLayoutReference;
        private final WeakReference<RelativeLayout> mapHolderReference;

        public GetStaticMapTask(ImageView mapImage, View loadLayout, RelativeLayout mapHolder) {
            mapViewReference = new WeakReference<ImageView>(mapImage);
            loadLayoutReference = new WeakReference<View>(loadLayout);
            mapHolderReference = new WeakReference<RelativeLayout>(mapHolder);
        }

        @Override
        protected Bitmap doInBackground(Void... urls) {
            Bitmap bmp = null;
            InputStream inputStream = null;
            OkHttpClient httpClient = new OkHttpClient();
            Request request = new Request.Builder().url(staticMapURL).build();
            try {
                Response response = httpClient.newCall(request).execute();
                inputStream = response.body().byteStream();
                bmp = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (mapViewReference != null && result != null) {
                final ImageView mapImage = mapViewReference.get();
                final View loadLayout = loadLayoutReference.get();
                if (mapImage != null) {
                    RelativeLayout mapHolder = mapHolderReference.get();
                    if (mapHolder != null) {
                        mapHolder.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    mapImage.setImageBitmap(result);
                    loadLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
