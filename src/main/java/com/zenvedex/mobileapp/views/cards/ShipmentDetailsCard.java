/*
 * Shows a shipment's service, weight, ship date and references for one pin. Inflation waits for
 * the first onShipmentChanged, which chooses from that shipment whether the stub becomes the
 * details layout or the error layout; later shipments reuse that choice. When details are shown,
 * the pin's references are joined into one row, which is hidden when there are none and the label
 * is empty.
 */
package com.zenvedex.mobileapp.views.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.api.models.shipments.Reference;
import com.zenvedex.mobileapp.api.models.shipments.Shipment;
import com.zenvedex.mobileapp.pages.shipment.OnUpdateCard;
import com.zenvedex.mobileapp.utils.TimeUtils;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class ShipmentDetailsCard extends LinearLayout implements OnUpdateCard {

    /**
     * Null until the first onShipmentChanged, and the guard that makes inflation happen only once.
     */
    private View mainView;

    RobotoTextView serviceText;
    RobotoTextView weightText;
    RobotoTextView dateText;
    RobotoTextView referenceText;
    LinearLayout referenceRow;
    private String pin;
    /**
     * Read by inflateMainView to pick the stub layout and by onPackageChanged to decide whether
     * references are loaded.
     */
    private boolean hasDetails;

    public ShipmentDetailsCard(Context context, String pin) {
        super(context);
        this.pin = pin;
    }

    /**
     * Rounds to the nearest whole number with a floor of 1; e.g. 2.5 gives "3" and 0.3 rounds to 0
     * and becomes "1".
     */
    private String formatWeight(double weight) {
        int value = (int)Math.round(weight);
        value = Math.max(value, 1);
        return "" + value;
    }

    private void inflateMainView() {
        if (mainView == null) {
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflater);
            mainView = li.inflate(R.layout.layout_card_shipmentdetails, this, true);
            ViewStub stub = (ViewStub) findViewById(R.id.shipments_stub);
            // The stub must be inflated before injecting so its views exist to be found; the
            // layout picked here stays for the card's life.
            stub.setLayoutResource(hasDetails ? R.layout.view_shipment_details_info : R.layout.view_shipments_details_error);
            stub.inflate();
            ButterKnife.inject(this, stub);
            ButterKnife.inject(this, mainView);
        }
    }

    private boolean isReferenceTextEmpty() {
        // A missing reference label counts as empty.
        return referenceText == null || referenceText.getText().toString().equals("");
    }

    /**
     * A null date or an unparseable one leaves the label's text as it was; the parse error is only
     * printed.
     */
    private void setFormattedDate(RobotoTextView label, String date) {
        try {
            if (date == null) {
                return;
            }
            Date dateParsed = TimeUtils.isoDateFormat().parse(date);
            label.setText(TimeUtils.longDateFormat().format(dateParsed));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private boolean hasRequiredDetails(Shipment shipment) {
        // Details need both a declared weight and a non-empty product description.
        return shipment.weightDeclared != null &&
                !TextUtils.isEmpty(shipment.productDescription);
    }

    private void loadReferences() {

        // The loaded references are joined with ", "; e.g. descriptions "A" and "B" give "A, B".
        @SuppressWarnings("unchecked") List<Reference> refs = (List<Reference>) Reference.load(pin);
        if (refs != null && refs.size() > 0) {
            String refString = "";
            for (int i=0;i<refs.size();i++) {
                if (i != 0) {
                    refString += ", ";
                }
                refString += refs.get(i).description;
            }
            referenceText.setText(refString);
            referenceRow.setVisibility(VISIBLE);
        } else if (isReferenceTextEmpty() && referenceRow != null) {
            referenceRow.setVisibility(GONE);
        }
    }

    @Override
    public void onShipmentChanged(Shipment shipment) {
        hasDetails = hasRequiredDetails(shipment);
        inflateMainView();
        // A null serviceText means the inflated layout has no detail views, so details are skipped
        // even when this shipment has them.
        hasDetails = hasDetails && serviceText != null;

        if (hasDetails) {
            serviceText.setText(shipment.productDescription);
            String weight = formatWeight(shipment.weightDeclared) + (shipment.weightUnitOfMeasurement != null ? " " + shipment.weightUnitOfMeasurement.toLowerCase() : "");
            weightText.setText(weight);
            setFormattedDate(dateText, shipment.shipmentDate);

            List<ZenvedexPackage> packages = shipment.packages;
            if (packages != null) {
                for (ZenvedexPackage pkg : packages) {
                    // The package matching this card's pin goes through onPackageChanged, which
                    // loads references; loadReferences also runs below whenever a pin is set.
                    if (pkg.packagePin != null
                            && pin != null
                            && pkg.packagePin.equals(pin)) {
                        //load references
                        onPackageChanged(pkg);
                        break;
                    }
                }
            }

            if (pin != null) {
                loadReferences();
            }
        }
    }

    @Override
    public void onPackageChanged(ZenvedexPackage pkg) {
        // References load only after a shipment with details has been bound, since hasDetails
        // stays false until then.
        if (hasDetails) {
            loadReferences();
        }
    }
}
