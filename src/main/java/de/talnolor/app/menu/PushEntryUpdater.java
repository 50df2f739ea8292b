/*
 * Rewrites marker entries tagged "push" in a navigation menu list, including ones nested in
 * expandable entries, by replacing each with what an update function returns. The factories supply
 * a badge function and a highlight function, each gated by a setting read once when the class
 * loads.
 */
package de.talnolor.app.menu;

import de.talnolor.app.menu.entries.ExpandableEntry;
import de.talnolor.app.menu.entries.MarkerEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.NonExpandableEntry;

import talnolor.AppSettings;

import java.util.List;

public class PushEntryUpdater {

    public static final boolean badgeEnabled = AppSettings.instance.getBoolean("PUSH_DRAWER_BADGE", true);
    public static final boolean highlightEnabled = AppSettings.instance.getBoolean("PUSH_DRAWER_HIGHLIGHT", false);

    public final UpdateFunction updateFunction;

    public PushEntryUpdater(UpdateFunction updateFunction) {
        this.updateFunction = updateFunction;
    }

    public static PushEntryUpdater getBadgeUpdater() {
        // Urgent wins: with both flags true and badges enabled the state is 1, with only ordinary
        // push messages it is 2, and otherwise, including when badges are disabled, it stays 3.
        return new PushEntryUpdater((markerEntry, hascPushMessages, hasUrgentPushMessage) -> {
            int activeBadge = 3;
            if (badgeEnabled && hasUrgentPushMessage) {
                activeBadge = 1;
            } else if (badgeEnabled && hascPushMessages) {
                activeBadge = 2;
            }
            return markerEntry.setBadgeState(activeBadge);
        });
    }

    public static PushEntryUpdater getHighlightUpdater() {
        return new PushEntryUpdater((markerEntry, unused, hasUrgentPushMessage) ->
                markerEntry.activateHighlighting(highlightEnabled && hasUrgentPushMessage)
        );
    }

    public void updateEntries(boolean hascPushMessages, boolean hasUrgentPushMessage, List<NavigationMenuEntry> entries) {
        applyUpdates(hascPushMessages, hasUrgentPushMessage, entries);
    }

    /**
     * Works in place, so the given list must support set; each replacement is written back at the
     * position where the old entry was found.
     */
    public final void applyUpdates(boolean hascPushMessages, boolean hasUrgentPushMessage, List entries) {
        for (Object e : entries) {
            if (e instanceof MarkerEntry && ((MarkerEntry) e).getTag().equals("push")) {
                MarkerEntry newPushEntry = updateFunction.apply((MarkerEntry) e, hascPushMessages, hasUrgentPushMessage);
                entries.set(entries.indexOf(e), newPushEntry);
            }
            if (e instanceof ExpandableEntry) {
                ExpandableEntry expandableEntry = (ExpandableEntry) e;
                List<NonExpandableEntry> childEntries = expandableEntry.getChildren();
                // Children are updated in their own list first, then passed to updateChildren so
                // the rebuilt parent replaces the old one.
                applyUpdates(hascPushMessages, hasUrgentPushMessage, childEntries);
                entries.set(entries.indexOf(e), expandableEntry.updateChildren(childEntries));
            }
        }
    }


    public interface UpdateFunction {
        MarkerEntry apply(MarkerEntry markerEntry, boolean hascPushMessages, boolean hasUrgentPushMessage);
    }

}
