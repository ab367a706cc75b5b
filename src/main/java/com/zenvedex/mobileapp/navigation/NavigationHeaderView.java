/*
 * Builds the navigation drawer header: the constructor inflates the header layout into this
 * RelativeLayout and has ButterKnife fill the view fields. The header then shows either the app
 * name with a default avatar or a business account's name and number. The expand arrow's rotation,
 * 0 or 180 degrees, is the only record of whether the account list is open. Clicks flip it and
 * report the new state to an optional listener, while animateExpandArrow and setShowingAccounts
 * let the owner set it from outside.
 */
package com.zenvedex.mobileapp.navigation;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.views.LetterCircleView;

import java.util.List;

public class NavigationHeaderView extends RelativeLayout {
    /**
     * These view fields are left package-private so the generated injector can assign them; they
     * stay null until initView has run.
     */
    LetterCircleView mainAvatar;
    TextView accountPrimary;
    TextView accountSecondary;
    ImageButton expandAccounts;
    List<LetterCircleView> accountViews;
    private NavigationHeaderListener mListener;

    public NavigationHeaderView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.inflate_menu_header, this);
        // Injection must follow inflate, because the required views exist only once the layout is
        // attached to this view.
        ButterKnife.inject(this);
    }

    private void resetHeader() {
        accountPrimary.setText(getResources().getString(R.string.app_name));
        accountSecondary.setVisibility(View.GONE);
        mainAvatar.setText("");
        mainAvatar.setBackgroundResource(R.drawable.img_menu_accountdefault);
        // INVISIBLE hides the extra avatars but keeps their space in the layout.
        for (int i = 0; i < accountViews.size(); i++) {
            accountViews.get(i).setVisibility(View.INVISIBLE);
        }
    }

    private void setUpMainAccount(BusinessAccount businessAccount) {
        // A null account leaves whatever the header currently shows untouched.
        if (businessAccount == null) {
            return;
        }
        mainAvatar.setVisibility(VISIBLE);
        mainAvatar.setCircleText(businessAccount.getDisplayName());
        accountPrimary.setText(businessAccount.getDisplayName());
        accountSecondary.setText(businessAccount.accountNumber);
        accountSecondary.setVisibility(VISIBLE);
    }

    @OnClick(R.id.btn_menu_expandaccounts)
    void onExpandAccountsClicked() {
        // Computes 180 minus the current angle: 0 becomes 180 and 180 becomes 0, so each click
        // mirrors the arrow between its two settled states.
        expandAccounts.setRotation(360 - expandAccounts.getRotation() - 180);
        if (mListener != null) {
            // Only an angle of exactly 180 counts as expanding; a click that lands mid-animation
            // at 90 degrees keeps 90, and the listener is told false.
            mListener.onExpandToggled((expandAccounts.getRotation() == 180));
        }
    }

    /**
     * Rotates the expand arrow.
     *
     * @param isExpanding whether the arrow should point to the expanded state.
     */
    public void animateExpandArrow(boolean isExpanding) {
        // Unlike setShowingAccounts, the angle reaches its target only when the animation ends, so
        // clicks in between read an intermediate value.
        expandAccounts.animate().rotation(isExpanding ? 180 : 0).start();
    }

    /**
     * Resets the header and hides the account views.
     *
     * @param context, the current context
     */
    public void setAccounts(Context context) {
        BusinessAccount.getSelectedBusinessAccount(context);
        BusinessAccount.getUnselectedBusinessAccounts(context);

        // resetHeader leaves the avatars INVISIBLE; the loop below then makes them GONE so they
        // take no space at all.
        resetHeader();
        for (LetterCircleView lcvDrawer : accountViews) {
            lcvDrawer.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the arrow to the settled angle for the list shown, so the next click toggles from it.
     */
    public void setShowingAccounts(boolean showingAccounts) {
        expandAccounts.setRotation(showingAccounts ? 180 : 0);
    }

    public interface NavigationHeaderListener {
        void onExpandToggled(boolean isExpanding);
    }

    public void setNavigationHeaderListener(NavigationHeaderListener listener) {
        this.mListener = listener;
    }
}
