/*
 * Returns the longer screen side in pixels from the running MivorioApplication's display metrics,
 * so that application must already be created.
 */
package com.mivorio.dev706007.app826014;

import android.util.DisplayMetrics;

public final class DeviceInfo {
    /**
     * The larger side of the screen in pixels.
     */
    public static int getMaxImageSize() {
        DisplayMetrics metrics = MivorioApplication.getInstance().getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
