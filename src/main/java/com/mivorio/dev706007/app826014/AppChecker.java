/*
 * Builds a chooser for sharing the app as plain text: the app name becomes the subject, and the
 * body is the name, a space and the store link from AppIdProvider.getStoreLink.
 */
package com.mivorio.dev706007.app826014;

import android.app.Activity;
import android.content.Intent;

public final class AppChecker {
    /**
     * A chooser for sharing the app's name and its store link as text.
     */
    public static Intent createShareIntent(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, appName + " " + AppIdProvider.getStoreLink(activity));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
