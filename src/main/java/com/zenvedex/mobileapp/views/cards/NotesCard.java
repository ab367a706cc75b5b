/*
 * Card showing a package's notes, inflating its layout and binding notesText in the constructor.
 * Only package updates change it; shipment updates are ignored.
 */
package com.zenvedex.mobileapp.views.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.api.models.shipments.Shipment;
import com.zenvedex.mobileapp.pages.shipment.OnUpdateCard;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class NotesCard extends LinearLayout implements OnUpdateCard {

	RobotoTextView notesText;

	public NotesCard(Context context) {
		super(context);
		inflateCard();
	}

	private void inflateCard() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_card_notes, this, true);

		ButterKnife.inject(this);
	}

	@Override
	public void onShipmentChanged(Shipment s) {
		// Not implemented
	}

	@Override
	public void onPackageChanged(ZenvedexPackage pp) {
		// Null package, null notes and empty notes all fall back to the none string in grey; any
		// other text shows in the primary colour, so each call resets both text and colour.
		if(pp != null && pp.notes != null && !pp.notes.isEmpty()){
			notesText.setText(pp.notes);
			notesText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
		} else {
			notesText.setText(R.string.none);
			notesText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_grey));
		}
	}
}
