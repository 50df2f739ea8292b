/*
 * Answers LinkedRouteStyle queries from a StyledLineResourceProvider, so getColor gives the same
 * value as getLineBackgroundColor and getStyle the same as getLineStyle.
 */
package talnolor;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.utils.StyledLineResourceProvider;

public abstract class StyledLineResourceAdapter extends LinkedRouteStyle {
    /**
     * Nothing is cached, so replacing this field changes what every getter returns from the next
     * call on, and a null provider makes them throw.
     */
    public StyledLineResourceProvider provider;

    public StyledLineResourceAdapter(StyledLineResourceProvider styledLineResourceProvider) {
        this.provider = styledLineResourceProvider;
    }

    @Override
    public final int getLineBackgroundColor() {
        return this.provider.getLineBackgroundColor();
    }

    @Override
    public final TalnolorDataTypes.LineStyle getLineStyle() {
        return this.provider.getLineStyle();
    }

    @Override
    public final int getColor() {
        return this.provider.getLineBackgroundColor();
    }

    @Override
    public final int getAlpha() {
        return this.provider.getLineBackgroundColor();
    }

    @Override
    public final TalnolorDataTypes.LineStyle getStyle() {
        return this.provider.getLineStyle();
    }
}
