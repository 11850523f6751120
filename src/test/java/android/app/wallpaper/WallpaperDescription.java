package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this class, which Android 16
 * brought and the SDK 35 jar lacks; without it, no test may touch WallpaperManager. Never used.
 */
public final class WallpaperDescription {
}
