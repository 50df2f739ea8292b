package de.talnolor.planner.navigate.viewmodels;

import android.support.annotation.NonNull;

import de.talnolor.data.GisElement;
import de.talnolor.texts.DestinationTextFactory;
import de.talnolor.utils.ConnectionStyle;

/**
 * Navigate item for the destination.
 */
public class DestinationItemViewModel extends NavigateItemViewModel {
    /**
     * Constructor of DestinationItemViewModel
     *
     * @param destination            Destination element (GisElement)
     * @param previousSectionFactory Data factory to fill texts
     */
    public DestinationItemViewModel(@NonNull GisElement destination, @NonNull ConnectionStyle connectionStyle, @NonNull DestinationTextFactory previousSectionFactory) {
        // Fields left unset stay null, and the base class hides the matching views through its
        // isXxxVisible checks.
        mainImage = connectionStyle.getIcon();
        instructionText = previousSectionFactory.getInstructionText();
        stationName = destination.getArrival().getLocation().getName();
        afterStationText = destination.getArrival().getLocation().getName();
        // The additional text is computed once here; this class does not override
        // onUpdateNavigateData, so it never refreshes.
        additionalText = previousSectionFactory.getAdditionalText(destination);
    }
}
