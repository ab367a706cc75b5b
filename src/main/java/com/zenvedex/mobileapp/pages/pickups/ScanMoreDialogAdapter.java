package com.zenvedex.mobileapp.pages.pickups;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobileapp.R;

import java.util.ArrayList;

/**
 * Lists the PINs of the scan-more dialog. Removing a row reports the PINs left, joined by
 * newlines, as the scanned data; this list holds no manually entered data.
 */
public class ScanMoreDialogAdapter extends RecyclerView.Adapter<ScanMoreDialogAdapter.ScanMoreViewHolder> {

    private ArrayList<String> mPins;
    private Activity mActivity;
    private ScanMoreDialogActionListener mListener;

    public ScanMoreDialogAdapter(ArrayList<String> pins, Activity activity, ScanMoreDialogActionListener listener) {
        mPins = pins;
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public ScanMoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_scan_more, parent, false);
        return new ScanMoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ScanMoreViewHolder holder, int position) {
        holder.pin.setText(mPins.get(position));
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                mPins.remove(index);
                notifyItemRemoved(index);
                mListener.onScanUpdated(TextUtils.join("\n", mPins), "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPins.size();
    }

    public class ScanMoreViewHolder extends RecyclerView.ViewHolder {
        TextView pin;
        TextView remove;

        public ScanMoreViewHolder(View itemView) {
            super(itemView);
            pin = itemView.findViewById(R.id.tv_scan_more_pin);
            remove = itemView.findViewById(R.id.tv_scan_more_remove);
        }
    }
}
