package com.zenvedex.mobileapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

public class PuroSwitch extends SwitchCompat{

	private CompoundButton.OnCheckedChangeListener puroCheckedChangeListener;

	public PuroSwitch(Context context, AttributeSet attrs){
		super(context,attrs);
	}

	/**
	 * Detaches the listener while changing state, so no callback fires. It then restores the
	 * current listener.
	 */
	public void setCheckedSilently(boolean checked){
		super.setOnCheckedChangeListener(null);
		setChecked(checked);
		super.setOnCheckedChangeListener(puroCheckedChangeListener);
	}

	@Override
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {

		// Keeps the current listener so setCheckedSilently can restore it.
		puroCheckedChangeListener = listener;

		super.setOnCheckedChangeListener(listener);
	}
}
