/*
 * Shared setup for activities built on MivorioRecyclerActivity, which subclasses steer through two
 * hooks: whether the up button is hidden and whether a banner ad is shown. On creation it either
 * turns off the up arrow or finds this activity's position in getActivityClasses(), then loads the
 * ad if enabled and refreshes AdBanner. The options menu adds an always-visible share action.
 * Selections go to the share intent, then AppIdProvider, then the superclass.
 */
package com.mivorio.dev706007.app826014;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
	/**
	 * Stays -1 until the class name matches an entry of getActivityClasses().
	 */
	int selectedIndex = -1;
	private ImageView headerImage;
	protected abstract boolean shouldHideHomeButton();
	protected abstract boolean isAdEnabled();
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar actionbar = null;
		if (this.shouldHideHomeButton()) {
			actionbar = getSupportActionBar();
			if (actionbar != null) {
				actionbar.setDisplayHomeAsUpEnabled(false);
			}
		} else {
			if (selectedIndex == -1) {
				String[] items = getActivityClasses();
				String className = getClass().getName();
				// Entries are relative names: an entry Main matches only a class named with the
				// package name plus ".Main".
				String packageName = this.getPackageName() + ".";
				for (int i = 0; i < items.length; ++i) {
					if (className.equals(packageName + items[i])) {
						selectedIndex = i;
						break;
					}
				}
			}
		}
		
		if (isAdEnabled()) {
	        AdBanner.loadInto(this, (LinearLayout)findViewById(R.id.contentAdLayout));
		}
		// Runs whether or not an ad was loaded here.
		AdBanner.refresh();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();		
		if (inflater != null) {
			inflater.inflate(R.menu.dashboard_options_menu, menu);
		}
		
		MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if (item != null) {
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			item.setIcon(R.drawable.ic_share_black_24dp);
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (headerImage != null) {
			headerImage.setImageDrawable(null);
			headerImage.setBackgroundDrawable(null);
			headerImage = null;
		}
	}
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Share is handled first, so AppIdProvider and the superclass see only other items; false
		// means no handler took the item.
		if (itemId == R.id.share) {
			startActivity(AppChecker.createShareIntent(this));
			return true;
		} else if (!AppIdProvider.handleMenuItem(this, item)) {
		    if (super.onOptionsItemSelected(item)) {
		    	return true;
		    }
		} else {
			return true;
		}
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
