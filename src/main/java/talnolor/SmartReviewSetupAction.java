/*
 * Splash task of type SMART_REVIEW that logs one SmartReviewManager trigger event at most once per
 * process and returns Unit straight away.
 */
package talnolor;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SmartReviewSetupAction extends BaseSplashPolicy {
    public static boolean smartReviewInitialized;

    public SmartReviewSetupAction() {
        super(TaskType.SMART_REVIEW);
    }

    @Override
    public final Object run(AppCompatActivity activityHost, Continuation<? super Unit> continuation) {
        // The flag is static, so later instances, including those for new activities, skip the
        // event.
        if (!smartReviewInitialized) {
            smartReviewInitialized = true;
            SmartReviewManager.getInstance(activityHost).logTriggerEvent(1);
        }
        return Unit.INSTANCE;
    }
}
