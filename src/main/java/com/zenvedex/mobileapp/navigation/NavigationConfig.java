/*
 * Per-screen drawer settings that DrawerActivity reads in onCreate: content layout, toolbar title,
 * and whether the drawer toggle is installed, which defaults to true.
 */
package com.zenvedex.mobileapp.navigation;

public class NavigationConfig {
    public boolean enableDrawer;
    private int mainLayout;
    private String title;

    public NavigationConfig() {
        enableDrawer = true;
    }

    public int getMainLayout() {
        return mainLayout;
    }

    public String getTitle() {
        return title;
    }

    public void setMainLayout(int mainLayout) {
        this.mainLayout = mainLayout;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
