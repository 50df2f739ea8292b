/*
 * Describes an enum option as a label plus value element. The value text is the string resource
 * listed at the option value's ordinal in the UI element, falling back to the value's toString.
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.utils.TalnolorTextUtils;

import talnolor.RequestParams;

/**
 * Generates text descriptions for Enum options
 */
public class EnumOptionDescriptionProvider extends SingleOptionDescriptionProvider {

    public EnumOptionDescriptionProvider(Context context, OptionUiElement optionUiElement, RequestParams options) {
        super(context, optionUiElement, options);
    }

    @Override
    public final String buildDescription(Context context, OptionUiElement optionUiElement, RequestParams options) {
        // An unset option gives "" before any enum lookup is done.
        Object optionValue = options.getOption(optionUiElement.getOptionKey(), false);
        if (optionValue == null) {
            return "";
        }

        EnumerableRequestOption<?> requestOption = RequestOptionsUtils.getEnumOption(options, optionUiElement.getOptionKey());
        // If the key is not bound to an enum option, the plain single-option layout with toString
        // is used instead.
        if (requestOption == null) {
            return super.buildDescription(context, optionUiElement, options);
        }

        String value = optionValue.toString();
        // The ordinal indexes getValueDescriptions. For ordinal 2 with three descriptions, entry 2
        // is resolved; a negative or too-large ordinal keeps toString, and so does a name that
        // does not resolve.
        int valueOrdinal = requestOption.getValueOrdinal(optionValue);
        if (valueOrdinal >= 0 && valueOrdinal < optionUiElement.getValueDescriptions().length) {
            value = TalnolorTextUtils.getResourceStringByName(context, optionUiElement.getValueDescriptions()[valueOrdinal], value);
        }

        return context.getString(R.string.haf_options_description_element, RequestOptionsUtils.getOptionDescriptionLabel(context, optionUiElement), value);
    }

}
