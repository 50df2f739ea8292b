/*
 * Applies the button drawable and its tint from a CompoundButton's styled attributes, and later
 * re-applies the stored tint to that drawable. loadFromAttributes picks the drawable and passes
 * any tint attributes on. applyButtonTint works from the fields below, and only the tints whose
 * flag is set are used.
 */
package talnolor;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public final class CompoundButtonHelper {
    public final CompoundButton mView;
    /**
     * Used by applyButtonTint only while mHasButtonTint is true. With the flag set, a null list is
     * still passed on.
     */
    public ColorStateList mButtonTintList = null;
    public PorterDuff.Mode mButtonTintMode = null;
    public boolean mHasButtonTint = false;
    public boolean mHasButtonTintMode = false;
    public boolean mSkipNextApply;

    public CompoundButtonHelper(CompoundButton view) {
        this.mView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        hf3 a = hf3.m(mView.getContext(), attrs, androidx.appcompat.R.styleable.CompoundButton, defStyleAttr);
        CompoundButton view = mView;
        cn3.l(view, view.getContext(), androidx.appcompat.R.styleable.CompoundButton, attrs, a.b,
                defStyleAttr);
        try {
            boolean useDefaultButtonTintList = false;
            // The buttonCompat drawable takes precedence. Once it loads, the flag set below makes
            // the android:button attribute be skipped.
            if (a.l(androidx.appcompat.R.styleable.CompoundButton_buttonCompat)) {
                int buttonDrawableResId = a.i(androidx.appcompat.R.styleable.CompoundButton_buttonCompat, 0);
                if (buttonDrawableResId != 0) {
                    try {
                        mView.setButtonDrawable(f6.t(mView.getContext(), buttonDrawableResId));
                        useDefaultButtonTintList = true;
                    } catch (Resources.NotFoundException e) {
                        // A compat resource that cannot be found falls back to android:button
                        // instead of failing the inflation.
                        useDefaultButtonTintList = false;
                    }
                }
            }
            if (!useDefaultButtonTintList && a.l(androidx.appcompat.R.styleable.CompoundButton_android_button)) {
                int buttonDrawableResId = a.i(androidx.appcompat.R.styleable.CompoundButton_android_button, 0);
                // A resource id of 0 means no drawable was given, so the current button drawable
                // stays.
                if (buttonDrawableResId != 0) {
                    mView.setButtonDrawable(f6.t(mView.getContext(), buttonDrawableResId));
                }
            }
            if (a.l(androidx.appcompat.R.styleable.CompoundButton_buttonTint)) {
                im.c(mView, a.b(androidx.appcompat.R.styleable.CompoundButton_buttonTint));
            }
            if (a.l(androidx.appcompat.R.styleable.CompoundButton_buttonTintMode)) {
                // The tint mode attribute is read with -1 as its default when the value is absent.
                im.d(mView, s30.c(a.h(androidx.appcompat.R.styleable.CompoundButton_buttonTintMode, -1), null));
            }
        } finally {
            // Runs even when a drawable load throws, so the attribute set is always released.
            a.n();
        }
    }

    public void applyButtonTint() {
        Drawable buttonDrawable = jm.a(mView);
        // Nothing happens without a drawable, or when neither a tint list nor a tint mode has been
        // flagged.
        if (buttonDrawable != null && (mHasButtonTint || mHasButtonTintMode)) {
            // Mutating first keeps the tint from reaching other drawables that share the same
            // constant state.
            buttonDrawable = buttonDrawable.mutate();

            if (mHasButtonTint) {
                p30.h(buttonDrawable, mButtonTintList);
            }

            if (mHasButtonTintMode) {
                p30.i(buttonDrawable, mButtonTintMode);
            }

            // The drawable is synced to the view's current state so a state-dependent tint shows
            // the right color at once.
            if (buttonDrawable.isStateful()) {
                buttonDrawable.setState(mView.getDrawableState());
            }

            mView.setButtonDrawable(buttonDrawable);
        }
    }
}
