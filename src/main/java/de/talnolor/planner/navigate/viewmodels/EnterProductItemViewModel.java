package de.talnolor.planner.navigate.viewmodels;

import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import de.talnolor.data.Alternatives;
import de.talnolor.data.JourneyLeg;
import de.talnolor.data.Section;
import de.talnolor.texts.EnterProductTextFactory;
import de.talnolor.utils.JourneyStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigate item for entering a product.
 */
public class EnterProductItemViewModel extends NavigateItemViewModel {
    private final Section journey;
    private final EnterProductTextFactory productTextFactory;

    /**
     * Constructor of EnterProductItemViewModel
     *
     * @param journey            Section of the entered product
     * @param journeyStyle       Style data for this product
     * @param productTextFactory Data factory to fill texts
     */
    public EnterProductItemViewModel(Section journey, JourneyStyle journeyStyle, EnterProductTextFactory productTextFactory) {
        this.journey = journey;
        this.productTextFactory = productTextFactory;
        mainImage = journeyStyle.getIcon();
        signetProduct = journey;
        instructionText = productTextFactory.getInstructionText(journey);
        stationName = journey.getDirection();
        additionalText = productTextFactory.getAdditionalText(journey);
        alternativeButtonSignets = productTextFactory.getAlternativeSignets(journey);
    }

    @Override
    @Nullable
    protected List<JourneyLeg> getAlternatives() {
        Alternatives alternativesHelper = journey.getAlternatives();

        // Stays null when the section has no alternatives or no journey list, and the click
        // listener then receives null rather than an empty list.
        List<JourneyLeg> alternatives = null;
        if (alternativesHelper != null && alternativesHelper.getJourneys() != null) {
            // Keys are name plus direction, so two legs with equal names but different directions
            // both count as distinct.
            List<String> id = new ArrayList<>();
            //do not offer the same section as alternative
            id.add(journey.getName() + journey.getDirection());
            // An alternatives list that holds only the current section yields an empty list, not
            // null.
            alternatives = new ArrayList<>();
            //do not add two entries with the same id
            for (JourneyLeg alternative:alternativesHelper.getJourneys()) {
                // The list lookup is linear, so deduplication grows quadratically with the number
                // of alternatives; the first occurrence of a key wins.
                if (!id.contains(alternative.getName() + alternative.getDirection())) {
                    alternatives.add(alternative);
                    id.add(alternative.getName() + alternative.getDirection());
                }
            }
        }
        return alternatives;
    }

    @Override
    @UiThread
    public void onUpdateNavigateData() {
        // Only the additional text is recomputed on new navigate data; the other texts keep their
        // constructor values.
        additionalText = productTextFactory.getAdditionalText(journey);
        notifyPropertyChanged(5);
    }
}
