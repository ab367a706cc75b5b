/*
 * Shows a title-less dialog that lists country display names taken from the device's available
 * locales and reports the picked name along with its country code. onCreateView binds the list
 * view, fills countryStrings and countriesAndCodes through populateCountries, sorts the names and
 * hands the same list object to CountryAdapter. A row click looks up the code by display name,
 * passes both values to the registered listener and dismisses the dialog. When the host is
 * CreateShipmentActivity only Canada is offered; otherwise every non-blank locale country is
 * listed.
 */
package com.zenvedex.mobileapp.pages.home;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.pages.createShipment.CreateShipmentActivity;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class CountryDialog extends DialogFragment {

    /**
     * Assigned by CountryDialog$$ViewInjector during ButterKnife.inject in onCreateView, and set
     * to null by the injector's reset.
     */
    ListView countries;

    private BaseAdapter countryAdapter;
    private CountryDialog.onCountryClickedListener listener;
    /**
     * Display names shown in the list; CountryAdapter is given this same list object, not a copy.
     */
    private List<String> countryStrings = new ArrayList<>();
    /**
     * Maps each display name to Locale.getCountry of the first locale that produced that name; the
     * click handler reads it.
     */
    private HashMap<String, String> countriesAndCodes = new HashMap<>();

    /**
     * Walks Locale.getAvailableLocales and keeps non-blank display countries that are not already
     * collected, so the first locale seen for a name supplies its code. CANADA and CANADA_FRENCH
     * both have country CA, so their display names are equal, and the tests below match the single
     * name Canada has in the default locale.
     */
    private void populateCountries() {
        Locale[] locales = Locale.getAvailableLocales();
        // Here the loop keeps only the Canada entry, and the Canada insertion after the branch can
        // add that name a second time; onCreateView's TreeSet pass collapses the two.
        if (getActivity() instanceof CreateShipmentActivity) {
            for (Locale locale : locales) {
                String country = locale.getDisplayCountry();
                if (country.trim().length() > 0 && !countryStrings.contains(country)) {
                    //Comparing with Locale always uses the default locale, either English or French
                    if (country.equals(Locale.CANADA.getDisplayCountry()) && country.equals(Locale.CANADA_FRENCH.getDisplayCountry())) {
                        countryStrings.add(country);
                        countriesAndCodes.put(country, locale.getCountry());
                    }
                }
            }
        } else {
            // Canada and the United States are skipped in this loop and inserted once each
            // afterwards, so neither appears twice.
            for (Locale locale : locales) {
                String country = locale.getDisplayCountry();
                if (country.trim().length() > 0 && !countryStrings.contains(country)) {
                    //Comparing with Locale always uses the default locale, either English or French
                    if (!country.equals(Locale.CANADA.getDisplayCountry()) && !country.equals(Locale.CANADA_FRENCH.getDisplayCountry()) && !country.equals(Locale.US.getDisplayCountry())) {
                        countryStrings.add(country);
                        countriesAndCodes.put(country, locale.getCountry());
                    }
                }
            }
            countryStrings.add(0, Locale.US.getDisplayCountry());
            countriesAndCodes.put(Locale.US.getDisplayCountry(), Locale.US.getCountry());
        }

        // Both branches give the same display name and code CA, because getDisplayCountry renders
        // in the default locale and both locales have country CA.
        if (Locale.getDefault().equals(Locale.CANADA_FRENCH)) {
            countryStrings.add(0, Locale.CANADA_FRENCH.getDisplayCountry());
            countriesAndCodes.put(Locale.CANADA_FRENCH.getDisplayCountry(), Locale.CANADA_FRENCH.getCountry());
        } else {
            countryStrings.add(0, Locale.CANADA.getDisplayCountry());
            countriesAndCodes.put(Locale.CANADA.getDisplayCountry(), Locale.CANADA.getCountry());
        }
    }

    /**
     * Must be called before any row is clicked, because the click handler calls the listener
     * directly.
     */
    public void setOnCountryClickedListener(onCountryClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        // requestFeature only takes effect before the window content is set, and DialogFragment
        // sets the content after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ButterKnife.inject(this, view);
        populateCountries();
        // String natural order is by code point, so the final order does not depend on where
        // populateCountries inserted entries.
        Collections.sort(countryStrings);

        if (getActivity() instanceof CreateShipmentActivity) {
            // A TreeSet drops repeated names and keeps them sorted, turning [Canada, Canada] into
            // [Canada].
            Set<String> removeDuplicates = new TreeSet<>(countryStrings);
            countryStrings.clear();
            countryStrings.addAll(removeDuplicates);
        }

        countryAdapter = new CountryAdapter(getActivity(), countryStrings);
        countries.setAdapter(countryAdapter);

        countries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter indexes the same sorted countryStrings, so the position maps
                // straight to the displayed name.
                String countryName = countryAdapter.getItem(i).toString();
                listener.onCountrySelected(countryName, countriesAndCodes.get(countryName));
                dismiss();
            }
        });

        return view;
    }

    /**
     * Stored in each row's tag so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        RobotoTextView nameText;

        public ViewHolder(View view) {
            nameText = (RobotoTextView) view.findViewById(R.id.tv_basic_name);
        }
    }

    public static class CountryAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<String> countryNames;

        public CountryAdapter(Context context, List<String> list) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.countryNames = list;
        }

        @Override
        public int getCount() {
            return countryNames.size();
        }

        @Override
        public Object getItem(int i) {
            return countryNames.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; the click handler works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means there is no row to recycle, so one is inflated and gets a
            // new holder; otherwise the holder stored in its tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_basic, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameText.setText(countryNames.get(position));

            return convertView;
        }
    }

    /**
     * Receives the chosen display name and the code stored for it, taken from Locale.getCountry.
     */
    public interface onCountryClickedListener {
        void onCountrySelected(String countryName, String countryCode);
    }
}
