/*
 * Map animation callback that, once an animation ends, posts a UiTask with code 9 for the stored
 * host and follow target to the host controller's handler.
 */
package talnolor;

import de.talnolor.maps.MapAnimationCallback;

public final class AnimationFinishHandler implements MapAnimationCallback {
    public final MapAnimationHelper.AnimationHost host;
    public final MapAnimationHelper.FollowTarget task;

    public AnimationFinishHandler(MapAnimationHelper.AnimationHost animationHost, MapAnimationHelper.FollowTarget followTarget) {
        this.host = animationHost;
        this.task = followTarget;
    }

    @Override
    public final void animationFinished() {
        MapAnimationHelper.AnimationHost animationHost = this.host;
        MapAnimationHelper.FollowTarget followTarget = this.task;
        // The task runs 300 ms later on that handler, and animationFinished itself returns at
        // once.
        animationHost.controller.handler.postDelayed(new UiTask(9, animationHost, followTarget), 300L);
    }
}
