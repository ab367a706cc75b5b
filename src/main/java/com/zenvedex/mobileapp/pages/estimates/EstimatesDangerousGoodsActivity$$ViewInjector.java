/*
 * Binds the dangerous goods screen's views and click handlers. It looks up the mode chooser, the
 * air and ground icons, six option rows and six matching option texts and checkmarks. Both icons
 * route clicks to onModeClick, and all six rows route clicks to onClassificationClick. The two
 * lists are built in row order 0 to 5, and the activity relies on that shared order to match rows,
 * texts and checkmarks. reset clears only the stored fields.
 */
package com.zenvedex.mobileapp.pages.estimates;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class EstimatesDangerousGoodsActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final EstimatesDangerousGoodsActivity target, Object source) {
		View view;
		target.chooserView = (RelativeLayout) finder.findRequiredView((source), R.id.include_mode_chooser, "field 'chooserView'");
		// Each view is both stored in a field and given a listener, so onModeClick can compare it
		// with the ground icon's id.
		view = (finder.findRequiredView(source, R.id.iv_services_express, "field 'airIcon' and method 'onModeClick'"));
		target.airIcon = (ImageView) view;
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override
					public void doClick(View p0) {
						target.onModeClick((ImageView) p0);
					}
				});
		view = (finder.findRequiredView(source, R.id.iv_services_ground, "field 'groundIcon' and method 'onModeClick'"));
		target.groundIcon = (ImageView) view;
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override
					public void doClick(View p0) {
						target.onModeClick((ImageView) p0);
					}
				});
		view = (finder.findRequiredView(source, R.id.dg_option_0, "method 'onOptionClicked'"));
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override
					public void doClick(View p0) {
						// The cast means each option row must be a RelativeLayout. The handler
						// then matches the row's first child against the option texts.
						target.onClassificationClick((RelativeLayout) p0);
					}
				});
		view = (finder.findRequiredView(source, R.id.dg_option_1, "method 'onOptionClicked'"));
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override
					public void doClick(View p0) {
						target.onClassificationClick((RelativeLayout) p0);
					}
				});
		view = (finder.findRequiredView(source, R.id.dg_option_2, "method 'onOptionClicked'"));
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override
					public void doClick(View p0) {
						target.onClassificationClick((RelativeLayout) p0);
					}
				});
		view = (finder.findRequiredView(source, R.id.dg_option_3, "method 'onOptionClicked'"));
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override
					public void doClick(View p0) {
						target.onClassificationClick((RelativeLayout) p0);
					}
				});
		view = (finder.findRequiredView(source, R.id.dg_option_4, "method 'onOptionClicked'"));
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override
					public void doClick(View p0) {
						target.onClassificationClick((RelativeLayout) p0);
					}
				});
		view = (finder.findRequiredView(source, R.id.dg_option_5, "method 'onOptionClicked'"));
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override
					public void doClick(View p0) {
						target.onClassificationClick((RelativeLayout) p0);
					}
				});
		// The index in this list is the row number: position i must be the text inside
		// dg_option_i, because onClassificationClick compares ids in this order.
		target.optionTexts = ButterKnife.Finder.listOf(
				(RobotoTextView) finder.findRequiredView(source, R.id.tv_dg_option_0, "optionsTexts"),
				(RobotoTextView) finder.findRequiredView(source, R.id.tv_dg_option_1, "optionsTexts"),
				(RobotoTextView) finder.findRequiredView(source, R.id.tv_dg_option_2, "optionsTexts"),
				(RobotoTextView) finder.findRequiredView(source, R.id.tv_dg_option_3, "optionsTexts"),
				(RobotoTextView) finder.findRequiredView(source, R.id.tv_dg_option_4, "optionsTexts"),
				(RobotoTextView) finder.findRequiredView(source, R.id.tv_dg_option_5, "optionsTexts"));
		// The checkmarks use the same index order as optionTexts, so texts.get(i) and
		// checkmarks.get(i) belong to the same row.
		target.optionCheckmarks = ButterKnife.Finder.listOf(
				(ImageView) finder.findRequiredView(source, R.id.iv_dg_checkmark_0, "optionsImages"),
				(ImageView) finder.findRequiredView(source, R.id.iv_dg_checkmark_1, "optionsImages"),
				(ImageView) finder.findRequiredView(source, R.id.iv_dg_checkmark_2, "optionsImages"),
				(ImageView) finder.findRequiredView(source, R.id.iv_dg_checkmark_3, "optionsImages"),
				(ImageView) finder.findRequiredView(source, R.id.iv_dg_checkmark_4, "optionsImages"),
				(ImageView) finder.findRequiredView(source, R.id.iv_dg_checkmark_5, "optionsImages"));
	}

	public static void reset(EstimatesDangerousGoodsActivity target) {
		target.chooserView = null;
		target.airIcon = null;
		target.groundIcon = null;
		target.optionTexts = null;
		target.optionCheckmarks = null;
	}
}
