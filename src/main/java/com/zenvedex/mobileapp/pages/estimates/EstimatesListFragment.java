/*
 * Shows an estimate result as a vertical list of cards and fills in the nearest location once one
 * arrives. newInstance packs the response and requests into arguments. onCreateView decodes them,
 * builds the card list and adapter, and asks the host activity for a location update. The answer
 * comes back as a LocationsEvent on the application's Otto bus, which this fragment listens to
 * only between onResume and onPause, and the first returned location is pushed into the adapter.
 */
package com.zenvedex.mobileapp.pages.estimates;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.ZenvedexToolbarActivity;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.adapters.RecyclerShipmentAdapter;
import com.zenvedex.mobileapp.api.models.estimates.CreateEstimateRequest;
import com.zenvedex.mobileapp.api.models.estimates.CreateEstimateResponse;
import com.zenvedex.mobileapp.api.models.estimates.ShipmentEstimate;
import com.zenvedex.mobileapp.api.salesforce.locator.SalesforceLocatorResponse;
import com.zenvedex.mobileapp.api.salesforce.locator.SalesforceZenvedexLocation;
import com.zenvedex.mobileapp.models.CardData;
import com.zenvedex.mobileapp.pages.locator.UpdateLocationInterface;
import com.zenvedex.mobileapp.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class EstimatesListFragment extends Fragment {

	private static final String KEY_ESTIMATE_RESPONSE = "args_estimate_response";
	private static final String KEY_IS_DOMESTIC = "args_is_domestic";
	private static final String KEY_ESTIMATE_REQUEST = "args_estimate_request";
	private static final String KEY_API_REQUEST = "args_api_request";

	RecyclerView recyclerView;

	/**
	 * These three fields are reloaded from the arguments in onCreateView, so they hold values even
	 * after the system recreates the fragment without calling newInstance.
	 */
	private boolean isDomestic;
	private CreateEstimateRequest estimateRequest;
	private CreateEstimateRequest apiRequest;
	private RecyclerShipmentAdapter recyclerAdapter;
	/**
	 * Set in onAttach and called from onCreateView, so the host must implement
	 * UpdateLocationInterface.
	 */
	private UpdateLocationInterface mLocationCallbacks;

	/**
	 * The response and the other three values all go into the arguments, so they survive if the
	 * fragment is recreated by the system.
	 */
	public static EstimatesListFragment newInstance(String estimateApiResponse, boolean isDomestic, CreateEstimateRequest request, CreateEstimateRequest apiRequest) {
		EstimatesListFragment estimatesListFragment = new EstimatesListFragment();
		Bundle arguments = new Bundle();
		arguments.putString(KEY_ESTIMATE_RESPONSE, estimateApiResponse);
		arguments.putBoolean(KEY_IS_DOMESTIC, isDomestic);
		arguments.putString(KEY_ESTIMATE_REQUEST, ZenvedexApplication.getInstance().getGson().toJson(request));
		arguments.putString(KEY_API_REQUEST, ZenvedexApplication.getInstance().getGson().toJson(apiRequest));
		estimatesListFragment.setArguments(arguments);
		// The fields are also set directly, but onCreateView overwrites them from the arguments
		// anyway.
		estimatesListFragment.isDomestic = isDomestic;
		estimatesListFragment.estimateRequest = request;
		estimatesListFragment.apiRequest = apiRequest;
		return estimatesListFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof UpdateLocationInterface) {
			mLocationCallbacks = (UpdateLocationInterface) activity;
		}
		else {
			// Failing at attach time shows a wrong host at once rather than at the first location
			// request.
			throw new IllegalStateException("Must be attached to location activity.");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_estimates_list, null);
		ButterKnife.inject(this, rootView);

		List<CardData> cards = new ArrayList<CardData>();
		String estimateApiResponse = getArguments().getString(KEY_ESTIMATE_RESPONSE);
		CreateEstimateResponse estimateResponse = ZenvedexApplication.getInstance().getGson().fromJson(estimateApiResponse, CreateEstimateResponse.class);
		isDomestic = getArguments().getBoolean(KEY_IS_DOMESTIC);
		estimateRequest = ZenvedexApplication.getInstance().getGson().fromJson(getArguments().getString(KEY_ESTIMATE_REQUEST), CreateEstimateRequest.class);
		apiRequest = ZenvedexApplication.getInstance().getGson().fromJson(getArguments().getString(KEY_API_REQUEST), CreateEstimateRequest.class);

		String summary = estimateResponse.getSummary(getActivity(), estimateRequest, apiRequest);
		cards.add(new CardData(summary));

		// Cards follow a fixed order: summary, one card per shipment estimate, the estimate
		// details, a button, the closest location and the fine print. Three estimates give eight
		// cards.
		for (ShipmentEstimate shipmentEstimate : estimateResponse.shipmentEstimates) {
			cards.add(new CardData(shipmentEstimate, isDomestic));
		}
		cards.add(new CardData(estimateResponse, estimateRequest, apiRequest));
		cards.add(new CardData(CardData.CardType.BUTTON));
		cards.add(new CardData(CardData.CardType.CLOSEST_LOCATION_ESTIMATE));
		cards.add(new CardData(R.string.estimates_result_guarantee_fineprint));

		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(llm);
		recyclerAdapter = new RecyclerShipmentAdapter(getActivity(), cards);
		recyclerView.setAdapter(recyclerAdapter);
		// Requests a location only after the adapter exists, because the resulting event calls
		// into recyclerAdapter.
		mLocationCallbacks.onLocationChanged();
		return rootView;
	}

	@Subscribe
	public void onLocatorResponse(ZenvedexToolbarActivity.LocationsEvent locationsEvent) {
		SalesforceLocatorResponse response = locationsEvent.salesforceLocatorResponse;
		// A missing response or an empty location list leaves the adapter untouched.
		if (response == null) {
			return;
		}
		Location currentLocation = locationsEvent.location;
		if (response.getLocations() != null && response.getLocations().size() > 0) {
			// Only the first location in the response is used, and it is cast to the Salesforce
			// type before conversion.
			com.zenvedex.mobileapp.api.models.ZenvedexLocation locationToNavigate = Utils.convertSalesforceLocation((SalesforceZenvedexLocation) response.getLocations().get(0));
			recyclerAdapter.updateLocation(currentLocation, locationToNavigate);
			// Rebinds every card so the closest location card shows the new data.
			recyclerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// While unregistered, location events posted in the background are not delivered to this
		// fragment.
		ZenvedexApplication.getInstance().getBus().unregister(this);
	}

	@Override

	public void onResume() {
		super.onResume();
		ZenvedexApplication.getInstance().getBus().register(this);
	}
}
