/*
 * Reports whether the device refuses wallpapers. It checks through WallpaperManager for the
 * running MivorioApplication, and always answers false below API 24.
 */
package com.mivorio.dev706007.app826014;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceCompat {
    /**
     * True when the device has no wallpaper or its user may not set one. Android tells only from
     * API 24 on.
     */
    public static boolean isWallpaperUnsupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Older devices offer neither check, so they are treated as supporting wallpaper.
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
