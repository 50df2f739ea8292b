/*
 * Callback interface whose single method signals that a map animation has ended.
 */
package de.talnolor.maps;

public interface MapAnimationCallback {

    void animationFinished();
}
