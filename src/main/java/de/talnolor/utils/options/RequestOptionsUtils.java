/*
 * Static helpers that resolve option UI definitions to localized label and description strings,
 * look up enum options by key, and load option UI trees from raw resources. Parsed trees are
 * cached by resource id, so later calls for the same resource return the same group object.
 */
package de.talnolor.utils.options;

import android.content.Context;
import android.util.SparseArray;

import de.talnolor.app.MainConfig;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.utils.TalnolorTextUtils;

import talnolor.OptionParseException;
import talnolor.RequestParams;
import talnolor.UiDefinitionParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class RequestOptionsUtils {

    /**
     * Keyed by raw resource id; entries are never removed here.
     */
    public static final SparseArray<OptionUiGroup> groupCache = new SparseArray<>();

    /**
     * Built from the app config's request options when the class loads, and shared by every
     * getUiDefinitions call.
     */
    public static final UiDefinitionParser parser = new UiDefinitionParser(MainConfig.instance.requestOptions);

    /**
     * @param options       any RequestParams instance
     * @param enumOptionKey the key of an enum option
     * @return the enumerable option for the specified key or null if there is none.
     */
    public static <RP extends RequestParams> EnumerableRequestOption<?> getEnumOption(RP options, String enumOptionKey) {
        if (options == null) {
            return null;
        }

        final RequestOption option = options.getOptions().get(enumOptionKey);
        // A missing key gives null, and so does an option that is not an enum.
        if (option != null && option.isEnum()) {
            return (EnumerableRequestOption<?>) option;
        }
        return null;
    }

    public static String getOptionName(Context context, OptionUiDefinition uiDefinition) {
        return TalnolorTextUtils.getResourceStringByName(context, uiDefinition.getNameId(), -1);
    }

    public static String getOptionDescriptionLabel(Context context, OptionUiDefinition uiDefinition) {
        // Resolves getDescriptionId; when it is null the
        // option name is used.
        final String ret = uiDefinition.getDescriptionId() == null
                ? null
                : TalnolorTextUtils.getResourceStringByName(context, uiDefinition.getDescriptionId(), getOptionName(context, uiDefinition));
        // A null description id, or a lookup that returns null, falls back to the option name.
        return (ret == null) ? getOptionName(context, uiDefinition) : ret;
    }

    public static String getOptionDescription(Context context, OptionUiDefinition uiDefinition) {
        // Falls back to the option name when the content description id does not resolve.
        return TalnolorTextUtils.getResourceStringByName(context, uiDefinition.getContentDescriptionId(), getOptionName(context, uiDefinition));
    }

    public static OptionUiGroup getUiDefinitions(Context context, int resource) {
        // A cache hit returns the shared parsed group without touching resources.
        if (groupCache.get(resource) != null) {
            return groupCache.get(resource);
        }

        // try-with-resources closes the reader, and the raw stream it wraps, on both success and
        // failure.
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(resource))) {
            OptionUiGroup group = parser.mapper.read(reader, OptionUiGroup.class);
            groupCache.put(resource, group);
            return group;
        } catch (IOException | OptionParseException e) {
            // I/O and parse failures both surface as an unchecked IllegalArgumentException with
            // the cause kept, and nothing is cached in that case.
            throw new IllegalArgumentException("Could not parse option UI definitions", e);
        }
    }
}
