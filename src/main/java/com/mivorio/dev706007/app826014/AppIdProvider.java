package com.mivorio.dev706007.app826014;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

public final class AppIdProvider {
    /**
     * The app's number, the digits after "app" in its package name.
     */
    public static int getId(Context context) {
        String packageName = context.getPackageName();
        // For package com.mivorio.dev706007.app826014, lastIndexOf(".app") finds the last segment,
        // and skipping its four characters leaves "826014", which parses as 826014. If the text
        // after that point is not all digits, parseInt throws NumberFormatException.
        return Integer.parseInt(packageName.substring(packageName.lastIndexOf(".app") + 4));
    }

    /**
     * The app's page in the store.
     */
    static String getStoreLink(Context context) {
        return "market://details?id=" + context.getPackageName();
    }

    /**
     * Handles "Rate this app" by opening the app's store page; any other item is left alone.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        // Returning true tells the menu caller the item was consumed; false lets it go on to other
        // handlers.
        if (item.getItemId() == R.id.rate) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreLink(activity))));
            return true;
        }
        return false;
    }
}
