/*
 * Shows a dialog that takes no arguments and closes when its title view is tapped. The binding is
 * stored in _binding by onCreateView. Any read through the binding getter before that point
 * throws.
 */
package com.zenvedex.mobileapp.pages.createShipment.packagedetails.multipiece

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zenvedex.mobileapp.R
import com.zenvedex.mobileapp.databinding.FragmentAddPackageUnavailableBinding

class AddPackageUnavailableFragment : DialogFragment() {
    private var _binding: FragmentAddPackageUnavailableBinding? = null
    /**
     * Throws IllegalStateException instead of returning null, so access outside the view's
     * lifetime fails at once.
     */
    private val binding get() = _binding ?: error("binding not available")

    companion object {
        @JvmStatic
        fun newInstance(): AddPackageUnavailableFragment {
            return AddPackageUnavailableFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style must be set before the dialog is built, which is why this call is in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogTheme_Transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAddPackageUnavailableBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            // Only the title has a click handler, and a tap there dismisses the dialog.
            addMultipleUnavailableTitle.setOnClickListener {
                dismiss()
            }
        }
    }
}
