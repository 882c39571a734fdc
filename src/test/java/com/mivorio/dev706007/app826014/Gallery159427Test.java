/*
 * Robolectric tests of the Gallery159427 grid on a 360 by 640 dp xhdpi screen. Thumbnails load off
 * the main thread and are then served from a cache. A tap opens Gallery159427_Content at the
 * tapped position, and Up finishes. A long press offers sharing through the asset provider, or
 * saving the photo as wallpaper once storage access is granted. The static helpers drive the
 * context menu and the permission rationale and check the intents and saved files;
 * Gallery159427_ContentTest reuses them. Each helper consumes the next started activity, so calls
 * must follow the order in which the screen starts them.
 */
package com.mivorio.dev706007.app826014;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Gallery159427Test {
    /**
     * Each test gets a freshly created, resumed and visible activity, so the grid has laid out its
     * children before the test body runs.
     */
    private final Gallery159427 gallery = Robolectric.buildActivity(Gallery159427.class).setup().visible().get();
    private final RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);

    /** Long-presses a view and picks the item at that place in the context menu it opens. */
    static void pickFromContextMenu(android.view.View view, int item) {
        // The long press must report it was handled; Robolectric then shows the context menu as an
        // AlertDialog whose list holds the items in menu order.
        assertTrue(view.performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The order is fixed, item 0 is Set as wallpaper and item 1 is Share, so callers pass 0 or
        // 1.
        assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(0).toString());
        assertEquals("Share", menu.getListView().getAdapter().getItem(1).toString());
        shadowOf(menu).clickOnItem(item);
    }

    static void assertSharesPhoto(Activity activity, String file) {
        // getNextStartedActivity returns starts in order and removes them, so this must be the
        // first unread start after Share was picked.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // For blue.jpg this is PROVIDER, then Gallery159427/gallery_826014_706007_159427/, then
        // blue.jpg.
        assertEquals(Uri.parse(FileAssetProviderTest.PROVIDER + FileAssetProviderTest.FOLDER + file),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Asks for the storage permission through the rationale dialog and grants it. */
    static void grantStorageThroughRationale(Activity activity, Runnable askToSetWallpaper) {
        // Forcing the rationale flag true makes the screen show its explanation dialog before
        // asking for the permission.
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        askToSetWallpaper.run();
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        // The positive button leads to the request; idling the main looper runs the work it posts.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 2 must match the code passed back to onRequestPermissionsResult below.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);
        // Nothing is saved before the answer comes.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        // The permission is granted in the shadow application first, so checks made while handling
        // the result see it, then the result callback is called directly.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });
    }

    /** The photo is copied under that name, given a MediaStore row and offered to set as wallpaper. */
    static void assertWallpaperOffered(Activity activity, String name, String asset) throws IOException {
        // The copy is expected in the public Pictures directory, inside a fixed subfolder, under
        // the given name.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Classic Cars Wallpaper/" + name);
        assertArrayEquals(FileAssetProviderTest.asset(asset), Files.readAllBytes(copy.toPath()));
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(activity.getContentResolver()).getInsertStatements();
        // Only the latest insert is checked, so rows from earlier saves in the same test do not
        // matter.
        ShadowContentResolver.InsertStatement row = rows.get(rows.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        // The row's DATA column must be the copy's absolute path, tying the MediaStore entry to
        // the saved file.
        assertEquals(copy.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The attached data must be a URI inside the external images table: the table URI, a
        // slash, then more.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    private ImageView thumbnail(int position) {
        // Child index stands for adapter position, which holds because all six items are laid out
        // at once, as the first test checks.
        return (ImageView) recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void theGridShowsAllSixThumbnailsThenAnswersFromItsCache() throws InterruptedException {
        assertEquals(6, recycler.getChildCount());
        for (int i = 0; i < 6; i++) {
            // Polls up to 500 rounds of 10 ms, about five seconds, idling the main looper each
            // round so callbacks posted from the loader thread run.
            for (int tries = 0; thumbnail(i).getDrawable() == null && tries < 500; tries++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(thumbnail(i).getDrawable());
            // A null tag shows ThumbnailTask matched the path and cleared it.
            assertNull(thumbnail(i).getTag());
        }
        BitmapDrawable loaded = (BitmapDrawable) thumbnail(1).getDrawable();

        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(1);
        ((Gallery159427.PhotoAdapter) recycler.getAdapter()).onBindViewHolder(holder, 1);
        assertNull(thumbnail(1).getTag());
        assertSame(loaded.getBitmap(), ((BitmapDrawable) thumbnail(1).getDrawable()).getBitmap());
    }

    @Test
    public void aLoadQueuedAsTheLoaderThreadEndsStillCallsBack() {
        String[] thumbnails = gallery.getResources().getStringArray(R.array.Gallery159427_photo_index_files);
        // A hundred rounds, each with a new loader, give many chances for a load to be queued just
        // as the worker thread finishes.
        for (int round = 0; round < 100; round++) {
            ImageLoader loader = ImageLoader.create(gallery);
            // Each load is queued the moment the one before calls back, as its thread ends.
            for (String thumbnail : thumbnails) {
                BitmapDrawable[] result = new BitmapDrawable[1];
                // load is expected to return null on a fresh loader, so the drawable must arrive
                // through the callback.
                assertNull(loader.load(FileAssetProviderTest.FOLDER + thumbnail, dr -> result[0] = dr));
                long deadline = System.currentTimeMillis() + 2000;
                // Busy-waits up to two seconds, idling the main looper so the posted callback can
                // run; a lost callback fails naming the round and file.
                while (result[0] == null && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertNotNull("round " + round + ": " + thumbnail, result[0]);
            }
        }
    }

    @Test
    public void aTapOpensThePhotoAtThatPositionAndUpGoesBack() {
        // The third child is position 2, and that number must reach the viewer as the
        // index_position extra.
        recycler.getChildAt(2).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery159427_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));

        // Up must finish the grid rather than start another screen.
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void longPressShareOffersThePhotoThroughTheProvider() {
        // Item 1 is Share; the second child is expected to carry blue.jpg.
        pickFromContextMenu(recycler.getChildAt(1), 1);
        assertSharesPhoto(gallery, "blue.jpg");
    }

    @Test
    public void longPressSetAsWallpaperSavesThePhotoOnceStorageIsGranted() throws IOException {
        // The first save goes through the rationale and the grant; the first child is red.jpg, and
        // its copy is named wallpaper.jpg.
        grantStorageThroughRationale(gallery, () -> pickFromContextMenu(recycler.getChildAt(0), 0));
        assertWallpaperOffered(gallery, "wallpaper.jpg", "red.jpg");

        // Storage is already granted, so no rationale appears; with wallpaper.jpg present, the
        // fourth child's yellow.jpg is expected as wallpaper1.jpg.
        pickFromContextMenu(recycler.getChildAt(3), 0);
        assertWallpaperOffered(gallery, "wallpaper1.jpg", "yellow.jpg");
    }
}
