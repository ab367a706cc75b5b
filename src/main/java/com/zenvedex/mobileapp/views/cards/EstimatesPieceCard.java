/*
 * Shows one piece of a shipment estimate as an expandable card whose weight, length, width and
 * height fields edit a PackageDetails object. initViews inflates and binds the layout, takes the
 * default unit from the user profile and gives each field a TextChangeListener. Each edit passes
 * through onTextChanged, afterTextChanged and applyEditedValue into packageDetails, then through
 * the weight or dimension checks that set inline errors, and finally reaches the
 * PieceCardActionListener through onPieceChanged. The uomView tag holds the chosen unit index and
 * decides metric or imperial for every range check.
 */
package com.zenvedex.mobileapp.views.cards;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.CommonTypes;
import com.zenvedex.mobileapp.api.models.accounts.UserProfile;
import com.zenvedex.mobileapp.api.models.estimates.Dimensions;
import com.zenvedex.mobileapp.api.models.estimates.PackageDetails;
import com.zenvedex.mobileapp.pages.estimates.EstimateFilter;
import com.zenvedex.mobileapp.pages.estimates.EstimatesConstants;
import com.zenvedex.mobileapp.pages.estimates.PieceCardActionListener;
import com.zenvedex.mobileapp.pages.estimates.uimodels.UIShipmentServices;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.MultipurposeView;
import com.zenvedex.mobileapp.views.OptionSelectDialog;
import com.zenvedex.mobileapp.views.PuroSwitch;
import com.zenvedex.mobileapp.views.RobotoButton;

import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Stack;

public class EstimatesPieceCard extends LinearLayout {
    private final int PIECE_MARGIN_DP = 15;
    /**
     * Codes for the edited field. Codes 0 to 2 are also the dimID of the length, width and height
     * listeners, while the weight listener uses -1. DIM_EDITED_ALL asks
     * updateDimensionRequirements to check all three.
     */
    private final int DIM_EDITED_L = 0;
    private final int DIM_EDITED_W = 1;
    private final int DIM_EDITED_H = 2;
    private final int DIM_EDITED_ALL = 3;
    public RobotoButton addButton;
    public RobotoButton removeButton;
    View expandedView;
    MultipurposeView pieceLabel;
    View buttonsContainer;
    View uomContainer;
    View dimensionsContainer;
    ImageButton expandButton;
    MultipurposeView uomView;
    MultipurposeView weightView;
    MultipurposeView lengthView;
    MultipurposeView widthView;
    MultipurposeView heightView;
    PuroSwitch handlingSwitch;
    View handlingContainer;

    /**
     * Views given the overall-size error. validateDimensionValue pushes a view each time it
     * reports that error, so one view may be pushed more than once. Once the size is valid again,
     * the stack is emptied and each view's error is cleared.
     */
    private Stack<MultipurposeView> dimensionErrorViews = new Stack<>();
    /**
     * Private preferences whose "index" key receives the unit index at start-up and after each
     * unit choice. commit writes synchronously.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private int index;
    private PieceCardActionListener actionListener;
    /**
     * Current expand state. refreshExpandState re-applies it and onToggleExpanded flips it.
     */
    private boolean isExpanded = false;
    /**
     * Set only by enableMultiplePieces. Until then, onAddClicked does nothing.
     */
    private boolean multiplePiecesAllowed = false;

    PackageDetails packageDetails;
    public UIShipmentServices uiShipmentServices;
    EstimateFilter estimateFilter;

    /**
     * Unit labels cut from the chosen user_uom entry. dimenUnit is its first two characters and
     * weightUnit is everything from the fourth character on.
     */
    public String weightUnit;
    public String dimenUnit;
    private boolean userSHSetting = false;

    private CommonTypes.PackageType packageType;

    /**
     * Locale decimal separator, read in initViews. applyEditedValue swaps it for '.' before
     * parsing, and onTextChanged rewrites it as '.'.
     */
    char decimalSeparator;

    /**
     * A null details is replaced by a fresh PackageDetails so later code can write to it. filter
     * and listener are dereferenced inside initViews, so they must not be null.
     */
    public EstimatesPieceCard(Context context, int index, PackageDetails details, EstimateFilter filter, UIShipmentServices services, PieceCardActionListener listener) {
        super(context);
        prefs = getContext().getSharedPreferences("dialog_index", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        this.index = index;
        this.actionListener = listener;
        this.uiShipmentServices = services;
        if (details != null) {
            this.packageDetails = details;
        } else {
            this.packageDetails = new PackageDetails();
        }
        this.estimateFilter = filter;

        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must be inflated into this card before ButterKnife.inject, which requires
        // every bound view to be present.
        inflater.inflate(R.layout.layout_card_estimates_piece, this, true);
        ButterKnife.inject(this);
        // updateIndex uses the bound pieceLabel and removeButton, so it has to run after inject.
        updateIndex(index);

        UserProfile userProfile = UserProfile.getUserProfile(getContext());

        // When weight is locked to a default, the weight field becomes read-only and the unit row,
        // expand button and summary are hidden.
        if (estimateFilter.hasDefaultDimensions || estimateFilter.hasDefaultWeight) {
            if (estimateFilter.weightLocked) {
                weightView.setEditTextEditable(false);
                uomContainer.setVisibility(GONE);
                expandButton.setVisibility(GONE);
                pieceLabel.setSubtitleText("");
            }
            if (estimateFilter.hasDefaultDimensions) {
                uomView.setTag(1);
            }
        }

        // defaultUnitOfMeasure indexes user_uom, and the same number goes into the tag that
        // isMetric compares with Metric.ordinal().
        String[] uomName = getResources().getStringArray(R.array.user_uom);
        String defaultUom = uomName[userProfile.defaultUnitOfMeasure];

        prefsEditor.putInt("index", userProfile.defaultUnitOfMeasure);
        prefsEditor.commit();

        // The tag must be set before updateUnits, which casts it to int to fill
        // packageDetails.isMetric.
        uomView.setTag(userProfile.defaultUnitOfMeasure);
        // An entry is split around its third character, which is skipped: characters 0 and 1 form
        // the dimension unit and characters from index 3 on form the weight unit.
        dimenUnit = defaultUom.substring(0,2);
        weightUnit = defaultUom.substring(3);
        updateUnits();
        uomView.setSubtitleText(defaultUom);


        // The separator is read before the key listeners below, which accept only digits plus the
        // characters returned here.
        decimalSeparator = DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator();
        String decSep = getDecimalSeparatorForEditText();
        if (!estimateFilter.specialHandlingAvailable) {
            handlingContainer.setVisibility(GONE);
        }

        weightView.setEditTextTitle(getContext().getString(R.string.weight) + getContext().getString(R.string.estimates_piece_dimen_required));
        // dimID -1 marks this as the weight field, which applyEditedValue writes to
        // packageDetails.weight instead of to a dimension.
        weightView.getEditText().addTextChangedListener(new TextChangeListener(weightView, -1));
        weightView.getEditText().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        weightView.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789" + decSep));
        weightView.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (estimateFilter.hasDefaultWeight) {
            // The default weight is the one-pound minimum of the current unit system, formatted to
            // one decimal.
            float defaultWeight = isMetric() ? EstimatesConstants.LB_1.metricMax : EstimatesConstants.LB_1.imperialMax;
            weightView.setEditTextText(Utils.formatOneDecimal(String.valueOf(defaultWeight)));
        }
        weightView.getEditText().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics field codes are 0 for weight and 1 to 3 for length, width and height.
                // The piece number is counted from 1.
                Analytics.trackPieceDetailsDimension(getContext(), 0, index+1);
            }
        });

        lengthView.setEditTextTitle(getContext().getString(R.string.length) + getContext().getString(R.string.estimates_piece_dimen_optional));
        lengthView.getEditText().addTextChangedListener(new TextChangeListener(lengthView, 0));
        lengthView.getEditText().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        lengthView.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789" + decSep));
        lengthView.getEditText().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackPieceDetailsDimension(getContext(), 1, index+1);
            }
        });
        // Length and width move on with Next, while height and weight finish with Done.
        lengthView.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);

        widthView.setEditTextTitle(getContext().getString(R.string.width) + getContext().getString(R.string.estimates_piece_dimen_optional));
        widthView.getEditText().addTextChangedListener(new TextChangeListener(widthView, 1));
        widthView.getEditText().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        widthView.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789" + decSep));
        widthView.getEditText().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackPieceDetailsDimension(getContext(), 2, index+1);
            }
        });
        widthView.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);

        heightView.setEditTextTitle(getContext().getString(R.string.height) + getContext().getString(R.string.estimates_piece_dimen_optional));
        heightView.getEditText().addTextChangedListener(new TextChangeListener(heightView, 2));
        heightView.getEditText().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        heightView.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789" + decSep));
        heightView.getEditText().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackPieceDetailsDimension(getContext(), 3, index+1);
            }
        });
        heightView.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Saved dimensions fill a field only when positive, so a stored 0 leaves it empty. The
        // defaults fill all three fields only when no Dimensions object exists yet.
        if (packageDetails.dimensions != null) {
            if (packageDetails.dimensions.length > 0) {
                lengthView.setEditTextText(Utils.formatOneDecimal(packageDetails.dimensions.length + ""));
            }
            if (packageDetails.dimensions.width > 0) {
                widthView.setEditTextText(Utils.formatOneDecimal(packageDetails.dimensions.width + ""));
            }
            if (packageDetails.dimensions.height > 0) {
                heightView.setEditTextText(Utils.formatOneDecimal(packageDetails.dimensions.height + ""));
            }
        } else {
            if (estimateFilter.hasDefaultDimensions) {
                float[] defaultLWH = EstimateFilter.DefaultLWH;
                lengthView.setEditTextText(defaultLWH[0] + "");
                widthView.setEditTextText(defaultLWH[1] + "");
                heightView.setEditTextText(defaultLWH[2] + "");
            }
        }

        // Stores the switch state in packageDetails and notifies the listener. It then refreshes
        // the summary, re-runs the length check and recomputes the weight error.
        handlingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                userSHSetting = isChecked;
                Analytics.trackSpecialHandlingClick(getContext(), handlingSwitch.isChecked() ? "Yes" : "No", index + 1);
                packageDetails.additionalHandling = isChecked;
                actionListener.onPieceChanged(index, packageDetails);
                updateSummary();
                updateDimensionRequirements(0);
                updateWeightError();
            }
        });

        // Applies the dimensions visibility and the initial collapsed state, which also sets the
        // summary.
        refreshExpandState();
    }

    private boolean isSaturdayDelivery() {
        // Each level may be null. Only an explicit true counts as Saturday delivery.
        return uiShipmentServices != null && uiShipmentServices.serviceOptions != null && uiShipmentServices.serviceOptions.saturdayDelivery != null && uiShipmentServices.serviceOptions.saturdayDelivery;
    }

    private String getDecimalSeparatorForEditText() {
        String decSep = decimalSeparator + "";
        // These French locales accept both '.' and ',' as keys. Parsing only replaces the locale
        // separator, and onTextChanged turns a non-'.' separator into '.', or drops it when a '.'
        // is already present.
        if (Locale.getDefault().equals(Locale.CANADA_FRENCH) || Locale.getDefault().equals(Locale.FRENCH) || Locale.getDefault().equals(Locale.FRANCE)) {
            decSep = ".,";
        }
        return decSep;
    }

    public int getIndex() {
        return index;
    }

    public PackageDetails getPiece() {
        // The switch state is copied in first, so the returned object matches the switch even if
        // the change listener never fired.
        packageDetails.additionalHandling = handlingSwitch.isChecked();
        return packageDetails;
    }

    public void refreshSummary() {
        updateSummary();
    }

    public void enableMultiplePieces() {
        multiplePiecesAllowed = true;
        // Shows the add and remove buttons and allows onAddClicked to act.
        buttonsContainer.setVisibility(VISIBLE);
    }

    /**
     * The label shows index + 1. Only index 0 hides the remove button here; other indices leave
     * its visibility as it is.
     */
    public void updateIndex(int index) {
        this.index = index;
        pieceLabel.setTextTitle(getContext().getString(R.string.estimates_piece, this.index + 1));
        if (this.index == 0) {
            removeButton.setVisibility(GONE);
        }
    }

    public void updateSummary() {
        String summary = packageDetails.getSummaryText(getContext(), dimenUnit, estimateFilter.dimensionsEnabled);
        // An empty summary shows nothing when weight is locked, and a placeholder string
        // otherwise.
        pieceLabel.setSubtitleText(summary.isEmpty() ? estimateFilter.weightLocked ? "" : getContext().getString(R.string.estimates_piece_summary_empty) : summary);
    }

    public void updateUnits() {
        weightView.setRightSubtitleText(weightUnit);

        lengthView.setRightSubtitleText(dimenUnit);
        widthView.setRightSubtitleText(dimenUnit);
        heightView.setRightSubtitleText(dimenUnit);

        refreshSummary();
        // isMetric is taken from the tag, so the tag must already hold the new unit before this
        // runs. The listener is then told about the change.
        packageDetails.isMetric = (((int) uomView.getTag() == 0));
        actionListener.onPieceChanged(index, packageDetails);
    }

    /**
     * Dimensions stay optional until any field has text. With all three empty, titles return to
     * optional and errors clear. Otherwise the edited field is validated and all three titles
     * become required.
     */
    public void updateDimensionRequirements(int dimensionEdited) {
        if (packageDetails.dimensions == null || isDimensionsEmpty()) {
            resetDimensionTitles();
        } else {
            // DIM_EDITED_ALL checks length and height here, then width through the shared call
            // below.
            if (dimensionEdited == DIM_EDITED_ALL) {
                validateDimension(DIM_EDITED_L);
                validateDimension(DIM_EDITED_H);
                dimensionEdited = DIM_EDITED_W;
            }

            validateDimension(dimensionEdited);
            lengthView.setEditTextTitle(getContext().getString(R.string.length) + getContext().getString(R.string.estimates_piece_dimen_required));
            widthView.setEditTextTitle(getContext().getString(R.string.width) + getContext().getString(R.string.estimates_piece_dimen_required));
            heightView.setEditTextTitle(getContext().getString(R.string.height) + getContext().getString(R.string.estimates_piece_dimen_required));
        }
    }

    /**
     * Re-checks every dimension and then the weight. The unit dialog calls this after a change.
     */
    public void recheckWeightError() {
        updateDimensionRequirements(DIM_EDITED_ALL);
        updateWeightError();
    }

    /**
     * Returns 1 above max, -1 below min and 0 otherwise, with both bounds inclusive. The lower
     * bound is also read from the min constant's metricMax or imperialMax field. For example, a
     * value equal to max returns 0.
     */
    public int compareToRange(float value, EstimatesConstants.MAX_VALUE max, EstimatesConstants.MAX_VALUE min) {
        if (isMetric()) {
            if (value > max.metricMax) {
                return 1;
            }
            if (value < min.metricMax) {
                return -1;
            }
        } else {
            if (value > max.imperialMax) {
                return 1;
            }
            if (value < min.imperialMax) {
                return -1;
            }
        }
        return 0;
    }

    public boolean isMetric() {
        return (int) uomView.getTag() == CommonTypes.UnitOfMeasurement.Metric.ordinal();
    }

    public int checkWeightRange() {
        // maxLimit holds the lower bound (LB_1 imperial or KG_1 metric) and minLimit the upper
        // bound from getCurrentMaxValue. The result is -1 below the lower bound, 1 above the upper
        // and 0 within, bounds inclusive.
        EstimatesConstants.MAX_VALUE maxWeight = getCurrentMaxValue();
        float maxLimit = EstimatesConstants.LB_1.imperialMax;
        float minLimit = maxWeight.imperialMax;
        if (isMetric()) {
            maxLimit = EstimatesConstants.KG_1.metricMax;
            minLimit = maxWeight.metricMax;
        }
        if (packageDetails.weight < maxLimit) {
            return -1;
        }
        if (packageDetails.weight > minLimit) {
            return 1;
        }
        return 0;
    }

    /**
     * Compares the overall size reported by PackageDetails with the IN_DEFAULT_OVERALL limit of
     * the current unit system, inclusive.
     */
    public boolean isPieceSizeValid() {
        if (isMetric()) {
            return packageDetails.getPieceSize() <= EstimatesConstants.IN_DEFAULT_OVERALL.metricMax;
        } else {
            return packageDetails.getPieceSize() <= EstimatesConstants.IN_DEFAULT_OVERALL.imperialMax;
        }
    }

    private void updateHeightFlag(float dimen) {
        // Any positive length or width sets an unset height to 1. Height drops back to 0 only when
        // length and width are both 0.
        if (dimen > 0) {
            if (packageDetails.dimensions.height == 0) {
                packageDetails.dimensions.height = 1;
            }
        } else if (packageDetails.dimensions.length == 0 && packageDetails.dimensions.width == 0) {
            packageDetails.dimensions.height = 0;
        }
    }

    @OnClick
    void onRemoveClicked() {
        actionListener.onPieceRemoved(index);
    }

    @OnClick
    void onAddClicked() {
        if (multiplePiecesAllowed) {
            Analytics.trackAddNewPieceScreen(getContext());
            actionListener.onAddPiece();
            addButton.setVisibility(GONE);
            removeButton.setVisibility(VISIBLE);
        }
    }

    public void setPackageType(CommonTypes.PackageType type) {
        this.packageType = type;
    }

    /**
     * Expanding reports the piece as selected. For CustomerBox, the weight key becomes Next
     * instead of Done.
     */
    public void expand() {
        expandedView.setVisibility(VISIBLE);
        expandButton.setImageResource(R.drawable.ic_chevron_up);
        isExpanded = true;
        actionListener.onPieceSelected(index);
        if (packageType == CommonTypes.PackageType.CustomerBox) {
            weightView.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
    }

    /**
     * Restores Done on the weight field, undoing the CustomerBox change made in expand.
     */
    public void collapse() {
        expandedView.setVisibility(GONE);
        expandButton.setImageResource(R.drawable.ic_chevron_down);
        isExpanded = false;
        weightView.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    @OnClick
    void showUomDialog() {
        // uom.ordinal() equals this tag index, so the dialog preselects the current unit.
        int idx = ((int) uomView.getTag());
        CommonTypes.UnitOfMeasurement uom = CommonTypes.UnitOfMeasurement.values()[idx];

        final String[] unitNames = getResources().getStringArray(R.array.user_uom);
        OptionSelectDialog dialog = new OptionSelectDialog();
        dialog.setOptionType(1);
        dialog.setSecondaryValue(index);
        // A choice updates the subtitle, tag, stored index and unit labels before updateUnits,
        // which reads them. Weight is re-checked only when its field has text, so an empty field
        // gets no underweight error.
        dialog.setOptionsSelectedListener(new OptionSelectDialog.OptionsSelectedListener() {
            @Override
            public void onOptionSelected(int option) {
                uomView.setSubtitleText(unitNames[option]);
                uomView.setTag(option);

                prefsEditor.putInt("index", option);
                prefsEditor.commit();

                dimenUnit = unitNames[option].substring(0,2);
                weightUnit = unitNames[option].substring(3);

                updateUnits();
                String weightEdit = weightView.getEditTextText();
                if (weightEdit != null && !weightEdit.isEmpty()) {
                    recheckWeightError();
                }
            }
        });

        dialog.setOptions(unitNames, uom.ordinal());
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "uomDialog");
    }

    public boolean hasWeightError() {
        return weightView.requestEditTextFocus();
    }

    /**
     * Re-applies the current expand state, so an expanded card reports itself selected again. The
     * dimension fields are made editable whenever they are shown.
     */
    public void refreshExpandState() {
        if (!estimateFilter.dimensionsEnabled) {
            dimensionsContainer.setVisibility(GONE);
        } else {
            dimensionsContainer.setVisibility(VISIBLE);
            widthView.setEditTextEditable(true);
            lengthView.setEditTextEditable(true);
            heightView.setEditTextEditable(true);
        }
        if (isExpanded) {
            expand();
        } else {
            collapse();
        }
        updateSummary();
    }

    @OnClick
    public void onToggleExpanded() {

        weightView.getEditText().setInputType(InputType.TYPE_NULL);
        if (isExpanded) {
            collapse();
        } else {
            expand();
        }
        weightView.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        weightView.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789" + getDecimalSeparatorForEditText()));

        Utils.hideKeyboard(weightView, getContext());
    }

    /**
     * ExpressPack takes priority over Saturday delivery. Otherwise the default weight limit
     * applies.
     */
    private EstimatesConstants.MAX_VALUE getCurrentMaxValue() {
        if (packageType == CommonTypes.PackageType.ExpressPack) {
            return EstimatesConstants.LB_50;
        } else if (isSaturdayDelivery()) {
            return EstimatesConstants.LB_70;
        }
        return EstimatesConstants.LB_DEFAULT_WEIGHT;
    }

    /**
     * Marks all three dimensions as optional and clears their inline errors.
     */
    private void resetDimensionTitles() {
        lengthView.setEditTextTitle(getContext().getString(R.string.length) + getContext().getString(R.string.estimates_piece_dimen_optional));
        lengthView.getEditText().setError(null);
        widthView.setEditTextTitle(getContext().getString(R.string.width) + getContext().getString(R.string.estimates_piece_dimen_optional));
        widthView.getEditText().setError(null);
        heightView.setEditTextTitle(getContext().getString(R.string.height) + getContext().getString(R.string.estimates_piece_dimen_optional));
        heightView.getEditText().setError(null);
    }

    /**
     * Reads the text fields rather than packageDetails, so a typed 0 still counts as non-empty.
     */
    private boolean isDimensionsEmpty() {
        return lengthView.getEditTextText().isEmpty() && heightView.getEditTextText().isEmpty() && widthView.getEditTextText().isEmpty();
    }

    /**
     * Builds the inline weight message from checkWeightRange, and a null error clears it. The unit
     * text comes from the user_uom entry at index 0 for metric or 1 for imperial, taken from its
     * fourth character on.
     */
    public void updateWeightError() {
        String error = null;
        int errorCode = checkWeightRange();
        if (errorCode != 0) {
            int uomIndex = 0;
            if (!isMetric()) {
                uomIndex = 1;
            }
            String weightUnitName = getContext().getResources().getStringArray(R.array.user_uom)[uomIndex];
            if (errorCode == 1) { //Overweight
                EstimatesConstants.MAX_VALUE currentWeightMax = getCurrentMaxValue();
                String maxWeight = "" + (isMetric() ? currentWeightMax.metricMax : currentWeightMax.imperialMax) + " " + weightUnitName.substring(3);
                error = getContext().getString(R.string.estimates_error_overweight_piece, maxWeight);
                // Saturday delivery replaces the overweight text with its own message.
                if (isSaturdayDelivery()) {
                    error = getContext().getString(R.string.estimates_error_weight_piece_saturday);
                }
            } else { //Underweight
                String minWeight = "" + (isMetric() ? EstimatesConstants.KG_1.metricMax : EstimatesConstants.LB_1.imperialMax) + " " + weightUnitName.substring(3);
                error = getContext().getString(R.string.estimates_error_underweight_piece, minWeight);
            }
        }

        weightView.getEditText().setError(error);
    }

    private void applyEditedValue(MultipurposeView view, int dimension) {
        String editText = view.getEditTextText();
        if (!(editText == null || editText.isEmpty())) {
            // The locale separator is escaped for the regex and swapped for '.', so with ',' the
            // text 2,5 parses as 2.5.
            float editedDimen = Float.parseFloat(editText.replaceAll("\\" + decimalSeparator, "."));
            if (dimension == -1) {
                packageDetails.weight = editedDimen;
                updateWeightError();
            } else {
                switch (dimension) {
                    case DIM_EDITED_L:
                        packageDetails.dimensions.length = editedDimen;
                        break;
                    case DIM_EDITED_W:
                        packageDetails.dimensions.width = editedDimen;
                        break;
                    case DIM_EDITED_H:
                        packageDetails.dimensions.height = editedDimen;
                        break;
                }
                updateDimensionRequirements(dimension);
            }
        } else {
            // Cleared text sets that value to 0. Titles return to optional only when all three
            // dimension fields are empty, and weight errors are left as they were.
            if (dimension == -1) {
                packageDetails.weight = 0;
            } else if (dimension == DIM_EDITED_L) {
                packageDetails.dimensions.length = 0;
            } else if (dimension == DIM_EDITED_W) {
                packageDetails.dimensions.width = 0;
            } else if (dimension == DIM_EDITED_H) {
                packageDetails.dimensions.height = 0;
            }
            if (dimension != -1 && isDimensionsEmpty()) {
                resetDimensionTitles();
            }
        }

        // Every change, in range or not, ends with the listener receiving the updated
        // packageDetails.
        refreshSummary();
        actionListener.onPieceChanged(index, packageDetails);
        updateSummary();
    }

    /**
     * Watches one field: dimID -1 is weight and 0 to 2 are the dimensions. textChangedIndex holds
     * a pending cursor position, with -1 meaning none, and the next onTextChanged call applies it
     * after a rewrite.
     */
    private class TextChangeListener implements TextWatcher {
        private MultipurposeView view;
        private int dimID;
        private int textChangedIndex = -1;

        TextChangeListener(MultipurposeView view, int dimID) {
            this.view = view;
            this.dimID = dimID;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A lone '.' becomes "0." with the cursor at 2, so the value parses.
            if (s.toString().equals(".")) {
                textChangedIndex = 2;
                view.setEditTextText("0.");
            } else if (decimalSeparator != '.' && s.toString().indexOf(decimalSeparator) >= 0 && s.toString().indexOf('.') < 0) {
                // the locale separator is shown as '.' and the cursor stays after the typed text
                textChangedIndex = start + count;
                view.setEditTextText(s.toString().replace(decimalSeparator, '.'));
                return;
            } else if (!s.toString().matches("^[0-9]*\\.?[0-9]*$")) {
                // drop the rejected character and keep the cursor where it was typed
                textChangedIndex = start;
                // For example, with "1.5" and a second '.' typed at the end, s is "1.5." with
                // start 3, so the text returns to "1.5" with the cursor at 3.
                view.setEditTextText(s.subSequence(0, start).toString() + s.subSequence(start+1, s.length()));
                return;
            }
            if (textChangedIndex > -1) {
                view.getEditText().setSelection(textChangedIndex);
                textChangedIndex = -1;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Dimensions is created lazily so applyEditedValue can write length, width or height.
            // This also runs for the weight field.
            if (packageDetails.dimensions == null) {
                packageDetails.dimensions = new Dimensions();
            }
            applyEditedValue(view, dimID);
        }
    }

    /**
     * All dimensions share the IN_DEFAULT_GROUND maximum in both unit systems and a one-centimetre
     * or one-inch minimum. Length and width also adjust height through updateHeightFlag after
     * their check. Any other code does nothing.
     */
    public void validateDimension(int dimension) {
        MultipurposeView view = null;
        float dimenValue = 0;
        EstimatesConstants.MAX_VALUE maxError = EstimatesConstants.IN_DEFAULT_GROUND;
        EstimatesConstants.MAX_VALUE minError = isMetric() ? EstimatesConstants.CM_1 : EstimatesConstants.IN_1;

        switch (dimension) {
            case DIM_EDITED_L:
                view = lengthView;
                dimenValue = packageDetails.dimensions.length;
                validateDimensionValue(dimenValue, view, maxError, minError);
                updateHeightFlag(dimenValue);
                break;
            case DIM_EDITED_W:
                view = widthView;
                dimenValue = packageDetails.dimensions.width;
                validateDimensionValue(dimenValue, view, maxError, minError);
                updateHeightFlag(dimenValue);
                break;
            case DIM_EDITED_H:
                view = heightView;
                dimenValue = packageDetails.dimensions.height;
                validateDimensionValue(dimenValue, view, maxError, minError);
                break;
        }
    }

    /**
     * A value in range is then checked against the overall size. Too large sets the total-size
     * error on this view and stacks it, while a valid size clears every stacked view. Out-of-range
     * values get the oversized or undersized message, with the unit taken from the first two
     * characters of the user_uom entry.
     */
    public void validateDimensionValue(float dimenValue, MultipurposeView view, EstimatesConstants.MAX_VALUE maxError, EstimatesConstants.MAX_VALUE minError) {

        String error = null;
        int code = compareToRange(dimenValue, maxError, minError);
        if (code == 0) {
            if (!isPieceSizeValid()) {
                int uomIndex = 0;
                if (!isMetric()) {
                    uomIndex = 1;
                }
                String dimenUnitName = getContext().getResources().getStringArray(R.array.user_uom)[uomIndex];
                String maxValue = "" + (isMetric() ? EstimatesConstants.IN_DEFAULT_OVERALL.metricMax : EstimatesConstants.IN_DEFAULT_OVERALL.imperialMax) + " " + dimenUnitName.substring(0,2);
                error = getContext().getString(R.string.estimates_error_dim_total, maxValue);
                dimensionErrorViews.push(view);
            } else {
                while (!dimensionErrorViews.empty()) {
                    dimensionErrorViews.peek().getEditText().setError(null);
                    dimensionErrorViews.pop();
                }
                error = null;
            }
        } else {
            int uomIndex = 0;
            if (!isMetric()) {
                uomIndex = 1;
            }
            String dimenUnitName = getContext().getResources().getStringArray(R.array.user_uom)[uomIndex];
            if (code == 1) { //Oversized
                String maxValue = "" + (isMetric() ? maxError.metricMax : maxError.imperialMax) + " " + dimenUnitName.substring(0,2);
                error = getContext().getString(R.string.estimates_error_oversized_piece, maxValue);
            } else {
                String maxValue = "" + (isMetric() ? minError.metricMax : minError.imperialMax) + " " + dimenUnitName.substring(0,2);
                error = getContext().getString(R.string.estimates_error_undersized_piece, maxValue);
            }
        }
        view.getEditText().setError(error);
    }

}
