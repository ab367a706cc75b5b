/*
 * Shows a dialog with dismiss, neutral and confirm buttons above a title, a description and an
 * optional extra line, and maps each button to one PromptMultipleOptionsListener callback. The
 * setters store labels, texts and the listener, and onCreateView reads them once, so they must be
 * set before the dialog is shown. The injector wires dismiss and neutral, and the dialog wires
 * confirm itself. Each path calls the listener and then dismisses.
 */
package com.zenvedex.mobileapp.views;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvedex.mobileapp.R;

public class PromptMultipleOptionsDialog
		extends DialogFragment
		implements View.OnClickListener {
	RobotoButton confirmButton;
	RobotoButton neutralButton;
	RobotoButton dismissButton;
	RobotoTextView promptTitle;
	RobotoTextView promptDesc;
	RobotoTextView promptExtraDesc;

	private PromptMultipleOptionsListener mListener;
	private String mDismiss;
	private String mNeutral;
	private String mConfirm;
	private String mTitle;
	private String mDescription;
	private String mExtraDescription;

	/**
	 * A null label keeps that button's resource default: cancel for dismiss, edit for neutral and
	 * ok for confirm.
	 */
	public void setButtonLabels(String dismiss, String neutral, String confirm) {
		mDismiss = dismiss;
		mNeutral = neutral;
		mConfirm = confirm;
	}

	public void setListener(PromptMultipleOptionsListener listener) {
		mListener = listener;
	}

	public void setTitleAndDescription(String title, String description) {
		mTitle = title;
		mDescription = description;
	}

	public interface PromptMultipleOptionsListener {
		void onConfirm();

		void onCancel();

		void onNeutral();
	}

	@Override
	public void onClick(View view) {
		mListener.onConfirm();
		dismiss();
	}

	@OnClick
	void neutral() {
		mListener.onNeutral();
		dismiss();
	}

	@OnClick
	void cancel() {
		mListener.onCancel();
		dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_prompt_three_options, container, false);
		// The no-title feature is requested here, before the dialog's content is shown, so the
		// layout's own title text takes the place of a window title.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		ButterKnife.inject(this, view);
		promptTitle.setText(mTitle);
		promptDesc.setText(mDescription);
		if (mExtraDescription != null) {
			promptExtraDesc.setText(mExtraDescription);
			promptExtraDesc.setVisibility(View.VISIBLE);
		}

		if (mDismiss != null) {
			dismissButton.setText(mDismiss);
		} else {
			dismissButton.setText(getString(R.string.cancel));
		}

		if (mNeutral != null) {
			neutralButton.setText(mNeutral);
		} else {
			neutralButton.setText(getString(R.string.edit));
		}

		if (mConfirm != null) {
			confirmButton.setText(mConfirm);
		} else {
			confirmButton.setText(getString(R.string.ok));
		}

		confirmButton.setOnClickListener(this);

		return view;
	}
}
