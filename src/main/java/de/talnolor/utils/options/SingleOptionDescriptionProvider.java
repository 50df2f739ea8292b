/*
 * Describes one option as a localized element made of a label and a value. The text is computed
 * once in the constructor through the overridable buildDescription and formatValue methods.
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.utils.OptionDescriptionProvider;

import talnolor.RequestParams;

/**
 * Generates text descriptions for simple option based on {@link OptionUiElement}
 */
public class SingleOptionDescriptionProvider implements OptionDescriptionProvider {

    public final String description;

    public SingleOptionDescriptionProvider(Context context, OptionUiElement optionUiElement, RequestParams options) {
        // buildDescription runs from this constructor, so subclass overrides run before the
        // subclass's own fields are set; the overrides here use only their parameters.
        description = buildDescription(context, optionUiElement, options);
    }

    public String buildDescription(Context context, OptionUiElement optionUiElement, RequestParams options) {
        Object optionValue = options.getOption(optionUiElement.getOptionKey(), false);
        // An unset option is described as "".
        if (optionValue == null) {
            return "";
        }

        String value = formatValue(context, optionValue);
        return context.getString(R.string.haf_options_description_element, RequestOptionsUtils.getOptionDescriptionLabel(context, optionUiElement), value);
    }

    public String formatValue(Context context, Object value) {
        // Default formatting, which the distance and duration subclasses replace.
        return value.toString();
    }

    @Override
    public String getOptionsDescription() {
        return description;
    }
}
