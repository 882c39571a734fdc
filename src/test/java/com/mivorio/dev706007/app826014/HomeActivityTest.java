/*
 * Robolectric tests on HomeActivity, built fresh for each test, covering the launcher's single
 * gallery entry, the share and rate menu intents, the column count that ColumnGridLayoutManager
 * picks on a tablet screen, and the grid letting go of its adapter once removed from the window.
 */
package com.mivorio.dev706007.app826014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * JUnit makes a new instance per test, so every test gets its own activity, carried through
     * resume and made visible so the RecyclerView has laid out its children.
     */
    private final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();

    @Test
    public void theLauncherListsTheGalleryAndATapOpensIt() {
        assertEquals("Classic Cars Wallpaper", home.getTitle().toString());
        RecyclerView recycler = (RecyclerView) home.findViewById(R.id.recycler);
        // Exactly one child, so the list shows a single entry.
        assertEquals(1, recycler.getChildCount());
        TextView entry = (TextView) recycler.getChildAt(0);
        assertEquals("Classic Cars", entry.getText().toString());

        entry.performClick();
        // getNextStartedActivity takes the intent off the queue; if the tap started nothing it
        // gives null and getComponent fails.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Gallery159427.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareAndRateStartTheirIntents() {
        String storeLink = "market://details?id=com.mivorio.dev706007.app826014";
        // The id checked here is also the last part of the package named in storeLink.
        assertEquals(826014, AppIdProvider.getId(home));

        shadowOf(home).clickMenuItem(R.id.share);
        // Sharing goes through a chooser, so the send intent itself sits in EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Classic Cars Wallpaper " + storeLink, share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(home).clickMenuItem(R.id.rate);
        // The chooser was already taken off the queue, so this reads the rate intent alone.
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(storeLink), rate.getData());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-mdpi")
    public void onATabletTheGridTakesTheColumnCountClosestToItsRule() {
        // Screen 1280 px and base 2 give an ideal column of 640 px; in a 2000 px wide view three
        // columns (666 px) come closest.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView view = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        view.setLayoutManager(manager);
        // A 2000 px wide view is the width the manager divides into columns.
        activity.setContentView(view, new ViewGroup.LayoutParams(2000, 100));
        // Runs the pending layout on the main looper, so the span count is read only after a
        // layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, manager.getSpanCount());
    }

    @Test
    public void theGridDropsItsAdapterWhenDetached() {
        RecyclerView recycler = (RecyclerView) home.findViewById(R.id.recycler);
        assertNotNull(recycler.getAdapter());
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        assertNull(recycler.getAdapter());
    }
}
