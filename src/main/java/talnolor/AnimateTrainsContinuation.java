/*
 * Runs as a suspendable block that looks up one train's marker and passes its journey to the
 * follow mode controller's two animation hosts. create copies the animator and the train id into a
 * fresh instance bound to a new completion. invoke calls create and then runs invokeSuspend, which
 * does the lookup and both updates.
 */
package talnolor;

import de.talnolor.data.MatchingJourney;
import de.talnolor.maps.marker.MapMarker;
import kotlin.Unit;

/**
 * Passes the journey of a train marker to both animation hosts of the follow mode controller.
 */
@gy(c = "de.talnolor.maps.manager.AnimateLiveJourneysTask$animateTrains$2$1", f = "AnimateLiveJourneysTask.kt", l = {}, m = "invokeSuspend")
public final class AnimateTrainsContinuation extends r53 implements hl0 {

    // Key into animator.markers. An id with no marker there leads to a null journey.
    public final String trainId;
    public final LiveJourneyAnimator animator;
    
    public AnimateTrainsContinuation(final LiveJourneyAnimator animator, final String trainId, final au<? super AnimateTrainsContinuation> completion) {
        super(2, (au) completion);
        this.animator = animator;
        this.trainId = trainId;
    }
    
    @Override
    public final au<Unit> create(final Object value, final au<?> completion) {
        return (au<Unit>) (au) new AnimateTrainsContinuation(animator, trainId, (au) completion);
    }
    
    @Override
    public final Object invoke(final Object o1, final Object o2) {
        return ((AnimateTrainsContinuation) create((dv) o1, (au<?>) o2)).invokeSuspend(Unit.INSTANCE);
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        f6.P(result);
        final FollowModeController controller = animator.controller;
        final MatchingJourney journey;
        // A missing marker and a marker without journey params both give a null journey, and the
        // hosts are still updated with a target that holds null.
        MapMarker marker = animator.markers.get(trainId);
        if (marker != null) {
            journey = marker.getJourneyParams() != null ? marker.getJourneyParams().getJourney() : null;
        } else {
            journey = null;
        }
        // The controller lock is taken first and held across both updates. Each host's own lock is
        // nested inside it, primary host before secondary host.
        synchronized (controller) {
            FollowModeController.AnimationHost animationPrimaryHost = controller.primaryHost;
            synchronized (animationPrimaryHost) {
                // Each host gets its own FollowTarget instance, and both wrap the same journey.
                animationPrimaryHost.update(true, new FollowModeController.FollowTarget(journey));
            }
        
            FollowModeController.AnimationHost animationSecondaryHost = controller.secondaryHost;
            synchronized (animationSecondaryHost) {
                animationSecondaryHost.update(true, new FollowModeController.FollowTarget(journey));
            }
        }
        return Unit.INSTANCE;
    }
}
