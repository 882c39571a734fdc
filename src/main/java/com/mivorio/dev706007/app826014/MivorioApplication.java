/*
 * Keeps the running application in a static field so code without a Context, such as DeviceInfo,
 * DeviceCompat and WallpaperCompat, can reach one.
 */
package com.mivorio.dev706007.app826014;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    /**
     * The running application, set when it is created.
     */
    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The field stays null until this runs, so getInstance must not be called before the
        // application is created.
        instance = this;
    }
}
