/*
 * Wraps a MapFragment to show location pins, a custom info window per pin and a link from that
 * window to a details screen. onCreateView requests the map asynchronously; with location
 * permission setUpMap stores the map and wires UI settings, camera and marker, info-window and
 * info-window click listeners, otherwise the map is kept and permission requested, and setUpMap
 * runs again from onRequestPermissionsResult on a grant. addLocationMarkers adds a pin per known
 * location type and records per-marker data (type, an open flag as "true" or "false", and the
 * whole location as Gson JSON) in markerData under the marker id, which the info window and click
 * listener read back and refreshOpenStatus rewrites. Methods that add markers or move the camera
 * rely on mMap, which is set only once the map is ready.
 */
package com.zenvedex.mobileapp.pages.locator;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.ZenvedexLocation;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.util.HashMap;

/**
 * this class does all the setup work to display google MapFragment and any map related options
 * map markers are set here
 */
public class LocatorMapFragment extends MapFragment {

    /**
     * Keys into each marker's data map: TAG_LOCTYPE holds the type string, TAG_ISOPEN holds "true"
     * or "false", TAG_FULLITEM holds the location serialized as JSON.
     */
    public static final String TAG_LOCTYPE = "locationType";
    public static final String TAG_ISOPEN = "isOpen";
    public static final String TAG_FULLITEM = "fullLocationItem";

    //stores tagged data for individual markers if necessary
    HashMap<String,HashMap> markerData = new HashMap<>();

    //reference to hold selected marker
    Marker selectedMarker = null;

    /**
     * Null until onMapReady fires; set either by setUpMap or directly in onMapReady while
     * permission is being requested.
     */
    private GoogleMap mMap;

    private LatLng mLatLng;
    private Location mLocation;
    /**
     * Held by setLocationDetails and applied by the map-loaded callback, so details set before the
     * map has loaded are shown once it has.
     */
    private Location locDetailsStoreLocation;
    private ZenvedexLocation locDetailsLocationItem;

    /**
     * Zoom used for every camera move to a location in this class.
     */
    private int mZoomLevel =13;
    /**
     * Passed to setMyLocationEnabled, which shows the device-location layer when true.
     */
    private boolean mUseMyLocation = true;

    /**
     * Matched in onRequestPermissionsResult to tell this fragment's location request apart from
     * other requests.
     */
    private static final int LOCATION_REQUEST_CODE = 1001;

    public static LocatorMapFragment newInstance() {
        LocatorMapFragment fragment = new LocatorMapFragment();
        return fragment;
    }

    /**
     * creates marker options for the current location item using all the passed details
     */
    private MarkerOptions createMarkerOptions(ZenvedexLocation ZenvedexLocation, LatLng latlng, int resourceId) {
        // Title and snippet set here are what the custom info window reads back through getTitle
        // and getSnippet.
        MarkerOptions options = new MarkerOptions()
                .position(latlng)
                .title(ZenvedexLocation.locationName)
                .snippet(Utils.formatAddress(ZenvedexLocation.address))
                .icon(BitmapDescriptorFactory.fromResource(resourceId));
        return options;
    }

    private void setUpMap(final GoogleMap map) {
        mMap=map;
        // The callback fires after the map's tiles have loaded, and only shows stored details if
        // setLocationDetails was called first.
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if(locDetailsStoreLocation!=null) {
                    showLocationDetails(locDetailsStoreLocation, locDetailsLocationItem);
                }
            }
        });

        UiSettings settings = map.getUiSettings();
        settings.setCompassEnabled(true);
        settings.setMyLocationButtonEnabled(false);
        settings.setZoomControlsEnabled(false);
        // Built-in compass stays on, while the my-location button, zoom controls and map toolbar
        // are hidden.
        settings.setMapToolbarEnabled(false);

        // setMyLocationEnabled requires the fine location permission, so the check comes before
        // it; without it the camera moves and all three listeners are left unset.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            // without location permission the remaining map setup is skipped
            return;
        }
        map.setMyLocationEnabled(mUseMyLocation);

        // When both mLocation and mLatLng are set, the second move wins because it runs later.
        if (mLocation != null) {
            //move camera to location if in case it calls onMapReady later
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()),  mZoomLevel));
        }

        if ( mLatLng != null )
        {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom( mLatLng,  mZoomLevel ));

        }

        //click marker listener to select the current marker, any previously selected marker gets
        //deselected. If a marker is already selected, tapping it will deselect it
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                  @Override
                  public boolean onMarkerClick(Marker marker) {
                      // Tapping the marker that is already selected hides its window and clears
                      // the selection; any other tap hides the old window before showing the new
                      // one.
                      if (selectedMarker != null) {
                          selectedMarker.hideInfoWindow();
                          if (selectedMarker.equals(marker)) {
                              selectedMarker = null;
                              // Returning true consumes the tap, so the map does not open the
                              // window or center on the marker by itself; this method does both.
                              return true;
                          }
                      }
                      marker.showInfoWindow();
                      selectedMarker = marker;
                      //sets the new selected marker to, the mid-point of the mapview
                      LatLng center = marker.getPosition();
                      // code to get the new x,y to center map on when marker is clicked
                      CameraPosition cameraPosition = mMap.getCameraPosition();
                      float zoom = cameraPosition.zoom;
                      // shift the camera center north of the marker, less at higher zoom levels
                      LatLng newCenter = new LatLng(center.latitude + 0.065 / (zoom * 2.0F), (double) center.longitude);
                      CameraUpdate cameraPosition2 = CameraUpdateFactory.newLatLng(newCenter);
                      mMap.animateCamera(cameraPosition2);
                      return true;
                  }

                  ;
              }
        );

        //define a clickable dialog window containing Location details
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoContents(Marker arg0) {
                // The map asks getInfoWindow first; only when that returns null does it call this
                // method, and null here too makes it use its default window.
                return null;
            }

            @Override
            public View getInfoWindow(Marker marker) {

                // A fresh view is inflated on every call; the window is drawn from it as a static
                // image, so no state is kept between calls.
                View v = getActivity().getLayoutInflater().inflate(R.layout.inflate_location_infowindow, null);

                ImageView locIcon = (ImageView) v.findViewById(R.id.iv_location_icon);
                RobotoTextView name = (RobotoTextView) v.findViewById(R.id.tv_location_name);
                RobotoTextView open = (RobotoTextView) v.findViewById(R.id.tv_location_open);
                RobotoTextView address = (RobotoTextView) v.findViewById(R.id.tv_location_address);

                // Markers without an entry, such as the current-location pin from showLocations or
                // the pin from showLocationDetails, get null here and fall back to the default
                // window.
                HashMap locData=(HashMap)markerData.get(marker.getId());
                if(locData!=null){
                    String type=(String)locData.get(LocatorMapFragment.TAG_LOCTYPE);
                    Utils.setLocationTypeIcon(getActivity(), locIcon, type);

                    name.setFont( "medium" );
                    name.setText( marker.getTitle() );

                    open.setFont( "medium" );

                    // The open flag is stored as a string, so it is compared with "true" rather
                    // than cast to a Boolean.
                    if ( ( (String)locData.get(LocatorMapFragment.TAG_ISOPEN ) ).equals( "true" ) )
                    {
                        open.setText( getActivity().getResources().getString(R.string.location_store_open_infowindow));
                    }
                    else
                    {
                        open.setText(getActivity().getResources().getString(R.string.location_store_closed_infowindow ));
                    }
                    address.setText(marker.getSnippet());

                    return v;
                }else{
                    return null;
                }
            }
        });

        // Sets a custom listener for info window events.
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

                  @Override
                  public void onInfoWindowClick(Marker marker) {

                      // Marker data is read by the same id used when storing it, and the stored
                      // JSON is passed unchanged as the location_item extra.
                      HashMap data=markerData.get(marker.getId());
                      Intent intent = new Intent(getActivity(), LocationDetailsActivity.class);

                      // just forwarding the extracted ZenvedexLocation as String ...
                      intent.putExtra("location_item",(String)data.get(LocatorMapFragment.TAG_FULLITEM));

                      startActivity(intent);
                  }
              }
        );
    }

    /**
     * A null array adds nothing, and locations with a null type are skipped. A type the switch
     * does not list reaches the default branch, gets no marker, and its data map is built but
     * never stored.
     */
    public void addLocationMarkers( ZenvedexLocation[] locItems ) {
        if ( locItems != null )
        {
            for ( ZenvedexLocation loc : locItems ) {
                LatLng pos = new LatLng(loc.latitude, loc.longitude);
                if ( loc.locationType != null )
                {
                    HashMap item=new HashMap();
                    Marker m=null;
                    //add marker to the map
                    switch ( loc.locationType )
                    {
                        // Each listed type picks its own pin drawable and records a type string,
                        // which the info window passes to setLocationTypeIcon.
                        case "QuickStopAgent":
                            m = mMap.addMarker( createMarkerOptions( loc, pos, R.drawable.ic_quick_stop_agent_pin ) );
                            item.put(LocatorMapFragment.TAG_LOCTYPE, "QuickStopAgent");
                            break;
                        case "QuickStopPopup":
                            m = mMap.addMarker( createMarkerOptions( loc, pos, R.drawable.ic_quick_stop_popup_pin ) );
                            item.put(LocatorMapFragment.TAG_LOCTYPE, "QuickStopPopup");
                            break;
                        case "RetailPopup":
                            m = mMap.addMarker( createMarkerOptions( loc, pos, R.drawable.ic_kiosk_pin));
                            item.put(LocatorMapFragment.TAG_LOCTYPE, "RetailPopup");
                            break;
                        case "ShippingCentre":
                            m = mMap.addMarker( createMarkerOptions( loc, pos, R.drawable.ic_puro_centre_pin ) );
                            item.put(LocatorMapFragment.TAG_LOCTYPE, "ShippingCentre");
                            break;
                        case "QuickSetupKiosk":
                            m = mMap.addMarker( createMarkerOptions( loc, pos, R.drawable.ic_quick_setup_kiosk_pin ) );
                            item.put(LocatorMapFragment.TAG_LOCTYPE, "QuickSetupKiosk");
                            break;
                        case "MobileQuickStop":
                            m = mMap.addMarker( createMarkerOptions( loc, pos, R.drawable.ic_quick_mobile_pin ) );
                            item.put(LocatorMapFragment.TAG_LOCTYPE, "MobileQuickStop");
                            break;
                        case "ShippingAgent":
                            m = mMap.addMarker( createMarkerOptions( loc, pos, R.drawable.ic_shipping_agent_pin ) );
                            item.put(LocatorMapFragment.TAG_LOCTYPE, "ShippingAgent");
                            break;
                        case "DropBox":
                            m = mMap.addMarker( createMarkerOptions( loc, pos, R.drawable.ic_drop_ship_pin ) );
                            item.put(LocatorMapFragment.TAG_LOCTYPE, "DropBox");
                            break;
                        case "QuickDropKiosk":
                            m = mMap.addMarker( createMarkerOptions( loc, pos, R.drawable.ic_quick_drop_kiosk_pin ) );
                            item.put(LocatorMapFragment.TAG_LOCTYPE, "QuickDropKiosk");
                            break;
                        case "QSPickupLocker":
                            m = mMap.addMarker( createMarkerOptions( loc, pos, R.drawable.ic_qs_pickup_locker_pin ) );
                            item.put(LocatorMapFragment.TAG_LOCTYPE, "QSPickupLocker");
                            break;
                        case "Smarthub":
                            m = mMap.addMarker( createMarkerOptions( loc, pos, R.drawable.ic_smarthub_pin ) );
                            item.put(LocatorMapFragment.TAG_LOCTYPE, "Smarthub");
                            break;
                        case "PenguinPickUp":
                            m = mMap.addMarker( createMarkerOptions( loc, pos, R.drawable.ic_penguin_pin ) );
                            item.put(LocatorMapFragment.TAG_LOCTYPE, "Smarthub");
                            break;
                        case "PUDO":
                            m = mMap.addMarker( createMarkerOptions( loc, pos, R.drawable.ic_pudo_pin ) );
                            item.put(LocatorMapFragment.TAG_LOCTYPE, "PUDO");
                            break;
                        case "Michaels":
                            m = mMap.addMarker( createMarkerOptions( loc, pos, R.drawable.ic_michaels_pin ) );
                            item.put(LocatorMapFragment.TAG_LOCTYPE, "Michaels");
                            break;
                        case "Staples":
                            m = mMap.addMarker( createMarkerOptions( loc, pos, R.drawable.ic_staples_pin ) );
                            item.put(LocatorMapFragment.TAG_LOCTYPE, "Staples");
                            break;
                        case "BestBuy":
                            m = mMap.addMarker( createMarkerOptions( loc, pos, R.drawable.ic_bestbuy_pin ) );
                            item.put(LocatorMapFragment.TAG_LOCTYPE, "BestBuy");
                            break;

                        default:
                            break;
                    }

                    // The whole location is serialized so refreshOpenStatus and the details screen
                    // can rebuild it from markerData alone.
                    Gson gson = new Gson();
                    item.put(LocatorMapFragment.TAG_FULLITEM, gson.toJson(loc, ZenvedexLocation.class));
                    // The open flag is computed once here, when the marker is created;
                    // refreshOpenStatus recomputes it later from the stored JSON.
                    item.put(LocatorMapFragment.TAG_ISOPEN, Utils.isOpenNow( loc.hoursOfOperation,
                            loc.gmtOffset ) ? "true" : "false" );
                    //add marker info to marker detail list
                    if(m!=null){
                        // Entries are keyed by the value m.getId() returns, and the info window and
                        // click listener look markers up by that same value.
                        markerData.put(m.getId(),item);
                    }
                }
            }
        }
    }


    /**
     * Returns null until the map is ready.
     */
    public GoogleMap getMap(){
        return mMap;
    }



    /**
     * Only stores the location; setUpMap moves the camera to it the next time it runs.
     */
    public void setLocation( Location location ) {
        this.mLocation = location;
    }

    /**
     * Stores the details to show; nothing moves until the map-loaded callback calls
     * showLocationDetails.
     */
    public void setLocationDetails(Location location, ZenvedexLocation item){
        this.locDetailsStoreLocation=location;
        this.locDetailsLocationItem=item;
    }

    /**
     * Does nothing when location is null; otherwise animates to it and adds one pin whose drawable
     * comes from getLocationPinDrawable, with no entry in markerData.
     */
    public void showLocationDetails( Location location, ZenvedexLocation item ) {
        this.mLocation = location;
        if ( mLocation != null ) {
            mMap.animateCamera( CameraUpdateFactory.newLatLngZoom( new LatLng( mLocation.getLatitude(), mLocation.getLongitude() ), (int) mZoomLevel ) );
            //add marker to the map
            LatLng pos = new LatLng( item.latitude, item.longitude );
            mMap.addMarker( new MarkerOptions()
                    .position( pos )
                    .icon( BitmapDescriptorFactory.fromResource( Utils.getLocationPinDrawable( item.locationType ) ) ) );
        }
    }


    /**
     * Sets mLocation even when nothing is drawn. With a map and a location it clears every marker
     * and adds the new set, without a pin for the current location.
     */
    public void updateLocations( Location location,  ZenvedexLocation[] locItems ) {
        this.mLocation = location;
        if ( mLocation != null && mMap != null) {
            mMap.animateCamera( CameraUpdateFactory.newLatLngZoom( new LatLng( mLocation.getLatitude(), mLocation.getLongitude() ), (int) mZoomLevel ));
            //clear any markers and then add the full list of locations if exists
            mMap.clear();
            addLocationMarkers(locItems);
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        // The parent creates the map view; the map itself is delivered later through getMapAsync.
        View rootView = super.onCreateView( inflater, container, savedInstanceState );

        getMapAsync( new OnMapReadyCallback()
        {
            /**
             * Manipulates the map once available.
             * This callback is triggered when the map is ready to be used.
             */
            @Override
            public void onMapReady( GoogleMap map )
            {
                // Permission is checked again here because the user may have granted or revoked it
                // since the last time the map was created.
                if ( ContextCompat.checkSelfPermission( getActivity(), Manifest.permission.ACCESS_FINE_LOCATION ) ==
                        PackageManager.PERMISSION_GRANTED )
                {
                    setUpMap( map );
                }
                else
                {
                    // The map is kept so onRequestPermissionsResult can hand it to setUpMap once
                    // permission is granted.
                    mMap = map;
                    LocatorMapFragment.this.requestPermissions( new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, LOCATION_REQUEST_CODE );
                }
            }
        } );

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == LOCATION_REQUEST_CODE) {
            // An empty grantResults means the request was cancelled. Only a grant runs setUpMap,
            // so a denial leaves the map with none of its listeners.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setUpMap( mMap );
            }
        }
    }

    /**
     * Does nothing when location is null; otherwise centers on it, clears all markers, adds a
     * default pin at that location and then the location pins.
     */
    public void showLocations( Location location,  ZenvedexLocation[] locItems ) {
        if ( location != null ) {
            mMap.animateCamera( CameraUpdateFactory.newLatLngZoom( new LatLng( location.getLatitude(), location.getLongitude() ), mZoomLevel ));
            //clear any markers and then add the full list of locations if exists
            mMap.clear();
            //add marker for current location
            mMap.addMarker( new MarkerOptions().position( new LatLng( location.getLatitude(), location.getLongitude() ) ) );
            addLocationMarkers( locItems );
        }
    }

    /**
     * update the open/closed status on all locations if necessary
     */
    public void refreshOpenStatus(){
        // Each entry's location is rebuilt from its JSON and its open flag rewritten in place; the
        // info window reads the new value the next time it is built.
        Gson gson=new Gson();
        for ( String key : markerData.keySet() )
        {
            HashMap data =markerData.get(key);
            ZenvedexLocation item=gson.fromJson((String)data.get(LocatorMapFragment.TAG_FULLITEM), ZenvedexLocation.class);
            data.put(LocatorMapFragment.TAG_ISOPEN,Utils.isOpenNow( item.hoursOfOperation,
                    item.gmtOffset ) ? "true" : "false" );
            markerData.put(key,data);
        }
    }

}
