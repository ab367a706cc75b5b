/*
 * Shows a two-button confirmation dialog with a title, a description and an optional extra line,
 * and reports the user's choice to a PromptListener. The setters only store values, and
 * onCreateView reads them once while building the view, so callers must set them before the dialog
 * is shown. The injector fills the view fields and wires cancel, and the dialog wires confirm to
 * itself. Either button notifies the listener and then dismisses.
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

public class PromptDialog
		extends DialogFragment
		implements View.OnClickListener {
	RobotoButton confirmButton;
	RobotoButton cancelButton;
	RobotoTextView promptTitle;
	RobotoTextView promptDesc;
	RobotoTextView promptExtraDesc;

	private PromptListener mListener;
	private String mCancel;
	private String mOk;
	private String mTitle;
	private String mDescription;
	private String mExtraDescription;

	public void setButtonLabels(String cancel, String ok) {
		mCancel = cancel;
		mOk = ok;
	}

	public void setExtraDescription(String extraDescription) {
		mExtraDescription = extraDescription;
	}

	public void setListener(PromptListener listener) {
		mListener = listener;
	}

	public void setTitleAndDescription(String title, String description) {
		mTitle = title;
		mDescription = description;
	}

	public interface PromptListener {
		void onConfirm();

		void onCancel();
	}



	/**
	 * Receives taps from the confirm button only, because onCreateView registers this dialog as
	 * that button's listener. mListener is used without a check, so setListener must be called
	 * first.
	 */
	@Override
	public void onClick(View view) {
		mListener.onConfirm();
		dismiss();
	}

	@OnClick
	void cancel() {
		mListener.onCancel();
		dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_prompt, container, false);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		ButterKnife.inject(this, view);
		promptTitle.setText(mTitle);
		promptDesc.setText(mDescription);
		// The extra line is set and made visible only when text was supplied. Otherwise it keeps
		// the visibility the layout gives it.
		if (mExtraDescription != null) {
			promptExtraDesc.setText(mExtraDescription);
			promptExtraDesc.setVisibility(View.VISIBLE);
		}

		if (mCancel != null) {
			cancelButton.setText(mCancel);
		} else {
			cancelButton.setText(getString(R.string.cancel));
		}

		if (mOk != null) {
			confirmButton.setText(mOk);
		} else {
			confirmButton.setText(getString(R.string.ok));
		}

		confirmButton.setOnClickListener(this);

		return view;
	}
}
