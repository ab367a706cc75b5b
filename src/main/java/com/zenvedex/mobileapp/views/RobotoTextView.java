/*
 * A text view that applies a Roboto typeface named by a font attribute in its layout XML, or by a
 * setFont call at runtime. Unknown or missing names give Roboto-Regular.
 */
package com.zenvedex.mobileapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.utils.FontUtil;

public class RobotoTextView extends TextView {

	Context context;

	/**
	 * When built in code without attributes, readFontAttributes applies nothing, so the typeface
	 * stays the platform default until setFont is called. Only this constructor fills the context
	 * field.
	 */
	public RobotoTextView(Context context) {
		super(context);
		this.context = context;

		readFontAttributes(null);
	}

	public RobotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readFontAttributes(attrs);
	}

	private void readFontAttributes(AttributeSet attributeSet) {
		if (attributeSet != null) {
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
