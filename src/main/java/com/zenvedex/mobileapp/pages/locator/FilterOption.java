/*
 * Mutable holder for one filter choice: display text, a drawable resource id where zero means no
 * icon, a serialized name, and the selected flag that the dialog toggles in place.
 */
package com.zenvedex.mobileapp.pages.locator;

public class FilterOption {
    public String displayName;
    public int iconResourceId;
    public String serializedName;
    public boolean selected;

    public FilterOption(String displayName, int iconResourceId, String serializedName) {
        this(displayName, iconResourceId, serializedName, false);
    }

    public FilterOption(String displayName, int iconResourceId, String serializedName, boolean selected) {
        this.displayName = displayName;
        this.iconResourceId = iconResourceId;
        this.serializedName = serializedName;
        this.selected = selected;
    }
}
