/*
 * Checks, through the package manager of the running MivorioApplication, whether any activity
 * answers the attach-image or set-wallpaper intents. It can also open a chooser for the
 * set-wallpaper intent.
 */
package com.mivorio.dev706007.app826014;

import android.app.Activity;
import android.content.Intent;

/**
 * Which apps can set the wallpaper: those that take an image through ACTION_ATTACH_DATA, and,
 * as the fallback, those that answer ACTION_SET_WALLPAPER.
 */
public final class WallpaperCompat {
    public static boolean supportsAttachData() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    public static boolean hasFallback() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void runFallback(Activity activity) {
        // A chooser is used so the user picks among all wallpaper apps, with its title from
        // set_as_chooser_title.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }

    private static boolean isHandled(Intent intent) {
        // flags 0 means no extra filtering; an empty list means no installed activity handles the
        // intent.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
