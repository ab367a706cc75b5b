/*
 * Hosts the estimate results screen. It reads the estimate response, the two request objects and
 * the domestic flag from its intent, and hands them to an EstimatesListFragment placed in the main
 * container. The response and requests arrive as JSON strings, and the flag arrives as a boolean.
 * The response is also decoded here to reformat the first shipment date. The toolbar gets a white
 * background and a back icon that runs the normal back behaviour.
 */
package com.zenvedex.mobileapp.pages.estimates;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.estimates.CreateEstimateRequest;
import com.zenvedex.mobileapp.api.models.estimates.CreateEstimateResponse;
import com.zenvedex.mobileapp.navigation.DrawerActivity;
import com.zenvedex.mobileapp.navigation.NavigationConfig;
import com.zenvedex.mobileapp.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EstimatesListActivity extends DrawerActivity {

	// EXTRAS
	public static final String KEY_ESTIMATE_REQUEST = "args_estimate_request";
	public static final String KEY_ESTIMATE_API_REQUEST = "args_estimate_api_request";
	public static final String KEY_ESTIMATE_RESPONSE = "args_estimate_response";
	public static final String KEY_ESTIMATE_ISDOMESTIC = "args_estimate_domestic";
	public static final String KEY_DIALOG_INDEX = "dialog_index";

	Toolbar mToolbar;

	private void setupToolbar() {
		mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
		mToolbar.setNavigationIcon(R.drawable.ic_back_selector);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void formatShipmentDate(CreateEstimateResponse estimateResponse) {
		SimpleDateFormat dateFormat = TimeUtils.isoDateFormat();
		try {
			// Nothing is parsed if shipmentEstimates is empty.
			if (estimateResponse.shipmentEstimates.isEmpty()) {
				return;
			}
			// Only the first shipment estimate's date is read, parsed with the ISO format from
			// TimeUtils. A ParseException is swallowed and the method simply returns.
			Date shipmentDateParsed = dateFormat.parse(estimateResponse.shipmentEstimates.get(0).shipmentDate);

			// The pattern gives weekday, short month, day and four-digit year in the device
			// locale.
			SimpleDateFormat toFormat = new SimpleDateFormat("E, MMM d, yyyy", Locale.getDefault());
			String newDate = toFormat.format(shipmentDateParsed);
		} catch (ParseException e) {
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);

		Bundle extras = getIntent().getExtras();

		String createEstimateApiResponse = extras.getString(KEY_ESTIMATE_RESPONSE);
		CreateEstimateResponse estimateResponse = ZenvedexApplication.getInstance().getGson().fromJson(createEstimateApiResponse, CreateEstimateResponse.class);
		boolean isDomestic = extras.getBoolean(KEY_ESTIMATE_ISDOMESTIC);
		formatShipmentDate(estimateResponse);

		String estimateRequestString = extras.getString(KEY_ESTIMATE_REQUEST);
		CreateEstimateRequest estimateRequest = ZenvedexApplication.getInstance().getGson().fromJson(estimateRequestString, CreateEstimateRequest.class);

		String apiEstimateResquest = extras.getString(KEY_ESTIMATE_API_REQUEST);
		CreateEstimateRequest apiRequest = ZenvedexApplication.getInstance().getGson().fromJson(apiEstimateResquest, CreateEstimateRequest.class);

		// On recreation the fragment manager restores the existing fragment, so adding it again
		// here would put a second copy in the container.
		if (savedInstanceState == null) {
			// The response is passed on as its original JSON string, while the requests were
			// decoded here and newInstance encodes them again.
			EstimatesListFragment fragment = EstimatesListFragment.newInstance(createEstimateApiResponse, isDomestic, estimateRequest, apiRequest);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.estimates_main_container, fragment, "estimates")
					.commit();
		}

		setupToolbar();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				// Returning false skips the superclass handling for home. Back navigation comes
				// from the listener set in setupToolbar instead.
				return false;
			default:
				return super.onOptionsItemSelected(item);
		}

	}


	@Override
	protected void onResume() {
		super.onResume();
		Analytics.trackEstimateResultsScreen(this);
	}


	@Override
	protected NavigationConfig createNavigationConfig() {
		NavigationConfig navigationConfig = new NavigationConfig();
		navigationConfig.setTitle(getString(R.string.estimates_results));
		navigationConfig.setMainLayout(R.layout.activity_estimates);
		return navigationConfig;
	}


}
