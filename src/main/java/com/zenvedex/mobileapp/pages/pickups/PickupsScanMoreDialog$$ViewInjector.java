/*
 * Binds the scan-more dialog's views and buttons. inject looks up each view by id in source and
 * stores the description text and the list in the dialog's fields. It also attaches debouncing
 * click listeners that call the dialog's done, scan, manual and close handlers. reset clears only
 * the two stored fields, and the button listeners stay on their views.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class PickupsScanMoreDialog$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.pickups.PickupsScanMoreDialog target, Object source) {
		target.mScanDescription = (RobotoTextView) finder.findRequiredView(source, R.id.tv_pickups_scan_more_dialog_desc, "field 'mScanDescription'");
		target.mScanRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_scan_more_dialog_tablet_list, "field 'mScanRecyclerView'");
		// The four button views are not kept in fields; each one is looked up only to attach its
		// listener.
		finder.findRequiredView(source, R.id.btn_pickups_scan_done, "method 'doneClicked'").setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(View view) {
						target.doneClicked();
					}
				});
		finder.findRequiredView(source, R.id.btn_pickups_scan, "method 'scanClicked'").setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(View view) {
						target.scanClicked();
					}
				});
		finder.findRequiredView(source, R.id.btn_pickups_manual, "method 'manualClicked'").setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(View view) {
						target.manualClicked();
					}
				});
		finder.findRequiredView(source, R.id.btn_pickups_cancel, "method 'closeClicked'").setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(View view) {
						target.closeClicked();
					}
				});
	}

	public static void reset(PickupsScanMoreDialog target) {
		target.mScanDescription = null;
		target.mScanRecyclerView = null;
	}
}
