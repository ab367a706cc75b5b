/*
 * Looks up a piece entry row's service icons, piece number label, pin and weight fields, unit
 * spinner and remove button by id in source, and stores each one in the view's fields. The remove
 * button also gets a debouncing listener that calls removePiece. reset nulls every stored field
 * but leaves that listener attached.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;

public class PieceEntryView$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.zenvedex.mobileapp.pages.pickups.PieceEntryView target, Object source) {
		target.mServicesGroundImage = (ImageView) finder.findRequiredView(source, R.id.iv_services_ground, "field 'mServicesGroundImage'");
		target.mServicesExpressImage = (ImageView) finder.findRequiredView(source, R.id.iv_services_express, "field 'mServicesExpressImage'");
		target.mPieceNumberText = (TextView) finder.findRequiredView(source, R.id.tv_pieceentry_num, "field 'mPieceNumberText'");
		target.mPinText = (EditText) finder.findRequiredView(source, R.id.et_pin_entry_edit, "field 'mPinText'");
		View view;
		// A single lookup serves both the field and the click binding, so its description names
		// both.
		view = finder.findRequiredView(source, R.id.btn_pieceentry_remove, "field 'mRemovePieceButton' and method 'removePiece'");
		target.mRemovePieceButton = (ImageView) view;
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(View view) {
						target.removePiece();
					}
				});
		target.mWeightEntry = (EditText) finder.findRequiredView(source, R.id.et_weight_setter, "field 'mWeightEntry'");
		target.mWeightUnitOfMeasure = (Spinner) finder.findRequiredView(source, R.id.spinner_weight_unitofmeasure, "field 'mWeightUnitOfMeasure'");
	}

	public static void reset(PieceEntryView target) {
		target.mServicesGroundImage = null;
		target.mServicesExpressImage = null;
		target.mPieceNumberText = null;
		target.mPinText = null;
		target.mRemovePieceButton = null;
		target.mWeightEntry = null;
		target.mWeightUnitOfMeasure = null;
	}
}
