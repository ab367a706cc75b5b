/*
 * Shows the user's recent tracking searches as a list, with a scan-barcode row placed above it.
 * onCreateView inflates the layout, inserts the scan row at the top of the root LinearLayout, and
 * sends a tap on it to the scanner, a scanner help dialog or a camera permission request. onResume
 * reloads the history each time the fragment resumes and wraps it in SearchResultsAdapter. Each
 * row either reruns its search through the HomeCallbacks host or deletes the entry. callbacks is
 * set in onAttach and must be in place before a row is tapped.
 */
package com.zenvedex.mobileapp.search;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.data.TrackingSearchHistory;
import com.zenvedex.mobileapp.pages.home.HomeCallbacks;
import com.zenvedex.mobileapp.pages.home.ScannerHelpDialog;
import com.zenvedex.mobileapp.utils.PreferencesHelper;
import com.zenvedex.mobileapp.utils.ZenvedexPreferences;
import com.zenvedex.mobileapp.utils.ScanUtils;
import com.zenvedex.mobileapp.utils.Utils;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.util.List;

public class SearchFragment extends Fragment {

    ListView listviewSearch;
    RobotoTextView searchTextView;

    View scanBarcodeView;
    HomeCallbacks callbacks;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement HomeCallbacks; otherwise this cast throws
        // ClassCastException on attach.
        callbacks = (HomeCallbacks) activity;
    }

    public SearchFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.inject(this, rootView);

        // The list is passed as parent with attachToRoot false, so the row is not added to the
        // list. It is added to the root at index 0 below, above the list, which requires the root
        // to be a LinearLayout.
        scanBarcodeView = inflater.inflate(R.layout.inflate_scanbarcode, listviewSearch, false);
        scanBarcodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Do Scan Barcode Stuff Now!
                if(Utils.hasPermission(getActivity(), Manifest.permission.CAMERA)) {
                    Analytics.trackScanBarcodeScreen(getActivity());
                    ZenvedexPreferences pref = (ZenvedexPreferences) PreferencesHelper.loadPreferences(getActivity());
                    // Once the user has declined the help screen the scanner opens directly;
                    // otherwise ScannerHelpDialog is shown with SCAN_MULTIPLE set to false.
                    if (pref.hasDeclinedScanHelp) {
                        ScanUtils.launchScanner(getActivity(), null, false);
                    }else {
                        Analytics.trackScanBarcodeHelpScreen(getActivity());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(ScannerHelpDialog.SCAN_MULTIPLE, false);
                        DialogFragment trackHelp = new ScannerHelpDialog();
                        trackHelp.setArguments(bundle);
                        trackHelp.show(getActivity().getFragmentManager(), "Notifications");
                    }
                } else {
                    // When a rationale is due, the keyboard is hidden and a snackbar explains the
                    // need, and the request only follows a tap on its ALLOW action; otherwise the
                    // system prompt is requested at once. Both paths pass request code 2 to the
                    // activity's permission result callback.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.CAMERA)) {
                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(listviewSearch.getWindowToken(), 0);

                        Snackbar snack = Snackbar.make(listviewSearch, getString(R.string.permissions_camera_error),
                                Snackbar.LENGTH_LONG)
                                .setAction("ALLOW", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityCompat.requestPermissions(getActivity(),
                                                new String[]{Manifest.permission.CAMERA},
                                                2);
                                    }
                                });
                        snack.setActionTextColor(ContextCompat.getColor(getActivity(), R.color.btn_light_blue));

                        // The snackbar's own text view is found by the snackbar_text id so its
                        // colour can be set to white.
                        TextView tv = (TextView) snack.getView().findViewById(R.id.snackbar_text);
                        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        snack.show();

                    } else {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CAMERA},
                                2);
                    }
                }
            }
        });

        LinearLayout linearlayout = (LinearLayout)rootView;
        linearlayout.addView(scanBarcodeView, 0);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // History is re-read on every resume from the start date given by
        // Utils.getTrackingHistoryStartDate, so entries added or deleted elsewhere appear when the
        // fragment returns.
        if(getActivity() != null) {
            List<TrackingSearchHistory> resultList = TrackingSearchHistory.getHistory(
                    Utils.getTrackingHistoryStartDate(getActivity()).getTime());
            SearchResultsAdapter adapter = new SearchResultsAdapter(resultList);
            listviewSearch.setAdapter(adapter);

        }
    }

    public class SearchResultsAdapter extends BaseAdapter {

        private List<TrackingSearchHistory> recentSearches;
        public SearchResultsAdapter(List<TrackingSearchHistory> recentSearches) {
            this.recentSearches = recentSearches;
        }

        @Override
        public int getCount() {
            // The count follows the backing list, which delete clicks shrink in place.
            return recentSearches.size();
        }

        @Override
        public Object getItem(int i) {
            // Items and ids are not exposed; rows are addressed only by position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewgroup) {

            String searchValue = recentSearches.get(position).query;
            // A recycled view is reused, so its background and both listeners are set again on
            // every call. With one item the card is fully rounded; with three, position 0 gets the
            // top-rounded, 1 the plain and 2 the bottom-rounded drawable.
            if (view == null) {
                LayoutInflater vi;
                vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.item_searchresult, null);
            }

            // Determine Whether we drawing rounded top, none or bottom.
            if (position == 0 && recentSearches.size() == 1)
                view.setBackgroundResource(R.drawable.card_allrounded);
            else if (position == 0) // Top one,
                view.setBackgroundResource(R.drawable.card_toprounded);
            else if (position == recentSearches.size() - 1) //last one, bottom draw
                view.setBackgroundResource(R.drawable.card_bottomrounded);
            else
                view.setBackgroundResource(R.drawable.card_nonerounded);

            RobotoTextView txvPuroSearch = (RobotoTextView) view.findViewById(R.id.tv_searchresult);
            txvPuroSearch.setText(searchValue);

            txvPuroSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at each bind, so a tap reruns the query of the entry
                    // now at that row as a HISTORY search.
                    callbacks.onSearchRequested(recentSearches.get(position).query, SearchActivity.SearchType.HISTORY);
                }
            });
            view.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is deleted from storage before it is removed from the list.
                    // notifyDataSetChanged then rebinds the visible rows so their captured
                    // positions match the shorter list.
                    recentSearches.get(position).delete();
                    recentSearches.remove(position);
                    notifyDataSetChanged();
                }
            });

            return view;
        }
    }
}
