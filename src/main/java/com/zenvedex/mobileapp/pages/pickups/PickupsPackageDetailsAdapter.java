/*
 * Shows a list of package details in a RecyclerView, one heading and content pair per row.
 * onCreateViewHolder inflates a row layout with the stored context, and the holder's constructor
 * binds the two text views. onBindViewHolder copies the item at the given position into those
 * views. The adapter keeps the caller's list rather than a copy, so changes to it appear only
 * after the owner notifies the adapter.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.pages.pickups.models.PickupsPackageDetails;

import java.util.List;

/**
 * RecyclerView adapter for package details
 *
 */
public class PickupsPackageDetailsAdapter extends RecyclerView.Adapter<PickupsPackageDetailsAdapter.PickupsPackageDetailsViewHolder>{

    private List<PickupsPackageDetails> mDataSet;
    private Context mContext;

    public PickupsPackageDetailsAdapter(List<PickupsPackageDetails> dataSet, Context context) {
        mDataSet = dataSet;
        mContext = context;
    }

    @Override
    public PickupsPackageDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving the attaching to the RecyclerView itself.
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.item_package_details, parent, false);
                return new PickupsPackageDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PickupsPackageDetailsViewHolder holder, int position) {
        // position comes from the RecyclerView and stays below getItemCount, which reads this same
        // list.
        PickupsPackageDetails packageDetailsVM = mDataSet.get(position);
        holder.itemPackageDetailsHeadingTxt.setText(packageDetailsVM.getHeading());
        holder.itemPackageDetailsContentTxt.setText(packageDetailsVM.getContent());
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * ViewHolder class for pickups package details
     */
    public class PickupsPackageDetailsViewHolder extends RecyclerView.ViewHolder {

        // Declaration
        TextView itemPackageDetailsHeadingTxt;
        TextView itemPackageDetailsContentTxt;

        // Constructor
        public PickupsPackageDetailsViewHolder(View itemView){
            super(itemView);

            //Bind
            ButterKnife.inject(this, itemView);

        }
    }


}
