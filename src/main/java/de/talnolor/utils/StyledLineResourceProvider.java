/*
 * Pairs product resources from the superclass with a LineAppearance. When the appearance sets no
 * colours, colours and icons come from the product; otherwise they come from the appearance. The
 * static factories choose which appearance of a section or journey applies: overview, details, or
 * the walk style for changes.
 */
package de.talnolor.utils;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;

import talnolor.ConnectionSection;
import talnolor.LineAppearance;
import talnolor.SimpleLineAppearance;

public class StyledLineResourceProvider extends ProductResourceProvider {

    /**
     * Every getter consults it, so it must not be null.
     */
    public final LineAppearance style;

    public StyledLineResourceProvider(Context context, ConnectionSection cSection, LineAppearance style) {
        super(context, cSection);
        this.style = style;
    }

    public StyledLineResourceProvider(Context context, Journey journey, LineAppearance style) {
        super(context, journey);
        this.style = style;
    }

    public StyledLineResourceProvider(Context context) {
        // Uses the walk product key with an appearance that has no product icon and the configured
        // change line style.
        super(context, context.getResources().getString(R.string.haf_prodkey_walk));
        this.style = new SimpleLineAppearance(null, StyleUtils.getChangeLineStyle());
    }

    /**
     * Whether the line is drawn in the product's own colours: the appearance sets none of its own
     * (0 means "not set").
     */
    public boolean usesProductStyle() {
        return style.getForegroundColor() == 0 && style.getBackgroundColor() == 0 && style.getBorderColor() == 0;
    }

    /**
     * With product styling the provider itself serves the icons; otherwise a new provider is built
     * from the appearance's secondary icon.
     */
    public ProductResourceProvider getEndIconResources() {
        return usesProductStyle() ? this : new ProductResourceProvider(context, style.getSecondaryIcon());
    }

    public int getLineBackgroundColor() {
        if (usesProductStyle()) {
            // A product background of -1 falls back to the foreground. Example: background -1 and
            // foreground F gives F.
            return getBackgroundColor() == -1 ? getForegroundColor() : getBackgroundColor();
        } else {
            // Taken as is, even 0, once any appearance colour is set.
            return style.getBackgroundColor();
        }
    }

    public int getLineBorderColor() {
        return usesProductStyle() ? getBorderColor() : style.getBorderColor();
    }

    /**
     * Always from the appearance, whether or not its colours are used.
     */
    public TalnolorDataTypes.LineStyle getLineStyle() {
        return style.getLineStyle();
    }

    public ProductResourceProvider getStartIconResources() {
        // Mirrors getEndIconResources, using the appearance's product icon instead.
        return usesProductStyle() ? this : new ProductResourceProvider(context, style.getProductIcon());
    }

    public static StyledLineResourceProvider forOverview(Context context, ConnectionSection cSection) {
        return new StyledLineResourceProvider(context, cSection, cSection.getOverviewStyle());
    }

    public static StyledLineResourceProvider forDetails(Context context, ConnectionSection cSection) {
        return new StyledLineResourceProvider(context, cSection, cSection.getDetailStyle());
    }

    public static StyledLineResourceProvider forChange(Context context) {
        return new StyledLineResourceProvider(context);
    }

    /**
     * Overload of the section variant for a whole journey, using its detail style.
     */
    public static StyledLineResourceProvider forDetails(Context context, Journey journey) {
        return new StyledLineResourceProvider(context, journey, journey.getDetailStyle());
    }

}
