package com.mivorio.dev706007.app826014;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Returns cached bitmaps at once. Otherwise it queues asset loads for one background thread and
 * posts the results back through a Handler.
 */
public class ImageLoader {
    /**
     * Use a soft cache because the garbage collector will clear up
     * "soft" entries at will in order to make room for memory needed.
     */
    protected static final class MemoryBitmapCache implements BitmapCache {
        /**
         * Values are soft references, so a key can stay present after its bitmap has been cleared.
         */
        private final HashMap<String, SoftReference<Bitmap>> softCache;

        public MemoryBitmapCache() {
            softCache = new HashMap<String, SoftReference<Bitmap>>();
        }

        @Override
        public final synchronized Bitmap get(final String key) {
            // Yields null once the collector has cleared the bitmap, even though contains still
            // reports the key.
            return softCache.get(key).get();
        }

        @Override
        public final synchronized void put(final String key, final Bitmap value) {
            softCache.put(key, new SoftReference<Bitmap>(value));
        }

        @Override
        public final synchronized boolean contains(final String key) {
            return softCache.containsKey(key);
        }

    }

    private static final String TAG = "com.mivorio.dev706007.app826014.x";
    private final BitmapCache cache;

    // List of queued requests
    private final ArrayList<LoadRequest> pendingRequests;
    /**
     * The Handler binds to the Looper of the thread that builds this loader, so every callback
     * runs on that thread.
     */
    private final Handler handler = new Handler();
    private final LoadRunnable loader = new LoadRunnable();
    /**
     * Held weakly so queued loads do not keep the Context alive. Once it is cleared, requests are
     * dropped and no callback fires.
     */
    private WeakReference<Context> contextRef = null;

    private Thread loaderThread = new Thread(loader);

    private ImageLoader(final BitmapCache cache, final Context c) {
        this.cache = cache;
        this.pendingRequests = new ArrayList<LoadRequest>();
        contextRef = new WeakReference<Context>(c);
    }

    /**
     * Creates a new instance of {@link ImageLoader} backed by a soft memory cache.
     *
     * @param c the context used to open assets
     * @return instance
     */
    public static ImageLoader create(final Context c) {
        return new ImageLoader(new MemoryBitmapCache(), c);
    }

    /**
     * Returns the cached bitmap for the asset at url, or queues it for loading
     * and calls back on the caller's thread with the result.
     *
     * @param url the asset path
     * @param callback the <code>LoadCallback</code> to be notified
     * @return the cached drawable, or null if the load was queued
     */
    public final synchronized BitmapDrawable load(final String url,
                                     final LoadCallback callback) {

        // contains alone is not enough: a cleared soft entry returns null and falls through to a
        // reload.
        if (cache.contains(url)) {
            Bitmap bm = cache.get(url);
            if (bm != null) {
                return new BitmapDrawable(bm);
            }
        }

        final LoadRequest request = new LoadRequest(url, callback);
        this.pendingRequests.add(request);

        // A Thread can start only once. One that found the queue empty left a new, unstarted one
        // in its place, one that ended otherwise is replaced over the same runnable, and a running
        // one picks up the new request in its loop.
        if (this.loaderThread.getState() == Thread.State.NEW) {
            this.loaderThread.start();
        } else if (this.loaderThread.getState() == Thread.State.TERMINATED) {
            this.loaderThread = new Thread(loader);
            this.loaderThread.start();
        }
        return null;
    }

    final class LoadRequest {
        public LoadRequest(final String url,
                           final LoadCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        final String url;
        final LoadCallback callback;
    }

    final class LoadRunnable implements Runnable {
        @Override
        public final void run() {
            synchronized (this) {

                while (true) {
                    final LoadRequest request;
                    // The thread ends when the queue is empty, and the next load starts the new
                    // one left in its place.
                    synchronized (ImageLoader.this) {
                        if (pendingRequests.isEmpty()) {
                            loaderThread = new Thread(loader);
                            return;
                        }
                        request = pendingRequests.remove(0);
                    }

                    if (request == null) {
                        return;
                    }

                    // A URL queued twice is decoded once; later requests are answered from the
                    // cache.
                    if (ImageLoader.this.cache.contains(request.url) &&
                            ImageLoader.this.cache.get(request.url) != null) {
                        handler.post(new Runnable() {
                            public final void run() {
                                if (request.callback != null) {
                                    // Re-read on the handler thread because the bitmap may have
                                    // been cleared since the check. In that case no callback
                                    // fires.
                                    Bitmap b = ImageLoader.this.cache.get(request.url);
                                    if (b != null) {
                                        request.callback.onBitmapLoaded(new BitmapDrawable(b));
                                    }
                                }
                            }
                        });
                        continue;
                    }

                    Context c = null;

                    if (ImageLoader.this.contextRef != null) {
                        c = ImageLoader.this.contextRef.get();
                    }

                    if (c != null) {
                        try {
                            InputStream is = c.getResources().getAssets().open(request.url);
                            try {
                                // Apply the device's size limit before the first decode
                                if (!BitmapUtils.isMaxSizeSet()) {
                                    int memMax = DeviceInfo.getMaxImageSize();
                                    if (memMax > 0) {
                                        BitmapUtils.maxHeight = memMax;
                                        BitmapUtils.maxWidth = memMax;
                                    }
                                }
                                Bitmap bmp = BitmapUtils.decodeSampledBitmap(is, BitmapUtils.getMaxWidth(), BitmapUtils.getMaxHeight());

                                // A failed decode, like an IOException below, ends the request
                                // without any callback.
                                if (bmp != null) {
                                    ImageLoader.this.cache.put(request.url, bmp);
                                    final BitmapDrawable dr = new BitmapDrawable(c.getResources(), bmp);
                                    handler.post(new Runnable() {
                                        public final void run() {
                                            if (request.callback != null) {
                                                request.callback.onBitmapLoaded(dr);
                                            }
                                        }
                                    });
                                }
                            } finally {
                                is.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }

    protected interface BitmapCache {
        Bitmap get(String key);

        void put(String key, Bitmap value);

        boolean contains(String key);
    }

    /**
     * Invoked only on success, on the Handler's thread.
     */
    public interface LoadCallback {
        void onBitmapLoaded(BitmapDrawable dr);
    }

}
