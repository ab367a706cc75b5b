/*
 * Feeds the drawer's account mode: one row per business account, read once when the adapter is
 * built, then a final add-account row. DrawerActivity places these rows after its header and
 * resolves taps by position, which is why getItem and getItemId return no data.
 */
package com.zenvedex.mobileapp.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;
import com.zenvedex.mobileapp.views.LetterCircleView;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.util.List;

public class NavigationAccountAdapter extends BaseAdapter {
    private Context mContext;
    private List<BusinessAccount> mAccounts;

    private int mCount;

    public NavigationAccountAdapter(Context context) {
        mContext = context;
        mAccounts = BusinessAccount.getBusinessAccounts(mContext);
        // Accounts plus the add-account row: 3 accounts give 4 rows, and an empty list gives 1.
        mCount = Math.max(1, mAccounts.size() + 1);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_nav_account, parent, false);
            holder = new ViewHolder();
            holder.circleView = (LetterCircleView)convertView.findViewById(R.id.image);
            holder.addImage = (ImageView) convertView.findViewById(R.id.addImage);
            holder.primaryText = (RobotoTextView)convertView.findViewById(R.id.tv_menu_accountprimary);
            // Captured from the freshly inflated row so that later non-selected rows can restore
            // the original colours.
            holder.defaultTextColors = holder.primaryText.getTextColors();
            holder.secondaryText = (RobotoTextView)convertView.findViewById(R.id.tv_menu_accountsecondary);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The last position is the add-account row; with no accounts it is position 0, the only
        // row.
        if (position == mCount - 1) {
            holder.circleView.setVisibility(View.INVISIBLE);
            holder.addImage.setVisibility(View.VISIBLE);
            holder.primaryText.setText(mContext.getResources().getString(R.string.nav_add_account));
        } else {
            holder.circleView.setVisibility(View.VISIBLE);
            holder.addImage.setVisibility(View.INVISIBLE);
            // Other positions index mAccounts directly; the letter circle and the primary text
            // both use the display name.
            holder.circleView.setCircleText(mAccounts.get(position).getDisplayName());
            holder.primaryText.setText(mAccounts.get(position).getDisplayName());
            // Highlights the selected account. Other rows get the default text colour back,
            // so a recycled row does not keep the highlight colour.
            if(((ZenvedexPreferences) PreferencesHelper.loadPreferences(mContext)).selectedBusinessAccount == mAccounts.get(position).getId())
                holder.primaryText.setTextColor(ContextCompat.getColor(mContext, R.color.text_lightblue));
            else
                holder.primaryText.setTextColor(holder.defaultTextColors);
            holder.secondaryText.setText(mAccounts.get(position).accountNumber);
            // Spreads the tint from 0 to 1 across the accounts: with 3 accounts (mCount 4),
            // positions 0, 1 and 2 give 0, 0.5 and 1. With a single account the divisor is
            // kept at 1, giving 0.
            holder.circleView.setTint(((float)position / (float)Math.max(1, mCount - 2)));
        }

        return convertView;
    }

    /**
     * Keeps the row's child views in its tag so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        public LetterCircleView circleView;
        public ImageView addImage;
        public RobotoTextView primaryText;
        public RobotoTextView secondaryText;
        public ColorStateList defaultTextColors;
    }
}
