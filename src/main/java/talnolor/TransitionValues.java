/*
 * Holds a view, a map of captured values and the transitions that target it. Equality and hashing
 * use the view and the map, and toString lists every value.
 */
package talnolor;

import android.view.View;

import androidx.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class TransitionValues {
    public View view;
    public final HashMap values = new HashMap();
    public final ArrayList<Transition> targetedTransitions = new ArrayList<>();

    @Override
    public final boolean equals(Object obj) {
        // The view is compared by reference and the values by map equality; targetedTransitions
        // plays no part.
        if (!(obj instanceof TransitionValues) || this.view != ((TransitionValues) obj).view || !this.values.equals(((TransitionValues) obj).values)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Calls view.hashCode(), so the view must be set first; the deprecated no-argument
        // constructor leaves it null. Objects equal by equals() share a view and equal maps, so
        // their hashes match.
        return this.values.hashCode() + (this.view.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // The header holds the hex hash, then the view, then each key on its own indented line as
        // "key: value".
        StringBuilder builder = TextAndEnumUtils.append(StringHelpers.newStringBuilder("TransitionValues@").append(Integer.toHexString(hashCode())).append(":\n").toString(), "    view = ");
        builder.append(this.view);
        builder.append("\n");
        String text = DateStrings.append(builder.toString(), "    values:");
        for (String key : (Set<String>) this.values.keySet()) {
            text = text + "    " + key + ": " + this.values.get(key) + "\n";
        }
        return text;
    }

    @Deprecated
    public TransitionValues() {
    }

    public TransitionValues(View view) {
        this.view = view;
    }
}
