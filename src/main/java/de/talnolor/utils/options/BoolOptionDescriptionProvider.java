/*
 * Turns a boolean request option into the text of a string resource chosen by its value. The
 * superclass constructor runs buildDescription once to produce that text.
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.utils.TalnolorTextUtils;

import talnolor.RequestParams;

/**
 * Generates text descriptions for Bool options
 */
public class BoolOptionDescriptionProvider extends SingleOptionDescriptionProvider {

    public BoolOptionDescriptionProvider(Context context, OptionUiElement optionUiElement, RequestParams requestParams) {
        super(context, optionUiElement, requestParams);
    }

    @Override
    public final String buildDescription(Context context, OptionUiElement optionUiElement, RequestParams options) {
        // A missing or non-Boolean value gives an empty description.
        Object optionValue = options.getOption(optionUiElement.getOptionKey(), false);
        if (!(optionValue instanceof Boolean)) {
            return "";
        }

        String resName;
        // For true, entry 1 of the value descriptions is used. When fewer than two descriptions
        // exist, the option's name id is used instead.
        if ((boolean) optionValue) {
            if (optionUiElement.getValueDescriptions() != null && optionUiElement.getValueDescriptions().length > 1) {
                resName = optionUiElement.getValueDescriptions()[1];
            } else {
                resName = optionUiElement.getNameId();
            }
        } else {
            // For false, entry 0 is used. When there are no descriptions, resName stays null and
            // the lookup falls back to "", so a false value with no descriptions shows nothing.
            if (optionUiElement.getValueDescriptions() != null && optionUiElement.getValueDescriptions().length > 0) {
                resName = optionUiElement.getValueDescriptions()[0];
            } else {
                resName = null;
            }
        }

        return TalnolorTextUtils.getResourceStringByName(context, resName, "");
    }

}
