/*
 * Starts an activity from the given one, passing the intent on unchanged.
 */
package com.mivorio.dev706007.app826014;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
