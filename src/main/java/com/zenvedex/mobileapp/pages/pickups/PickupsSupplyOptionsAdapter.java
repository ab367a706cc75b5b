/*
 * Shows supply filter options as checkbox rows backed by the caller's list of FilterOption
 * objects. Tapping a row flips that option's selected flag in place, redraws all rows and passes
 * the entire list to the listener. The caller therefore sees the same mutated objects it supplied.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.pages.locator.FilterOption;

import java.util.List;

public class PickupsSupplyOptionsAdapter extends RecyclerView.Adapter<PickupsSupplyOptionsAdapter.PickupsSupplyOptionsViewHolder> {
	private List<FilterOption> mDataSet;
	private Context mContext;
	private PickupsSupplyOptionsActionListener mListener;

	public PickupsSupplyOptionsAdapter(List<FilterOption> dataSet, Context context, PickupsSupplyOptionsActionListener listener) {
		mDataSet = dataSet;
		mContext = context;
		mListener = listener;
	}

	/**
	 * notifyDataSetChanged comes before the flip, but RecyclerView rebinds on a later layout pass,
	 * so the rows still show the new state.
	 */
	private void toggleOption(FilterOption option, View v) {
		notifyDataSetChanged();
		option.selected = !option.selected;
		if (mListener != null) {
			mListener.onOptionsChanged(mDataSet);
		}
	}

	@Override
	public void onBindViewHolder(final PickupsSupplyOptionsAdapter.PickupsSupplyOptionsViewHolder holder, int position) {
		final FilterOption option = mDataSet.get(position);
		// The checkbox only mirrors the flag; taps are handled on the whole row, not on the box.
		holder.itemsSupplyOptionsChk.setChecked(option.selected);
		holder.itemsSupplyOptionsTxt.setText(option.displayName);
		// Each bind replaces the click listener, so a recycled row always toggles the option it
		// currently shows.
		holder.itemView.setOnClickListener(v -> toggleOption(option, v));
	}

	@Override
	public PickupsSupplyOptionsAdapter.PickupsSupplyOptionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.item_supply_options, parent, false);
		return new PickupsSupplyOptionsViewHolder(v);
	}

	@Override
	public int getItemCount() {
		return mDataSet.size();
	}

	public class PickupsSupplyOptionsViewHolder extends RecyclerView.ViewHolder {
		CheckBox itemsSupplyOptionsChk;
		TextView itemsSupplyOptionsTxt;

		public PickupsSupplyOptionsViewHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}
	}
}
