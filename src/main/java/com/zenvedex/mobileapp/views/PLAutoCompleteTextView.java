package com.zenvedex.mobileapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Auto-complete field that can show its whole suggestion list regardless of what has been typed.
 */
public class PLAutoCompleteTextView extends AutoCompleteTextView {
    private boolean showAllItems;

    public PLAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean enoughToFilter() {
        // Always true, so filtering and the dropdown start even with zero typed characters.
        return true;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // If we want to display all item in our list - initial filtering text should be empty
        super.performFiltering(showAllItems ? "" : text, showAllItems ? 0 : keyCode);
    }

    /**
     * Takes effect on the next filtering pass; it does not refilter by itself.
     */
    public void setShowAllItems(boolean showAllItems) {
        this.showAllItems = showAllItems;
    }
}
