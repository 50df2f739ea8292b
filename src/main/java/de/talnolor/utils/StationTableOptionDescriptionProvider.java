/*
 * Builds the summary text of station-table request options. Each call loads the option UI
 * definitions from a raw resource and passes them, the held options and the products flag to a
 * provider from OptionDescriptionProviderFactory.
 */
package de.talnolor.utils;

import android.content.Context;

import de.talnolor.android.stationtable.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.utils.options.OptionDescriptionProviderFactory;
import de.talnolor.utils.options.RequestOptionsUtils;

import talnolor.RequestOptions;

public class StationTableOptionDescriptionProvider implements OptionDescriptionProvider {

    public final Context context;
    /**
     * Only the reference is stored, so later changes to these options appear in the next
     * description.
     */
    public final RequestOptions requestOptions;
    public boolean alwaysShowProducts;

    public StationTableOptionDescriptionProvider(final Context context, final RequestOptions requestOptions) {
        this.context = context;
        this.requestOptions = requestOptions;

        // Starts from the config value for these options; setAlwaysShowProducts overrides it for
        // later calls.
        this.alwaysShowProducts = MainConfig.instance.isProductsDescriptionAlwaysShown(requestOptions);
    }

    @Override
    public String getOptionsDescription() {
        // The definitions are read again on every call, not cached.
        OptionUiGroup uiDefinitions = RequestOptionsUtils.getUiDefinitions(context, R.raw.haf_gui_station_table_options);
        return OptionDescriptionProviderFactory.createDescriptionProvider(context, uiDefinitions, requestOptions, alwaysShowProducts).getOptionsDescription();
    }

    public void setAlwaysShowProducts(final boolean alwaysShowProducts) {
        this.alwaysShowProducts = alwaysShowProducts;
    }
}
