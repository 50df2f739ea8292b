/*
 * Drives one dashboard segment of the home screen during navigation, building on the section and
 * styling of ProductLineModel. It combines the section index, NavigationManager, next-stop index,
 * follow-up flag and current time. From these it produces an instruction or "ride x stops" text
 * and a location line with product icon, line badge and direction. hasPassedNextStop is the
 * central switch: it decides whether departure or arrival data is shown and how remaining stops
 * are counted. Setters raise data-binding notifications, so bound views re-read the getters after
 * each change.
 */
package de.talnolor.navigation.view.model;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import de.talnolor.android.pkp.R;
import de.talnolor.data.Section;
import de.talnolor.data.TimeOfDay;
import de.talnolor.data.TimeUtils;
import de.talnolor.navigation.NavigationHelper;
import de.talnolor.navigation.instruction.InstructionFormatter;
import de.talnolor.navigation.manager.NavigationManager;
import de.talnolor.ui.span.ProductBadgeSpan;
import de.talnolor.ui.span.ResourceIconSpan;
import de.talnolor.utils.TimeFormatter;

public class HomeNaviagationSegmentViewModel extends ProductLineModel {
    private int sectionIndex = -1;
    private boolean showsFollowUpSection = false;
    private int nextStopIndex;
    private NavigationManager navigationManager;
    private TimeOfDay currentTime;

    public HomeNaviagationSegmentViewModel(@NonNull Context context) {
        super(context);
        currentTime = new TimeOfDay();
    }

    @Override
    public void setSection(@Nullable Section section) {
        super.setSection(section);
    }

    /**
     * The index and manager feed every text getter, so all bindings are refreshed rather than a
     * single property.
     */
    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
        notifyChange();
    }

    public void setNavigationManager(@Nullable NavigationManager navigationManager) {
        this.navigationManager = navigationManager;
        notifyChange();
    }

    /**
     * Only a real change notifies, and only one property id is raised, avoiding a full rebind on
     * each stop.
     */
    public void setNextStopIndex(int nextStopIndex) {
        if (this.nextStopIndex != nextStopIndex) {
            this.nextStopIndex = nextStopIndex;
            notifyPropertyChanged(30);
        }
    }

    public void setShowsFollowUpSection(boolean showsFollowUpSection) {
        if (this.showsFollowUpSection != showsFollowUpSection) {
            this.showsFollowUpSection = showsFollowUpSection;
            notifyChange();
        }
    }

    /**
     * Only a change of minute is stored, since the texts show minutes. A new time within the same
     * minute is dropped, and the old object is kept.
     */
    public void setCurrentTime(@NonNull TimeOfDay currentTime) {
        if (this.currentTime.getMinutes() != currentTime.getMinutes()) {
            this.currentTime = currentTime;
            notifyPropertyChanged(30);
            notifyPropertyChanged(4);
        }
    }

    @Bindable
    public boolean isSectionVisible() {
        return getSection() != null;
    }

    @Bindable
    @Nullable
    public CharSequence getInstructionText() {
        // Any missing input gives null so the bound view can show nothing instead of partial text.
        if (getSection() == null || navigationManager == null || navigationManager.getConnection() == null) {
            return null;
        }

        // Before the segment's first stop is passed, and when it is not a follow-up, the full
        // instruction for this section index is formatted; otherwise a stop count with duration is
        // shown.
        if (!showsFollowUpSection && !hasPassedNextStop()) {
            return new InstructionFormatter(getContext(),
                    navigationManager.getConnection()).formatInstruction(sectionIndex, currentTime);

        } else {
            int stops = getSection().getStopCount();
            String durationText = formatDuration(NavigationHelper.getRemainingMinutes(getSection(), currentTime, hasPassedNextStop()));
            // Before passing the next stop, all stops but the first remain; after it, the count
            // runs from nextStopIndex, e.g. 8 stops with nextStopIndex 3 gives 5 remaining.
            int stopsRemaining = hasPassedNextStop() == false ? stops - 1 : stops - nextStopIndex;
            return getContext().getResources().getQuantityString(
                    showsFollowUpSection
                            ? R.plurals.haf_home_module_dashboard_ride_x_stops_followup
                            : R.plurals.haf_home_module_dashboard_ride_x_stops,
                    stopsRemaining,

                    stopsRemaining, durationText);
        }
    }

    /**
     * Splits minutes into hours and minutes, e.g. 125 gives the hours string with 2 and 5, 45
     * gives the minutes string with 45, and 0 gives an empty string.
     */
    private String formatDuration(int minutes) {
        final Resources res = getContext().getResources();
        String formattedDuration = "";
        int hours = minutes / 60;
        minutes = minutes % 60;
        if (hours > 0) {
            formattedDuration = res.getString(R.string.haf_home_module_dashboard_duration_hours, hours, minutes);
        } else if (minutes > 0) {
            formattedDuration = res.getString(R.string.haf_home_module_dashboard_duration_minutes, minutes);
        }
        return formattedDuration;
    }

    @Bindable
    public CharSequence getLocationText() {
        if (getSection() == null) {
            return null;
        }

        // After the next stop has passed the line names the arrival location with the "to" text,
        // before it the departure location with the "from" text.
        String location = hasPassedNextStop()
                ? getSection().getArrival().getLocation().getName()
                : getSection().getDeparture().getLocation().getName();

        String additionalInformation = getTimeSuffix();

        // The string resources are parsed as HTML, so markup in them becomes styled spans that the
        // builder below keeps.
        Spanned locationSpanned = Html.fromHtml(
                getContext().getString(hasPassedNextStop()
                                ? R.string.haf_home_module_dashboard_location_to
                                : R.string.haf_home_module_dashboard_location_from,
                        location,
                        additionalInformation));
        SpannableStringBuilder ssb = new SpannableStringBuilder(locationSpanned);
        ssb.append(" ").append(getProductLinePrefixText());
        // Icon and line badge need a JourneyStyle, so a segment without a section gets only the
        // prefix text and direction.
        if (getProductResourceProvider() != null) {
            ssb.append(" ");
            TimeFormatter.appendSpanned(ssb,
                    " ",
                    new ResourceIconSpan(getContext(),
                            getProductResourceProvider().getIconResId(),
                            getContext().getResources().getDimensionPixelSize(R.dimen.haf_prod_icon_small_size)),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The non-breaking space keeps the product icon and line badge from being wrapped onto
            // separate lines.
            ssb.append("\u00a0");
            // The spaces around the line name sit inside the badge span and give the badge padding
            // around the text.
            TimeFormatter.appendSpanned(ssb,
                    " " + getSection().getLineName() + " ",
                    new ProductBadgeSpan(getContext(),
                            getProductResourceProvider().getBackgroundColor(),
                            getProductResourceProvider().getForegroundColor(),
                            getProductResourceProvider().getBorderColor(),
                            getProductResourceProvider().getBorderWidth(),
                            false),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        CharSequence destinationText = getDestinationText();
        if (!TextUtils.isEmpty(destinationText)) {
            ssb.append(" ");
            ssb.append(destinationText);
        }

        return ssb;
    }

    private boolean hasPassedNextStop() {
        // A follow-up section or a missing section is always treated as not yet passed.
        if (showsFollowUpSection || getSection() == null) {
            return false;
        }

        // With a manager and a valid index, progress comes from the manager's current section;
        // once it reaches this segment's index, the next stop counts as passed.
        if (navigationManager != null && sectionIndex >= 0) {
            return navigationManager.getCurrentSectionIndex() >= sectionIndex;

        } else {
            // Without navigation progress, the departure time on the journey's date is compared to
            // the current time in seconds.
            TimeOfDay nextStopTime = new TimeOfDay(getSection().getJourney().getDate(),
                    TimeUtils.getTime(getSection().getDeparture(), true));
            return currentTime.getSeconds() > nextStopTime.getSeconds();
        }
    }

    private String getTimeSuffix() {
        String additionalInformation = "";
        if (getSection() == null) {
            return additionalInformation;
        }

        String timeString = TimeFormatter.formatTime(getContext(),
                hasPassedNextStop()
                        ? getSection().getArrival().getArrivalTime()
                        : getSection().getDeparture().getDepartureTime());
        // An empty formatted time leaves the suffix empty, so no stray comma is added to the
        // location text.
        if (timeString.length() > 0) {
            additionalInformation = "," + timeString;
        }
        return additionalInformation;
    }

    @Override
    public boolean isProductLineVisible() {
        // The line is already drawn as a badge inside getLocationText, so the separate product
        // line is hidden.
        return false;
    }
}
