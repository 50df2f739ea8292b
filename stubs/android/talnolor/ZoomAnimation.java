/*
 * Stand-in for the vendor map SDK's renderer internals (the tile map view of de.talnolor.haconmap):
 * only the members the app calls, doing the plain work that lets the code run.
 */
package talnolor;

import android.view.animation.Animation;

/** The zoom animation MapView starts; MapView's animation callbacks apply the target zoom. */
public final class ZoomAnimation extends Animation {
}
