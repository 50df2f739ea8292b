package de.talnolor.planner.navigate.viewmodels;

import android.support.annotation.NonNull;

import de.talnolor.data.GisElement;
import de.talnolor.data.Section;
import de.talnolor.texts.WalkTextFactory;
import de.talnolor.utils.JourneyStyle;

/**
 * Navigate item for walking to a station.
 */
public class WalkToStationItemViewModel extends NavigateItemViewModel {
    /**
     * Constructor of WalkToStationItemViewModel
     *
     * @param journey       Destination of current walking part
     * @param walkSection   Walking section
     * @param sectionStyle  Style data for walking section
     * @param sectionTexts  texts for item view
     */
    public WalkToStationItemViewModel(@NonNull GisElement journey, @NonNull Section walkSection, @NonNull JourneyStyle sectionStyle, @NonNull WalkTextFactory sectionTexts) {
        // The station name is the arrival of the given element, not the end of the walk section.
        stationName = journey.getArrival().getLocation().getName();

        instructionText = sectionTexts.getInstructionText();

        mainImage = sectionStyle.getIcon();

        afterStationText = sectionTexts.getAfterStationText(walkSection);
        // Texts are set once only; this class does not refresh them on new navigate data.
        additionalText = sectionTexts.getAdditionalText(journey);
    }
}
