/*
 * Lists the favourites that match one tab's status type and the filter passed in its arguments,
 * and keeps them current through network refreshes. A refresh sends the pins of all favourites in
 * one SearchRequest, and on completion the list is rebuilt from storage. A refresh is triggered
 * when the view is created, on pull-to-refresh, and by a Handler timer that reposts itself, is
 * removed in onPause and is started again in onResume. Swiping a row opens a confirmation prompt.
 * Confirming deletes the favourite by its pin and updates the activity's tab titles and detail
 * pane.
 */
package com.zenvedex.mobileapp.pages.favourites;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.FilterActivity;
import com.zenvedex.mobileapp.ZenvedexApplication;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.adapters.RecyclerShipmentAdapter;
import com.zenvedex.mobileapp.api.PackageUpdateCallback;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.api.models.shipments.SearchRequest;
import com.zenvedex.mobileapp.models.CardData;
import com.zenvedex.mobileapp.utils.LocaleUtils;
import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;
import com.zenvedex.mobileapp.utils.RecyclerItemTouchHelper;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.FilterPiecesView;
import com.zenvedex.mobileapp.views.PromptDialog;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {
    private FrameLayout filterHolder;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private LinearLayoutManager mLayoutManager;

    /**
     * These are the cards shown by adapter. loadCards replaces the list, and a confirmed swipe
     * removes one card from it.
     */
    List<CardData> cards;

    private int tabType;

    private String filterString;
    private String createdFrom;
    private String createdTo;
    private String deliveredFrom;
    private String deliveredTo;
    private String pinNumber;

    private Handler refreshHandler;
    /**
     * The interval is computed from the auto-refresh preference. When it is 0, timedRefresh does
     * not reschedule itself.
     */
    private int refreshIntervalInMillis;

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, final int position) {
        if (viewHolder instanceof RecyclerShipmentAdapter.ShipmentViewHolder) {
            PromptDialog promptDialog = new PromptDialog();
            promptDialog.setCancelable(false);
            promptDialog.setTitleAndDescription(getActivity().getResources().getString(R.string.delete_item_title), getActivity().getResources().getString(R.string.delete_item_description));
            promptDialog.setListener(new PromptDialog.PromptListener() {
                @Override
                public void onConfirm() {
                    // The position was captured at swipe time, so it indexes cards as they were
                    // when the row was swiped.
                    CardData card = cards.get(position);
                    FavouriteHistory.delete(card.zenvedexPackage.pin);
                    ((FavoritesActivity)getActivity()).refreshTabTitles();
                    // Only these tablet layouts have the side detail pane, which resetDetailPane
                    // closes.
                    if ((Utils.isSmallTablet(getActivity()) && Utils.isPortrait(getActivity())) || Utils.isLargeTablet(getActivity()))
                        ((FavoritesActivity)getActivity()).resetDetailPane();

                    cards.remove(card);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onCancel() {
                    // Notifying the adapter rebinds the rows, so the row that was swiped away is
                    // drawn again.
                    adapter.notifyDataSetChanged();
                }
            });
            promptDialog.show(getActivity().getFragmentManager(), "delete");
        }
    }

    private class FavoritePackageUpdateListener implements PackageUpdateCallback.RefreshCompleteListener {

        @Override
        public void onRefreshComplete() {
            loadCards();
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Rebuilds cards from the stored favourites, keeping those that pass this tab's status check
     * and every filter field. It then sets a new adapter, so an empty result shows an empty list.
     */
    private void loadCards() {
        List<ZenvedexPackage> packages = ZenvedexPackage.loadFavourites(getActivity());
        cards = new ArrayList<>();
        for (int i = 0; i < packages.size(); i++) {
            if (Utils.matchesStatusFilter(packages.get(i).packageLifeCycleStatus, tabType) &&
                    Utils.matchesPackageFilter(packages.get(i), filterString, createdFrom, createdTo, deliveredFrom, deliveredTo, pinNumber))
                cards.add(new CardData(packages.get(i), CardData.CardType.TABBED));
        }
        // Only tab type 0 asks the activity to refresh its titles. The null check covers a refresh
        // that finishes after the fragment has been detached.
        if(tabType == 0) {
            FavoritesActivity a = ((FavoritesActivity)getActivity());
            if(a != null) {
                a.refreshTabTitles();
            }
        }

        adapter = new RecyclerShipmentAdapter(getActivity(), cards);
        recyclerView.setAdapter(adapter);
    }

    private class SwipeLayoutListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            List<ZenvedexPackage> packages = ZenvedexPackage.loadFavourites(getActivity());
            List<String> pins = new ArrayList<>();
            for (ZenvedexPackage zenvedexPackage : packages) {
                pins.add(zenvedexPackage.pin);
            }
            SearchRequest req = new SearchRequest(pins, LocaleUtils.getLanguage(getActivity()));
            ZenvedexApplication.getInstance().getShipmentTrackingService().searchByTrackingNumber(req).enqueue(new PackageUpdateCallback(new FavoritePackageUpdateListener()));
        }
    }

    /**
     * Sends the same refresh request as a pull-to-refresh, then posts itself again after
     * refreshIntervalInMillis. This repeats until onPause removes the callback or the interval is
     * 0.
     */
    private Runnable timedRefresh = new Runnable() {
        @Override
        public void run() {
            List<ZenvedexPackage> packages = ZenvedexPackage.loadFavourites(getActivity());
            List<String> pins = new ArrayList<>();
            for (ZenvedexPackage zenvedexPackage : packages) {
                pins.add(zenvedexPackage.pin);
            }
            SearchRequest req = new SearchRequest(pins, LocaleUtils.getLanguage(getActivity()));
            ZenvedexApplication.getInstance().getShipmentTrackingService().searchByTrackingNumber(req).enqueue(new PackageUpdateCallback(new FavoritePackageUpdateListener()));
            if(refreshIntervalInMillis != 0)
                refreshHandler.postDelayed(timedRefresh, refreshIntervalInMillis);
        }
    };

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tabbed_shipments, container, false);
        filterHolder = ButterKnife.findById(rootView, R.id.layout_filter_holder);
        recyclerView = ButterKnife.findById(rootView, R.id.rv_shipments);
        swipeLayout = ButterKnife.findById(rootView, R.id.swipe_container);
        Bundle b = getArguments();
        // These arguments are set by ShipmentPagerAdapter.getItem, and all of them must be present
        // before the view is built.
        tabType = b.getInt("tabType");
        filterString = b.getString("filter_string");
        createdFrom = b.getString("created_from");
        createdTo = b.getString("created_to");
        deliveredFrom = b.getString("delivered_from");
        deliveredTo = b.getString("delivered_to");
        pinNumber = b.getString("pin");

        filterHolder.setVisibility(View.VISIBLE);
        FilterPiecesView filterPiecesView = new FilterPiecesView(getActivity());
        filterPiecesView.setFilterValues(filterString, createdFrom, createdTo, deliveredFrom, deliveredTo, pinNumber);
        filterHolder.addView(filterPiecesView);
        filterHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), FilterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("filter_string", filterString);
                bundle.putString("created_from", createdFrom);
                bundle.putString("created_to", createdTo);
                bundle.putString("delivered_from", deliveredFrom);
                bundle.putString("delivered_to", deliveredTo);
                bundle.putString("pin", pinNumber);
                i.putExtras(bundle);
                // The request goes through the activity with code 100, so
                // FavoritesActivity.onActivityResult receives the new filter.
                getActivity().startActivityForResult(i, 100);
            }
        });

        // The timer is set up only when no handler exists. onPause clears the handler, so onResume
        // then restarts the timer.
        if (refreshHandler == null) {
            refreshHandler = new Handler();
            ZenvedexPreferences prefs = (ZenvedexPreferences) PreferencesHelper.loadPreferences(getActivity());
            refreshIntervalInMillis = Utils.getNotificationIntervalMillis(prefs.defaultAutoRefresh);
            // The stored interval is used only when auto-refresh has been set and the interval is
            // non-zero. Otherwise the preference is marked as set, saved with the value 3, and the
            // timer starts with the interval computed from that value.
            if(refreshIntervalInMillis != 0 && prefs.hasSetAutoRefresh) {
                refreshHandler.postDelayed(timedRefresh, refreshIntervalInMillis);

            }else{
                prefs.hasSetAutoRefresh = Boolean.TRUE;
                prefs.defaultAutoRefresh = 3;
                PreferencesHelper.savePreferences(getActivity(), prefs);
                refreshIntervalInMillis = Utils.getNotificationIntervalMillis(prefs.defaultAutoRefresh);
                refreshHandler.postDelayed(timedRefresh, refreshIntervalInMillis);
            }
        }

        // loadCards needs recyclerView, and it runs before the layout manager is attached on the
        // following lines.
        loadCards();

        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        swipeLayout.setOnRefreshListener(new SwipeLayoutListener());

        List<ZenvedexPackage> packages = ZenvedexPackage.loadFavourites(getActivity());
        List<String> pins = new ArrayList<>();
        for (ZenvedexPackage zenvedexPackage : packages) {
            pins.add(zenvedexPackage.pin);
        }
        SearchRequest req = new SearchRequest(pins, LocaleUtils.getLanguage(getActivity()));
        // Requests fresh status for all favourites right away, without waiting for the first timer
        // tick.
        ZenvedexApplication.getInstance().getShipmentTrackingService().searchByTrackingNumber(req).enqueue(new PackageUpdateCallback(new FavoritePackageUpdateListener()));

        // This fragment is passed as the listener, so swipes reach onItemSwiped. The swipe
        // direction given is ItemTouchHelper.LEFT.
        RecyclerItemTouchHelper touchHelper = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, (RecyclerItemTouchHelper.RecyclerItemTouchHelperListener)this);
        new ItemTouchHelper(touchHelper).attachToRecyclerView(recyclerView);

        return rootView;
    }

    private RecyclerShipmentAdapter adapter;

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer while paused. Setting the handler to null makes onResume start the
        // timer again.
        refreshHandler.removeCallbacks(timedRefresh);
        refreshHandler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After onCreateView the handler already exists, so the timer is not posted twice. After a
        // pause the timer restarts with the last computed interval.
        if (refreshHandler == null) {
            refreshHandler = new Handler();
            refreshHandler.postDelayed(timedRefresh, refreshIntervalInMillis);
        }
    }
}
