// Stand-in for the ad service's banner: there is no ad network here, so it serves no ad and
// leaves the ad container empty and hidden.
package com.mivorio.dev706007.app826014;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdBanner {
    public static void show(Activity activity, LinearLayout layout) {
        show(activity, layout, null);
    }

    public static void show(Activity activity, LinearLayout layout, AdSettings.AdPlacement placement) {
        loadInto(activity, layout);
    }

    public static void loadInto(Activity activity, LinearLayout layout) {
        if (layout != null) {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        }
    }

    public static void refresh() {
    }
}
