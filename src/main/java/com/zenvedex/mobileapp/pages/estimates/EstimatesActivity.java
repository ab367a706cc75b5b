/*
 * Hosts the estimate flow in three containers. The estimates fragment sits in the main container,
 * package details and delivery options are layered in by hiding the main container, and address
 * entry uses the alternate one. Address search callbacks either go straight to the estimates
 * fragment or go through a confirm dialog, chosen by whether the from or the to address is being
 * edited. The activity registers with the application bus in onCreate and unregisters in
 * onDestroy. While registered it keeps the last reported location for the current-location lookup
 * and reloads package details when preferences are saved. Back navigation depends on the estimates
 * fragment's currentStep.
 */
package com.zenvedex.mobileapp.pages.estimates;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.ZenvedexToolbarActivity;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.navigation.DrawerActivity;
import com.zenvedex.mobileapp.navigation.NavigationConfig;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentOwner;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentSession;
import com.zenvedex.mobileapp.pages.createShipment.deliveryoptions.DeliveryOptionsFragment;
import com.zenvedex.mobileapp.pages.createShipment.packagedetails.PackageDetailsFragment;
import com.zenvedex.mobileapp.pages.locator.LocationSearchInterface;
import com.zenvedex.mobileapp.pages.pickups.AddressConfirmDialog;
import com.zenvedex.mobileapp.pages.pickups.AddressEntryFragment;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.RobotoTextView;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.List;

public class EstimatesActivity extends DrawerActivity implements EstimatesFragment.EstimatesCallbacks, LocationSearchInterface, CreateShipmentOwner {
	FrameLayout mainContainer;
	FrameLayout estimatesMainContainerThreeLevel;
	FrameLayout alternateContainer;

	PackageDetailsFragment packageDetailsFragment;

	private CreateShipmentSession createShipmentSession;

	public static class EstimatePreferencesSavedEvent {}

	/**
	 * Guards hideAddressEntry, so hiding twice does nothing the second time; clearSearch sets it
	 * and hideAddressEntry clears it.
	 */
	public boolean addressEntryShowing = false;
	/**
	 * Decides the title, the analytics event and how the confirm dialog is set up. It must be set
	 * before clearSearch or onSearchResults runs.
	 */
	private boolean forFromAddress = true;
	private boolean shouldRestrictCountryWise = false;
	EstimatesFragment estimatesFragment;
	AddressEntryFragment addressEntryFragment;

	private Bundle currentAddressArgs;
	/**
	 * Only set from non-null location events, so it keeps the last known location and stays null
	 * until the first one arrives.
	 */
	private Location mUserLocation;

	private void hideMainContainer() {
		mainContainer.setVisibility(View.GONE);
	}
	private void hideThreeLevelContainer() {
		estimatesMainContainerThreeLevel.setVisibility(View.GONE);
	}
	private void showEstimatesMain() {
		// A hidden main container means a layered fragment was shown. In that case the menu text
		// goes back to Continue and the container is revealed, without replacing the fragment.
		if (mainContainer.getVisibility() == View.GONE ) { // three level fragments are on top of the main
			((RobotoTextView) estimatesFragment.menu.findItem(R.id.menu_calculate).getActionView()).setText(R.string.continue_);
			mainContainer.setVisibility(View.VISIBLE);
		}
		else {
			// The "estimates" tag is what onCreate uses to find this fragment again after
			// recreation.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.estimates_main_container, estimatesFragment, "estimates").commit();
		}
		hideThreeLevelContainer();
		applyToolbarTitle(getString(R.string.nav_estimates));
	}
	public PackageDetailsFragment getPackageDetailsFragment() {
		// The one instance is created lazily and reused, so onPreferencesSavedEvent reloads the
		// same fragment that is being displayed.
		if ( packageDetailsFragment == null ) {
			packageDetailsFragment = new PackageDetailsFragment();
		}
		return packageDetailsFragment;
	}
	public void hideAddressEntry() {
		if (addressEntryShowing) {
			// Closes the keyboard using the main container's window token before the entry
			// fragment is removed, so it does not stay open over the estimates screen.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainContainer.getWindowToken(), 0);
			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.animator.slide_down_from_top, 0)
					.remove(addressEntryFragment)
					.commit();
			alternateContainer.setVisibility(View.GONE);
			showEstimatesMain();
			estimatesFragment.showMenuCalculateButton();
			// The flag is cleared last, once the fragment is removed and the main screen is
			// restored.
			addressEntryShowing = false;
		}
	}
	public void initSession() {
		createShipmentSession = new CreateShipmentSession();
	}
	public void setForFromAddress(boolean inForFromAddress) {
		forFromAddress = inForFromAddress;
	}

	public void setShouldRestrictCountryWise(boolean shouldRestrictCountryWise) {
		this.shouldRestrictCountryWise = shouldRestrictCountryWise;
	}

	@Override
	public void clearSearch() {
		alternateContainer.setVisibility(View.VISIBLE);
		hideMainContainer();
		// A new entry fragment is built on each call, titled for the from or to address and told
		// whether to restrict by country.
		addressEntryFragment = AddressEntryFragment.newInstance( forFromAddress ? getString(R.string.estimates_from_address) : getString(R.string.estimates_to_address), shouldRestrictCountryWise);
		getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_up_from_bottom, 0)
				.replace(R.id.estimates_alternate_container, addressEntryFragment).commit();
		addressEntryShowing = true;
		if (forFromAddress) {
			Analytics.trackFromAddressSearchScreen(this);
		}
		else {
			Analytics.trackToAddressSearchScreen(this);
		}
		applyToolbarTitle( forFromAddress ? getString(R.string.estimates_from_address) : getString(R.string.estimates_to_address) );
	}

	public void showDeliveryOptions(int step) {
		((RobotoTextView) estimatesFragment.menu.findItem(R.id.menu_calculate).getActionView()).setText("");
		// Records the step so onBackPressed can map it. This transaction is the only one here
		// added to the back stack, so the default back handling can pop it.
		estimatesFragment.currentStep = step;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.estimates_main_container_three_level, new DeliveryOptionsFragment())
				.addToBackStack( DeliveryOptionsFragment.TAG )
				.commit();
		estimatesMainContainerThreeLevel.setVisibility(View.VISIBLE);
		hideMainContainer();
	}

	public void showPackageDetails(){
		((RobotoTextView) estimatesFragment.menu.findItem(R.id.menu_calculate).getActionView()).setText("");
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.estimates_main_container_three_level, getPackageDetailsFragment(), PackageDetailsFragment.TAG)
				.commit();
		// Runs the commit at once, so the fragment is attached before its container becomes
		// visible. This transaction is not added to the back stack.
		getSupportFragmentManager().executePendingTransactions();
		estimatesMainContainerThreeLevel.setVisibility(View.VISIBLE);
		hideMainContainer();
		applyToolbarTitle(getString(R.string.nav_estimates));
	}

	@Override
	public void onSearchStarted(Bundle args) {
		hideAddressEntry();
		// The fragment is handed the returned address together with the from/to flag, with no
		// confirm dialog.
		estimatesFragment.onAddressReturned( forFromAddress, args );
	}

	@Override
	public void onSearchResults(Bundle args) {
		AddressConfirmDialog addressConfirmDialog = new AddressConfirmDialog();
		// The caller's bundle is used and changed in place: the inCanada and title entries are
		// written into it.
		currentAddressArgs = args;

		// The from address resets all requirements and sets inCanada true; the to address resets
		// only the general requirements and sets inCanada false.
		if (forFromAddress){
			addressConfirmDialog.resetAllRequirements();
			addressConfirmDialog.markForEstimate();
			currentAddressArgs.putBoolean("inCanada", true);
			currentAddressArgs.putString("title", getString(R.string.estimates_from_address));
		} else {
			addressConfirmDialog.resetRequirements();
			addressConfirmDialog.markForEstimate();
			currentAddressArgs.putBoolean("inCanada", false);
			currentAddressArgs.putString("title", getString(R.string.estimates_to_address));
		}

		addressConfirmDialog.setArguments(currentAddressArgs);

		// Shown with the platform fragment manager, not the support one used for the other
		// fragments.
		addressConfirmDialog.show( getFragmentManager() , "confirmAddress" );
		hideAddressEntry();
	}

	@Override
	public CreateShipmentSession getSession() {
		// Never returns null. When no session is stored, before initSession or after onDestroy,
		// each call returns a new, separate session, so changes made to it are not kept.
		return createShipmentSession != null ? createShipmentSession : new CreateShipmentSession();
	}

	/**
	 * Works out the address at the last stored location and feeds it to onSearchResults as if a
	 * search had returned it.
	 */
	@Override
	public void hideSearch() {
		Geocoder geocoder = new Geocoder(this);
		try {
			// With no location yet, a toast is shown and nothing else happens.
			if(mUserLocation == null) {
				Toast.makeText(this, getString(R.string.err_no_current_location), Toast.LENGTH_SHORT).show();
				return;
			}

			// Asks for at most one result. If the list is null or empty, or the geocoder throws an
			// IOException, the method returns with nothing shown.
			List<Address> addresses = geocoder.getFromLocation(mUserLocation.getLatitude(), mUserLocation.getLongitude(), 1);
			if (addresses != null && addresses.size() > 0) {
				Address addrResult = addresses.get(0);
				Bundle bundle = new Bundle();
				bundle.putString("country", addrResult.getCountryCode());
				bundle.putString("city", addrResult.getLocality());
				// The admin area is passed through Utils.mapProvinceName before it is stored as
				// the province.
				bundle.putString("province", Utils.mapProvinceName(this, addrResult.getAdminArea()));
				bundle.putString("postalCode", addrResult.getPostalCode());
				onSearchResults(bundle);
				return;
			}
		} catch (IOException e) {
			// Do nothing
		}
	}

	@Override
	public void onBackPressed() {
		// An open address entry takes priority: back only closes it.
		if (addressEntryShowing){
			hideAddressEntry();
		}
		else {
			if (estimatesFragment.isAnimationRunning()){
				// do nothing since an animation/load is in progress
				return;
			}

			// Step 2 is reset inside the fragment, and steps 3 and 5 return to the main container
			// as step 1. Step 4 drops to 3 before the default back handling, which can pop the
			// delivery options back stack entry. Any other step goes straight to the default
			// handling, which can finish the activity.
			if (estimatesFragment.currentStep == 2){
				estimatesFragment.resetToStepOne();
			}
			else if (estimatesFragment.currentStep == 3 || estimatesFragment.currentStep == 5){
				estimatesFragment.currentStep = 1;
				showEstimatesMain();
			}
			else {
				if ( estimatesFragment.currentStep == 4 ) {
					estimatesFragment.currentStep = 3;
				} // we fall through here too!
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		selectIndex(3);

		// Binds the containers, which showEstimatesMain and every later method need.
		ButterKnife.inject( this );

		if (savedInstanceState != null) {
			// After recreation, the fragment manager has already restored the tagged fragment, so
			// it is looked up rather than created again.
			estimatesFragment = (EstimatesFragment) getSupportFragmentManager().findFragmentByTag("estimates");
		}
		if (estimatesFragment == null) {
			estimatesFragment =  new EstimatesFragment();
		}

		ZenvedexApplication.getInstance().getBus().register(this);

		// The fragment is only added on a fresh start, because after a restore the fragment
		// manager has already put it back.
		if (savedInstanceState == null) {
			showEstimatesMain();
		}
		currentAddressArgs = new Bundle();

		initSession();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items here.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate. The session is then dropped, so any later
		// getSession call returns a fresh one.
		ZenvedexApplication.getInstance().getBus().unregister(this);
		createShipmentSession = null;
	}

	@Subscribe
	public void onLocatorResponse( ZenvedexToolbarActivity.LocationsEvent event ) {
		Location userLocation = event.location;
		if(userLocation != null) {
			mUserLocation = userLocation;
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		switch (menuItem.getItemId())
		{
			case R.id.menu_calculate: {
				// Only the calculate item is handled here, by delegating to the estimates
				// fragment; every other item returns false.
				estimatesFragment.calculate();
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Subscribe
	public void onPreferencesSavedEvent( EstimatePreferencesSavedEvent event )
	{
		// Nothing is reloaded if package details has never been shown.
		if ( packageDetailsFragment != null ) {
			packageDetailsFragment.loadPresenterData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		Analytics.trackEstimatesScreen( this );

		onLocationChanged();
	}

	@Override
	protected NavigationConfig createNavigationConfig() {
		NavigationConfig config = new NavigationConfig();
		config.setTitle(getString(R.string.nav_estimates));
		// This layout supplies the three containers that the view binding looks up.
		config.setMainLayout(R.layout.activity_estimates);
		return config;
	}
}
