/*
 * Wraps one alternative journey leg for display. The line number and direction are read from the
 * leg on each call, while the divider flag is fixed when the object is built.
 */
package de.talnolor.planner.navigate.viewmodels;

import de.talnolor.data.JourneyLeg;
import de.talnolor.proguard.KeepViewModel;

/**
 * Shows a single alternative journey.
 */
@KeepViewModel
public class AlternativeJourneyItemViewModel {
    private final JourneyLeg item;
    /**
     * Set by the caller when the object is built and never derived from the leg.
     */
    private final boolean dividerVisible;

    public AlternativeJourneyItemViewModel(JourneyLeg item, boolean dividerVisible) {
        this.item = item;
        this.dividerVisible = dividerVisible;
    }

    public String getLineNumber() {
        return item.getLineNumber();
    }

    public String getDirection() {
        return item.getDirection();
    }

    public boolean isDividerVisible() {
        return dividerVisible;
    }
}
