/*
 * Exposes one alpha value for a whole ViewGroup as an animatable Property: set stores the value in
 * a view tag and copies it onto each current child, and get reads it back from that tag.
 */
package talnolor;

import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.R;

public final class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

    public static final ChildrenAlphaProperty INSTANCE = new ChildrenAlphaProperty();

    public ChildrenAlphaProperty() {
        super(Float.class, "childrenAlpha");
    }

    @Override
    @NonNull
    public final Float get(@NonNull ViewGroup object) {
        // The tag only remembers the last value set, so a group that was never set reads as 1
        // (fully opaque), and children added after a set keep their own alpha.
        Float alphaInTag = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
        return alphaInTag != null ? alphaInTag : 1f;
    }

    @Override
    public final void set(@NonNull ViewGroup viewGroup, @NonNull Float alpha) {
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, alpha);
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            child.setAlpha(alpha);
        }
    }
}
