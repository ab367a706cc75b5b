/*
 * Lets the user pick an express cheque payment method from six rows and enter an amount, then
 * returns both to the caller as a result. onCreate seeds a cheque from the intent extras,
 * initViews draws that state into the labels, checkmarks and amount field, and onOptionClicked
 * updates the shared cheque as rows are tapped. Back press and the toolbar home item both go
 * through saveAndFinish, which validates the amount and sets the result before closing.
 */
package com.zenvedex.mobileapp.pages.estimates;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.ZenvedexToolbarActivity;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.estimates.ExpressCheque;
import com.zenvedex.mobileapp.navigation.NavigationConfig;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.MultipurposeView;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class EstimatesExpressChequeActivity extends ZenvedexToolbarActivity {


	// EXTRAS
	public static final String EXTRA_TYPE = "extra_type";
	public static final String EXTRA_AMOUNT = "extra_amount";

	// VIEWS
	MultipurposeView amountView;

	List<RobotoTextView> optionsTexts;

	List<ImageView> optionsImages;

	/**
	 * Shared state between the click handlers and saveAndFinish. An amount of -1 marks that no
	 * amount was passed in.
	 */
	ExpressCheque cheque;

	@OnClick(R.id.mpv_ec_amount)
	void getInput(final MultipurposeView view) {
		if (cheque != null && cheque.amount > 0) {
			Utils.formatTwoDecimalString(cheque.amount + "");
		}
		Analytics.trackExpressChequeAmountScreen(this);
	}


	/**
	 * Row 0 keeps its layout text and stands for no method; rows 1 to 5 take entries 0 to 4 of the
	 * payment method array. A method with ordinal 2 shows row 3's checkmark and hides row 0's.
	 */
	public void initViews() {
		for (int i = 1; i < optionsTexts.size(); i++) {
			optionsTexts.get(i).setText(getResources().getStringArray(R.array.user_method_of_payment)[i - 1]);
			if (cheque.methodOfPayment != null) {
				if (cheque.methodOfPayment.ordinal() + 1 == i) {
					optionsImages.get(i).setVisibility(View.VISIBLE);
					optionsImages.get(0).setVisibility(View.GONE);
				}
			}
		}

		amountView.setLeftSubtitleText("$");
		amountView.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.getDefault());
		// Restricts typing to digits and the locale's decimal separator, so a comma locale accepts
		// 12,50 and a dot locale accepts 12.50.
		amountView.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789" + symbols.getDecimalSeparator()));
		InputFilter filter = Utils.createDecimalInputFilter(symbols.getDecimalSeparator(), 8);
		amountView.getEditText().setFilters(new InputFilter[]{filter});

		// The -1 set in onCreate fails this test, so a fresh screen leaves the field as the layout
		// defines it.
		if (cheque.amount >= 0) {
			amountView.setEditTextText(Utils.formatTwoDecimalString(cheque.amount + ""));
		}
	}

	@OnClick({R.id.ec_option_0, R.id.ec_option_1, R.id.ec_option_2, R.id.ec_option_3, R.id.ec_option_4, R.id.ec_option_5})
	void onOptionClicked(final RelativeLayout option) {
		for (ImageView imageView : optionsImages) {
			imageView.setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < optionsTexts.size(); i++) {
			// Matching works only if each row's first child is its label. Tapping ec_option_3
			// matches position 3 and stores MethodOfPayment.values()[2], while row 0 stores null.
			if (option.getChildAt(0).getId() == optionsTexts.get(i).getId()) {
				Analytics.trackExpressChequeType(this, i);
				optionsImages.get(i).setVisibility(View.VISIBLE);
				cheque.methodOfPayment = (i > 0) ? ExpressCheque.MethodOfPayment.values()[i - 1] : null;
			}
		}
	}

	public void saveAndFinish() {
		final Intent intent = new Intent();
		final String separator = DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator() + "";
		// The locale separator becomes a dot so Float.parseFloat can read it. It is escaped
		// because replaceAll takes a regular expression.
		String num = amountView.getEditTextText().replaceAll("\\" + separator, ".");
		if (cheque.methodOfPayment != null) {
			// An empty field, a lone separator or any value under 0.01, such as 0.005, shows an
			// error and returns without a result, so the screen stays open.
			if (num.isEmpty() || num.equals(".") || Float.parseFloat(num) < 0.01f) {
				amountView.getEditText().setError(getString(R.string.field_zero_error));
				return;
			}
			cheque.amount = Float.parseFloat(num);
			intent.putExtra(EXTRA_TYPE, cheque.methodOfPayment != null ? cheque.methodOfPayment.ordinal() : -1);
			intent.putExtra(EXTRA_AMOUNT, cheque.amount);
		}
		else {
			// With no method chosen, the amount is not validated and the caller gets type -1 with
			// amount 0.
			intent.putExtra(EXTRA_TYPE, -1);
			intent.putExtra(EXTRA_AMOUNT, 0f);
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		saveAndFinish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cheque = new ExpressCheque();
		ButterKnife.inject(this);

		cheque.amount = -1;

		if (getIntent().hasExtra(EXTRA_TYPE)) {
			Bundle extras = getIntent().getExtras();
			cheque.methodOfPayment = ExpressCheque.MethodOfPayment.values()[extras.getInt(EXTRA_TYPE)];
			cheque.amount = extras.getFloat(EXTRA_AMOUNT);
		}

		initViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				saveAndFinish();
				return true;
			default:
				return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.trackExpressChequeScreen(this);
	}


	@Override
	protected NavigationConfig createNavigationConfig() {
		NavigationConfig navigationConfig = new NavigationConfig();
		navigationConfig.setTitle(getString(R.string.estimates_express_cheque));
		navigationConfig.setMainLayout(R.layout.activity_estimates_express_cheque);
		return navigationConfig;
	}

}
