/*
 * MapCallbackStub holding an AnimationCallbackAdapter, stored as its
 * MapAnimationSupport.AnimationCallback type.
 */
package talnolor;

import de.talnolor.googlemap.component.AnimationCallbackAdapter;

public final class MapListenerHolder extends MapCallbackStub {
    public final MapAnimationSupport.AnimationCallback listener;

    public MapListenerHolder(AnimationCallbackAdapter animationCallbackAdapter) {
        this.listener = animationCallbackAdapter;
    }
}
