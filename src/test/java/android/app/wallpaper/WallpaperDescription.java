// Test-only stand-in for an SDK 36 class that Android 35 lacks. Robolectric 4.18.1's WallpaperManager
// shadow names it in a method signature, so on SDK 35 WallpaperManager cannot load without it
// (robolectric issue 11520: the compile SDK on the class path usually hides this). The app never uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
