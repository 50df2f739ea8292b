package de.talnolor.planner.navigate.viewmodels;

import de.talnolor.data.Section;
import de.talnolor.planner.style.StopLineStyle;
import de.talnolor.texts.JourneySectionTextFactory;
import de.talnolor.ui.adapter.base.BaseDataBindingAdapter;
import de.talnolor.utils.JourneyStyle;

/**
 * Navigate item for a journey section.
 * <p>
 * This item also creates a JourneyConSectionAdapter for its details.
 */
public class JourneyConSectionItemViewModel extends NavigateItemViewModel {
    /**
     * Kept so that the details adapter can be built lazily with the section color.
     */
    private final JourneyStyle sectionData;
    private final Section journey;

    /**
     * Constructor of JourneyConSectionItemViewModel
     *
     * @param journey        JourneyConnection Section
     * @param journeyStyle   Style data for item
     * @param sectionFactory Data factory to fill texts
     */
    public JourneyConSectionItemViewModel(Section journey, JourneyStyle journeyStyle, JourneySectionTextFactory sectionFactory) {
        this.sectionData = journeyStyle;
        this.journey = journey;
        instructionText = sectionFactory.getInstructionText();
        stationName = journey.getArrival().getLocation().getName();
        afterStationText = sectionFactory.getAfterStationText(journey);
        mainImage = journeyStyle.getIcon();
        signetProduct = journey;
        stationButtonText = sectionFactory.getStationButtonText(journey);
        durationText = sectionFactory.getDurationText(journey);
        // The additional text is derived from the departure, while the station name comes from the
        // arrival.
        additionalText = sectionFactory.getAdditionalText(journey.getDeparture());
    }

    @Override
    public BaseDataBindingAdapter getDetailsAdapter() {
        // Built on first request only, then cached in the base class field for later calls.
        if (detailsAdapter == null) {
            detailsAdapter = new JourneyConSectionAdapter(new StopLineStyle(sectionData.getColor()), journey);
        }
        return super.getDetailsAdapter();
    }

    @Override
    public boolean isAdditionalTextVisible() {
        // Unlike the base check, an empty text also counts as hidden here.
        return additionalText != null && additionalText.length() > 0;
    }
}
