/*
 * Runs the shared camera scanner with settings from the calling screen and returns the collected
 * codes. onCreate reads the mode, the orientation, the texts and the starting list, and shows the
 * list and its buttons only in multiple mode. onBarcodeDecoded either finishes at once or adds the
 * code and restarts analysis. CodesAdapter renders the same codes list and removes a row when it
 * is tapped. The list survives recreation through onSaveInstanceState, and finishWith copies it
 * into the result.
 */
package com.zenvedex.mobileapp.barcode

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvedex.barcodescanner.BarcodeCameraActivity
import com.zenvedex.barcodescanner.ScanResult

/**
 * The scanner screen ScanUtils opens. It reads its settings from SETTING_BUNDLE and returns the
 * codes as a ScanResult under SCAN_RESULT. A simple scan ends at the first code; a multiple scan
 * keeps a list (starting from CURRENT_CODES, a tap on a row removes it) until Done.
 */
class CaptureActivity : BarcodeCameraActivity() {

    /**
     * The single list that the adapter shows, the saved state keeps and the result returns; the
     * adapter indexes it directly, so each change is followed by the matching notify call.
     */
    private val codes = ArrayList<String>()
    private val adapter = CodesAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val settings = intent.getBundleExtra(SETTING_BUNDLE) ?: Bundle()
        // Any mode other than SCAN_MODE_MULTIPLE behaves as a simple scan, because
        // onBarcodeDecoded checks only for the multiple mode.
        scanMode = settings.getString("SCAN_MODE", SCAN_MODE_SIMPLE)
        orientationMode = settings.getByte("ORIENTATION_MODE", 0)
        // Only a byte of 0 locks the screen in portrait; any other value lets it follow the
        // device.
        requestedOrientation = if (orientationMode == 0.toByte()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        (savedInstanceState?.getStringArrayList(CODES) ?: settings.getStringArrayList("CURRENT_CODES"))
            ?.let { codes.addAll(it) }

        // A missing key gives null, which leaves the text view empty.
        binding.zxingStatusView.text = settings.getString("PROMPT_MESSAGE")
        binding.tvHelperTextView.text = settings.getString("KEY_HELPER_TEXT")

        val listVisibility = if (scanMode == SCAN_MODE_MULTIPLE) View.VISIBLE else View.GONE
        binding.barcodeCameraActivityRvConstraintLayout.visibility = listVisibility
        binding.barcodeCameraActivityButtonConstraint.visibility = listVisibility
        binding.barcodeCameraActivityRv.layoutManager = LinearLayoutManager(this)
        binding.barcodeCameraActivityRv.adapter = adapter
        binding.btnDone.setOnClickListener { finishWith(ACTION_DONE) }
        binding.btnCancel.setOnClickListener { finish() }
        binding.btnScroll.setOnClickListener {
            // The check avoids scrolling to position -1 when the list is empty.
            if (codes.isNotEmpty()) binding.barcodeCameraActivityRv.smoothScrollToPosition(codes.size - 1)
        }
        updateCounter()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(CODES, codes)
    }

    override fun onBarcodeDecoded(barcodeValue: String) {
        if (scanMode != SCAN_MODE_MULTIPLE) {
            codes.clear()
            codes.add(barcodeValue)
            finishWith(ACTION_DONE)
            return
        }
        // A value already in the list is not added again; it only switches the message to the
        // already-added text. Example: scanning A, B, A leaves [A, B] and shows that text on the
        // third scan.
        val isNew = !codes.contains(barcodeValue)
        if (isNew) {
            codes.add(barcodeValue)
            adapter.notifyItemInserted(codes.size - 1)
            binding.barcodeCameraActivityRv.scrollToPosition(codes.size - 1)
        }
        binding.barcodeCameraActivitySuccessTxt.visibility = if (isNew) View.VISIBLE else View.GONE
        binding.barcodeCameraActivityAlreadyAddedTxt.visibility = if (isNew) View.GONE else View.VISIBLE
        updateCounter()
        // The base class stops analysing after each code, so scanning goes on with a new analyser.
        rebindAnalysis()
    }

    private fun updateCounter() {
        binding.tvCodeCounter.text = codes.size.toString()
    }

    private fun finishWith(action: String) {
        // The result holds a copy of the list; Cancel calls finish without setting a result, so
        // the caller then gets RESULT_CANCELED.
        setResult(Activity.RESULT_OK, Intent().putExtra(SCAN_RESULT, ScanResult(action, ArrayList(codes))))
        finish()
    }

    private inner class CodesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = codes[position]
            holder.itemView.setOnClickListener {
                // adapterPosition gives the row's current index, which shifts after earlier
                // removals, unlike the position it was bound with; NO_POSITION means the row is no
                // longer laid out, so the tap is ignored.
                val index = holder.adapterPosition
                if (index != RecyclerView.NO_POSITION) {
                    codes.removeAt(index)
                    notifyItemRemoved(index)
                    updateCounter()
                }
            }
        }

        override fun getItemCount() = codes.size
    }

    companion object {
        const val SETTING_BUNDLE = "SETTING_BUNDLE"
        const val SCAN_RESULT = "SCAN_RESULT"
        private const val CODES = "codes"
        private const val ACTION_DONE = "DONE"
    }
}
