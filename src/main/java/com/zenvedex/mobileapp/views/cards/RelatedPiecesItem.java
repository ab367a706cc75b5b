/*
 * Vertical row showing one related package of a shipment, skipping the package whose pin was last
 * given to onPackageChanged. bindPackage filters the shipment's packages, reuses or creates a
 * single child RelatedPiecesView and binds it. A tap on that row opens the shipment detail screen
 * for the row's pin. The last row gets a bottom-rounded background and every other row a square
 * one.
 */
package com.zenvedex.mobileapp.views.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.api.models.shipments.Shipment;
import com.zenvedex.mobileapp.pages.shipment.OnUpdateCard;
import com.zenvedex.mobileapp.pages.shipment.ShipmentDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class RelatedPiecesItem extends LinearLayout implements OnUpdateCard {

	String currentPin;

	public RelatedPiecesItem(Context context) {
		super(context);
		initLayout();
	}

	private void initLayout() {
		setOrientation(LinearLayout.VERTICAL);
	}

	private void setItemBackground(RelatedPiecesView view, int currentPos, int totalCount) {
		int bg = 0;
		if (currentPos == totalCount - 1)
			bg = R.drawable.bg_card_bottom;
		else
			bg = R.drawable.card_nonerounded;

		if (bg != 0)
			view.setBackgroundResource(bg);
	}

	@Override
	public void onShipmentChanged(Shipment s) {

	}

	@Override
	public void onPackageChanged(ZenvedexPackage pp) {
		currentPin = pp.pin;
	}

	public void bindPackage(Shipment s, int position) {
		List<ZenvedexPackage> packages = s.packages;

		final List<ZenvedexPackage> packageList = new ArrayList<>();

		// don't show the current package in the list
		for(ZenvedexPackage pp : packages) {
			if(!pp.pin.equals(currentPin))
				packageList.add(pp);
		}

		// position indexes the filtered list, so with packages A, B, C and current pin B, position
		// 1 is C and is also the last row.
		final ZenvedexPackage pkg = packageList.get(position);
		final boolean isLastPosition = position == packageList.size() - 1;

		// create view on-the-fly
		if (getChildCount() == 0) {
			addView(new RelatedPiecesView(getContext()));
		}

		final RelatedPiecesView relatedPiecesView = (RelatedPiecesView) getChildAt(0);
		relatedPiecesView.bindPackage(pkg, isLastPosition);
		relatedPiecesView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				final Activity context = (Activity) getContext();
				Intent intent = new Intent(context, ShipmentDetailActivity.class);
				intent.putExtra("extra_pin", pkg.pin);
				context.startActivity(intent);
			}
		});

		setItemBackground(relatedPiecesView, position, packageList.size());
	}
}
