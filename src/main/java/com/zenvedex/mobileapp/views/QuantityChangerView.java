/*
 * Holds view fields for a decrease image, an increase image and a quantity text, which the
 * injector fills, plus a listener stored through setOnQuantityChangedListener.
 */
package com.zenvedex.mobileapp.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class QuantityChangerView extends LinearLayout {
	private Context mContext;
	ImageView mDecButton;
	ImageView mIncButton;
	RobotoTextView mQuantity;

	public void setOnQuantityChangedListener(OnQuantityChangedListener oqcl) {
		this.oqcl = oqcl;
	}

	private OnQuantityChangedListener oqcl;
	private View.OnClickListener buttonClickListener;
	private int quantity;

	protected QuantityChangerView() {
		super(null);
	}

	public interface OnQuantityChangedListener {
	}
}
