/*
 * Builds a single summary text for a connection request's options. It walks the top-level children
 * of the connection options UI definition, gets each child's text from a provider made by the
 * factory, and joins the non-empty texts with the options divider string. Both flags are read on
 * every getOptionsDescription call, so a setter affects the next call.
 */
package de.talnolor.utils;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.utils.options.OptionDescriptionProviderFactory;
import de.talnolor.utils.options.RequestOptionsUtils;

import talnolor.RequestParams;

/**
 * Describes the options of a connection request using the UI definitions in the connection options resource.
 * Groups marked to hide their description are described only with {@link #setShowProfileOptions}.
 */
public class ConnectionOptionDescriptionProvider implements OptionDescriptionProvider {

    public final Context context;
    public final RequestParams requestParams;
    public boolean alwaysShowProducts;
    /**
     * False by default, so groups flagged to hide their description are left out until
     * setShowProfileOptions(true) is called.
     */
    public boolean showProfileOptions;

    public ConnectionOptionDescriptionProvider(final Context context, final RequestParams requestParams) {
        this.context = context;
        this.requestParams = requestParams;

        // The starting value comes from the main config for these params, and every child provider
        // receives it.
        this.alwaysShowProducts = MainConfig.instance.isProductsDescriptionAlwaysShown(requestParams);
    }

    @Override
    public String getOptionsDescription() {
        OptionUiGroup uiDefinitions = RequestOptionsUtils.getUiDefinitions(context, R.raw.haf_gui_connection_options);
        StringBuilder buf = new StringBuilder();
        for (OptionUiDefinition uiChild : uiDefinitions.getChildren()) {
            // Only groups carry the hide flag, so plain option definitions are always described.
            if (!showProfileOptions && uiChild instanceof OptionUiGroup && ((OptionUiGroup) uiChild).isHideOptionDescription()) {
                continue;
            }
            String child = OptionDescriptionProviderFactory.createDescriptionProvider(context, uiChild, requestParams, alwaysShowProducts).getOptionsDescription();
            if (!child.isEmpty()) {
                // The divider goes only between two non-empty texts, so child texts "A", "", "B"
                // give "A", divider, "B", with no leading or doubled divider.
                if (buf.length() > 0) {
                    buf.append(context.getString(de.talnolor.common.R.string.haf_options_divider));
                }
                buf.append(child);
            }
        }
        return buf.toString();
    }

    public void setAlwaysShowProducts(final boolean alwaysShowProducts) {
        this.alwaysShowProducts = alwaysShowProducts;
    }

    public void setShowProfileOptions(final boolean showProfileOptions) {
        this.showProfileOptions = showProfileOptions;
    }
}
