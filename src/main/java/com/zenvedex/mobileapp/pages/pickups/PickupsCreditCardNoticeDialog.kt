/*
 * Shows a notice dialog with a message and a continue button, where the button is the only way to
 * close it because cancelling is turned off. The view binding is created in onCreateView, used in
 * onViewCreated and cleared in onDestroyView, so binding is usable only between those calls.
 */
package com.zenvedex.mobileapp.pages.pickups

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.zenvedex.mobileapp.databinding.DialogPickupsCreditcardNoticeBinding
import com.zenvedex.mobileapp.utils.createMovementMethod
import com.zenvedex.mobileapp.views.setDialogWidthFraction

class PickupsCreditCardNoticeDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogPickupsCreditcardNoticeBinding.inflate(inflater, container, false)

        // Window features must be requested before the dialog window gets its content, so this
        // runs while the view is being created.
        dialog?.window?.run {
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        if (dialog != null) {
            isCancelable = false
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the view hierarchy be released while the fragment instance
        // may outlive it.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDialogWidthFraction(this@PickupsCreditCardNoticeDialog, 0.85f)

        binding.message.movementMethod = createMovementMethod()

        binding.continueButton.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        const val TAG = "PickupsCreditCardNoticeDialog"

        @JvmStatic
        fun newInstance(): PickupsCreditCardNoticeDialog = PickupsCreditCardNoticeDialog()
    }

    private var _binding: DialogPickupsCreditcardNoticeBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding ?: error("DialogPickupsCreditcardNoticeBinding not available")
}
