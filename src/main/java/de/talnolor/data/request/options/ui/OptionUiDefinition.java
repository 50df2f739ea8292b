package de.talnolor.data.request.options.ui;

import java.util.List;

import talnolor.RequestParams;

/**
 * One entry of an options screen definition (read from JSON): its kind, the names of its text and icon
 * resources and the way its summary text is built. Entries of kinds other than OPTION and GROUP are read
 * into this class itself.
 */
public class OptionUiDefinition {

    private Type type;
    private String nameId;
    private String descriptionId;
    private String contentDescriptionId;
    private String iconId;
    private String url;
    private boolean addDividers;
    private DescriptionProviderType descriptionProvider;
    private List<OptionsTooltip> tooltips;

    public OptionUiDefinition() {
    }

    public String getContentDescriptionId() {
        return contentDescriptionId;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public DescriptionProviderType getDescriptionProvider() {
        return descriptionProvider;
    }

    public String getIconId() {
        return iconId;
    }

    public String getNameId() {
        return nameId;
    }

    public List<OptionsTooltip> getTooltips() {
        return tooltips;
    }

    public Type getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Entries that are no single option or group (products, vias, line filter, direction) are always
     * active.
     */
    public boolean isActive(RequestParams requestParams) {
        return true;
    }

    public boolean isAddDividers() {
        return addDividers;
    }

    public boolean isVisible(RequestParams requestParams) {
        return true;
    }

    public enum Type {
        OPTION, GROUP, PRODUCTS, VIA, ANTI_VIA, LINE_FILTER, DIRECTION
    }

    public enum DescriptionProviderType {
        EMPTY, PRODUCTS, DURATION
    }
}
