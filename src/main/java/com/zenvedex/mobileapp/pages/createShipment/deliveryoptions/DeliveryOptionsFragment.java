/*
 * Shows the delivery options from the session's estimate response during shipment creation, then
 * moves on to the order summary once one is chosen. onCreateView injects the views, creates the
 * adapter and wires the buttons. onViewCreated loads the filtered estimates into that adapter.
 * onResume preselects a service, shows the estimates card list when hosted by EstimatesActivity,
 * and registers on the application bus until onPause. selectedPosition is shared by the adapter
 * callback, the resume preselection and the continue button.
 */
package com.zenvedex.mobileapp.pages.createShipment.deliveryoptions;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.ZenvedexToolbarActivity;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.adapters.RecyclerShipmentAdapter;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.api.salesforce.locator.SalesforceLocatorResponse;
import com.zenvedex.mobileapp.api.soap.common.ShipmentEstimateElement;
import com.zenvedex.mobileapp.api.soap.getFullEstimate.GetFullEstimateDataResponse;
import com.zenvedex.mobileapp.models.CardData;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentBaseFragment;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentSession;
import com.zenvedex.mobileapp.pages.createShipment.ordersummary.OrderSummaryFragment;
import com.zenvedex.mobileapp.pages.estimates.EstimatesActivity;
import com.zenvedex.mobileapp.pages.locator.UpdateLocationInterface;
import com.zenvedex.mobileapp.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class DeliveryOptionsFragment extends CreateShipmentBaseFragment implements DeliveryOptionsAdapter.ItemSelected {

    RecyclerView recyclerView;
    LinearLayout buttonsLayout;
    RecyclerView recyclerViewEstimates;

    private static String QUICK_SHIP = "QuickShip";
    private static String GROUND_REGIONAL = "ZenvedexGroundRegional";
    public final static String TAG = DeliveryOptionsFragment.class.getSimpleName();
    /**
     * The same list is handed to the adapter, so adapter positions index straight into it.
     */
    private List<ShipmentEstimateElement> estimateList;
    private DeliveryOptionsAdapter adapter;
    /**
     * Stays -1 until a row is selected or matched in onResume.
     */
    private int selectedPosition = -1;

    private Button continueButton;
    private Button previousButton;
    private RecyclerShipmentAdapter recyclerShipmentAdapter;

    /**
     * Estimates whose service ID contains QuickShip or ZenvedexGroundRegional are left out. The
     * list stays empty and the adapter is not updated when the session has no estimate response.
     */
    private void loadEstimates() {
        // onResume loops over this list, so it relies on onViewCreated having run first.
        estimateList = new ArrayList<>();
        GetFullEstimateDataResponse estimateDataResponse = getSession().getEstimateDataResponse();
        if (estimateDataResponse != null) {
            for (ShipmentEstimateElement element : estimateDataResponse.getShipmentEstimates()) {
                if (!element.getServiceID().contains(QUICK_SHIP) &&
                        !element.getServiceID().contains(GROUND_REGIONAL)) {
                    estimateList.add(element);
                }
            }
            adapter.setEstimateList(estimateList);
        }
    }

    /**
     * Builds four cards in a fixed order: button, session summary, closest-location estimate and
     * guarantee fine print. Each call replaces the adapter that onLocatorResponse updates.
     */
    private void showEstimatesList() {
        List<CardData> cardDataList = new ArrayList<>();
        cardDataList.add(new CardData(CardData.CardType.BUTTON));
        cardDataList.add(new CardData(getSession()));
        cardDataList.add(new CardData(CardData.CardType.CLOSEST_LOCATION_ESTIMATE));
        cardDataList.add(new CardData(R.string.estimates_result_guarantee_fineprint));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerViewEstimates.setLayoutManager(layoutManager);
        recyclerShipmentAdapter = new RecyclerShipmentAdapter(getActivity(), cardDataList);
        recyclerViewEstimates.setAdapter(recyclerShipmentAdapter);
    }

    @Override
    public void onItemSelected(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        continueButton.setEnabled(true);
        Analytics.trackDeliveryOptionSelected(getContext());
    }


    /**
     * Has no effect unless the host is EstimatesActivity. There it hides the button bar, shows the
     * card list and asks for a location update when the activity implements
     * UpdateLocationInterface.
     */
    public void showResults() {
        if (getActivity() instanceof EstimatesActivity) {
            ((EstimatesActivity) getActivity()).applyToolbarTitle(getString(R.string.estimates_results));
            buttonsLayout.setVisibility(View.GONE);
            showEstimatesList();
            if (getActivity() instanceof UpdateLocationInterface) {
                ((EstimatesActivity) getActivity()).onLocationChanged();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater
            , ViewGroup container
            , Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_delivery_options
                , container
                , false);
        // Must run before the lines below, which use recyclerView and buttonsLayout.
        ButterKnife.inject(this, view);
        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager2);
        adapter = new DeliveryOptionsAdapter(this);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        continueButton = (Button) buttonsLayout.findViewById(R.id.continueButton);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns without doing anything when the fragment is no longer attached.
                if (getActivity() == null) {
                    return;
                }
                Analytics.trackDeliveryOptionsContinueButton(getContext());
                CreateShipmentSession session = getSession();
                // selectedPosition must be a valid index here; it is set through onItemSelected,
                // which is also what enables this button.
                session.setShipmentEstimate(estimateList.get(selectedPosition));
                // Saving the service ID lets onResume match the same service if the user comes
                // back to this screen.
                session.getShipmentElement().getPackageInformation().setServiceID(session
                        .getShipmentEstimate().getServiceID());
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // Adding to the back stack lets the back action return to these options.
                fragmentManager.beginTransaction()
                        .replace(R.id.container, new OrderSummaryFragment())
                        .addToBackStack(OrderSummaryFragment.TAG)
                        .commit();
            }
        });
        previousButton = (Button) buttonsLayout.findViewById(R.id.previousButton);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackDeliveryOptionsPreviousButton(getContext());
                // Goes back to the previous step of the flow.
                getFragmentManager().popBackStack();
            }
        });

        return view;
    }

    @Subscribe
    public void onLocatorResponse(ZenvedexToolbarActivity.LocationsEvent event) {
        SalesforceLocatorResponse result = event.salesforceLocatorResponse;
        if (result == null || recyclerShipmentAdapter == null) {
            return;
        }
        Location deviceLocation = event.location;
        if (result.getLocations() != null && result.getLocations().size() > 0) {
            recyclerShipmentAdapter.updateLocation(deviceLocation
                    , Utils.convertSalesforceLocation(result.getLocations().get(0)));
            recyclerShipmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so events arrive only while the fragment is
        // resumed.
        ZenvedexApplication.getInstance().getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With default service type 1 and package type 0, ZenvedexGround is preselected.
        // Otherwise the service already saved in the session is matched.
        boolean needDefaultService = UserProfile.getUserProfile(getActivity()).defaultServiceType == 1
                && getSession().getPackageTypeId() == 0;
        if (getSession() != null
                && getSession().getShipmentElement() != null
                && getSession().getShipmentElement().getPackageInformation() != null
                && getSession().getShipmentElement().getPackageInformation().getServiceID() != null) {
            // The first match wins. If nothing matches, selectedPosition keeps its earlier value;
            // for example, a saved service found at index 2 gives selectedPosition 2.
            for (int i = 0; i < estimateList.size(); i++) {
                if ((needDefaultService
                        && estimateList.get(i).getServiceID().equals("ZenvedexGround"))
                        || (!needDefaultService && getSession()
                        .getShipmentElement()
                        .getPackageInformation()
                        .getServiceID()
                        .equals(estimateList.get(i).getServiceID()))) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        // setCheckedPosition redraws the row, which opens its details. The adapter does not call
        // the listener on that path, so onItemSelected is called here to enable continue.
        if (selectedPosition > -1) {
            adapter.setCheckedPosition(selectedPosition);
            onItemSelected(selectedPosition);
        }
        showResults();
        ZenvedexApplication.getInstance().getBus().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the adapter already exists when the list is handed to it.
        loadEstimates();
        Analytics.trackDeliveryOptionsScreen(getContext());
    }
}
