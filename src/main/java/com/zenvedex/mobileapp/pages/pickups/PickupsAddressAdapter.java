package com.zenvedex.mobileapp.pages.pickups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.pages.pickups.models.PickupsAddressType;

import java.util.List;

/**
 * Adapter for the selectable pickup addresses
 */
public class PickupsAddressAdapter extends RecyclerView.Adapter<PickupsAddressAdapter.PickupsAddressViewHolder>{

    /**
     * Held by reference; checked states are written back into these items on selection.
     */
    private List<PickupsAddressType> mDataSet;
    private Context mContext;

    private PickupsAddressActionListener mListener;

    public PickupsAddressAdapter(List<PickupsAddressType> dataSet, Context context, PickupsAddressActionListener listener) {
        mDataSet = dataSet;
        mContext = context;
        mListener = listener;
    }

    @Override
    public PickupsAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.item_pickups_address, parent, false);
        return new PickupsAddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PickupsAddressViewHolder holder, int position) {

        PickupsAddressType pickupsAddressVM = mDataSet.get(position);

        //Set the initial states of the radio buttons based on checked state at array list
        //Note that RadioButton is unchecked by default so make sure to set checked for each required view
        holder.itemsPickupsAddressRb.setChecked(pickupsAddressVM.isChecked());

        //Set the header and content values at each ViewHolder position
        holder.itemsPickupsAddressTxtHeader.setText(pickupsAddressVM.getHeader());
        holder.itemsPickupsAddressTxtContent.setText(pickupsAddressVM.getContent());

        //Hide the content section if it is empty
        if (pickupsAddressVM.getContent().isEmpty()){
            holder.itemsPickupsAddressTxtContent.setVisibility(View.GONE);
        } else {
            holder.itemsPickupsAddressTxtContent.setVisibility(View.VISIBLE);
        }

        //Set the click listener for each viewholder with a custom method onItemClicked
        holder.itemView.setOnClickListener(view -> onItemClicked(holder, pickupsAddressVM, view));

    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    private void onItemClicked(PickupsAddressViewHolder holder, PickupsAddressType pickupsAddressVM, View view){
        // Redraws every row so the other radio buttons pick up their new unchecked state from the
        // data.
        notifyDataSetChanged();
        //Execute only if listener attached
        if (mListener != null) {
            //Handle the radio selection
            holder.itemsPickupsAddressRb.setChecked(true);
            selectAddress(pickupsAddressVM);
        }

    }
    private void selectAddress(PickupsAddressType pickupsAddressVM){
        //Checks only the list elements of the selected type
        for (PickupsAddressType item: mDataSet){
            // Compares types, so all items sharing the chosen type end up checked, not just the
            // clicked one.
            item.setChecked(item.getType() == pickupsAddressVM.getType());
        }

        //Notify the listener of the selected address
        mListener.onAddressSelected(pickupsAddressVM);

    }

    /**
     * ViewHolder class for pick up addresses
     */
    public class PickupsAddressViewHolder extends RecyclerView.ViewHolder {

        // Declaration
        RadioButton itemsPickupsAddressRb;
        TextView itemsPickupsAddressTxtHeader;
        TextView itemsPickupsAddressTxtContent;


        // Constructor
        public PickupsAddressViewHolder(View itemView){
            super(itemView);

            //Bind
            ButterKnife.inject(this, itemView);

        }
    }
}
