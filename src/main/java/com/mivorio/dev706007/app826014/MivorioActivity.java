/*
 * MivorioActivity sets the theme before the framework's onCreate. A subclass then calls
 * initActivity to set its layout, title and Up button. On resume it refreshes ads when handleAds
 * allows, and Up in the action bar finishes the screen.
 */
package com.mivorio.dev706007.app826014;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens. Subclasses give the layout, the title and the listed sections; the base
 * applies the theme, sets up the action bar and refreshes the ads on resume.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * MivorioRecyclerActivity treats each entry as a class name relative to the app's package.
     */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected boolean isHomeActivity() {
        return false;
    }

    protected boolean isContentActivity() {
        return false;
    }

    protected boolean isOptionsMenuEnabled() {
        return true;
    }

    protected boolean handleAds() {
        return true;
    }

    public void refreshAds() {
    }

    protected int getThemeStyle() {
        // Content screens get the DetailOverrides_UnpinnedNoImage style and all others AppTheme; a
        // subclass may override this to pick another.
        return isContentActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before any view is inflated, or those
        // views keep the manifest theme.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the layout and the title; every screen but the home one shows Up in the action bar.
     */
    protected void initActivity() {
        // The layout goes first so the views, and with AppCompat the action bar, exist before the
        // title and Up are set; getSupportActionBar can still be null when the theme has no action
        // bar.
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !isHomeActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning false keeps the menu from being shown, whatever super added.
        return isOptionsMenuEnabled();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen and returns to the one below it on the back stack, rather than
            // starting a parent activity.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshAds runs on every resume, including the first one after onCreate, but only when
        // handleAds returns true.
        if (handleAds()) {
            refreshAds();
        }
    }

    /**
     * Tells whether a named feature is on for a screen. "none" names no feature.
     */
    public static class ActivityHelper {
        public boolean isEnabled(Context context, String feature) {
            // Any name but "none" counts as on, including null, since "none".equals(null) is
            // false.
            return !"none".equals(feature);
        }

        public boolean handle(Activity activity, String feature) {
            return isEnabled(activity, feature);
        }
    }
}
