/*
 * Feeds a ViewPager2 with six onboarding pages chosen by position: a fixed dangerous goods page,
 * four text-and-picture pages, and a last page linking to the location finder. The adapter only
 * picks which fragment to create. Each info page carries its title, description and picture as
 * resource IDs in its arguments and reads them back when its view is made.
 */
package com.zenvedex.mobileapp.pages.createShipment.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zenvedex.mobileapp.R
import com.zenvedex.mobileapp.databinding.FragmentOnboardDangerousGoodsBinding
import com.zenvedex.mobileapp.databinding.FragmentOnboardQrCodeBinding
import com.zenvedex.mobileapp.pages.locator.LocationActivity

/**
 * The six create shipment onboarding pages: dangerous goods, three printer requirements, the
 * shipping label and printing at a location.
 */
class OnboardingPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Must match the branches of createFragment: positions 0 to 4 have their own cases, and every
     * other position, here only 5, falls to the QR code page.
     */
    override fun getItemCount(): Int = 6

    /**
     * Each call returns a new fragment; FragmentStateAdapter decides when pages are created and
     * dropped as the user scrolls.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> OnboardDangerousGoodsFragment()
        1 -> OnboardInfoFragment.newInstance(
            R.string.onboarding_printer_title_1, R.string.onboarding_printer_description_1, R.drawable.ic_computer
        )
        2 -> OnboardInfoFragment.newInstance(
            R.string.onboarding_printer_title_2, R.string.onboarding_printer_description_2, R.drawable.ic_print
        )
        3 -> OnboardInfoFragment.newInstance(
            R.string.onboarding_printer_title_3, R.string.onboarding_printer_description_3, R.drawable.ic_bluetooth
        )
        4 -> OnboardInfoFragment.newInstance(
            R.string.onboarding_label_title, R.string.onboarding_label_description, R.drawable.ic_phone_android
        )
        else -> OnboardQrCodeFragment()
    }
}

class OnboardDangerousGoodsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentOnboardDangerousGoodsBinding.inflate(inflater, container, false).root
}

/**
 * A page with a title, a description and a picture, all given as resources.
 */
class OnboardInfoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_onboard_info, container, false)
        // The IDs come from the arguments set in newInstance, which the framework restores when it
        // recreates the fragment; one made without newInstance has no arguments, and
        // requireArguments throws.
        val args = requireArguments()
        // The !! makes a view missing from fragment_onboard_info fail here at once.
        view.findViewById<TextView>(R.id.onboard_info_title)!!.setText(args.getInt(ARG_TITLE))
        view.findViewById<TextView>(R.id.onboard_info_description)!!.setText(args.getInt(ARG_DESCRIPTION))
        view.findViewById<ImageView>(R.id.onboard_info_image)!!.setImageResource(args.getInt(ARG_IMAGE))
        return view
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_DESCRIPTION = "description"
        private const val ARG_IMAGE = "image"

        /**
         * The three IDs go into the arguments bundle under the keys above rather than into fields,
         * so they survive the fragment being recreated.
         */
        fun newInstance(@StringRes title: Int, @StringRes description: Int, @DrawableRes image: Int) =
            OnboardInfoFragment().apply {
                arguments = bundleOf(ARG_TITLE to title, ARG_DESCRIPTION to description, ARG_IMAGE to image)
            }
    }
}

/**
 * The last page: a label can be printed at a location from its QR code; the link opens the
 * location finder.
 */
class OnboardQrCodeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentOnboardQrCodeBinding.inflate(inflater, container, false)
        // Opens LocationActivity with no extras, using this fragment's context.
        binding.findNearestLocation.setOnClickListener {
            startActivity(Intent(requireContext(), LocationActivity::class.java))
        }
        return binding.root
    }
}
