/*
 * Adapts an HCI drawable line style to the LineAppearance interface. The constructor keeps the
 * style and resolves its start and end icon indices against the common icon list into
 * StyledProductIcons. The getters derive z-index, colours and dash style from the stored style,
 * and fall back to 0 or SOLID when it is null. Equality is delegated to
 * LineAppearance.LineAppearanceComparator, so an instance can equal any LineAppearance
 * implementation.
 */
package talnolor;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.StyledProductIcon;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIDrawableLineStyle;
import de.talnolor.hci.model.HCIDrawableLineStyleType;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIProduct;

public final class DrawableLineStyleData implements LineAppearance {
    public HCIDrawableLineStyle lineStyle = null;
    public StyledProductIcon startIcon = null;
    public StyledProductIcon endIcon = null;

    public DrawableLineStyleData() {
    }

    /**
     * common is only dereferenced when style is non-null; with a null style both icons stay null.
     */
    public DrawableLineStyleData(HCICommon common, HCIDrawableLineStyle style, HCIProduct product) {
        this.lineStyle = style;
        if (style != null) {
            this.startIcon = StyledProductIconFactory.createStyledIcon((HCIIcon) HciConverters.getOrNull(common.getIcoL(), style.getSIcoX()), product);
            this.endIcon = StyledProductIconFactory.createStyledIcon((HCIIcon) HciConverters.getOrNull(common.getIcoL(), style.getEIcoX()), product);
        }
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }

    public final int getLineWidth() {
        return 0;
    }

    /** The drawable line style carries no foreground colour; 0 means "not set". */
    @Override
    public final int getForegroundColor() {
        return 0;
    }

    @Override
    public final int getZIndex() {
        HCIDrawableLineStyle style = this.lineStyle;
        // A missing style and a missing index both yield 0.
        if (style == null || style.getZIdx() == null) {
            return 0;
        }
        return this.lineStyle.getZIdx().intValue();
    }

    @Override
    public final int getBorderColor() {
        HCIDrawableLineStyle style = this.lineStyle;
        if (style != null) {
            return DateUtils.parseColor(style.getBrd());
        }
        return 0;
    }

    @Override
    public final int getBackgroundColor() {
        HCIDrawableLineStyle style = this.lineStyle;
        if (style != null) {
            return DateUtils.parseColor(style.getBg());
        }
        return 0;
    }

    @Override
    public final TalnolorDataTypes.LineStyle getLineStyle() {
        HCIDrawableLineStyle style = this.lineStyle;
        // Only DOT maps to DOTTED; any other type, including a null style or a null type, gives
        // SOLID.
        return (style != null ? style.getType() : null) == HCIDrawableLineStyleType.DOT ? TalnolorDataTypes.LineStyle.DOTTED : TalnolorDataTypes.LineStyle.SOLID;
    }

    @Override
    public final StyledProductIcon getProductIcon() {
        return this.startIcon;
    }

    @Override
    public final StyledProductIcon getSecondaryIcon() {
        return this.endIcon;
    }

    @Override
    public final int hashCode() {
        // Mixes the same values the getters expose and adds each icon's hash only when that icon
        // is present. With both colours 0, for example, the result starts from the LineStyle hash
        // alone.
        int backgroundColor = (getBackgroundColor() | getBorderColor()) ^ getLineStyle().hashCode();
        if (getProductIcon() != null) {
            backgroundColor += getProductIcon().hashCode();
        }
        return getSecondaryIcon() != null ? backgroundColor + getSecondaryIcon().hashCode() : backgroundColor;
    }

    @Override
    public final boolean equals(Object obj) {
        // Any LineAppearance, not only this class, can compare equal.
        if (obj instanceof LineAppearance) {
            return LineAppearance.LineAppearanceComparator.isEquivalent(this, (LineAppearance) obj);
        }
        return false;
    }
}
