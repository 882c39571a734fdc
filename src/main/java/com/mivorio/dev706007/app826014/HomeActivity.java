/*
 * Marks itself as the home screen, hides the home button and ties ads to handleAds. It takes the
 * app name as its title and lists the sections named in the activity_000_classes string array.
 */
package com.mivorio.dev706007.app826014;

/**
 * The launcher: the dashboard of the app's sections.
 */
public class HomeActivity extends DashboardActivity {

    @Override
    protected boolean isHomeActivity() {
        return true;
    }

    @Override
    protected boolean shouldHideHomeButton() {
        return true;
    }

    @Override
    protected boolean isAdEnabled() {
        return handleAds();
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
