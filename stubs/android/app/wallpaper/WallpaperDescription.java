// Stand-in for Android 16's android.app.wallpaper.WallpaperDescription, which the host's
// ShadowWallpaperManager (Robolectric 4.18.1) names but SDK 35's android-all lacks: without it no
// WallpaperManager call can run under Robolectric. It is never built on SDK 35.
package android.app.wallpaper;

/**
 * Has no members, unlike Android's.
 */
public final class WallpaperDescription {
}
