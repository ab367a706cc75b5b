/*
 * Binds the navigation header's child views by resource ID onto the package-private fields of
 * NavigationHeaderView. It hooks the expand button's clicks to the header's
 * onExpandAccountsClicked handler and collects the two extra account avatars into one list. Every
 * lookup is required, so inject must run after the header layout has been inflated. reset clears
 * the same five fields so the views can be released.
 */
package com.zenvedex.mobileapp.navigation;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.LetterCircleView;

public class NavigationHeaderView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.navigation.NavigationHeaderView target, Object source) {
        View view;
        target.mainAvatar = (LetterCircleView) finder.findRequiredView(source, R.id.iv_menu_account_main, "field 'mainAvatar'");
        target.accountPrimary = (TextView) finder.findRequiredView(source, R.id.tv_menu_accountprimary, "field 'accountPrimary'");
        target.accountSecondary = (TextView) finder.findRequiredView(source, R.id.tv_menu_accountsecondary, "field 'accountSecondary'");
        // One lookup serves both the field and the click handler, so the description names both
        // for the error raised when the ID is missing.
        view = finder.findRequiredView(source, R.id.btn_menu_expandaccounts, "field 'expandAccounts' and method 'onExpandAccountsClicked'");
        target.expandAccounts = (ImageButton) view;
        // The debouncing listener drops a click that arrives again before the previous one has
        // finished being handled, so a rapid double tap flips the arrow once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onExpandAccountsClicked();
            }
        });
        // The list keeps the order given here, so index 0 is iv_menu_account_2 and index 1 is
        // iv_menu_account_1.
        target.accountViews = ButterKnife.Finder.listOf(
                (LetterCircleView) finder.findRequiredView(source, R.id.iv_menu_account_2, "accountViews"),
                (LetterCircleView) finder.findRequiredView(source, R.id.iv_menu_account_1, "accountViews"));
    }

    public static void reset(com.zenvedex.mobileapp.navigation.NavigationHeaderView target) {
        target.mainAvatar = null;
        target.accountPrimary = null;
        target.accountSecondary = null;
        target.expandAccounts = null;
        target.accountViews = null;
    }
}
