/*
 * An edit text whose typeface is picked by a font attribute in its layout XML. Bold, light and
 * medium map to the matching Roboto faces, and anything else, including a missing attribute, maps
 * to Roboto-Regular.
 */
package com.zenvedex.mobileapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.utils.FontUtil;

public class RobotoEditText extends EditText {

	public RobotoEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		readFontAttributes(attrs);
	}

	/**
	 * With a null attribute set nothing is applied, so the default typeface stays until setFont is
	 * called.
	 */
	private void readFontAttributes(AttributeSet attributeSet) {
		if (attributeSet != null) {
			// Reads index 0 of the RobotoTextView styleable, then recycles the TypedArray as
			// Android requires.
			TypedArray attributeArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.RobotoTextView);
			String fontName = attributeArray.getString(0);
			setFont(fontName);
			attributeArray.recycle();
		}
	}

	public void setFont(String fontName) {

		if (fontName != null) {
			if (fontName.equals("bold")) {
				setTypeface("Roboto-Bold");
				return;
			} else if (fontName.equals("light")) {
				setTypeface("Roboto-Light");
				return;
			} else if (fontName.equals("medium")) {
				setTypeface("Roboto-Medium");
				return;
			}
		}

		setTypeface("Roboto-Regular");
	}

	public void setTypeface(String typefaceName) {
		setTypeface(FontUtil.getCachedTypeface(getContext(), typefaceName));
	}
}
