/*
 * Describes how one request option is shown: its option key, the kind of control, value
 * descriptions and two display flags, with the JSON names option and gui mapped for Gson. It
 * counts as active when the request parameters' option map holds its key.
 */
package de.talnolor.data.request.options.ui;

import com.google.gson.annotations.SerializedName;
import talnolor.RequestParams;

public class OptionUiElement extends OptionUiDefinition {

    @SerializedName("option")
    private String optionKey;

    @SerializedName("gui")
    private UiElement uiElement;

    /**
     * Held exactly as set; its length is not checked here against the option's values.
     */
    private String[] valueDescriptions;
    /**
     * hideOptionName and constraintDisablesOption have getters but no setters here, so unless
     * filled from JSON they stay false.
     */
    private boolean hideOptionName;
    private boolean constraintDisablesOption;

    public OptionUiElement() {

    }

    public String getOptionKey() {
        return optionKey;
    }

    @Override
    public Type getType() {
        return Type.OPTION;
    }

    public UiElement getUiElement() {
        return uiElement;
    }

    public String[] getValueDescriptions() {
        return valueDescriptions;
    }

    @Override
    public boolean isActive(RequestParams requestParams) {
        // Only the presence of the key counts, so a key mapped to null still makes the element
        // active. requestParams itself must not be null.
        return requestParams.getOptions().containsKey(optionKey);
    }

    /**
     * Whether the option's constraint disables its own control (not only the row around it) while
     * the option is not active.
     */
    public boolean isConstraintDisablesOption() {
        return constraintDisablesOption;
    }

    public boolean isHideOptionName() {
        return hideOptionName;
    }

    public void setOptionKey(String optionKey) {
        this.optionKey = optionKey;
    }

    public void setUiElement(UiElement uiElement) {
        this.uiElement = uiElement;
    }

    public void setValueDescriptions(String[] valueDescriptions) {
        this.valueDescriptions = valueDescriptions;
    }

    public enum UiElement {
        CHECKBOX, MENU, SLIDER, TIMEPICKER, TEXT, RADIO
    }

}
