package com.zenvedex.barcodescanner

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the scanner hands back under SCAN_RESULT: the action that closed it ("DONE") and every
 * code in its list.
 */
@Parcelize
class ScanResult(
    @JvmField val resultAction: String?,
    @JvmField val codes: ArrayList<String>
) : Parcelable
