/*
 * Decodes a stream into a Bitmap no larger than a given box. It first reads only the image bounds,
 * then rewinds and decodes again with a power-of-two inSampleSize. The static maxWidth and
 * maxHeight fields hold a limit for other callers to read.
 */
package com.mivorio.dev706007.app826014;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images no larger than a maximum size; 0 sets no limit on that side.
 */
public final class BitmapUtils {
    /**
     * Both must be above 0 for isMaxSizeSet to report a limit; one side set alone does not count.
     */
    public static int maxWidth = 0;
    public static int maxHeight = 0;

    public static boolean isMaxSizeSet() {
        return maxWidth > 0 && maxHeight > 0;
    }

    public static int getMaxWidth() {
        return maxWidth;
    }

    public static int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Decodes the stream with the smallest power-of-two sample size that makes the image fit
     * maxWidth x maxHeight.
     */
    public static Bitmap decodeSampledBitmap(InputStream stream, int maxWidth, int maxHeight) throws IOException {
        InputStream in = new BufferedInputStream(stream);
        // The bounds are read first, then the stream is rewound for the decode itself.
        in.mark(Integer.MAX_VALUE);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.reset();

        int sampleSize = 1;
        // The parameters, not the static fields, set the limit here. For a 4000x3000 image with
        // limit 1080x1920, 4000/1 and 4000/2 exceed 1080, so the size becomes 4 (1000x750). A
        // limit of 0 on both sides leaves the size at 1.
        while ((maxWidth > 0 && options.outWidth / sampleSize > maxWidth)
                || (maxHeight > 0 && options.outHeight / sampleSize > maxHeight)) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeStream(in, null, options);
    }
}
