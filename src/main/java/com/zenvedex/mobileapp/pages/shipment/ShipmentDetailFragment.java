/*
 * Shows tracking details for one package, identified by the pin in the fragment arguments. The
 * stored package is read from the local database and shown at once through
 * ShipmentDetailMergeAdapter and the toolbar, then loadDetails asks the tracking service for fresh
 * data. DetailsResponseCallback saves returned shipments and packages in one transaction, hands
 * them to the adapter and ends the refresh through onRefreshComplete. A rejected authenticated
 * lookup posts an AuthenticationEvent on the application bus, which this fragment receives while
 * registered between onResume and onStop and answers with an AuthenticationDialog whose
 * credentials start a new search.
 */
package com.zenvedex.mobileapp.pages.shipment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.ActiveAndroid;
import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.ZenvedexToolbarActivity;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.ShipmentService;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.api.models.shipments.PackageLifecycleStatus;
import com.zenvedex.mobileapp.api.models.shipments.PackageShipment;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.api.models.shipments.SearchRequest;
import com.zenvedex.mobileapp.api.models.shipments.SearchResponse;
import com.zenvedex.mobileapp.api.models.shipments.Shipment;
import com.zenvedex.mobileapp.api.models.shipments.ShipmentUtils;
import com.zenvedex.mobileapp.api.models.shipments.TrackingShipmentResponse;
import com.zenvedex.mobileapp.data.DataManager;
import com.zenvedex.mobileapp.pages.chat.LiveChatActivity;
import com.zenvedex.mobileapp.pages.favourites.FavoritesActivity;
import com.zenvedex.mobileapp.pages.favourites.FavouriteHistory;
import com.zenvedex.mobileapp.pages.recentlyTracked.RecentlyTrackedActivity;
import com.zenvedex.mobileapp.pages.recentlyTracked.RecentlyTrackedHistory;
import com.zenvedex.mobileapp.utils.CustomTypefaceSpan;
import com.zenvedex.mobileapp.utils.LocaleUtils;
import com.zenvedex.mobileapp.utils.ShareUtils;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.cards.PictureCard;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShipmentDetailFragment extends Fragment {
  /**
   * Argument keys read in onCreateView: the pin, whether the screen came from a scan, and whether
   * the narrow-screen toolbar setup applies.
   */
  public static final String EXTRA_PIN = "extra_pin";
  public static final String EXTRA_FROMSCAN = "extra_fromscan";
  public static final String EXTRA_NOTLANDSCAPE = "extra_notlandscape";
  private String pin;
  Toolbar actionBar;
  ImageView actionBarClose;
  ImageView favouriteButton;
  ImageView mShareButton;
  ImageView mNotificationsButton;
  LinearLayout mShareLayout;
  LinearLayout mNotificationsLayout;
  SwipeRefreshLayout swipeLayout;
  RelativeLayout loadingLayout;
  ListView listView;
  private ShipmentDetailMergeAdapter adapter;
  //This is to determine when all refresh tasks have completed.
  //It is currently one.
  private int refreshCount = 0;
  private boolean fromScan = false;
  private PictureCard pictureCard;
  private boolean notLandscape;
  private String serviceDate;
  /**
   * True between onAttach and onDetach; showAuthenticationError checks it so no toast or event is
   * produced while getActivity would return null.
   */
  boolean attached = false;
  /**
   * Sent with the edit screen's start; since the host activity starts it, the result goes to that
   * activity's onActivityResult.
   */
  public static final int REQUEST_CODE = 101;

  /**
   * If none of the three saved credential fields is set the lookup is unauthenticated; otherwise
   * it reuses the saved destination postal code and account number with showAuthentication false,
   * so a failing refresh neither toasts nor reopens the dialog. The postalCode argument is not
   * sent, as the unauthenticated request carries only pin and language. Retrofit's enqueue returns
   * at once and delivers the callback later, so this reset happens before onRefreshComplete
   * increments the counter.
   */
  private void loadDetails(String pin, String postalCode) {
    //Get data stored in the package before requesting updates.
    ZenvedexPackage storedPackage = ZenvedexPackage.load(pin);
    if (storedPackage.authAccountNumber == null && storedPackage.authOriginalPostalCode == null && storedPackage.authDestinationPostalCode == null) {
      //Request unauthenticated.
      searchUnauthenticated(pin, postalCode);
    } else {
      //Request authenticated.
      searchAuthenticated(pin, storedPackage.authDestinationPostalCode, storedPackage.authAccountNumber, false);
    }
    //Reset count to zero.
    refreshCount = 0;
  }

  /**
   * setAuthenticationDetails lets a successful response copy these credentials onto the stored
   * package for later refreshes; showAuthentication is true only when they come from the dialog.
   */
  private void searchAuthenticated(String pin, String postalCode, String accountNumber, boolean showAuthentication) {
    //Request authenticated.
    ShipmentService service = ZenvedexApplication.getInstance().getShipmentTrackingService();
    SearchRequest request = new SearchRequest(pin, postalCode, accountNumber, LocaleUtils.getLanguage(getActivity()));
    DetailsResponseCallback callback = new DetailsResponseCallback(pin, true, showAuthentication);
    callback.setAuthenticationDetails(postalCode, accountNumber);
    service.searchByTrackingNumber(request).enqueue(callback);
  }

  private void searchUnauthenticated(String pin, String postalCode) {
    ZenvedexApplication.getInstance().getShipmentTrackingService().searchByTrackingNumber(new SearchRequest(pin, LocaleUtils.getLanguage(getActivity())))
      .enqueue(new DetailsResponseCallback(pin, false, false));
  }

  /**
   * Posting an unauthenticated event reaches onAuthenticationResponse, which shows the dialog
   * again, so rejected dialog credentials lead straight back to a new prompt.
   */
  private void showAuthenticationError(boolean show) {
    if (show && attached) {
      Toast.makeText(getActivity(), getString(R.string.authentication_error_validation_general), Toast.LENGTH_LONG).show();
      AuthenticationEvent event = new AuthenticationEvent(false);
      ZenvedexApplication.getInstance().getBus().post(event);
    }
  }

  /**
   * Sets up the Toolbar depending on whether or not we are on a narrow or wide screen.
   * @param zenvedexPackage The current Package.
   */
  private void setupToolbar(ZenvedexPackage zenvedexPackage) {
    //Set the title.
    String title = zenvedexPackage.nickname != null && !zenvedexPackage.nickname.isEmpty() ? zenvedexPackage.nickname : zenvedexPackage.pin;
    // The title is the nickname when set, else the pin; for a nickname Gift the toolbar reads Gift
    // with the pin as subtitle. The span covers the whole string.
    SpannableString string = new SpannableString(title);
    CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(getActivity(), "Roboto-Regular");
    string.setSpan(typefaceSpan, 0, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    actionBar.setTitle(string);
    actionBar.setTitleMarginStart(50);
    actionBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

    //Set the subtitle if we have a nickname.
    if (zenvedexPackage.nickname != null && !zenvedexPackage.nickname.isEmpty()) {
      SpannableString subTitle = new SpannableString(zenvedexPackage.pin);
      CustomTypefaceSpan subTypefaceSpan = new CustomTypefaceSpan(getActivity(), "Roboto-Light");
      subTitle.setSpan(subTypefaceSpan, 0, subTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      actionBar.setSubtitle(subTitle);
    } else {
      actionBar.setSubtitle(null);
    }

    // Narrow screens install the toolbar as the support action bar, which requires the host to be
    // a ZenvedexToolbarActivity; up and close both act as back, and close appears only when not
    // opened from a scan.
    if (notLandscape) {
      //We are on a narrow screen.
      ((ZenvedexToolbarActivity) getActivity()).setSupportActionBar(actionBar);
      ((ZenvedexToolbarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      ((ZenvedexToolbarActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
      actionBar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          getActivity().onBackPressed();
        }
      });
      if (!fromScan) {
        actionBarClose.setVisibility(View.VISIBLE);
        actionBarClose.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            getActivity().onBackPressed();
          }
        });
      }
    } else {
      //We are on a wide screen.
      actionBar.setContentInsetsRelative(24, 0);
      // On wide screens close empties the host's detail pane; hosts other than the two checked
      // types get a close icon that does nothing.
      actionBarClose.setVisibility(View.VISIBLE);
      actionBarClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (getActivity() instanceof RecentlyTrackedActivity) {
            ((RecentlyTrackedActivity) getActivity()).clearDetailPane();
          } else if (getActivity() instanceof FavoritesActivity) {
            ((FavoritesActivity) getActivity()).resetDetailPane();
          }
        }
      });
    }

  }

  /**
   * Displays a package.
   *
   * @param zenvedexPackage The package to display.
   */
  private void displayPackage(ZenvedexPackage zenvedexPackage) {
    //Set the contents/adapter.
    adapter.setCurrentPackage(zenvedexPackage);
    //Set the top bar.
    setupToolbar(zenvedexPackage);
  }

  /**
   * With the threshold at one, each call ends the refresh: the counter goes from 0 to 1, passes
   * the check, hides the swipe spinner and loading overlay, and returns to 0.
   */
  private void onRefreshComplete() {
    refreshCount++;
    if (refreshCount >= 1) {
      swipeLayout.setRefreshing(false);
      loadingLayout.setVisibility(View.GONE);
      //Reset count to zero.
      this.refreshCount = 0;
    }
    // The adapter, once created, is notified on every call, including calls that do not complete the refresh.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @OnClick
  void onContactClick() {
    // ContactDialog is a platform DialogFragment, so it is shown on the activity's platform
    // fragment manager, with the pin under the key pin.
    Analytics.trackContactScreen(getActivity());
    DialogFragment dialog = new ContactDialog();
    Bundle bundle = new Bundle();
    bundle.putString("pin", pin);
    dialog.setArguments(bundle);
    dialog.show(getActivity().getFragmentManager(), "Contact");
  }

  @OnClick
  void onWriteNoteClick() {
    Analytics.trackShipmentEditClick(getActivity());
    Intent editIntent = new Intent(getActivity(), EditShipmentDetailsActivity.class);
    editIntent.putExtra(ShipmentDetailFragment.EXTRA_PIN, this.pin);
    getActivity().startActivityForResult(editIntent, ShipmentDetailFragment.REQUEST_CODE);
  }

  @OnClick
  void onNotifyClick() {
    UserProfile.getUserProfile(this.getContext());
    Analytics.trackNotificationsScreen(getActivity());
    // For a pin ABC the chat screen receives the suffix ?pin=ABC&category=notifications plus a
    // title.
    String postFix = "?pin=" + this.pin + "&category=notifications";
    Intent myIntent = new Intent(getActivity(), LiveChatActivity.class);
    myIntent.putExtra("POST_FIX", postFix);
    myIntent.putExtra("TITLE", getString(R.string.notifications_title));
    startActivity(myIntent);
  }

  @OnClick
  void onShareClick() {
    Analytics.trackShareShipmentClick(getActivity());
    // Reloads the package so the shared status is the last saved one; the status string becomes
    // localized display text and the pin fills two placeholders of the body.
    ZenvedexPackage zenvedexPackage = ZenvedexPackage.load(this.pin);
    String status_display_text = PackageLifecycleStatus.getDisplayText(getActivity(), PackageLifecycleStatus.fromString(zenvedexPackage.packageLifeCycleStatus));
    ShareUtils.shareText(getActivity(), getString(R.string.tracking_info_sharing_body, pin, status_display_text, pin),
      getString(R.string.tracking_info_sharing_subject));
  }

  @OnClick
  void onFavouriteClick() {
    //Favourite/UnFavourite the package.
    Analytics.trackFavouriteShipmentClick(getActivity());
    // The tag holds the drawable id currently shown, first set in onCreateView; equals compares
    // the boxed Integer tag with the autoboxed id. The unchecked icon means not yet a favourite,
    // so the click saves a FavouriteHistory row and switches to checked; any other tag deletes the
    // row and switches back.
    if (favouriteButton.getTag().equals(R.drawable.ic_bottombar_favourite)) {
      DataManager.saveByIdValue(new FavouriteHistory(pin));
      favouriteButton.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.ic_bottombar_favourite_checked));
      favouriteButton.setTag(R.drawable.ic_bottombar_favourite_checked);
    } else {
      FavouriteHistory.delete(this.pin);
      favouriteButton.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.ic_bottombar_favourite));
      favouriteButton.setTag(R.drawable.ic_bottombar_favourite);
    }
  }

  /**
   * Attempts to load the package from the Database by the provided pin.
   *
   * @param pin The pin of the package to load.
   */
  public void showPackageByPin(String pin) {
    ZenvedexPackage storedPackage = ZenvedexPackage.load(pin);
    displayPackage(storedPackage);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    attached = true;
  }

  @Subscribe
  public void onAuthenticationResponse(AuthenticationEvent event) {
    // Only events carrying false open the dialog, which is what showAuthenticationError posts. Its
    // listener starts an authenticated search with the entered credentials; the context is cast to
    // Activity to reach the platform fragment manager.
    if (!event.isAuthenticated) {
      AuthenticationDialog dialog = new AuthenticationDialog();
      Bundle args = Utils.buildAccountBundle(getContext());
      dialog.setAuthenticationListener(new DetailAuthenticatedListener());
      dialog.setArguments(args);
      dialog.show(((Activity) getContext()).getFragmentManager(), "Auth");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_shipmentdetail, container, false);
    ButterKnife.inject(this, view);
    Bundle args = getArguments();
    pin = args.getString(EXTRA_PIN);
    //If there is no package, do not continue execution.
    if (pin == null) {
      //Stop loading before trying anything else.
      this.onRefreshComplete();
      return null;
    }

    this.fromScan = args.getBoolean(ShipmentDetailFragment.EXTRA_FROMSCAN);
    this.pictureCard = new PictureCard(getContext());
    notLandscape = args.getBoolean(EXTRA_NOTLANDSCAPE, false);
    ZenvedexPackage storedPackage = ZenvedexPackage.load(this.pin);
    // Pending packages get an adapter without the authentication listener, and their share and
    // notify controls are dimmed to half opacity and made unclickable; the layouts are touched
    // only when the notify layout exists.
    if(storedPackage.packageLifeCycleStatus.equals(PackageLifecycleStatus.PENDING.text)) {
      adapter = new ShipmentDetailMergeAdapter(getActivity(), pin, pictureCard);
      listView.setAdapter(adapter);
      setupToolbar(storedPackage);
      if (mNotificationsLayout != null) {
        mNotificationsLayout.setAlpha(0.5f);
        mNotificationsLayout.setClickable(false);
        mShareLayout.setAlpha(0.5f);
        mShareLayout.setClickable(false);
      }
      mNotificationsButton.setAlpha(0.5f);
      mNotificationsButton.setClickable(false);
      mShareButton.setAlpha(0.5f);
      mShareButton.setClickable(false);
      adapter.setCurrentPackage(storedPackage);
      //Set the top bar.
      setupToolbar(storedPackage);
    } else {
      // Other statuses get an adapter able to start an authenticated search, and the stored
      // service date is kept.
      adapter = new ShipmentDetailMergeAdapter(getActivity(), new DetailAuthenticatedListener(), pin, pictureCard);
      listView.setAdapter(adapter);
      this.serviceDate = storedPackage.serviceDate;
      displayPackage(storedPackage);
      swipeLayout.setOnRefreshListener(new SwipeLayoutListener(pin, storedPackage.serviceDate));
      loadDetails(pin, serviceDate);
    }
    // Both branches reach here, so every package with a pin gets a pull-to-refresh listener and an
    // immediate network refresh.
    swipeLayout.setOnRefreshListener(new SwipeLayoutListener(pin, storedPackage.serviceDate));
    loadDetails(pin, serviceDate);
    try {
      // Sets icon and tag from whether the pin has a FavouriteHistory row, which onFavouriteClick
      // relies on; any exception here is ignored and the view is still returned.
      if (FavouriteHistory.findByQuery(storedPackage.pin) != null) {
        favouriteButton.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.ic_bottombar_favourite_checked));
        favouriteButton.setTag(R.drawable.ic_bottombar_favourite_checked);
      } else {
        favouriteButton.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.ic_bottombar_favourite));
        favouriteButton.setTag(R.drawable.ic_bottombar_favourite);
      }
    }catch(Exception e){}
    return view;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    attached = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    try {
      // Bus events such as AuthenticationEvent reach this fragment from here until onStop.
      ZenvedexApplication.getInstance().getBus().register(this);
    } catch (IllegalArgumentException e) {
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    try {
      // Otto throws IllegalArgumentException when unregistering an object that is not registered;
      // that case is ignored.
      ZenvedexApplication.getInstance().getBus().unregister(this);
    } catch (IllegalArgumentException e) {
    }
  }

  /**
   * Captures pin and service date at creation, so each pull repeats the lookup the screen started
   * with.
   */
  private class SwipeLayoutListener implements SwipeRefreshLayout.OnRefreshListener {
    private final String pin;
    private final String serviceDate;

    public SwipeLayoutListener(final String pin, final String serviceDate) {
      this.pin = pin;
      this.serviceDate = serviceDate;
    }

    @Override
    public void onRefresh() {
      loadDetails(pin, serviceDate);
    }
  }

  /**
   * showAuthentication true makes a rejection toast and reopen the dialog.
   */
  private class DetailAuthenticatedListener implements AuthenticationDialog.OnAuthenticationProvidedListener {
    @Override
    public void onAuthenticationProvided(final String postalCode, final String accountNumber) {
      Analytics.trackDetailedTrackingScreen(getActivity());
      searchAuthenticated(pin, postalCode, accountNumber, true);
    }
  }

  /**
   * isAuthenticated starts as the request type, is cleared after a rejected authenticated lookup,
   * and is recomputed from a found package.
   */
  private class DetailsResponseCallback implements Callback<SearchResponse> {
    private String authenticationDestinationPostalCode;
    private String authenticationAccountNumber;
    private String searchPin;
    private boolean showAuthentication;
    private boolean isAuthenticated;

    public DetailsResponseCallback(String searchPin, boolean isAuthenticated, boolean showAuthentication) {
      this.searchPin = searchPin;
      this.isAuthenticated = isAuthenticated;
      this.showAuthentication = showAuthentication;
    }

    public void setAuthenticationDetails(String postalCode, String accountNumber) {
      this.authenticationDestinationPostalCode = postalCode;
      this.authenticationAccountNumber = accountNumber;
    }

    @Override
    public void onFailure(Call<SearchResponse> call, Throwable t) {
      // A transport failure counts as an authentication error only for authenticated requests; the
      // refresh ends either way.
      if (isAuthenticated) {
        showAuthenticationError(showAuthentication);
      }
      onRefreshComplete();
    }

    @Override
    public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
      if (response.isSuccessful()) {
        SearchResponse searchResponse = response.body();
        // A successful status with no body ends here with no database or adapter change.
        if (searchResponse == null) {
          return;

        } else if (searchResponse.getSearchResult().isEmpty() ||
          !Objects.equals(searchResponse.getSearchResult().get(0).getStatus(), "FOUND") ||
          !searchResponse.getSearchResult().get(0).getErrors().isEmpty()) {
          // Rejection means an empty list, or a first result not FOUND or carrying errors; only
          // the first result is checked.
          if (isAuthenticated) {
            showAuthenticationError(showAuthentication);
            isAuthenticated = false;
          }
          onRefreshComplete();
          return;
        }
        ZenvedexPackage foundPackage = null;
        // All saves share one ActiveAndroid transaction: it is marked successful only if the loop
        // completes, and endTransaction in finally commits or rolls everything back.
        ActiveAndroid.beginTransaction();
        try {
          for (TrackingShipmentResponse shipment : searchResponse.getShipment()) {
            List<ZenvedexPackage> packages = new ArrayList<>();
            for (PackageShipment shipmentPackage : shipment.getPackageList()) {
              // Packages whose shipment lacks a creation date or pin are skipped. The one matching
              // the searched pin is also added to recently tracked history and kept as
              // foundPackage.
              if (shipment.getShipmentCreated() != null && shipment.getShipmentPin() != null) {
                ZenvedexPackage zenvedexPackage = ShipmentUtils.INSTANCE.getPackageDBObject(
                  shipment.getShipmentCreated(),
                  shipmentPackage,
                  shipment.getShipmentPin(),
                  shipment);
                packages.add(zenvedexPackage);
                zenvedexPackage.saveScanEvents();
                DataManager.saveByIdValue(zenvedexPackage);
                if (zenvedexPackage.pin.equals(searchPin)) {
                  DataManager.saveByIdValue(new RecentlyTrackedHistory(searchPin));
                  foundPackage = zenvedexPackage;
                }
              }
            }
            // Each shipment keeps only the packages accepted above; the adapter gets every
            // shipment in turn, so it ends holding the last.
            Shipment dbShipment = (Shipment) ShipmentUtils.INSTANCE.getShipmentDBObject(shipment);
            dbShipment.packages = packages;
            adapter.setCurrentShipment(dbShipment);
            DataManager.saveByIdValue(dbShipment);
          }
          ActiveAndroid.setTransactionSuccessful();
        } finally {
          ActiveAndroid.endTransaction();
        }
        // If the searched pin was not returned, the data saved above remains but the displayed
        // package is not updated.
        if (foundPackage == null) {
          onRefreshComplete();
          return;
        } else {
          //Get the details of the shipment.
          isAuthenticated = foundPackage.isAuthenticated || foundPackage.hasSignatureAvailable();
          // Even an unauthenticated lookup marks the package authenticated when the service says
          // so or a signature is available. The package is reloaded by the fragment's pin and only
          // non-empty credentials are copied, so a lookup without them keeps earlier saved ones.
          if (isAuthenticated) {
            //Indicate that the combination was successful in
            //the shipment object.
            foundPackage = ZenvedexPackage.load(pin);
            foundPackage.isAuthenticated = true;
            //Save the last successful authentication details.
            if (!TextUtils.isEmpty(authenticationAccountNumber)) {
              foundPackage.authAccountNumber = authenticationAccountNumber;
            }
            if (!TextUtils.isEmpty(authenticationDestinationPostalCode)) {
              foundPackage.authDestinationPostalCode = authenticationDestinationPostalCode;
            }
          }
          DataManager.saveByIdValue(foundPackage);
          adapter.setCurrentPackage(ZenvedexPackage.load(pin));
        }
      } else {
        // An HTTP error status is an authentication error only for authenticated requests.
        if (isAuthenticated) {
          showAuthenticationError(showAuthentication);
        }
      }
      onRefreshComplete();
    }
  }

  /**
   * Bus event with the outcome of an authentication attempt; as a non-static inner class, each
   * instance holds a reference to the fragment that created it.
   */
  public class AuthenticationEvent {

    public boolean isAuthenticated;

    public AuthenticationEvent(boolean isAuthenticated) {
      this.isAuthenticated = isAuthenticated;
    }

  }

}
