/*
 * Reads screen facts from a Context's resources: whether the screen size class counts as a tablet,
 * and the current width in pixels.
 */
package com.mivorio.dev706007.app826014;

import android.content.Context;
import android.content.res.Configuration;

public final class DisplayUtils {
    /**
     * A tablet is a screen of size large or more.
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size class. LARGE and XLARGE pass, while SMALL, NORMAL and
        // UNDEFINED (0) compare lower and do not.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
