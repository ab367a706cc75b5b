/*
 * Card whose layout is inflated into itself; the one- and two-argument addView overloads then
 * forward children into the bound container view, so callers' rows land inside the card's frame.
 */
package com.zenvedex.mobileapp.views.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;

public class EstimatesGenericCard extends LinearLayout {

	public EstimatesGenericCard(Context context) {
		super(context);
		initView();
	}

	LinearLayout container;

	private void initView() {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_card_estimates_generic, this, true);

		// Must follow inflation so the container view exists when it is looked up; the addView
		// overrides depend on this field being set.
		ButterKnife.inject(this);
	}

	@Override
	public void addView(View child) {
		container.addView(child);
	}

	@Override
	public void addView(View child, int index) {
		container.addView(child, index);
	}
}
