/*
 * Consumer that captures an activity, an event category, a name and an attribute map. When given a
 * Tracker, it reports an activity event with them. Any argument that is not a Tracker fails with
 * ClassCastException.
 */
package talnolor;

import android.app.Activity;

import java.util.Map;
import java.util.function.Consumer;

public final class DialogActionConsumer implements Consumer {
    public final Activity activity;
    public final Map attributes;
    public final String category;
    public final String name;

    public DialogActionConsumer(final Activity activity, final String category, final String name, final Map attributes) {
        this.activity = activity;
        this.category = category;
        this.name = name;
        this.attributes = attributes;
    }

    @Override
    public final void accept(final Object tracker) {
        ((Tracker) tracker).trackActivityEvent(this.activity, this.category, this.name, this.attributes);
    }
}
