/*
 * Supplies a ViewPager with four package-type pages, each a centred TextView built in code with
 * the picture above the name. A page knows only its position, passed in its arguments, and uses
 * that index to look up both name and picture in two parallel arrays.
 */
package com.zenvedex.mobileapp.pages.estimates;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenvedex.mobileapp.R;

/**
 * The package-type pages of the estimate and shipment forms, in the order both forms index them:
 * my own box, express envelope, express pack, express box.
 */
public class PackageTypePageAdapter extends FragmentPagerAdapter {

    /**
     * NAMES and IMAGES are read at the same index, so they must keep the same length and order;
     * getCount counts NAMES.
     */
    private static final int[] NAMES = {R.string.my_own_box, R.string.puro_express_env,
            R.string.puro_express_pack, R.string.puro_express_box};
    private static final int[] IMAGES = {R.drawable.img_package_own_box, R.drawable.img_package_express_envelope,
            R.drawable.img_package_express_pack, R.drawable.img_package_express_box};

    public PackageTypePageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        PackageTypePage page = new PackageTypePage();
        Bundle args = new Bundle();
        // Passing the position through arguments lets the page rebuild itself when the fragment
        // manager recreates it.
        args.putInt(PackageTypePage.POSITION, position);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return NAMES.length;
    }

    /**
     * One page: the package picture with its name under it.
     */
    public static class PackageTypePage extends Fragment {
        static final String POSITION = "position";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            int position = getArguments().getInt(POSITION);
            TextView page = new TextView(getContext());
            page.setGravity(Gravity.CENTER);
            page.setText(NAMES[position]);
            // The picture goes in the top drawable slot, so it sits above the text; zero leaves
            // the other sides empty.
            page.setCompoundDrawablesWithIntrinsicBounds(0, IMAGES[position], 0, 0);
            return page;
        }
    }
}
