/*
 * Header card for a shipment's related pieces: it either shows a none message on a fully rounded
 * background, or hides it and uses a top-rounded background so item rows can follow below.
 * onPackageChanged must run before onShipmentChanged, because the shipment check compares against
 * the stored pin.
 */
package com.zenvedex.mobileapp.views.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.api.models.shipments.Shipment;
import com.zenvedex.mobileapp.pages.shipment.OnUpdateCard;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.util.List;

public class RelatedPiecesCard extends LinearLayout implements OnUpdateCard {

	RobotoTextView noneText;

	LinearLayout rootLayout;

	private String packagePin;

	public RelatedPiecesCard(Context context) {
		super(context);
		inflateCard();
	}

	private void inflateCard() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.layout_card_relatedpieces, this, true);

		ButterKnife.inject(this);
	}

	/**
	 * True only when the shipment has exactly one package and its pin equals the current one, e.g.
	 * packages [A] with pin A; an empty list gives false and so the non-empty state.
	 */
	private boolean isSinglePackage(final List<ZenvedexPackage> packages, final String pin) {
		return packages.size() == 1 && packages.get(0).pin.equals(pin);
	}

	private void showNoneState() {
		noneText.setVisibility(View.VISIBLE);
		rootLayout.setBackgroundResource(R.drawable.bg_card_full);
	}

	@Override
	public void onShipmentChanged(Shipment s) {
		if (s == null) {
			showNoneState();
			return;
		}
		List<ZenvedexPackage> packages = s.packages;

		if (packages == null || isSinglePackage(packages, packagePin)) {
			showNoneState();
		} else {
			noneText.setVisibility(View.GONE);
			rootLayout.setBackgroundResource(R.drawable.bg_card_top);
		}
	}

	@Override
	public void onPackageChanged(ZenvedexPackage pp) {
		packagePin = pp.pin;
	}

}
