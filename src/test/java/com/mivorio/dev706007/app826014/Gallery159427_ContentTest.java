/*
 * Robolectric tests of the Gallery159427_Content photo viewer, opened the way the grid opens it,
 * with index_position 2. They check the first page and its text and paging to the next photo. They
 * check that captions hide on every live page and stay hidden after recreation. Both the options
 * menu and the context menu must share and save the photo shown, checked with the helpers of
 * Gallery159427Test. Pages are reached through the adapter's fragmentRefs, keyed by position.
 */
package com.mivorio.dev706007.app826014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Gallery159427_ContentTest {
    /**
     * The controller is kept, not just the activity, so a test can recreate the viewer and get the
     * new instance.
     */
    private final ActivityController<Gallery159427_Content> controller = Robolectric.buildActivity(
            Gallery159427_Content.class,
            new Intent(Intent.ACTION_VIEW).putExtra("index_position", 2)).setup().visible();

    private static View page(Gallery159427_Content viewer, int position) {
        // Looks up, through its weak reference, the fragment the adapter holds for that position,
        // and returns its view.
        WeakReference<Fragment> ref = viewer.pagerAdapter.fragmentRefs.get(position);
        return ref.get().getView();
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.photo_title)).getText().toString();
    }

    private static int captionsVisibility(View page) {
        int title = page.findViewById(R.id.photo_title).getVisibility();
        // Title and caption must always share one visibility; the helper fails if they differ.
        assertEquals(title, page.findViewById(R.id.photo_caption).getVisibility());
        return title;
    }

    @Test
    public void itOpensAtThePhotoTappedThenPagesToTheNext() throws InterruptedException {
        Gallery159427_Content viewer = controller.get();
        assertEquals(2, viewer.pager.getCurrentItem());
        View page = page(viewer, 2);
        // Position 2 holds the green photo with this caption.
        assertEquals("Green", title(page));
        assertEquals("A placeholder photo in solid green.",
                ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Glide loads the photo asynchronously, so this polls up to about five seconds, idling the
        // main looper each round.
        for (int tries = 0; photo.getDrawable() == null && tries < 500; tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(photo.getDrawable());

        // false jumps without smooth scrolling; idling lets the pager finish the switch before
        // page 3 is read.
        viewer.pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Yellow", title(page(viewer, 3)));
    }

    @Test
    public void captionsHideOnEveryLivePageAndStayHiddenWhenRecreated() {
        Gallery159427_Content viewer = controller.get();
        assertEquals(View.VISIBLE, captionsVisibility(page(viewer, 2)));
        // One click must hide captions on every page alive at that moment: the shown page 2 and
        // its neighbours 1 and 3.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        for (int position = 1; position <= 3; position++) {
            assertEquals(View.GONE, captionsVisibility(page(viewer, position)));
        }

        // recreate() destroys the activity and rebuilds it from saved state, so the hidden setting
        // must survive that.
        viewer = controller.recreate().get();
        assertEquals(View.GONE, captionsVisibility(page(viewer, 2)));
        // A page restored beside it, and one made anew, show the same once paged to.
        for (int position : new int[] { 1, 4 }) {
            // Page 1 is restored next to the current one, while page 4 is built new, and both must
            // start hidden.
            viewer.pager.setCurrentItem(position, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, captionsVisibility(page(viewer, position)));
        }
    }

    @Test
    public void theOptionsMenuSharesAndSetsThePhotoShown() throws IOException {
        Gallery159427_Content viewer = controller.get();
        // Share from the options menu must offer green.jpg, the photo at position 2.
        shadowOf(viewer).clickMenuItem(R.id.share);
        Gallery159427Test.assertSharesPhoto(viewer, "green.jpg");

        // Set as wallpaper goes through the rationale first, and the copy of green.jpg is expected
        // as wallpaper.jpg.
        Gallery159427Test.grantStorageThroughRationale(viewer,
                () -> shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        Gallery159427Test.assertWallpaperOffered(viewer, "wallpaper.jpg", "green.jpg");
    }

    @Test
    public void theContextMenuSharesAndSetsThePhotoShown() throws IOException {
        Gallery159427_Content viewer = controller.get();
        // Long-pressing the shown page opens the same two-item menu as the grid.
        Gallery159427Test.pickFromContextMenu(page(viewer, 2), 1);
        Gallery159427Test.assertSharesPhoto(viewer, "green.jpg");

        // Granting up front skips the rationale, so picking Set as wallpaper saves at once.
        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery159427Test.pickFromContextMenu(page(viewer, 2), 0);
        Gallery159427Test.assertWallpaperOffered(viewer, "wallpaper.jpg", "green.jpg");
    }
}
