/*
 * Builds the exit animation for the request inputs view as one AnimatorSet. It slides the view up
 * by its own height while animating the view model's mapPaddingTop, over a duration read from a
 * resource.
 */
package talnolor;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import de.talnolor.android.map.R;
import de.talnolor.map.viewmodel.MapViewModel;

public final class RequestInputsExitAnimator implements AnimatorProvider {
    public final View target;
    public final MapViewModel viewModel;

    public RequestInputsExitAnimator(View view, MapViewModel viewModel) {
        this.target = view;
        this.viewModel = viewModel;
    }

    @Override
    public final Animator createAnimator() {
        MapExpandController.totalTaggedHeight(target);
        int height = target.getHeight();
        float translationY = target.getTranslationY();

        // Slides from the current offset to one full height above it: translationY 0 with height
        // 200 animates from 0 to -200.
        ObjectAnimator requestInputsSlide = ObjectAnimator.ofFloat(this.target, "translationY", translationY, translationY - height);
        ObjectAnimator mapAnimator = ObjectAnimator.ofInt(viewModel, "mapPaddingTop", 0, 0);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(target.getContext().getResources().getInteger(R.integer.haf_duration_request_inputs_exit));
        set.playTogether(requestInputsSlide, mapAnimator);

        return set;
    }
}
