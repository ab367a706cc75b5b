package com.zenvedex.mobileapp.views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Sizes the dialog's window to the given percentage of the screen width.
 */
fun DialogFragment.setWidthPercent(percent: Float) {
    // A percentage such as 90 becomes 0.9.
    setDialogWidthFraction(this, percent / 100)
}

/**
 * Sizes the dialog's window to the given fraction (0 to 1) of the screen width.
 */
fun setDialogWidthFraction(dialogFragment: DialogFragment, fraction: Float) {
    val width = (dialogFragment.resources.displayMetrics.widthPixels * fraction).toInt()
    // Does nothing while the dialog or its window is absent; the height follows the content. E.g.
    // 1080 px at 0.9 gives 972 px.
    dialogFragment.dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
}

/**
 * The inflater of the group's context.
 */
val ViewGroup.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)
