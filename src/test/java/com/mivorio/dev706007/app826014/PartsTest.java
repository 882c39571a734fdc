/*
 * Robolectric tests run with native graphics, so bitmaps are truly decoded; they cover FlagUtils'
 * bit test, an AudioItem parcel round trip and sampled decoding of an asset photo by BitmapUtils.
 */
package com.mivorio.dev706007.app826014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartsTest {
    @Test
    public void isFlagSetTestsBitThree() {
        // 12 is binary 1100 and holds the 8 bit; 4 is 0100 and does not.
        assertTrue(FlagUtils.isFlagSet(12));
        assertFalse(FlagUtils.isFlagSet(4));
    }

    @Test
    public void anAudioItemSurvivesAParcel() {
        Parcel parcel = Parcel.obtain();
        // The item is made from the parcel before anything is written to it, then written and read
        // back after rewinding.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        parcel.setDataPosition(0);
        assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
        // Reading must use up exactly the bytes the write produced.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }

    private static Bitmap decode(int maxWidth, int maxHeight) throws IOException {
        return BitmapUtils.decodeSampledBitmap(RuntimeEnvironment.getApplication().getAssets()
                .open(FileAssetProviderTest.FOLDER + "red.jpg"), maxWidth, maxHeight);
    }

    @Test
    public void decodingHalvesThePhotoUntilItFits() throws IOException {
        // The photo is 360 x 640.
        Bitmap whole = decode(0, 0);
        assertEquals(360, whole.getWidth());
        assertEquals(640, whole.getHeight());
        // Width 360 exceeds 100, halved to 180 it still does, halved again to 90 it fits.
        Bitmap byWidth = decode(100, 0);
        assertEquals(90, byWidth.getWidth());
        // Height 640 exceeds 400; one halving gives 180 x 320, which fits both limits.
        Bitmap byHeight = decode(400, 400);
        assertEquals(180, byHeight.getWidth());
        assertEquals(320, byHeight.getHeight());
    }
}
