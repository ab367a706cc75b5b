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
	 * Detaches the listener while changing state, so no callback fires. It then restores the first
	 * listener that was ever registered.
	 */
	public void setCheckedSilently(boolean checked){
		setOnCheckedChangeListener(null);
		setChecked(checked);
		setOnCheckedChangeListener(puroCheckedChangeListener);
	}

	@Override
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {

		// Keeps only the first non-null listener. Later listeners are applied to the switch, but
		// setCheckedSilently restores the first one.
		if(puroCheckedChangeListener == null){
			puroCheckedChangeListener = listener;
		}

		super.setOnCheckedChangeListener(listener);
	}
}
