// Stand-in for the ad service's manager: there is no ad network here, so it holds nothing.
package com.mivorio.dev706007.app826014;

import android.app.Activity;

public final class AdManager {
    public static AdManager create(Activity activity) {
        return new AdManager();
    }
}
