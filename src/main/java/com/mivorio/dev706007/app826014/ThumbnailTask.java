/*
 * Callback for one thumbnail load. The view's tag names the path it currently waits for, so a late
 * result for a recycled view is dropped.
 */
package com.mivorio.dev706007.app826014;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded thumbnail, if its view still waits for that path (the view's tag).
 */
public final class ThumbnailTask implements ImageLoader.LoadCallback {
    private final ImageView imageView;
    private final String path;

    public ThumbnailTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    public void onBitmapLoaded(BitmapDrawable drawable) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the load as done, and a second result for the same path is
            // then ignored.
            imageView.setTag(null);
        }
    }
}
