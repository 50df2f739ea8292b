/*
 * Picks the OptionDescriptionProvider for a UI definition node. Suppressed or inactive nodes get
 * the empty provider, and a products provider is used when the node asks for one. Otherwise the
 * choice goes by node type and, for single options, by the kind of request option bound to the
 * key. Group and products providers call back into this factory for their children, so a whole UI
 * tree is described by recursion.
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.utils.OptionDescriptionProvider;

import talnolor.RequestParams;

import java.util.AbstractMap;

/**
 * Creates {@link OptionDescriptionProvider} for given UI element
 */
public class OptionDescriptionProviderFactory {

    /**
     * Shared provider that returns "", used for every case with nothing to show.
     */
    public static OptionDescriptionProvider emptyProvider = () -> "";

    public static OptionDescriptionProvider createDescriptionProvider(
            Context context,
            OptionUiDefinition uiDefinition,
            RequestParams options,
            boolean extended) {
        // EMPTY is checked first, so such nodes stay silent even when they are active.
        if (uiDefinition.getDescriptionProvider() == OptionUiDefinition.DescriptionProviderType.EMPTY) {
            return emptyProvider;
        }

        // A null params object or an inactive node also yields the empty provider, before any type
        // check.
        if (options == null || !uiDefinition.isActive(options)) {
            return emptyProvider;
        }

        // The PRODUCTS provider type takes priority over the node type, so a single option or a
        // group can be summarized as products.
        if (uiDefinition.getDescriptionProvider() == OptionUiDefinition.DescriptionProviderType.PRODUCTS) {
            return new ProductsDescriptionProvider(context, uiDefinition, options, extended);
        }

        switch (uiDefinition.getType()) {
            case OPTION:
                AbstractMap<String, RequestOption<?>> optionMap = options.getOptions();
                OptionUiElement uiElement = ((OptionUiElement) uiDefinition);
                // A key with no matching option in the params leaves nothing to describe.
                RequestOption requestOption = optionMap.get(uiElement.getOptionKey());
                if (requestOption == null) {
                    return emptyProvider;
                }

                // The order matters: Bool is tested first, then enum, then int, so an option
                // matching more than one kind takes the earlier branch.
                if (requestOption instanceof BoolRequestOption) {
                    return new BoolOptionDescriptionProvider(context, uiElement, options);
                }

                if (requestOption.isEnum()) {
                    return new EnumOptionDescriptionProvider(context, uiElement, options);
                }

                if (requestOption instanceof IntRequestOption) {
                    if (uiDefinition.getDescriptionProvider() == OptionUiDefinition.DescriptionProviderType.DURATION) {
                        return new DurationOptionDescriptionProvider(context, uiElement, options);
                    } else {
                        // Any int option whose provider type is not DURATION is described as a
                        // distance.
                        return new DistanceOptionDescriptionProvider(context, uiElement, options);
                    }
                }

                // Remaining option kinds print the toString of their value.
                return new SingleOptionDescriptionProvider(context, uiElement, options);
            case GROUP:
                return new MultiOptionDescriptionProvider(context, ((OptionUiGroup) uiDefinition), options, extended);
            case PRODUCTS:
                return new ProductsDescriptionProvider(context, uiDefinition, options, extended);
            case VIA:
                return new ViaDescriptionProvider(context, options);
            case ANTI_VIA:
                return new AntiViaDescriptionProvider(context, options);
            case LINE_FILTER:
                return new LineFilterDescriptionProvider(context, options);
            case DIRECTION:
                return new DirectionDescriptionProvider(context, options);
            default:
                // Unknown node types get the empty provider.
                return emptyProvider;
        }
    }
}
