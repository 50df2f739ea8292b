/*
 * Plain data item for the search autocomplete list. The six-argument constructor records the given
 * SuggestionType by setting exactly one of four boolean flags and leaving the other three false.
 * toString returns the title, so items built without one print as null.
 */
package talnolor;

import android.graphics.drawable.Drawable;

import de.talnolor.data.Location;

/**
 * An item to show in the search autocomplete
 */
public final class SuggestionItem {
    public String title;
    public String subtitle;
    public Drawable icon;
    public Location location;
    public int priority;
    public boolean isHistory;
    public boolean isContacts;
    public boolean isKernel;
    public boolean isOnline;
    /** Whether the item belongs to a group of suggestions shown together (divided lightly from the next grouped one). */
    public boolean grouped;

    /**
     * Leaves title, subtitle and icon null; only the location, type and priority are set.
     */
    public SuggestionItem(Location l, SuggestionType type, int priority) {
        this(null, null, null, l, type, priority);
    }

    public SuggestionItem(String title, String subtitle, Drawable icon, Location l, SuggestionType type, int priority) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.location = l;
        this.priority = priority;
        // All four flags are reset first so that the switch below sets exactly one of them.
        this.isHistory = false;
        this.isContacts = false;
        this.isKernel = false;
        this.isOnline = false;
        // A null type throws NullPointerException here, because a switch cannot take a null enum
        // value.
        switch (type){
            case HISTORY:
                this.isHistory = true;
                break;
            case CONTACTS:
                this.isContacts = true;
                break;
            case KERNEL:
               this.isKernel = true;
               break;
            case ONLINE:
                this.isOnline = true;
                break;
        }
    }

    @Override
    public String toString() {
        return title;
    }
    public enum SuggestionType {
        HISTORY, CONTACTS, KERNEL, ONLINE
    }
}
