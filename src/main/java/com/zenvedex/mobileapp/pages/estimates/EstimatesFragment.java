/*
 * Drives a two-step shipping estimate screen: step one gathers the origin and destination
 * addresses, the shipping date and the package type, and step two holds one card per piece.
 * onCreateView binds views, builds the package-type pager with its dots, sizes margins and the
 * map, creates the working request in estimate, and builds the address cards and the
 * previous-estimate list. Address, piece, option and pager callbacks each change estimate and then
 * re-check whether the menu action and the continue button are enabled. calculate dispatches on
 * currentStep; step two saves history rows with ActiveAndroid and converts piece units before
 * building the request. Step changes go through goToStep, and the host must be an
 * EstimatesActivity that implements EstimatesCallbacks.
 */
package com.zenvedex.mobileapp.pages.estimates;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.ActiveAndroid;
import com.google.gson.Gson;
import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.adapters.RecyclerShipmentAdapter;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.CommonTypes;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.api.models.accounts.UserAddress;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.api.models.estimates.CreateEstimateRequest;
import com.zenvedex.mobileapp.api.models.estimates.DestinationAddress;
import com.zenvedex.mobileapp.api.models.estimates.EstimatesHistory;
import com.zenvedex.mobileapp.api.models.estimates.Identification;
import com.zenvedex.mobileapp.api.models.estimates.OriginAddress;
import com.zenvedex.mobileapp.api.models.estimates.PackageDetails;
import com.zenvedex.mobileapp.api.models.estimates.PackageServices;
import com.zenvedex.mobileapp.api.models.estimates.PackageTotals;
import com.zenvedex.mobileapp.api.models.estimates.PiecesHistory;
import com.zenvedex.mobileapp.api.models.estimates.ShipmentAddresses;
import com.zenvedex.mobileapp.api.models.pickups.PickupShipments;
import com.zenvedex.mobileapp.models.CardData;
import com.zenvedex.mobileapp.pages.createShipment.senderreceiver.SenderReceiverData;
import com.zenvedex.mobileapp.pages.estimates.uimodels.UIShipmentServices;
import com.zenvedex.mobileapp.pages.locator.LocationSearchInterface;
import com.zenvedex.mobileapp.utils.LocaleUtils;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.AnimatedCalculatorView;
import com.zenvedex.mobileapp.views.MultipurposeView;
import com.zenvedex.mobileapp.views.PromptDialog;
import com.zenvedex.mobileapp.views.RobotoButton;
import com.zenvedex.mobileapp.views.RobotoTextView;
import com.zenvedex.mobileapp.views.cards.EstimatesGenericCard;
import com.zenvedex.mobileapp.views.cards.EstimatesPieceCard;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class EstimatesFragment extends Fragment implements DatePickerDialog.OnDateSetListener, PieceCardActionListener, EstimatesHistoryPieceListener {

    /**
     * Upper bound on the history rows loadPreviousEstimates asks for; entries without a summary or
     * pieces are dropped afterwards, so fewer cards may show.
     */
    private static final int MAX_PREVIOUS_ESTIMATES_TO_DISPLAY = 10;
    /**
     * Request code that onActivityResult matches to read the service-options result; any other
     * code goes to the superclass.
     */
    private static final int REQUEST_CODE_OPTIONS = 4625;
    private static final int SIDE_MARGIN_DP = 15;

    /**
     * Static map request template whose tokens from_location, to_location, map_width, map_height
     * and api_key are filled in by buildStaticMapUrl.
     */
    private static final String staticMapsURL = "https://maps.google.com/maps/api/staticmap?size=map_widthxmap_height&path=weight:5%7Cgeodesic:true%7Ccolor:0x00a9e0%7Cfrom_location%7Cto_location&markers=color:red%7Cto_location&markers=color:blue%7Cfrom_location&key=api_key";

    /**
     * Overwritten in onCreateView: the width becomes the screen width capped at 640 and the height
     * becomes min(320, width / 2), so a 1080 px wide screen gives 640 × 320 and a 480 px screen
     * gives 480 × 240.
     */
    private int mapWidth;
    private int mapHeight = 480;
    /**
     * Initial "lat,lng" pairs; updateMapPreview replaces them with geocoded coordinates before it
     * builds a URL.
     */
    private String fromLocationCoords = "43.6637879,-79.3900853";
    private String toLocationCoords = "49.2658394,-123.1195361";
    /**
     * True only while the own-box package type is selected; in step two it decides whether piece
     * dimensions are copied into the request.
     */
    private boolean dimensionsEnabled = false;
    private boolean isAnimationRunning = false;
    private boolean isRequestingPreviousEstimate = false;
    /**
     * Each token is swapped for its value. With mapWidth 640 and mapHeight 320,
     * "size=map_widthxmap_height" becomes "size=640x320"; width is replaced before height, and the
     * two tokens do not overlap.
     */
    private String buildStaticMapUrl() {
        return staticMapsURL.replaceAll("from_location", fromLocationCoords).replaceAll("to_location", toLocationCoords).replace("map_width", mapWidth + "").replace("map_height", mapHeight + "").replaceAll("api_key", ZenvedexApplication.getInstance().getGoogleApiKey());

    }

    /**
     * These view fields are assigned by EstimatesFragment$$ViewInjector in onCreateView and set
     * back to null in onDestroyView.
     */
    LinearLayout stepOneContainer;

    LinearLayout stepTwoContainer;

    AnimatedCalculatorView calculatorView;

    ScrollView stepOneScrollView;
    ScrollView stepTwoScrollView;

    RobotoButton continueButton;

    RecyclerView previousEstimatesRecycler;

    LinearLayout previousEstimatesContainer;

    public EstimatesHistory estimateHistory = null;
    /**
     * Shared with every piece card; its lowDensityDestinationAvailable flag feeds special-handling
     * updates, and multiplePiecesAvailable decides whether new cards allow multiple pieces.
     */
    private EstimateFilter estimateFilter = new EstimateFilter();

    /**
     * Set in onAttach, which throws instead of attaching when the host does not implement the
     * interface.
     */
    private EstimatesCallbacks mCallbacks;
    MultipurposeView serviceOptionsView;
    RobotoButton calculateButton;
    MultipurposeView fromAddressView;
    MultipurposeView toAddressView;
    MultipurposeView shippingDateView;
    ImageView mapImageView;
    /**
     * Replaced by the options result in onActivityResult, pushed into every piece card, and read
     * by updateCalculateEnabled for the Saturday-delivery weight rule.
     */
    public UIShipmentServices uiShipmentServices;
    UserProfile user;
    /**
     * Working request created in onCreateView and changed by the address, package, piece and
     * options callbacks; the submit methods copy parts of it into fresh requests.
     */
    private CreateEstimateRequest estimate;

    /**
     * Stored by onCreateOptionsMenu; updateContinueEnabled, updateCalculateEnabled and
     * showMenuCalculateButton do nothing while it is null.
     */
    public Menu menu;
    /**
     * Guards calculate against repeated calls; submitStepOneEstimate sets it back to false when it
     * finishes.
     */
    private boolean calculating = false;
    /**
     * Pager page index from 0 to 3, which applyPackageSelection maps to own box, express envelope,
     * express pack and express box.
     */
    public int packageSelection = 0;
    /**
     * Card i edits estimate.packages entry i and sits at child i + 1 of stepTwoContainer, so the
     * two lists must change together.
     */
    private ArrayList<EstimatesPieceCard> pieceCards = new ArrayList<>();

    /**
     * Stays -1 until resetToStepOne sets it to 1; 2 is the piece step, and 3 or 5 are set through
     * goToStep.
     */
    public int currentStep = -1;

    private Locale deviceLocale;

    /**
     * 15 dp converted to pixels in onCreateView; on a 3.0 density screen this is 45 px, used for
     * side margins, row spacing and list padding.
     */
    private int leftRightMarginPixels;

    /**
     * A non-null bundle counts as a chosen address in updateContinueEnabled and updateMapPreview;
     * the edit handlers reopen the search with it.
     */
    private Bundle fromAddressArgs, toAddressArgs;

    private CreateEstimateRequest.CreateEstimateRequestBuilder previousEstimateBuilder;

    /**
     * Asks the platform Geocoder for up to five matches and returns the first. Any exception,
     * including an index error on an empty result list, yields null, which callers treat as no
     * match.
     */
    private Address geocodeAddress(String address) {
        Geocoder geocoder = new Geocoder(getActivity());
        try {
            return geocoder.getFromLocationName(address, 5).get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Address cards are built before the history list, and setupAddressCards inserts its card at
     * index 0 of stepOneContainer, above the other children.
     */
    private void initStepOne() {

        setupAddressCards();
        loadPreviousEstimates();
    }

    /**
     * Reached through the injector's debounced listener; logs an analytics event and then runs the
     * same calculate path as the menu action.
     */
    @OnClick(R.id.btn_estimates_continue)
    void onCalculateClick() {
        Analytics.trackEstimatesContinueClick(getContext());
        calculate();
    }

    @OnClick(R.id.package_left)
    void onPackageLeftClicked() {
        // Steps backwards and wraps around, so 2 becomes 1 and 0 becomes 3. Changing the pager
        // page can also fire onPageSelected, which applies the same selection again.
        packageSelection = packageSelection > 0 ? packageSelection - 1 : 3;
        packageTypePager.setCurrentItem(packageSelection);
        applyPackageSelection();
    }

    @OnClick(R.id.package_right)
    void onPackageRightClicked() {
        // Steps forwards and wraps around, so 3 becomes 0.
        packageSelection = packageSelection < 3 ? packageSelection + 1 : 0;
        packageTypePager.setCurrentItem(packageSelection);
        applyPackageSelection();
    }

    /**
     * Click handler of the menu action view set in onCreateOptionsMenu; unlike onCalculateClick it
     * logs no analytics event.
     */
    private void onContinueFooterClick(View v) {
        calculate();
    }


    private void showEstimateResult(CreateEstimateRequest estimateModel, boolean uncheckMetric, EstimatesHistory history) {
        // Moves the screen to step 3 through goToStep.
        goToStep(3);
    }

    private void applyPackageSelection() {
        // Cleared first so that only the own-box case turns dimensions back on. Each case sets
        // both the enum used for requests and validation and the display label.
        dimensionsEnabled = false;
        switch (packageSelection) {
            case 0:
                estimate.packageTypeActual = CommonTypes.PackageType.CustomerBox;
                estimate.packageType = "My Own Box";
                dimensionsEnabled = true;
                break;
            case 1:
                estimate.packageTypeActual = CommonTypes.PackageType.ExpressEnvelope;
                estimate.packageType = "Zenvedex Express";
                break;
            case 2:
                estimate.packageTypeActual = CommonTypes.PackageType.ExpressPack;
                estimate.packageType = "Zenvedex Envelope";
                break;
            case 3:
                estimate.packageTypeActual = CommonTypes.PackageType.ExpressBox;
                estimate.packageType = "Zenvedex Box";
                break;
        }
        // Also covers a selection outside 0..3: the switch then leaves the previous type in place,
        // and dimensions stay on if that type was CustomerBox.
        if (estimate.packageTypeActual == CommonTypes.PackageType.CustomerBox) {
            dimensionsEnabled = true;
        }
    }

    /**
     * Builds one card holding the hidden map, the from and to rows and a date row, prefills the
     * origin from the profile's default address, and puts the card at the top of step one.
     */
    private void setupAddressCards() {
        EstimatesGenericCard addressCard = new EstimatesGenericCard(getActivity());
        fromAddressView = new MultipurposeView(getActivity());
        toAddressView = new MultipurposeView(getActivity());

        // The map stays hidden until updateMapPreview has both addresses geocoded and Picasso
        // loads the image.
        mapImageView.setVisibility(View.GONE);
        addressCard.addView(mapImageView);

        fromAddressView.setSideImage(R.drawable.ic_dot);
        fromAddressView.setPurpose(MultipurposeView.Type.TEXTWITHEDIT);
        fromAddressView.setTextWithEditTitle(getString(R.string.estimates_from));
        fromAddressView.setTextWithEditHint(getString(R.string.estimates_address_hint));
        fromAddressView.setEditTextEditable(false);
        fromAddressView.setLeftRightMargins(leftRightMarginPixels);
        fromAddressView.setTopAndBottomMargins(leftRightMarginPixels, leftRightMarginPixels / 2);
        fromAddressView.setOnEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EstimatesActivity) getActivity()).setForFromAddress(true);
                ((EstimatesActivity) getActivity()).setShouldRestrictCountryWise(true);

                // An empty subtitle means no origin is chosen yet, so the search starts fresh and
                // the menu action is hidden. Otherwise the search reopens with the stored bundle,
                // so the current address is edited.
                if (fromAddressView.getTWESubtitleText().isEmpty()) {
                    ((EstimatesActivity) getActivity()).clearSearch();
                    menu.findItem(R.id.menu_calculate).getActionView().setVisibility(View.GONE);
                } else {
                    ((LocationSearchInterface) getActivity()).onSearchResults(fromAddressArgs);
                }
            }
        });
        fromAddressView.setOnClearClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PromptDialog promptDialog = new PromptDialog();
                promptDialog.setTitleAndDescription(getString(R.string.address_delete_title), getString(R.string.address_delete_message));
                promptDialog.setListener(new PromptDialog.PromptListener() {
                    @Override
                    public void onConfirm() {
                        // Nulling originAddress and clearing the bundle makes
                        // updateContinueEnabled disable the continue controls until a new origin
                        // is returned.
                        fromAddressView.clearInput();
                        fromAddressArgs.clear();
                        estimate.shipmentAddresses.originAddress = null;
                        updateContinueEnabled();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                promptDialog.show(getActivity().getFragmentManager(), "confirm_dialog");
            }
        });

        UserAddress address = null;
        // Profile codes 0, 1 and 2 pick the home, work and other address; any other code leaves
        // the origin row empty.
        if (user.defaultAddressType.equals(0)) {
            address = UserProfile.getHomeAddress(getActivity());
        } else if (user.defaultAddressType.equals(1)) {
            address = UserProfile.getWorkAddress(getActivity());
        } else if (user.defaultAddressType.equals(2)) {
            address = UserProfile.getOtherAddress(getActivity());
        }

        if (address != null) {
            String[] multilineAddress = address.toMultiLine();
            fromAddressView.setTextWithEditValues(multilineAddress[0], multilineAddress[1]);
            fromAddressArgs = address.toBundle();
            // A fresh ShipmentAddresses holds only the origin here, and a blank province code is
            // stored as null instead of an empty string.
            estimate.shipmentAddresses = new ShipmentAddresses();
            estimate.shipmentAddresses.originAddress = new OriginAddress();
            estimate.shipmentAddresses.originAddress.provinceCode = (address.provinceStateCode != null && !address.provinceStateCode.isEmpty()) ? address.provinceStateCode : null;
            estimate.shipmentAddresses.originAddress.postalCode = address.postalCode;
        }

        toAddressView.setSideImage(R.drawable.ic_location);
        toAddressView.setPurpose(MultipurposeView.Type.TEXTWITHEDIT);
        toAddressView.setTextWithEditTitle(getString(R.string.estimates_to));
        toAddressView.setTextWithEditHint(getString(R.string.estimates_address_hint));
        toAddressView.setEditTextEditable(false);
        toAddressView.setLeftRightMargins(leftRightMarginPixels);
        // The from row has a full top margin and a half bottom margin, and this row has the
        // reverse. With 45 px that leaves 22 + 22 px between the rows and 45 px at the outer
        // edges.
        toAddressView.setTopAndBottomMargins(leftRightMarginPixels / 2, leftRightMarginPixels);
        toAddressView.setOnEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EstimatesActivity) getActivity()).setForFromAddress(false);
                ((EstimatesActivity) getActivity()).setShouldRestrictCountryWise(false);

                if (toAddressView.getTWESubtitleText().isEmpty()) {
                    ((EstimatesActivity) getActivity()).clearSearch();
                    menu.findItem(R.id.menu_calculate).getActionView().setVisibility(View.GONE);
                } else {
                    ((EstimatesActivity) getActivity()).onSearchResults(toAddressArgs);
                }

            }
        });
        toAddressView.setOnClearClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PromptDialog promptDialog = new PromptDialog();
                promptDialog.setTitleAndDescription(getString(R.string.address_delete_title), getString(R.string.address_delete_message));
                promptDialog.setListener(new PromptDialog.PromptListener() {
                    @Override
                    public void onConfirm() {
                        toAddressView.clearInput();
                        toAddressArgs.clear();
                        estimate.shipmentAddresses.destinationAddress = null;
                        updateContinueEnabled();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                promptDialog.show(getActivity().getFragmentManager(), "confirm_delete");
            }
        });

        addressCard.addView(fromAddressView);
        addressCard.addView(toAddressView);

        shippingDateView = new MultipurposeView(getActivity());
        shippingDateView.setPurpose(MultipurposeView.Type.ALLTEXT);
        shippingDateView.setSideImage(R.drawable.img_filter_calendar);
        Calendar today = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d, yyyy", LocaleUtils.getLocale(getActivity()));
        shippingDateView.setTitleTexts(getString(R.string.estimates_shipping_date), sdf.format(today.getTime()));
        // The tag carries the chosen Calendar; both submit methods read the shipping date back
        // from it, and onDateSet replaces it. The default is today.
        shippingDateView.setTag(today);
        shippingDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEstimatesShippingDateScreen(getActivity());

                Calendar cal = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DatePickerTheme, EstimatesFragment.this,
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                // The minimum sits one second before now, so today can still be picked while
                // earlier days are blocked.
                datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis() - 1000);
                datePickerDialog.show();
            }
        });
        shippingDateView.setAllMargins(leftRightMarginPixels);

        stepOneContainer.addView(addressCard, 0);

    }

    /**
     * Shows the history section only when at least one of the last ten entries has a non-empty
     * summary and at least one piece. Each card is given this fragment, whose
     * onPieceSelected(EstimatesHistory) handles a tapped estimate.
     */
    private void loadPreviousEstimates() {
        EstimatesHistory history = new EstimatesHistory();
        List<EstimatesHistory> allEstimates = history.getLastEstimates(MAX_PREVIOUS_ESTIMATES_TO_DISPLAY);

        if (allEstimates.isEmpty()) {
            return;
        }

        previousEstimatesContainer.setVisibility(View.VISIBLE);
        // Left padding matches the side margin, the top padding is kept, and the right and bottom
        // padding are set to zero.
        previousEstimatesContainer.setPadding(leftRightMarginPixels, previousEstimatesContainer.getPaddingTop(), 0, 0);

        List<CardData> cards = new ArrayList<>();
        for (EstimatesHistory entry : allEstimates) {
            String summary = entry.summaryString;
            if (TextUtils.isEmpty(summary)) {
                continue;
            }
            List<PiecesHistory> pieces = entry.getPieces();
            if (pieces.isEmpty()) {
                continue;
            }
            CardData card = new CardData(summary, entry, this);
            card.setCardType(CardData.CardType.PREVIOUS_ESTIMATE);
            cards.add(card);
        }

        // All entries may be skipped even though history exists, so the container made visible
        // above is hidden again.
        if (cards.isEmpty()) {
            previousEstimatesContainer.setVisibility(View.GONE);
            return;
        }

        // Nested scrolling is turned off so the list scrolls with the enclosing scroll view
        // instead of on its own.
        previousEstimatesRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        previousEstimatesRecycler.setLayoutManager(llm);
        RecyclerShipmentAdapter adapter = new RecyclerShipmentAdapter(getActivity(), cards);
        previousEstimatesRecycler.setAdapter(adapter);

    }

    private void showCalculatorAnimation() {
        // The touch listener returns true for every event, so while the overlay is shown it
        // consumes touches meant for the views beneath it; it then fades to full opacity over 500
        // ms.
        calculatorView.setVisibility(View.VISIBLE);
        calculatorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        calculatorView.startAnimation();
        calculatorView.animate().alpha(1.0f).setDuration(500).start();
        isAnimationRunning = true;
    }

    /**
     * Changes the step of the estimates fragment and lets the activity
     * update its screen.
     *
     * @param newStep new step index value
     */
    private void goToStep(int newStep) {
        // Entering step 3 clears the session's selected history. Step 5 is entered only from
        // onPieceSelected, which stores the chosen history just before.
        if (newStep == 3) {
            ((EstimatesActivity) requireActivity()).getSession().setEstimatesHistory(null);
        }
        currentStep = newStep;
        ((EstimatesActivity) getActivity()).showPackageDetails();
    }

    /**
     * Propagates the current {@link UIShipmentServices}
     * to every {@link com.zenvedex.mobileapp.views.cards.EstimatesPieceCard}
     * instance.
     */
    private void refreshPieceCards() {
        for (EstimatesPieceCard pieceCard : pieceCards) {
            // Each card then rechecks its weight error against the new services, and the calculate
            // controls are re-evaluated once after the loop.
            pieceCard.uiShipmentServices = uiShipmentServices;
            pieceCard.updateWeightError();
        }
        updateCalculateEnabled();
    }

    @Override
    public void onPieceSelected(EstimatesHistory piece) {
        // A null history is ignored, leaving the step and session unchanged.
        if (piece != null) {
            ((EstimatesActivity) requireActivity()).getSession().setEstimatesHistory(piece);
            goToStep(5);
        }
    }

    public SenderReceiverData toSenderReceiverData(Address address) {
        SenderReceiverData srData = new SenderReceiverData();

        String addressID = address.getAddressLine(0) == null ? "" : address.getAddressLine(0);
        // A missing address line becomes "", and split always returns at least one non-null
        // element, so values[0] exists even then.
        String[] values = addressID.split(",");


        String streetName = values[0] != null ? values[0] : "";


        srData.setName("");
        // trimToNull turns a blank street into null instead of an empty string.
        srData.setStreetName(StringUtils.trimToNull(streetName));
        srData.setStreetNum("");
        srData.setPhoneAreaCode("");
        srData.setPhoneCountryCode("");
        srData.setPhoneNumber("");
        srData.setCity(address.getLocality());
        srData.setPostalCode(address.getPostalCode());
        srData.setStateProvince(Utils.mapProvinceName(getActivity(), address.getAdminArea()));
        srData.setCountry(address.getCountryCode());
        return srData;

    }

    /**
     * Calls arriving while calculating is true are ignored. Step one drops any declared value
     * before submitting, while step two first refreshes special handling from the current pieces.
     */
    public void calculate() {
        if (!calculating) {
            calculating = true;

            if (currentStep == 1) {
                estimate.declaredShipmentValue = null;
                submitStepOneEstimate();
            } else if (currentStep == 2) {
                estimate.updateSpecialHandlingInformation(getActivity(), estimateFilter.lowDensityDestinationAvailable);
                submitStepTwoEstimate();
            }
        }
    }

    /**
     * Needs both address bundles. Each row's subtitle and edit text are joined with ", " and
     * geocoded; if either lookup fails the map is hidden. Otherwise the coordinates are stored and
     * Picasso loads the image asynchronously, showing the view only on success.
     */
    public void updateMapPreview() {
        if (fromAddressArgs == null || toAddressArgs == null) {
            return;
        }
        Address from = geocodeAddress(fromAddressView.getTWESubtitleText() + ", " + fromAddressView.getEditTextText());
        Address to = geocodeAddress(toAddressView.getTWESubtitleText() + ", " + toAddressView.getEditTextText());

        if (from == null || to == null) {
            mapImageView.setVisibility(View.GONE);
        } else {
            fromLocationCoords = from.getLatitude() + "," + from.getLongitude();
            toLocationCoords = to.getLatitude() + "," + to.getLongitude();
            String url = buildStaticMapUrl();
            if (url != null) {
                Picasso.get().load(url).into(mapImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        mapImageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Exception e) {
                        mapImageView.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Builds a request with the first weight and length units, the selected business account
     * number if there is one, and the date from the shipping-date tag, then moves to step 3 and
     * releases the calculating guard.
     */
    public void submitStepOneEstimate() {
        ZenvedexApplication.getInstance().getEstimatesService();
        CreateEstimateRequest createEstimateRequest = new CreateEstimateRequest();
        createEstimateRequest.upSell = true;
        // Index 0 of each unit array is the metric entry, matching the KG branch in
        // submitStepTwoEstimate.
        createEstimateRequest.weightUnit = getResources().getStringArray(R.array.uom_weight_api)[0];
        createEstimateRequest.dimensionUnit = getResources().getStringArray(R.array.uom_length_api)[0];
        createEstimateRequest.identification = new com.zenvedex.mobileapp.api.models.estimates.Identification();
        if (BusinessAccount.getSelectedBusinessAccount(getActivity()) != null) {
            createEstimateRequest.identification.shipperAccountNbr = BusinessAccount.getSelectedBusinessAccount(getActivity()).accountNumber;
        }

        Calendar shippingDateCalendar = (Calendar) shippingDateView.getTag();
        createEstimateRequest.identification.shipmentDate = Utils.yearMonthDayFormat.format(shippingDateCalendar.getTimeInMillis());

        // The request shares estimate's ShipmentAddresses object, so nulling cityCode changes
        // estimate as well; a destination must already exist here.
        createEstimateRequest.shipmentAddresses = estimate.shipmentAddresses;
        createEstimateRequest.shipmentAddresses.destinationAddress.cityCode = null;
        createEstimateRequest.shipmentServices = estimate.shipmentServices;

        // The enum ordinal indexes the resource array, so the array order must follow the
        // PackageType declaration order.
        createEstimateRequest.packageType = getResources().getStringArray(R.array.api_package_type_response)[estimate.packageTypeActual.ordinal()];
        goToStep(3);
        calculating = false;
    }

    /**
     * Starts the calculator overlay, saves a new history row, then converts each package into the
     * request and saves a matching piece row. Finally it copies addresses, services, declared
     * value and totals, and shows the result when a package type is set.
     */
    public void submitStepTwoEstimate() {

        Analytics.trackCalculateClick(getActivity());

        showCalculatorAnimation();
        CreateEstimateRequest createEstimateRequest = new CreateEstimateRequest();
        EstimatesHistory history = new EstimatesHistory();

        createEstimateRequest.upSell = true;
        createEstimateRequest.identification = new Identification();
        if (BusinessAccount.getSelectedBusinessAccount(getActivity()) != null) {
            createEstimateRequest.identification.shipperAccountNbr = BusinessAccount.getSelectedBusinessAccount(getActivity()).accountNumber;
        }

        Calendar shippingDateCalendar = (Calendar) shippingDateView.getTag();
        createEstimateRequest.identification.shipmentDate = Utils.yearMonthDayFormat.format(shippingDateCalendar.getTimeInMillis());
        history.shippingDate = shippingDateCalendar.getTime();

        history.requestDate = new Date();

        createEstimateRequest.packages = new ArrayList<>();
        // The history row is saved in its own committed transaction first, so each piece row saved
        // later can point to it through piecesHistory.estimate.
        ActiveAndroid.beginTransaction();
        try {
            history.save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        ActiveAndroid.beginTransaction();
        // The first card's unit decides the unit for the whole request; pieces entered in the
        // other unit are converted to match it.
        boolean isMetric = true;
        for (int i = 0; i < estimate.packages.size(); i++) {
            PackageDetails aPackage = new PackageDetails(); //Add this to createEstimate call
            PackageServices packageServices = estimate.packages.get(i).packageServices;
            PiecesHistory piecesHistory = new PiecesHistory();
            piecesHistory.additionalHandling = estimate.packages.get(i).additionalHandling;

            if (i == 0) {
                isMetric = pieceCards.get(0).isMetric();
            }
            if (isMetric) {
                createEstimateRequest.weightUnit = getResources().getStringArray(R.array.uom_weight_api)[0];
                createEstimateRequest.dimensionUnit = getResources().getStringArray(R.array.uom_length_api)[0];
                piecesHistory.unitOfMeassure = PickupShipments.WeightUnit.KG;
            } else {
                createEstimateRequest.weightUnit = getResources().getStringArray(R.array.uom_weight_api)[1];
                createEstimateRequest.dimensionUnit = getResources().getStringArray(R.array.uom_length_api)[1];
                piecesHistory.unitOfMeassure = PickupShipments.WeightUnit.LB;
            }

            if (packageServices != null && packageServices.specialHandling) {
                aPackage.packageServices = packageServices;
                piecesHistory.specialHandling = packageServices.specialHandling;
            } else {
                aPackage.packageServices = null;
            }

            piecesHistory.estimate = history;
            // Without dimensions, each package is replaced by a copy holding only its weight and
            // services, so any dimensions typed earlier are dropped from estimate too.
            if (!dimensionsEnabled) {
                PackageDetails oldPackage = estimate.packages.remove(i);
                PackageDetails newPackage = new PackageDetails();
                newPackage.weight = oldPackage.weight;
                piecesHistory.weight = oldPackage.weight;
                if (oldPackage.packageServices != null) {
                    newPackage.packageServices = oldPackage.packageServices;
                }
                estimate.packages.add(i, newPackage);
            }

            // A piece already in the request's unit is copied as entered. Dimensions are sent only
            // when dimensionsEnabled is set and all three are non-zero.
            if (pieceCards.get(i).isMetric() == isMetric) {
                aPackage.weight = estimate.packages.get(i).weight;
                piecesHistory.weight = aPackage.weight;
                PackageDetails pieceDetail = estimate.packages.get(i);
                if (dimensionsEnabled && pieceDetail.dimensions != null && pieceDetail.dimensions.hasAllNonZero()) {
                    aPackage.dimensions = pieceDetail.dimensions;
                    piecesHistory.length = aPackage.dimensions.length;
                    piecesHistory.height = aPackage.dimensions.height;
                    piecesHistory.width = aPackage.dimensions.width;
                }
            } else {
                if (isMetric) {
                    // a weight of 50 is sent as a fixed 22.67 kg
                    aPackage.weight = estimate.packages.get(i).weight == 50 ? 22.67f : Utils.convertLbToKg(getActivity(), estimate.packages.get(i).weight, "0.#");
                    piecesHistory.weight = aPackage.weight;
                    PackageDetails pieceDetail = estimate.packages.get(i);
                    if (dimensionsEnabled && pieceDetail.dimensions != null && pieceDetail.dimensions.hasAllNonZero()) {
                        aPackage.dimensions = Utils.convertDimensionsToCm(getActivity(), pieceDetail.dimensions, "0.#");
                        piecesHistory.length = aPackage.dimensions.length;
                        piecesHistory.height = aPackage.dimensions.height;
                        piecesHistory.width = aPackage.dimensions.width;
                    }
                } else {
                    aPackage.weight = Utils.convertKgToLb(getActivity(), estimate.packages.get(i).weight, "0.#");
                    piecesHistory.weight = aPackage.weight;
                    PackageDetails pieceDetail = estimate.packages.get(i);
                    if (dimensionsEnabled && pieceDetail.dimensions != null && pieceDetail.dimensions.hasAllNonZero()) {
                        aPackage.dimensions = Utils.convertDimensionsToInches(getActivity(), pieceDetail.dimensions, "0.#");
                        piecesHistory.length = aPackage.dimensions.length;
                        piecesHistory.height = aPackage.dimensions.height;
                        piecesHistory.width = aPackage.dimensions.width;
                    }
                }
            }

            // Both fields are cleared on the outgoing package only; the piece row has already
            // taken additionalHandling from the estimate.
            aPackage.isMetric = null;
            aPackage.additionalHandling = null;

            createEstimateRequest.packages.add(aPackage);
            piecesHistory.save();
        }
        // All piece rows commit together in the transaction opened before the loop.
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();

        createEstimateRequest.shipmentAddresses = estimate.shipmentAddresses;
        createEstimateRequest.shipmentAddresses.destinationAddress.cityCode = null;
        createEstimateRequest.shipmentServices = estimate.shipmentServices;

        history.setShipmentServices(estimate.shipmentServices);
        history.toAddressCity = estimate.shipmentAddresses.destinationAddress.cityCode;
        history.toAddressCountry = estimate.shipmentAddresses.destinationAddress.countryCode;
        history.toAddressPostalCode = estimate.shipmentAddresses.destinationAddress.postCode;

        history.fromAddressCity = estimate.shipmentAddresses.originAddress.cityCode;
        history.fromAddressCountry = estimate.shipmentAddresses.originAddress.provinceCode;
        history.fromAddressPostalCode = estimate.shipmentAddresses.originAddress.postalCode;

        if (estimate.declaredShipmentValue != null) {
            createEstimateRequest.declaredShipmentValue = estimate.declaredShipmentValue;
            history.declaredValue = estimate.declaredShipmentValue;
        }

        // Totals count the packages added above, and the result step is reached only when a
        // package type is set.
        if (estimate.packageTypeActual != null) {
            createEstimateRequest.packageType = getResources().getStringArray(R.array.api_package_type)[estimate.packageTypeActual.ordinal()];
            history.packageType = estimate.packageTypeActual;

            createEstimateRequest.totals = new PackageTotals();
            createEstimateRequest.totals.packageCount = createEstimateRequest.packages.size();
            createEstimateRequest.totals.totalWeight = createEstimateRequest.getTotalWeight();

            showEstimateResult(createEstimateRequest, false, history);
        }
    }

    public boolean isAnimationRunning() {
        return isAnimationRunning;
    }

    @Override
    public void onPieceRemoved(int pieceIndex) {

        // Cards after the removed one are renumbered first, so with three cards, removing index 1
        // turns card 2 into card 1. The view goes at pieceIndex + 1 because child 0 of the
        // container is not a piece card.
        for (int i = pieceIndex + 1; i < pieceCards.size(); i++) {
            pieceCards.get(i).updateIndex(i - 1);
        }
        estimate.packages.remove(pieceIndex);
        pieceCards.remove(pieceIndex);
        stepTwoContainer.removeViewAt(pieceIndex + 1);
        // A lone remaining card cannot be removed, and the last card always shows the add button.
        if (pieceCards.size() == 1) {
            pieceCards.get(0).removeButton.setVisibility(View.GONE);
        }
        pieceCards.get(pieceCards.size() - 1).addButton.setVisibility(View.VISIBLE);
        updateCalculateEnabled();
    }

    @Override
    public void onPieceSelected(int pieceIndex) {
        // Collapses every card except the selected one, so at most one stays expanded.
        for (int i = 0; i < pieceCards.size(); i++) {
            if (i != pieceIndex) {
                pieceCards.get(i).collapse();
            }
        }
    }

    public void showMenuCalculateButton() {
        if (menu != null) {
            menu.findItem(R.id.menu_calculate).getActionView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the returned address in the chosen row, storing the bundle and the matching side of
     * estimate. If the first display line is empty, the two lines are swapped so the filled one
     * becomes the title. The other side of shipmentAddresses is kept, and a container is created
     * only when missing.
     */
    public void onAddressReturned(boolean forFromAddress, Bundle addressBundle) {

        UserAddress address = UserAddress.fromBundle(addressBundle);
        String[] multilineAddress = address.toMultiLine();

        if (forFromAddress) {

            if ((multilineAddress[0] != null) && (!multilineAddress[0].isEmpty())) {
                fromAddressView.setTextWithEditValues(multilineAddress[0], multilineAddress[1]);
            } else {
                fromAddressView.setTextWithEditValues(multilineAddress[1], multilineAddress[0]);
            }
            fromAddressArgs = addressBundle;

            if (estimate.shipmentAddresses == null) {
                estimate.shipmentAddresses = new ShipmentAddresses();
            }
            estimate.shipmentAddresses.originAddress = new OriginAddress();
            estimate.shipmentAddresses.originAddress.provinceCode = (address.provinceStateCode != null && !address.provinceStateCode.isEmpty()) ? address.provinceStateCode : null;
            estimate.shipmentAddresses.originAddress.postalCode = address.postalCode;

        } else {

            if ((multilineAddress[0] != null) && (!multilineAddress[0].isEmpty())) {
                toAddressView.setTextWithEditValues(multilineAddress[0], multilineAddress[1]);
            } else {
                toAddressView.setTextWithEditValues(multilineAddress[1], multilineAddress[0]);
            }
            toAddressArgs = addressBundle;

            if (estimate.shipmentAddresses == null) {
                estimate.shipmentAddresses = new ShipmentAddresses();
            }
            estimate.shipmentAddresses.destinationAddress = new DestinationAddress();
            // The destination keeps region, post code and country, while the origin above keeps
            // only province and postal code.
            estimate.shipmentAddresses.destinationAddress.regionCode = (address.provinceStateCode != null && !address.provinceStateCode.isEmpty()) ? address.provinceStateCode : null;
            estimate.shipmentAddresses.destinationAddress.postCode = address.postalCode;
            estimate.shipmentAddresses.destinationAddress.countryCode = address.countryCode;

        }

        updateContinueEnabled();
    }

    @Override
    public void onAddPiece() {
        // The new package and card take the next index, and the card goes in at container position
        // pieceCards.size(), which keeps child 0 ahead of all cards.
        PackageDetails packageDetails = new PackageDetails();
        estimate.packages.add(packageDetails);
        EstimatesPieceCard pieceCard = new EstimatesPieceCard(getActivity(),
                pieceCards.size(), packageDetails, estimateFilter, uiShipmentServices, this);
        pieceCards.add(pieceCard);
        pieceCard.setPackageType(estimate.packageTypeActual);

        if (estimateFilter.multiplePiecesAvailable) {
            pieceCard.enableMultiplePieces();
        }
        stepTwoContainer.addView(pieceCard, pieceCards.size());
        // Posting the scroll lets it run after the new card is laid out, so the view scrolls down
        // to it before its weight error is checked.
        stepTwoScrollView.post(new Runnable() {
            @Override
            public void run() {
                stepTwoScrollView.fullScroll(View.FOCUS_DOWN);
                pieceCard.hasWeightError();
            }
        });
        updateCalculateEnabled();
    }

    /**
     * Called from updateContinueEnabled whenever both addresses are set; each side is stored in
     * the session only when its geocoding succeeds.
     */
    public void saveAddressesToSession(){
        Address from = geocodeAddress(fromAddressView.getTWESubtitleText() + ", " + fromAddressView.getEditTextText());
        Address to = geocodeAddress(toAddressView.getTWESubtitleText() + ", " + toAddressView.getEditTextText());

        // geocoding returns null when no match is found
        if (from != null) {
            ((EstimatesActivity) requireActivity()).getSession().setSenderData(toSenderReceiverData(from));
        }
        if (to != null) {
            ((EstimatesActivity) requireActivity()).getSession().setReceiverData(toSenderReceiverData(to));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_OPTIONS:
                if (resultCode == Activity.RESULT_OK) {
                    // Update UI and estimates
                    uiShipmentServices = new Gson().fromJson(
                            data.getStringExtra("extra_service_options"),
                            UIShipmentServices.class);
                    estimate.shipmentServices = uiShipmentServices.serviceOptions;
                    refreshPieceCards();

                    if (data.hasExtra("extra_declared_value")) {
                        // The 0 default is never used, because this branch runs only when the
                        // extra is present.
                        estimate.declaredShipmentValue = data.getFloatExtra("extra_declared_value", 0);
                    } else {
                        estimate.declaredShipmentValue = null;
                    }

                    String summaryString = (estimate.declaredShipmentValue != null)
                            ? getString(R.string.estimates_declared_value) + ": $" + Utils.formatTwoDecimalString(estimate.declaredShipmentValue + "")
                            : "";
                    summaryString += (estimate.shipmentServices.getSummaryString(getActivity()).isEmpty()) ?
                            "" : (estimate.declaredShipmentValue != null ? ", " : "") + estimate.shipmentServices.getSummaryString(getActivity());
                    if (summaryString.isEmpty()) {
                        serviceOptionsView.setSubtitleText(getString(R.string.estimates_options_none));
                    } else {
                        serviceOptionsView.setSubtitleText(summaryString);
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EstimatesCallbacks) {
            mCallbacks = (EstimatesCallbacks) context;
        } else {
            throw new IllegalStateException("EstimatesFragment requires parent to implement EstimatesCallbacks.");
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.estimates, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_calculate);
        RobotoTextView textView = (RobotoTextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_menu_state_textview, null);

        textView.setText(getString(R.string.continue_));
        textView.setOnClickListener(this::onContinueFooterClick);

        menuItem.setActionView(textView);
        menuItem.getActionView().setEnabled(false);
        this.menu = menu;
        if (!((EstimatesActivity) getActivity()).addressEntryShowing) {
            menuItem.getActionView().setVisibility(View.VISIBLE);
            switch (currentStep) {
                case 1:
                    updateContinueEnabled();
                    break;
                case 2:
                    updateCalculateEnabled();
                    break;
                case 3:
                case 4:
                case 5:
                    textView.setText("");
                    break;
                default:
                    updateContinueEnabled();
                    break;
            }
        } else {
            menuItem.getActionView().setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before anything below touches them, and estimate must exist before
        // initStepOne, which writes the default origin into it.
        View view = inflater.inflate(R.layout.fragment_estimates, null);
        ButterKnife.inject(this, view);

        packageTypePager = view.findViewById(R.id.packageTypeViewPager);
        PackageTypePageAdapter pagerAdapter = new PackageTypePageAdapter(getChildFragmentManager());
        packageTypePager.setAdapter(pagerAdapter);

        dotsContainer = view.findViewById(R.id.slider_dots);
        // Four dots are allocated, but the loops run over the api_package_type array, so that
        // array must have at most four entries.
        dots = new ImageView[4];
        String[] packageTypes = getContext().getResources().getStringArray(R.array.api_package_type);
        int length = packageTypes.length;
        for (int i = 0; i < length; i++) {
            dots[i] = new ImageView(getContext());
            dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.non_active_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, 8 on each side, and are not scaled by density.
            params.setMargins(8, 0, 8, 0);
            dotsContainer.addView(dots[i], params);
        }

        dots[0].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.active_dot));

        packageTypePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                // highlight the dot of the selected package type
                String[] packageTypes = getContext().getResources().getStringArray(R.array.api_package_type);
                int length = packageTypes.length;
                for (int i = 0; i < length; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.non_active_dot));
                }
                // The selection follows the reported position, so swipes update the package type
                // and the active dot.
                packageSelection = position;
                applyPackageSelection();
                dots[packageSelection].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.active_dot));
            }
        });

        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        float sidePages = 15f;

        // 15 dp in pixels; at density 2.0 this is 30 px.
        leftRightMarginPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sidePages, metrics);
        mapWidth = Math.min(metrics.widthPixels, 640);
        mapHeight = Math.min(320, mapWidth / 2);

        int screenWidth = metrics.widthPixels;
        int screenHalf = screenWidth / 2;
        mapImageView = new ImageView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenHalf);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        mapImageView.setLayoutParams(params);

        user = UserProfile.getUserProfile(getActivity());
        estimate = new CreateEstimateRequest();
        if (deviceLocale == null) {
            deviceLocale = LocaleUtils.getLocale(getActivity());
        }
        initStepOne();
        // Sets currentStep to 1; estimate is untouched because the step is not 2 yet.
        resetToStepOne();
        // Profile package codes map onto pager pages in reverse order: 0 → 3, 1 → 1, 2 → 2, 3 → 0;
        // other codes keep page 0.
        switch (user.defaultPackageType) {
            case 0:
                packageSelection = 3;
                break;
            case 1:
                packageSelection = 1;
                break;
            case 2:
                packageSelection = 2;
                break;
            case 3:
                packageSelection = 0;
                break;
        }
        packageTypePager.setCurrentItem(packageSelection);
        applyPackageSelection();

        return view;
    }

    ViewPager packageTypePager;
    LinearLayout dotsContainer;
    private ImageView[] dots;

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(year, month, day);
        if (selectedDate.getTime().before(Calendar.getInstance().getTime())) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.estimates_wrong_date_error_message)).create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d, yyyy", LocaleUtils.getLocale(getActivity()));
            shippingDateView.setSubtitleText(sdf.format(selectedDate.getTime()));
            shippingDateView.setTag(selectedDate);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields through the injector's reset.
        ButterKnife.reset(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu would not be called, and menu would
        // stay null.
        setHasOptionsMenu(true);
    }

    public void resetToStepOne() {
        // Leaving step two drops its services, declared value and packages; coming from any other
        // step keeps them.
        if (currentStep == 2) {
            estimate.shipmentServices = null;
            estimate.declaredShipmentValue = null;
            estimate.packages = null;
        }
        stepTwoScrollView.setVisibility(View.GONE);
        stepOneScrollView.setVisibility(View.VISIBLE);
        currentStep = 1;
        // The menu may not exist yet on the first call from onCreateView, so the label is restored
        // only when it does.
        if (menu != null) {
            RobotoTextView textView = (RobotoTextView) menu.findItem(R.id.menu_calculate).getActionView();
            textView.setText(R.string.continue_);
        }
        loadPreviousEstimates();
        updateContinueEnabled();
    }

    /**
     * Continue is enabled only when estimate has both addresses and both bundles are set. Each
     * valid check also geocodes both rows twice, once for the map and once for the session.
     */
    public void updateContinueEnabled() {
        if (menu != null) {
            MenuItem calculate = menu.findItem(R.id.menu_calculate);

            boolean valid = (estimate.shipmentAddresses != null
                    && estimate.shipmentAddresses.originAddress != null
                    && estimate.shipmentAddresses.destinationAddress != null
                    && fromAddressArgs != null
                    && toAddressArgs != null);
            if (valid) {
                updateMapPreview();
                saveAddressesToSession();
                calculate.getActionView().setEnabled(true);
                continueButton.setEnabled(true);
            } else {
                calculate.getActionView().setEnabled(false);
                continueButton.setEnabled(false);
            }
        }
    }

    /**
     * A piece fails when its weight is invalid for its unit, when its dimensions are only partly
     * filled (for example 10 × 0 × 5), or when they are out of range. Custom envelopes are also
     * checked on two dimensions and against envelope limits. One failing piece disables calculate.
     */
    public void updateCalculateEnabled() {
        if (menu != null) {
            MenuItem calculate = menu.findItem(R.id.menu_calculate);

            boolean valid = true;
            // Reduced to 0 or 1; a null services object or null flag counts as unchecked.
            int saturdayDeliveryChecked = (uiShipmentServices != null && uiShipmentServices.serviceOptions != null && uiShipmentServices.serviceOptions.saturdayDelivery != null && uiShipmentServices.serviceOptions.saturdayDelivery) ? 1 : 0;
            for (int i = 0; i < pieceCards.size(); i++) {
                PackageDetails countItem = estimate.packages.get(i);
                boolean isMetric = pieceCards.get(i).isMetric();
                if (!countItem.isValidWeight(isMetric, saturdayDeliveryChecked != 0 || estimate.packageTypeActual == CommonTypes.PackageType.CustomerEnvelope, estimate.packageTypeActual == CommonTypes.PackageType.ExpressPack) ||
                        (countItem.dimensions != null && (!(countItem.dimensions.hasAllNonZero() || countItem.dimensions.hasAllZeroes()) || (!countItem.dimensions.hasAllZeroes() && !countItem.areDimensionsValid(isMetric))))
                        ||
                        (countItem.dimensions != null && estimate.packageTypeActual == CommonTypes.PackageType.CustomerEnvelope && (!(countItem.dimensions.hasAllNonZero2D() || countItem.dimensions.hasAllZeroes2D()) || !countItem.isEnvelopeRestrictionValid(isMetric)
                                || (!countItem.dimensions.hasAllZeroes2D() && !countItem.areDimensionsValid(isMetric))))) {
                    valid = false;
                    break;
                }
            }
            calculate.getActionView().setEnabled(valid);


            estimate.updateSpecialHandlingInformation(getActivity(), estimateFilter.lowDensityDestinationAvailable);

            calculateButton.setEnabled(valid);
        }
    }

    @Override
    public void onPieceChanged(int pieceIndex, PackageDetails packageDetails) {
        // The card's new details replace the entry at its index, and special handling is
        // recomputed before validation.
        estimate.packages.remove(pieceIndex);
        estimate.packages.add(pieceIndex, packageDetails);
        estimate.updateSpecialHandlingInformation(getActivity(), estimateFilter.lowDensityDestinationAvailable);
        updateCalculateEnabled();
    }

    /**
     * Declares no methods; onAttach only requires the host to implement it.
     */
    public interface EstimatesCallbacks {
    }
}
