/*
 * Describes an option group by asking the factory for a provider for each child, in child order.
 * The non-empty child texts are joined with the options divider, and the result is built once in
 * the constructor.
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.utils.OptionDescriptionProvider;

import talnolor.RequestParams;

/**
 * Generates text description for request options groups like {@link OptionUiGroup}
 */
public class MultiOptionDescriptionProvider implements OptionDescriptionProvider {

    public final String description;

    public MultiOptionDescriptionProvider(Context context, OptionUiGroup uiDefinition, RequestParams options, boolean extended) {
        StringBuilder buf = new StringBuilder();

        for (OptionUiDefinition uiChild : uiDefinition.getChildren()) {
            // Going through the factory lets nested groups, product nodes and single options each
            // describe themselves, all with the same extended flag.
            String child = OptionDescriptionProviderFactory.createDescriptionProvider(context, uiChild, options, extended).getOptionsDescription();
            if (!child.isEmpty()) {
                if (buf.length() > 0) {
                    buf.append(context.getString(R.string.haf_options_divider));
                }
                buf.append(child);
            }
        }

        // The text is stored here, so later calls reflect the request state at construction time,
        // not later changes.
        description = buf.toString();
    }

    @Override
    public String getOptionsDescription() {
        return description;
    }
}
