/*
 * Lets the user pick a dangerous goods classification and a transport mode, then returns both as
 * enum ordinals in the result intent. Row 0 means no classification, and row i for i from 1 to 5
 * maps to Classification.values()[i - 1]. onCreate reads any incoming ordinals and draws the
 * current choice, clicks update the shared DangerousGoods object, and back or home saves it and
 * finishes.
 */
package com.zenvedex.mobileapp.pages.estimates;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.ZenvedexToolbarActivity;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.api.models.CommonTypes;
import com.zenvedex.mobileapp.api.models.estimates.DangerousGoods;
import com.zenvedex.mobileapp.navigation.NavigationConfig;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.util.List;

public class EstimatesDangerousGoodsActivity extends ZenvedexToolbarActivity
{
    /**
     * The result holds the classification ordinal, or -1 for none, and the mode ordinal. The
     * incoming extras use the same keys.
     */
    public final static String EXTRA_CLASSIFICATION = "extra_classification";
    public final static String EXTRA_MODE = "extra_mode";

    RelativeLayout chooserView;

    ImageView airIcon;

    ImageView groundIcon;

    List<RobotoTextView> optionTexts;

    List<ImageView> optionCheckmarks;

    DangerousGoods dangerousGoods;

    public void refreshModeIcons() {
        // Starts at 1 because row 0's text comes from the layout; row i takes entry i - 1 of the
        // type array. If the classification ordinal is 2, row 3 gets its checkmark and row 0's is
        // hidden.
        for (int i = 1; i < optionTexts.size(); i++) {
            RobotoTextView view = optionTexts.get(i);
            view.setText(getResources().getStringArray(R.array.user_dangerous_goods_types)[i - 1]);
            if (dangerousGoods.classification != null && dangerousGoods.classification.ordinal() == i-1) {
                optionCheckmarks.get(i).setVisibility(View.VISIBLE);
                optionCheckmarks.get(0).setVisibility(View.GONE);
            }
        }
        // Defaults to Air, so saveResult can always read the mode's ordinal.
        if (dangerousGoods.transportationMode == null)
            dangerousGoods.transportationMode = CommonTypes.TransportationMode.Air;
        if (dangerousGoods.transportationMode == CommonTypes.TransportationMode.Air) {
            airIcon.setImageResource(R.drawable.img_services_express_pressed);
            groundIcon.setImageResource(R.drawable.img_services_ground);
        } else {
            airIcon.setImageResource(R.drawable.img_services_express);
            groundIcon.setImageResource(R.drawable.img_services_ground_pressed);
        }
    }

    @OnClick
    public void onModeClick(ImageView view)
    {
        int transportationMode;
        if (view.getId() == R.id.iv_services_ground) {
            airIcon.setImageResource(R.drawable.img_services_express);
            groundIcon.setImageResource(R.drawable.img_services_ground_pressed);
            dangerousGoods.transportationMode = CommonTypes.TransportationMode.Ground;
            // The analytics code is set directly here, 0 for ground and 1 for air, and does not
            // come from the enum.
            transportationMode = 0;
        } else {
            airIcon.setImageResource(R.drawable.img_services_express_pressed);
            groundIcon.setImageResource(R.drawable.img_services_ground);
            dangerousGoods.transportationMode = CommonTypes.TransportationMode.Air;
            transportationMode = 1;
        }
        Analytics.trackTransportationMode(this, transportationMode);
    }

    @OnClick
    void onClassificationClick(RelativeLayout view)
    {
        for (ImageView imageView:optionCheckmarks) {
            // INVISIBLE keeps each checkmark's space in the layout, so the rows do not shift when
            // the selection changes.
            imageView.setVisibility(View.INVISIBLE);
        }
        for (int i=0; i<optionTexts.size(); i++) {
            if (view.getChildAt(0).getId() == optionTexts.get(i).getId()) {
                Analytics.trackDangerousGoodsType(this, i);
                optionCheckmarks.get(i).setVisibility(View.VISIBLE);
                // Row 0 clears the classification; tapping row 2, for example, stores values()[1].
                dangerousGoods.classification = i>0 ? DangerousGoods.Classification.values()[i - 1] : null;
            }
        }

    }
    public void saveResult() {
        Intent returnIntent = new Intent();
        // A null classification becomes -1, so callers must check for it before indexing values().
        returnIntent.putExtra(EXTRA_CLASSIFICATION, dangerousGoods.classification == null ? -1 : dangerousGoods.classification.ordinal());
        returnIntent.putExtra(EXTRA_MODE, dangerousGoods.transportationMode.ordinal());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // saveResult already calls finish, and default back handling then continues.
        saveResult();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ButterKnife.inject(this);

        dangerousGoods = new DangerousGoods();

        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras.containsKey(EXTRA_CLASSIFICATION))
                dangerousGoods.classification = DangerousGoods.Classification.values()[extras.getInt(EXTRA_CLASSIFICATION)];
            if (extras.containsKey(EXTRA_MODE))
                dangerousGoods.transportationMode = CommonTypes.TransportationMode.values()[extras.getInt(EXTRA_MODE)];
        }

        // The icons and checkmarks must be drawn after the extras are read, so they show the
        // incoming choice.
        refreshModeIcons();
        ((RobotoTextView)chooserView.findViewById(R.id.services_header)).setText(R.string.estimates_dg_mode);
        chooserView.findViewById(R.id.tv_services_subtitle).setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            case android.R.id.home:
                saveResult();
                finish();
                return true;
        }
        return false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Analytics.trackDangerousGoodsScreen(this);
    }

    @Override
    protected NavigationConfig createNavigationConfig()
    {
        NavigationConfig config = new NavigationConfig();
        config.setTitle(getString(R.string.estimates_dangerous));
        config.setMainLayout(R.layout.activity_estimates_dangerous_goods);
        return config;
    }
}
