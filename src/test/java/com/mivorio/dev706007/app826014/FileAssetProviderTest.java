/*
 * Robolectric tests of the content provider that serves app assets. A URI made of the provider
 * authority and an asset path must answer a query with the file's name, size, type and path,
 * report its MIME type, and open to the asset's exact bytes. A path with no asset still gives a
 * row, but with no size, and cannot be opened. The gallery tests reuse the helpers and the
 * PROVIDER and FOLDER constants.
 */
package com.mivorio.dev706007.app826014;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * Appending FOLDER and a file name to this gives the exact stream URI the gallery tests expect
     * in share intents.
     */
    static final String PROVIDER = "content://com.mivorio.dev706007.app826014.provider.FileAssetProvider/";
    static final String FOLDER = "Gallery159427/gallery_826014_706007_159427/";

    static byte[] read(InputStream in) throws IOException {
        // try-with-resources closes the passed stream even when reading fails, so callers hand
        // over ownership.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    static byte[] asset(String name) throws IOException {
        // Expected bytes come straight from the test application's assets under FOLDER, so
        // provider output is compared with the source file.
        return read(RuntimeEnvironment.getApplication().getAssets().open(FOLDER + name));
    }

    @Test
    public void aReceivingAppQueriesAndReadsASharedPhoto() throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(PROVIDER + FOLDER + "blue.jpg");
        byte[] expected = asset("blue.jpg");

        // One file gives one row; try-with-resources closes the cursor even if an assertion fails.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("blue.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            // DATA holds just the file name, not a full path.
            assertEquals("blue.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(uri, "r")) {
            assertArrayEquals(expected, read(file.createInputStream()));
        }
        try (AssetFileDescriptor file = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertArrayEquals(expected, read(file.createInputStream()));
        }
    }

    @Test
    public void aPathThatIsNoAssetCannotBeOpened() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(PROVIDER + FOLDER + "missing.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // A missing asset still gives one row, but getColumnIndex returning -1 shows the size
            // column is left out.
            assertEquals(1, cursor.getCount());
            assertEquals(-1, cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        }
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail("opened a missing asset");
        } catch (FileNotFoundException e) {
            // The message is checked word for word, so its wording is part of the provider's
            // tested behaviour.
            assertEquals("Unable to open " + uri, e.getMessage());
        }
    }
}
