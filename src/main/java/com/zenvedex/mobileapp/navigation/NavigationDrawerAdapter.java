/*
 * Supplies the drawer's main menu rows: labels come from the nav_labels string array and icons
 * from the parallel mIcons table, both by position. One row can be marked as selected.
 * DrawerActivity numbers its menu constants from 1 because a header sits above these rows, so
 * setSelected shifts the value down by one.
 */
package com.zenvedex.mobileapp.navigation;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvedex.mobileapp.R;

public class NavigationDrawerAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mLabels;
    /**
     * Indexed by row position alongside mLabels, so it needs at least as many entries as the label
     * array.
     */
    private int[] mIcons = new int[] {
            R.drawable.ic_menu_home,
            R.drawable.ic_menu_tracking,
            R.drawable.ic_menu_estimates,
            R.drawable.ic_menu_create_shipment,
            R.drawable.ic_menu_history,
            R.drawable.ic_menu_pickups,
            R.drawable.ic_menu_location_finder,
            R.drawable.ic_menu_settings,
            R.drawable.ic_menu_contact,
            R.drawable.ic_menu_tutorial,
            R.drawable.ic_menu_legal
    };

    /**
     * Row position to highlight; -1 highlights none.
     */
    private int mSelected;


    public NavigationDrawerAdapter(Context context) {
        mContext = context;
        mLabels = mContext.getResources().getStringArray(R.array.nav_labels);
        mSelected = -1;
    }

    public void setSelected(int selected) {
        // setSelected(3) highlights row 2, and passing 0 gives -1, which clears the highlight.
        mSelected = selected - 1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLabels.length;
    }

    @Override
    public Object getItem(int position) {
        return mLabels[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int currentIcon = mIcons[position];
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_navigation, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.img_nav_icon);
            holder.text = (TextView) convertView.findViewById(R.id.txt_nav_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String current = mLabels[position];
        if (current.equals(mContext.getResources().getString(R.string.nav_legal))||
                current.equals(mContext.getResources().getString(R.string.nav_tutorials))) {
            // Converts 60 dp to pixels rounded to nearest: at density 2.0, 60 * 2 + 0.5 = 120.5,
            // which truncates to 120.
            int pixels = (int) (60 * mContext.getResources().getDisplayMetrics().density + 0.5f);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, pixels));
        }
        holder.text.setText(current);
        holder.icon.setImageResource(currentIcon);

        boolean isSelected = position == mSelected;
        if (isSelected) {
            int blueColor = ContextCompat.getColor(mContext, R.color.btn_light_blue);
            if (currentIcon == mIcons[mSelected]) {
                // Multiplying each colour channel by the blue's and adding 0 draws a white icon in
                // that blue.
                LightingColorFilter lcf = new LightingColorFilter(blueColor, 0);
                holder.icon.setColorFilter(lcf);
            }
            holder.icon.setAlpha(1.0f);
            convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_navigation_selected));
        } else {
            holder.icon.setColorFilter(null);
            holder.text.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView icon;
        private TextView text;
    }
}
