package de.talnolor.app.menu.entries;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Represents a change that shall be applied to a {@link NavigationMenuEntry}.
 */
public class PendingEntryChange {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ADD, REMOVE})
    public @interface EntryChangeActionType {
    }

    /**
     * The entry to add or remove.
     */
    public final NavigationMenuEntry entry;
    /**
     * Expected to be ADD or REMOVE; the annotation is checked at compile time only and not
     * enforced here.
     */
    public final int changeAction;

    public static final int ADD = 1;

    public static final int REMOVE = 2;

    /**
     * Creates a new change action.
     *
     * @param entry        the element that shall be added or removed
     * @param changeAction the action to apply, {@link #ADD} or {@link #REMOVE}
     */
    public PendingEntryChange(@NonNull NavigationMenuEntry entry, @EntryChangeActionType int changeAction) {
        this.entry = entry;
        this.changeAction = changeAction;
    }

    @EntryChangeActionType
    public int getChangeAction() {
        return changeAction;
    }

    @NonNull
    public NavigationMenuEntry getEntry() {
        return entry;
    }
}
