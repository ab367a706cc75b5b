/*
 * Shows the first screen of the create-shipment flow: a swipeable onboarding pager with tab
 * indicators, a button that moves on to sender details, and a checkbox that stops this welcome
 * page from being shown. onCreateView inflates the layout, binds the views, sets up the pager,
 * colours the disclaimer and restores the skip-button flag from stored preferences. The
 * page-change callback keeps page and previousPage in step so that scroll events can report
 * forward swipes. It also switches the button between a skip style and a final call-to-action
 * style depending on the position. Each time a flag is stored, the preferences are loaded, changed
 * and saved back whole.
 */
package com.zenvedex.mobileapp.pages.createShipment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.pages.createShipment.onboarding.OnboardingPagerAdapter;
import com.zenvedex.mobileapp.pages.createShipment.senderreceiver.SenderDetailsFragment;
import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;

import java.util.Locale;

public class CreateWelcomeFragment extends CreateShipmentBaseFragment {

    public static final String TAG = CreateWelcomeFragment.class.getSimpleName();

    /**
     * These are package-private so the view injector can assign them. They are null until
     * onCreateView binds them.
     */
    Button onboardButton;
    TextView disclaimer;
    CheckBox welcomeCheckbox;

    private ViewPager2 onboardingViewPager;
    /**
     * page is the selected pager position and previousPage is the one before it. Both start at 0
     * and change only in onPageSelected.
     */
    private int page = 0;
    private int previousPage = 0;
    /**
     * This is persisted once position 5 is scrolled to and read back in onCreateView, so it
     * carries over to later visits. While it is true, the button is visible on every page.
     */
    private boolean showOnboardSkip = false;

    public static CreateWelcomeFragment newInstance() {
        CreateWelcomeFragment fragment = new CreateWelcomeFragment();
        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupOnboardingPager(View view) {
        onboardingViewPager = view.findViewById(R.id.onboarding_view_pager);
        onboardingViewPager.setAdapter(new OnboardingPagerAdapter(this));
        // The mediator creates one tab per adapter page and keeps the tab selection and the pager
        // position in sync. attach needs the adapter already set, so it must come after
        // setAdapter.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator((TabLayout) view.findViewById(R.id.onboarding_tab_layout), onboardingViewPager, (tab, position) -> configureTab(tab, position));
        tabLayoutMediator.attach();
        onboardingViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The last onboarding page shows the final call to action
                if (position == 5) {
                    // This guard makes the preference write happen once per fragment instance,
                    // instead of on every scroll frame reported for position 5.
                    if (!showOnboardSkip) {
                        showOnboardSkip = true;
                        ZenvedexPreferences pref = (ZenvedexPreferences) PreferencesHelper.loadPreferences(getContext());
                        pref.showOnboardSkipButton = true;
                        PreferencesHelper.savePreferences(getContext(), pref);
                    }
                    onboardButton.setVisibility(View.VISIBLE);
                    welcomeCheckbox.setVisibility(View.VISIBLE);
                    onboardButton.setText(getString(R.string.onboarding_lets_go));
                    onboardButton.setTextColor(Color.WHITE);
                    onboardButton.setBackgroundResource(R.drawable.primary_round_button_blue_stroke);
                } else {
                    // On the other pages the button stays hidden unless the flag is set. The
                    // checkbox is made INVISIBLE, not GONE, so it keeps its space in the layout.
                    if (showOnboardSkip) {
                        onboardButton.setVisibility(View.VISIBLE);
                    }
                    welcomeCheckbox.setVisibility(View.INVISIBLE);
                    onboardButton.setText(getString(R.string.onboarding_skip));
                    onboardButton.setTextColor(getResources().getColor(R.color.buttons_background));
                    onboardButton.setBackgroundResource(R.drawable.secondary_round_button_blue_stroke);
                }
                // A forward swipe counts when the selected page is past the previous one and the
                // scroll sits exactly on a page (offset 0). For example, moving from page 1 to
                // page 2 reports 1.
                if (page > previousPage && positionOffset == 0) {
                    Analytics.trackOnboardingNextSwipe(getContext(), previousPage);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // previousPage must be saved before page is overwritten; otherwise both would hold
                // the new position.
                previousPage = page;
                page = position;
                trackPageAnalytics(position);
            }
        });
    }

    /**
     * Positions 1 to 3 share one event, with the position passed along. Positions 4 and 5 have
     * their own events, and 0 or any other value records nothing.
     */
    private void trackPageAnalytics(int position) {
        switch (position) {
            case 1:
            case 2:
            case 3:
                Analytics.trackPrinterRequirementScreen(getContext(), position);
                break;
            case 4:
                Analytics.trackOnboardingShippingLabelScreen(getContext());
                break;
            case 5:
                Analytics.trackOnboardingPrintLocationScreen(getContext());
                break;
        }
    }

    private static void configureTab(TabLayout.Tab tab, int position) {
    }

    /**
     * Replaces the fragment in R.id.container with the activity's sender details fragment and adds
     * it to the back stack, so back returns here. The cast requires the host to be a
     * CreateShipmentActivity. The page index at the moment of the press is reported with the
     * event.
     */
    @OnClick
    void onGetStarted() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, ((CreateShipmentActivity) getActivity()).getSenderDetailsFragment()).addToBackStack(SenderDetailsFragment.TAG);
        fragmentTransaction.commit();
        Analytics.trackOnboardingSkipButton(getContext(), page);
    }

    @OnCheckedChanged
    void onWelcomeSwitchToggle(CompoundButton button, boolean checked) {
        // Setting the checkbox to the value it already holds does not fire the change listener
        // again, so this call does not recurse.
        welcomeCheckbox.setChecked(checked);
        ZenvedexPreferences pref = (ZenvedexPreferences) PreferencesHelper.loadPreferences(getContext());
        // The checked state goes into hideShipmentWelcomePage; unchecking writes false. Only
        // checking records the analytics event.
        pref.hideShipmentWelcomePage = checked;
        PreferencesHelper.savePreferences(getContext(), pref);
        if(checked) Analytics.trackPrintLocationDoNotShowAgain(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_welcome, container, false);
        ButterKnife.inject(this, view);
        setupOnboardingPager(view);
        // Colour the leading part of the disclaimer; its length depends on the language
        Spannable span = new SpannableString(getString(R.string.onboarding_disclaimer));
        // French colours characters 0 to 3 (the end index 4 is exclusive), and other languages
        // colour 0 to 10. The string must be at least that long, or setSpan throws.
        if (Locale.getDefault().getLanguage().equals("fr"))
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue_green)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        else
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue_green)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        disclaimer.setText(span, TextView.BufferType.SPANNABLE);
        ZenvedexPreferences pref = (ZenvedexPreferences) PreferencesHelper.loadPreferences(getContext());
        // Restores the persisted flag, so the button is visible from the start for a user who
        // reached the last page on an earlier visit.
        showOnboardSkip = pref.showOnboardSkipButton;
        if (showOnboardSkip) {
            onboardButton.setVisibility(View.VISIBLE);
        }
        // Called with the initial position; 0 matches no case in trackPageAnalytics.
        trackPageAnalytics(0);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
