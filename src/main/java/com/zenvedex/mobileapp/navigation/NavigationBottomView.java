/*
 * Drawer footer that inflates its layout into itself and lets Butter Knife attach the logo click
 * handlers. Each handler opens one fixed SocialNetwork destination. The app link is tried first,
 * and the web address is used when no installed activity handles it.
 */
package com.zenvedex.mobileapp.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;

public class NavigationBottomView extends LinearLayout {

    public NavigationBottomView(Context context) {
        super(context);

        init();
    }

    private void init() {
        // Inflation must come before ButterKnife.inject, because the injector looks up the logo
        // views in this layout.
        LinearLayout.inflate(getContext(), R.layout.inflate_drawer_bottom_view, this);

        ButterKnife.inject(this);
    }

    /**
     * queryIntentActivities with MATCH_DEFAULT_ONLY lists only the activities that startActivity
     * could pick for this implicit intent. An empty list means the app link cannot open, so the
     * web URL is used instead.
     */
    private void openSocialNetwork(SocialNetwork socialNetwork) {
        PackageManager manager = getContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialNetwork.getAppUrl()));
        if (manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialNetwork.getWebUrl()));
        }
        getContext().startActivity(intent);
    }

    @OnClick
    void onWebPageClick() {
        openSocialNetwork(SocialNetwork.WebPage);
    }

    @OnClick
    void onFacebookClick() {
        openSocialNetwork(SocialNetwork.Facebook);
    }

    @OnClick
    void onInstagramClick() {
        openSocialNetwork(SocialNetwork.Instagram);
    }

    @OnClick
    void onLinkedInClick() {
        openSocialNetwork(SocialNetwork.LinkedIn);
    }

    @OnClick
    void onTwitterClick() {
        openSocialNetwork(SocialNetwork.Twitter);
    }

    /**
     * Each constant takes the web address first and the app link second; WebPage gives the same
     * address for both, so its fallback changes nothing.
     */
    private enum SocialNetwork {
        Facebook("https://www.facebook.com/ExampleCourier/", "fb://page/123456789012345"),
        Instagram("https://www.instagram.com/ExampleCourier/", "instagram://user?username=ExampleCourier"),
        Twitter("https://twitter.com/ExampleCourier/", "twitter://user?screen_name=ExampleCourier"),
        LinkedIn("https://www.linkedin.com/company/1234?trk=tyah", "linkedin://company/1234"),
        WebPage("https://www.courier.example", "https://www.courier.example");

        private String webUrlValue;
        private String appUrlValue;

        private SocialNetwork(String webUrl, String appUrl) {
            webUrlValue = webUrl;
            appUrlValue = appUrl;
        }

        public String getAppUrl() {
            return appUrlValue;
        }

        public String getWebUrl() {
            return webUrlValue;
        }
    }
}
