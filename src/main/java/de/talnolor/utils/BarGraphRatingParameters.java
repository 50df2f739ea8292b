package de.talnolor.utils;

/**
 * The penalties the bar graph of the connection overview is rated with (see BarGraphCalculator),
 * shared by all bar graphs of the app. The penalty editor of the overview (BarGraphSettingsPanel)
 * changes them at run time; the values are kept for the lifetime of the process only.
 */
public final class BarGraphRatingParameters implements BarGraphCalculator.RatingParameters {

    private static final BarGraphRatingParameters INSTANCE = new BarGraphRatingParameters();

    private int overlapPenalty = 10000;
    private int noLabelPenalty = 100;
    private int nonMonotonicPenalty = 1000;
    private int sectionNonProportionalPenalty = 10;
    private int globalNonProportionalPenalty = 10;
    private boolean useFullWidth = false;
    private float defaultMinimumVisibleBarWidth = 0f;
    /** The width set in the editor; negative while none is set, then the default applies. */
    private float minimumVisibleBarWidth = -1f;

    private BarGraphRatingParameters() {
    }

    public static BarGraphRatingParameters getInstance() {
        return INSTANCE;
    }

    @Override
    public int getOverlapPenalty() {
        return overlapPenalty;
    }

    public void setOverlapPenalty(int overlapPenalty) {
        this.overlapPenalty = overlapPenalty;
    }

    @Override
    public int getNoLabelPenalty() {
        return noLabelPenalty;
    }

    public void setNoLabelPenalty(int noLabelPenalty) {
        this.noLabelPenalty = noLabelPenalty;
    }

    @Override
    public int getNonMonotonicPenalty() {
        return nonMonotonicPenalty;
    }

    public void setNonMonotonicPenalty(int nonMonotonicPenalty) {
        this.nonMonotonicPenalty = nonMonotonicPenalty;
    }

    @Override
    public int getSectionNonProportionalPenalty() {
        return sectionNonProportionalPenalty;
    }

    public void setSectionNonProportionalPenalty(int sectionNonProportionalPenalty) {
        this.sectionNonProportionalPenalty = sectionNonProportionalPenalty;
    }

    @Override
    public int getGlobalNonProportionalPenalty() {
        return globalNonProportionalPenalty;
    }

    public void setGlobalNonProportionalPenalty(int globalNonProportionalPenalty) {
        this.globalNonProportionalPenalty = globalNonProportionalPenalty;
    }

    @Override
    public boolean isOverlappingLastLabelAllowed() {
        return false;
    }

    /** Whether the bars fill the whole width even for short connections. */
    public boolean isUseFullWidth() {
        return useFullWidth;
    }

    public void setUseFullWidth(boolean useFullWidth) {
        this.useFullWidth = useFullWidth;
    }

    /** The width a bar takes at least (in px): the one set in the editor, else the default. */
    public float getMinimumVisibleBarWidth() {
        return minimumVisibleBarWidth >= 0f ? minimumVisibleBarWidth : defaultMinimumVisibleBarWidth;
    }

    public void setMinimumVisibleBarWidth(float minimumVisibleBarWidth) {
        this.minimumVisibleBarWidth = minimumVisibleBarWidth;
    }

    /** The minimum width from the resources, used while none was set in the editor. */
    public void setDefaultMinimumVisibleBarWidth(float defaultMinimumVisibleBarWidth) {
        this.defaultMinimumVisibleBarWidth = defaultMinimumVisibleBarWidth;
    }
}
