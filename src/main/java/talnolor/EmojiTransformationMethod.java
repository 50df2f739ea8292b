/*
 * Transformation method that first applies an optional wrapped method; then, when
 * EmojiCompat.a().b() returns 1, it passes the result through EmojiCompat's f over its full range.
 * Focus changes go only to the wrapped method.
 */
package talnolor;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiTransformationMethod implements TransformationMethod {
    public final TransformationMethod delegate;

    public EmojiTransformationMethod(TransformationMethod transformationMethod) {
        this.delegate = transformationMethod;
    }

    @Override
    public final CharSequence getTransformation(CharSequence charSequence, View view) {
        // In edit mode the text is returned as given, skipping both the wrapped method and the
        // EmojiCompat step.
        if (view.isInEditMode()) {
            return charSequence;
        }
        TransformationMethod transformationMethod = this.delegate;
        // A null delegate is allowed; the text then goes straight to the EmojiCompat step.
        if (transformationMethod != null) {
            charSequence = transformationMethod.getTransformation(charSequence, view);
        }
        // 1 means the emoji data has been loaded successfully
        if (charSequence != null && EmojiCompat.a().b() == 1) {
            EmojiCompat emojiCompat = EmojiCompat.a();
            charSequence = emojiCompat.f(0, charSequence.length(), charSequence);
        }
        return charSequence;
    }

    @Override
    public final void onFocusChanged(View view, CharSequence charSequence, boolean z, int i, Rect rect) {
        TransformationMethod transformationMethod = this.delegate;
        if (transformationMethod != null) {
            transformationMethod.onFocusChanged(view, charSequence, z, i, rect);
        }
    }
}
