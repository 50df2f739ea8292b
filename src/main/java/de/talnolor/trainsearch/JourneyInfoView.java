/*
 * Shows one journey's summary in a compound layout. The constructor inflates the content layout
 * into this view and keeps references to its five child views. setAndShowData builds the route
 * description, the date, the operation-days text and the product icon from a MatchingJourney, then
 * passes them to those views through ViewUtils. With a null journey the defaults stay in place: no
 * icon, and an empty description, date and operation-days text.
 */
package de.talnolor.trainsearch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.talnolor.android.R;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.MatchingJourney;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.ProductResourceProvider;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.ViewUtils;

import talnolor.OperationDay;

/**
 * Anzeige für Fahrtinformationen (Zugname, Beschreibung, Datum, Operation Days und Produkticon)
 */
public class JourneyInfoView extends ConstraintLayout {
    public ImageView productIconView;
    public TextView trainDateView;
    public TextView operationDaysView;
    public TextView journeyDescriptionView;
    public ProductSignetView trainNameView;

    /**
     * Used both as the first list index and as the size threshold for non-empty lists.
     */
    public static final int ZERO = 0;

    public JourneyInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because the layout is inflated with this view as root and attachToRoot true, the
        // returned view is this layout, so the lookups below search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.haf_view_journey_info_content, this, true);
        trainNameView = view.findViewById(de.talnolor.spf.R.id.text_train_name);
        journeyDescriptionView = view.findViewById(de.talnolor.spf.R.id.text_journey_description);
        productIconView = view.findViewById(de.talnolor.spf.R.id.image_trainsearch_product_icon);
        trainDateView = view.findViewById(de.talnolor.spf.R.id.text_train_date);
        operationDaysView = view.findViewById(de.talnolor.spf.R.id.text_journey_operation_days);
    }

    /**
     * Every field starts empty and is filled only from non-null journey parts. Each view is then
     * updated even for a null journey, so a reused view is cleared of earlier data.
     */
    public void setAndShowData(MatchingJourney journey) {

        Drawable journeyIcon = null;
        String trainDate = "";
        String operationDays = "";
        String journeyDescription = "";

        if (journey != null) {
            if (journey.getOrigin() != null && journey.getDestination() != null) {
                // Set only when both ends are known, e.g. origin "A" and destination "B" give "A",
                // the arrow string resource and "B", joined by spaces. Otherwise the description
                // stays empty.
                journeyDescription = journey.getOrigin() + " " + getContext().getString(de.talnolor.spf.R.string.haf_arrow_right) + " " + journey.getDestination();
            }
            if (journey.getJourneyDate() != null) {
                trainDate = StringUtils.getNiceDate(getContext(), journey.getJourneyDate());
            }
            // Operation Days der Fahrt, ersatzweise die der vollständigen Halteliste, falls diese geladen ist
            JourneyPropertyList<OperationDay> operations = journey.getOperationDays();

            // Reset so the fallback below sees no value. Only the description of the first
            // operation-day entry is used.
            operationDays = null;
            if (operations != null && operations.size() > ZERO) {
                operationDays = operations.get(ZERO).getItem().getDescription();
            }

            // The stop-sequence fallback is tried only when the journey's own text is null or
            // empty and the full stop list is already loaded. Otherwise the text stays null.
            if (TextUtils.isEmpty(operationDays) && journey.hasStopSequenceLoaded()) {
                JourneyPropertyList<OperationDay> stopOperations = journey.getAllStops().getOperationDays();
                String allStops = stopOperations != null && stopOperations.size() > ZERO
                        ? stopOperations.get(ZERO).getItem().getDescription()
                        : null;
                operationDays = allStops;
            }

            ProductResourceProvider productResourceProvider = new ProductResourceProvider(getContext(), journey);
            journeyIcon = productResourceProvider.getDrawable();

        }

        // Receives the journey even when it is null.
        if (trainNameView != null) {
            trainNameView.setProductAndVisibility(journey);
        }

        ViewUtils.setImageDrawable(productIconView, journeyIcon);
        ViewUtils.setTextAndVisibility(journeyDescriptionView, journeyDescription);
        ViewUtils.setTextAndVisibility(trainDateView, trainDate);
        ViewUtils.setTextAndVisibility(operationDaysView, operationDays);
    }
}
