/*
 * Lets the user edit the shipment service options and declared value for an estimate, then hands
 * them back to the caller as a result. onCreate reads the options JSON, the declared value and a
 * filter from the intent, and initViews shows or hides sections and attaches switch listeners
 * based on that filter. The express-cheque and dangerous-goods rows open sub-screens whose results
 * come back through onActivityResult and change the shared shipmentServices. The switch listeners
 * also change it. updateSignatureSwitch then works out the signature switch again from that state.
 * On back or toolbar home, validateAndFinish parses the amount, sets the signature-required fields
 * and returns everything as RESULT_OK extras.
 */
package com.zenvedex.mobileapp.pages.estimates;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenvedex.mobileapp.ZenvedexToolbarActivity;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.CommonTypes;
import com.zenvedex.mobileapp.api.models.estimates.DangerousGoods;
import com.zenvedex.mobileapp.api.models.estimates.ExpressCheque;
import com.zenvedex.mobileapp.api.models.estimates.ShipmentServices;
import com.zenvedex.mobileapp.navigation.NavigationConfig;
import com.zenvedex.mobileapp.pages.estimates.uimodels.UIShipmentServices;
import com.zenvedex.mobileapp.utils.TextUtilsKt;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.BasicDialog;
import com.zenvedex.mobileapp.views.MultipurposeView;
import com.zenvedex.mobileapp.views.PuroSwitch;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class EstimatesServiceOptionsActivity extends ZenvedexToolbarActivity {

    /**
     * Callers use these keys to send the current state in and to read the result back; both
     * options and filter travel as Gson JSON strings.
     */
    public static final String EXTRA_SERVICE_OPTIONS = "extra_service_options";
    public static final String EXTRA_DECLARED_VALUE = "extra_declared_value";
    public static final String EXTRA_FILTER = "extra_filter";

    /**
     * These codes tell apart the two sub-screen results in onActivityResult; any other code goes
     * to the superclass.
     */
    public static final int REQUEST_CODE_GOODS = 4626;
    public static final int REQUEST_CODE_CHEQUE = 4627;

    /**
     * The single copy of the options; the switch listeners and onActivityResult change it, and
     * validateAndFinish serializes it into the result.
     */
    UIShipmentServices shipmentServices;
    /**
     * Stays null when the intent has no filter; initViews then skips all filter-based visibility
     * and listener setup.
     */
    EstimateFilter estimateFilter;
    /**
     * -1 means no value was passed in; initViews fills the amount box only when this is zero or
     * more.
     */
    float declaredValue = -1f;

    View sectionDG;

    View sectionEC;

    View sectionSR;

    View sectionSD;

    MultipurposeView expressChequeView;

    MultipurposeView dangerousGoodsView;

    PuroSwitch signatureSwitch;

    PuroSwitch holdForPickupSwitch;

    PuroSwitch saturdaySwitch;

    MultipurposeView amountView;

    TextView dangerousGoodsNoticeTextView;

    @Override
    protected NavigationConfig createNavigationConfig() {
        NavigationConfig navigationConfig = new NavigationConfig();
        navigationConfig.setTitle(getString(R.string.estimates_options));
        navigationConfig.setMainLayout(R.layout.activity_estimates_options);
        return navigationConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which uses the injected view fields.
        ButterKnife.inject(this);

        // Empty options are the default; an options extra replaces them completely with the
        // deserialized copy.
        shipmentServices = new UIShipmentServices(new ShipmentServices());
        if (getIntent().hasExtra(EXTRA_SERVICE_OPTIONS))
            shipmentServices = new Gson().fromJson(getIntent().getStringExtra(EXTRA_SERVICE_OPTIONS), UIShipmentServices.class);

        if (getIntent().hasExtra(EXTRA_DECLARED_VALUE))
            declaredValue = getIntent().getFloatExtra(EXTRA_DECLARED_VALUE, -1) * 1f;

        if (getIntent().hasExtra(EXTRA_FILTER))
            estimateFilter = new Gson().fromJson(getIntent().getStringExtra(EXTRA_FILTER), EstimateFilter.class);

        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through the same validation and result building as back;
        // any other item returns false so it is not consumed here.
        if (item.getItemId() == android.R.id.home) {
            validateAndFinish();
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only when validation passed; when the amount is over the limit,
        // the error dialog appears and the screen stays open.
        if (validateAndFinish())
            super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackShipmentOptionsScreen(this);
    }

    /**
     * Hiding the section also drops any chosen cheque so it is not sent back; showing it again
     * does not restore that cheque.
     */
    private void updateExpressChequeSection(boolean visible) {
        if (!visible)
            shipmentServices.serviceOptions.expressCheque = null;
        sectionEC.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing unless the filter allows Saturday delivery. Otherwise it resets
     * saturdayDelivery to false whether the section is shown or hidden.
     */
    private void updateSaturdaySection(boolean visible) {
        if (estimateFilter.saturdayDeliveryAvailable) {
            shipmentServices.serviceOptions.saturdayDelivery = false;
            sectionSD.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hold for pickup forces the switch off; a dangerous-goods or cheque selection forces it on.
     * In both cases the switch is disabled. Only when none of these applies does the switch show
     * the user's own last choice and accept input.
     */
    public void updateSignatureSwitch() {
        final ShipmentServices options = shipmentServices.serviceOptions;
        if (options.holdForPickup) {
            signatureSwitch.setCheckedSilently(false);
        } else if (options.dangerousGoods == null && options.expressCheque == null) {
            signatureSwitch.setCheckedSilently(shipmentServices.userToggledSR);
            signatureSwitch.setEnabled(true);
            return;
        } else {
            signatureSwitch.setCheckedSilently(true);
        }

        signatureSwitch.setEnabled(false);
    }

    public void initViews() {
        // add a $ symbol to the amount text box
        amountView.setLeftSubtitleText("$");

        // The keys allowed are digits plus the current locale's decimal separator, so a comma
        // locale types "12,50"; validateAndFinish turns that separator back into '.' before
        // parsing.
        DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance(Locale.getDefault());
        amountView.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        amountView.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789" + otherSymbols.getDecimalSeparator()));

        // Utils builds the filter from that separator and 8. It is the only filter on the box, so
        // any filters the box had before are replaced.
        InputFilter inputFilter = Utils.createDecimalInputFilter(otherSymbols.getDecimalSeparator(), 8);
        amountView.getEditText().setFilters(new InputFilter[]{inputFilter});

        // initial value
        if (declaredValue >= 0)
            amountView.setEditTextText(Utils.formatTwoDecimalString(declaredValue + ""));

        amountView.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Analytics.trackDeclaredValueScreen(EstimatesServiceOptionsActivity.this);
            }
        });

        // A Done action on a single line keeps the amount box from taking new lines.
        amountView.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        amountView.getEditText().setMaxLines(1);

        // hide options depending on filter
        if (estimateFilter != null) {
            // The filter can only hide these three sections here; they keep their layout
            // visibility when it allows them.
            if (!estimateFilter.signatureRequiredAvailable)
                sectionSR.setVisibility(View.GONE);

            if (!estimateFilter.dangerousGoodsAvailable)
                sectionDG.setVisibility(View.GONE);

            if (!estimateFilter.expressChequeAvailable)
                sectionEC.setVisibility(View.GONE);

            // Saturday delivery and express cheque exclude each other: turning Saturday on clears
            // and hides the cheque, turning it off shows the cheque section again if the filter
            // allows it.
            if (estimateFilter.saturdayDeliveryAvailable) {
                sectionSD.setVisibility(View.VISIBLE);

                saturdaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                        if (isChecked) {
                            // Turning Saturday off stores null rather than false, and the cheque
                            // section comes back only if the filter allows cheques.
                            shipmentServices.serviceOptions.saturdayDelivery = isChecked;
                            updateExpressChequeSection(false);
                        } else {
                            shipmentServices.serviceOptions.saturdayDelivery = null;
                            updateExpressChequeSection(estimateFilter.expressChequeAvailable);
                        }
                    }
                });
            }

            if (estimateFilter.holdForPickupAvailable) {
                holdForPickupSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                        // While hold for pickup is on, the signature switch is disabled. Turning
                        // it on also clears the user's signature choice and unchecks the switch,
                        // which updateSignatureSwitch would do as well.
                        shipmentServices.serviceOptions.holdForPickup = isChecked;
                        signatureSwitch.setEnabled(!isChecked);

                        if (isChecked) {
                            shipmentServices.userToggledSR = false;
                            signatureSwitch.setChecked(false);
                        }
                    }
                });
            }
        }

        // These lines show summaries for options that came in with the intent. An existing cheque
        // hides the Saturday section, keeping the same exclusion the listeners enforce.
        if (shipmentServices.serviceOptions.dangerousGoods != null)
            dangerousGoodsView.setSubtitleText(shipmentServices.serviceOptions.dangerousGoods.getSummaryText(this));

        if (shipmentServices.serviceOptions.expressCheque != null) {
            expressChequeView.setSubtitleText(shipmentServices.serviceOptions.expressCheque.getSummaryText(this));
            updateSaturdaySection(false);
        }

        // if we init with any pre loaded signature required values, force the switch on
        if (shipmentServices.serviceOptions.signatureRequiredIntl != null || shipmentServices.serviceOptions.signatureRequiredDom != null)
            signatureSwitch.setChecked(true);

        // The Saturday and hold-for-pickup listeners are already attached, so restoring a checked
        // state here runs them. For example, saturdayDelivery true hides and clears the cheque
        // section.
        if (shipmentServices.serviceOptions.saturdayDelivery != null)
            saturdaySwitch.setChecked(shipmentServices.serviceOptions.saturdayDelivery);

        // This runs even when the filter does not allow hold for pickup; in that case no listener
        // is attached, so only the switch state changes.
        holdForPickupSwitch.setChecked(shipmentServices.serviceOptions.holdForPickup);

        // on user click, record user toggle state and for analytics
        signatureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // The listener is attached after the initial setChecked calls above, so restoring
                // state does not overwrite userToggledSR or log a click.
                shipmentServices.userToggledSR = signatureSwitch.isChecked();
                Analytics.trackSignatureRequiredClick(getApplicationContext(), signatureSwitch.isChecked() ? "No" : "Yes");
            }
        });

        dangerousGoodsNoticeTextView.setMovementMethod(TextUtilsKt.createLinkMovementMethod());

        // Syncs the signature switch once the restored options and switch states are all in place.
        updateSignatureSwitch();
    }

    /**
     * Returns false only when the amount is above EstimatesConstants.MAX_DECLARED_VALUE. In every
     * other case it sets RESULT_OK, finishes the activity and returns true.
     */
    public boolean validateAndFinish() {
        // Validate Amount
        String amountText = amountView.getEditTextText().replaceAll("\\" + DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator(), ".");
        // An empty box or a lone separator counts as 0. Because only positive values are put in
        // the result, the caller then gets no declared-value extra.
        if (amountText.length() < 1 || amountText.equals(".")) {
            declaredValue = 0;
        } else if ((declaredValue = Float.parseFloat(amountText)) > EstimatesConstants.MAX_DECLARED_VALUE) {
            Bundle extras = new Bundle();
            extras.putString("title", getString(R.string.estimates_failed));
            extras.putString("message", getApplicationContext().getString(R.string.estimates_error_declared_value_over_limit, "$" + (int) EstimatesConstants.MAX_DECLARED_VALUE));
            BasicDialog.show(this, extras);
            return false;
        }

        Intent intent = new Intent();
        final ShipmentServices options = shipmentServices.serviceOptions;
        if (options != null) {
            // if express cheques or dangerous goods are present, then depending on the destination, signature required needs to be assigned instead of toggled
            if (options.expressCheque != null || options.dangerousGoods != null) {
                // A cheque or dangerous goods makes signature Assigned on the domestic or
                // international field, chosen by the filter's destination flag, whatever the
                // switch shows.
                if (!estimateFilter.isDestinationDomestic)
                    options.signatureRequiredIntl = ShipmentServices.SignatureRequired.Assigned;
                else
                    options.signatureRequiredDom = ShipmentServices.SignatureRequired.Assigned;
            } else {
                // standard case if signature required is toggled by user
                if (!signatureSwitch.isChecked()) {
                    // Turning the switch off clears both fields, so a value loaded for either
                    // destination is dropped.
                    options.signatureRequiredDom = options.signatureRequiredIntl = null;
                } else if (!estimateFilter.isDestinationDomestic) {
                    options.signatureRequiredIntl = ShipmentServices.SignatureRequired.Yes;
                } else {
                    options.signatureRequiredDom = ShipmentServices.SignatureRequired.Yes;
                }
            }
            // The whole UI model is serialized, including userToggledSR, so passing this JSON back
            // in on a later visit restores the user's signature choice.
            intent.putExtra(EXTRA_SERVICE_OPTIONS, new Gson().toJson(shipmentServices, UIShipmentServices.class));
        }

        // Zero is never returned, so the caller keeps whatever it had when the box is empty.
        if (declaredValue > 0) {
            intent.putExtra(EXTRA_DECLARED_VALUE, declaredValue);
        }

        setResult(RESULT_OK, intent);
        finish();

        return true;
    }

    @OnClick
    void openExpressCheque() {
        Intent intent = new Intent(this, EstimatesExpressChequeActivity.class);

        // An existing cheque is passed as an enum ordinal plus an amount so the sub-screen can
        // prefill them. onActivityResult turns the ordinal back with values()[...], so the enum
        // order must stay the same on both sides.
        if (shipmentServices.serviceOptions.expressCheque != null) {
            intent.putExtra("extra_type", shipmentServices.serviceOptions.expressCheque.methodOfPayment.ordinal());
            intent.putExtra("extra_amount", shipmentServices.serviceOptions.expressCheque.amount);
        }

        startActivityForResult(intent, REQUEST_CODE_CHEQUE);
    }

    @OnClick
    void openDangerousGoods() {
        Intent intent = new Intent(this, EstimatesDangerousGoodsActivity.class);

        // The dangerous-goods choice is passed as ordinals in the same way and read back by index
        // in onActivityResult.
        if (shipmentServices.serviceOptions.dangerousGoods != null) {
            intent.putExtra("extra_classification", shipmentServices.serviceOptions.dangerousGoods.classification.ordinal());
            intent.putExtra("extra_mode", shipmentServices.serviceOptions.dangerousGoods.transportationMode.ordinal());
        }

        startActivityForResult(intent, REQUEST_CODE_GOODS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_GOODS) {
            // The result-code check runs first, so a cancelled result is ignored before data is
            // read and the current choice stays.
            if (resultCode != RESULT_OK || !data.hasExtra("extra_classification"))
                return;

            // A classification of -1 means the user removed dangerous goods.
            if (data.getIntExtra("extra_classification", 0) == -1) {
                shipmentServices.serviceOptions.dangerousGoods = null;
                dangerousGoodsView.setSubtitleText(getString(R.string.estimates_options_none));
            } else {
                shipmentServices.serviceOptions.dangerousGoods = new DangerousGoods();
                // A missing mode extra falls back to index 0, the first TransportationMode.
                shipmentServices.serviceOptions.dangerousGoods.transportationMode = CommonTypes.TransportationMode.values()[data.getIntExtra("extra_mode", 0)];
                shipmentServices.serviceOptions.dangerousGoods.classification = DangerousGoods.Classification.values()[data.getIntExtra("extra_classification", 0)];
                dangerousGoodsView.setSubtitleText(shipmentServices.serviceOptions.dangerousGoods.getSummaryText(this));
            }
        } else if (requestCode == REQUEST_CODE_CHEQUE) {
            if (resultCode != RESULT_OK || !data.hasExtra("extra_type"))
                return;

            // A type of -1 means the cheque was removed, so the Saturday section becomes available
            // again.
            if (data.getIntExtra("extra_type", -1) == -1) {
                updateSaturdaySection(true);

                shipmentServices.serviceOptions.expressCheque = null;
                expressChequeView.setSubtitleText(getString(R.string.estimates_options_none));
            } else {
                // Choosing a cheque hides the Saturday section, mirroring how the Saturday switch
                // clears the cheque.
                updateSaturdaySection(false);

                shipmentServices.serviceOptions.expressCheque = new ExpressCheque();
                shipmentServices.serviceOptions.expressCheque.amount = data.getFloatExtra("extra_amount", 0);
                shipmentServices.serviceOptions.expressCheque.methodOfPayment = ExpressCheque.MethodOfPayment.values()[data.getIntExtra("extra_type", 0)];
                expressChequeView.setSubtitleText(shipmentServices.serviceOptions.expressCheque.getSummaryText(this));
            }
        } else {
            // Results from other screens are passed on without touching the signature switch.
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // The dangerous-goods and cheque choices decide whether the signature switch is forced, so
        // it is worked out again after either result.
        updateSignatureSwitch();
    }

}
