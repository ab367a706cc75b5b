/*
 * A button whose typeface is chosen by a font attribute in its layout XML, resolved to a Roboto
 * face through FontUtil.
 */
package com.zenvedex.mobileapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.utils.FontUtil;

public class RobotoButton extends Button{

	public RobotoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		readFontAttributes(attrs);
	}

	private void readFontAttributes(AttributeSet attributeSet) {
		if (attributeSet != null) {
			// Reads the styleable shared with RobotoTextView, where index 0 is its first
			// attribute. recycle returns the array so Android can reuse it.
			TypedArray attributeArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.RobotoTextView);
			String fontName = attributeArray.getString(0);
			setFont(fontName);
			attributeArray.recycle();
		}
	}

	public void setFont(String fontName) {

		// Only "bold", "light" and "medium" select a named face. Null or any other value, such as
		// "italic", falls through to Roboto-Regular.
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
