/*
 * Summarizes which transport products a request includes or excludes, plus the descriptions of
 * non-product options found in the same group. The constructor fills the included, excluded and
 * extra lists from one of three node shapes: a boolean option, a group whose children are gathered
 * through the factory, or a products node read as a bit set. getOptionsDescription then chooses
 * the shorter of a positive or negative wording and appends the extras with the divider. The
 * product wording is skipped when the state is default and verbose is off.
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.data.ProductFilterOption;
import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.utils.TalnolorProductsUtils;
import de.talnolor.utils.OptionDescriptionProvider;

import talnolor.ProductFilters;
import talnolor.RequestOptions;
import talnolor.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * All three lists are filled during construction. Nested instances merge their lists into the
 * parent's lists, so one flat summary covers the whole tree.
 */
public class ProductsDescriptionProvider implements OptionDescriptionProvider {

    /**
     * Labels of products that are switched on; together with excludedProducts, they decide which
     * wording is used.
     */
    public final ArrayList<String> includedProducts = new ArrayList<>();
    public final ArrayList<String> excludedProducts = new ArrayList<>();
    /**
     * Texts from non-product children, appended after the product wording.
     */
    public final ArrayList<String> extraDescriptions = new ArrayList<>();
    public final Context context;
    public final OptionUiDefinition definition;
    public final RequestParams requestOptions;
    /**
     * When true, the product wording is shown even in the default state.
     */
    public final boolean verbose;

    public ProductsDescriptionProvider(Context context, OptionUiDefinition definition, RequestParams requestOptions, boolean verbose) {
        this.context = context;
        this.definition = definition;
        this.requestOptions = requestOptions;
        this.verbose = verbose;

        if (definition instanceof OptionUiElement) {
            final String optionKey = ((OptionUiElement) definition).getOptionKey();
            // The option is looked up by key, and a non-boolean option here adds no label.
            final RequestOption requestOption = requestOptions.getOptions().get(optionKey);
            if (requestOption instanceof BoolRequestOption) {
                final Boolean val = (Boolean) requestOptions.getOption(optionKey, true);
                // A null value adds no label. True puts the option's label in the included list,
                // false in the excluded list.
                if (val != null) {
                    final String label = RequestOptionsUtils.getOptionDescriptionLabel(context, definition);
                    (val ? includedProducts : excludedProducts).add(label);
                }
            }
        } else if (definition instanceof OptionUiGroup) {
            final OptionUiGroup defnGroup = (OptionUiGroup) definition;
            for (OptionUiDefinition defn : defnGroup.getChildren()) {
                // Each child goes through the factory, so inactive or EMPTY children come back as
                // the empty provider and add nothing.
                OptionDescriptionProvider child = OptionDescriptionProviderFactory.createDescriptionProvider(this.context, defn, this.requestOptions, this.verbose);
                if (child instanceof ProductsDescriptionProvider) {
                    ProductsDescriptionProvider productsChild = (ProductsDescriptionProvider) child;
                    // Child lists are merged rather than described one by one, so a group's
                    // products are weighed together in one wording.
                    this.includedProducts.addAll(productsChild.includedProducts);
                    this.excludedProducts.addAll(productsChild.excludedProducts);
                    this.extraDescriptions.addAll(productsChild.extraDescriptions);
                } else {
                    String childDescription = child.getOptionsDescription();
                    if (!childDescription.isEmpty()) {
                        this.extraDescriptions.add(childDescription);
                    }
                }
            }
        } else if (definition.getType() == OptionUiDefinition.Type.PRODUCTS) {
            // The filter options depend on the request kind: RequestOptions uses the STB_OPTIONS
            // list, and any other params use the trip search list.
            final List<ProductFilterOption> options = ProductFilters.INSTANCE.getProductFilterOptions(context, (requestOptions instanceof RequestOptions) ? ProductFilters.ProductFilterUseCase.STB_OPTIONS : ProductFilters.ProductFilterUseCase.TRIP_SEARCH_OPTIONS);
            final int productBinary = TalnolorProductsUtils.getProductSetAsInt(requestOptions.getProductSet());
            for (ProductFilterOption option : options) {
                final int optionBinary = option.parseValue();
                // An option counts as on only if all of its bits are set. With product set 0b0110,
                // option 0b0100 is included and option 0b0101 is excluded.
                final boolean optionIsEnabled = (productBinary & optionBinary) == optionBinary;
                (optionIsEnabled ? includedProducts : excludedProducts).add(option.getTitle());
            }
        }
    }

    /**
     * @return true if the current state of the options associated with this definition is the default
     */
    public final boolean isDefault(OptionUiDefinition definition) {
        // An element is default when its option has no value.
        if (definition instanceof OptionUiElement) {
            String optionKey = ((OptionUiElement) definition).getOptionKey();
            return requestOptions.getOption(optionKey, false) == null;
        } else if (definition instanceof OptionUiGroup) {
            final OptionUiGroup defnGroup = (OptionUiGroup) definition;
            for (OptionUiDefinition defn : defnGroup.getChildren()) {
                // Only child products providers are checked, so other child kinds never make the
                // group non-default.
                OptionDescriptionProvider child = OptionDescriptionProviderFactory.createDescriptionProvider(this.context, defn, this.requestOptions, this.verbose);
                if (child instanceof ProductsDescriptionProvider &&
                        !((ProductsDescriptionProvider) child).isDefault(defn)) {
                    return false;
                }
            }
            return true;
        } else if (definition.getType() == OptionUiDefinition.Type.PRODUCTS) {
            // Default means the product set string equals the one built from getDefaultProducts().
            return requestOptions.getProductSet().equals(TalnolorProductsUtils.getProductSetAsString(requestOptions.getDefaultProducts()));
        }
        // Any other node counts as default.
        return true;
    }

    @Override
    public String getOptionsDescription() {
        String productDescription = "";
        // Wording is built only when verbose is on or the state differs from default, and at least
        // one label was collected.
        if ((verbose || !isDefault(definition)) && (!includedProducts.isEmpty() || !excludedProducts.isEmpty())) {
            if (excludedProducts.isEmpty()) {
                // With nothing excluded, a single product is named, and several products give the
                // "all" text.
                productDescription = includedProducts.size() == 1
                        ? context.getString(R.string.haf_products_positive, includedProducts.get(0))
                        : context.getString(R.string.haf_products_all);
            } else {
                if (includedProducts.isEmpty()) {
                    // With nothing included, a single product is named as excluded, and several
                    // give the "none" text.
                    productDescription = excludedProducts.size() == 1
                            ? context.getString(R.string.haf_products_negative, excludedProducts.get(0))
                            : context.getString(R.string.haf_products_none);
                } else {
                    StringBuilder included = new StringBuilder(context.getString(R.string.haf_products_positive, includedProducts.get(0)));
                    for (int i = 1; i < includedProducts.size(); i++) {
                        included.append(", ").append(includedProducts.get(i));
                    }
                    StringBuilder excluded = new StringBuilder(context.getString(R.string.haf_products_negative, excludedProducts.get(0)));
                    for (int i = 1; i < excludedProducts.size(); i++) {
                        excluded.append(", ").append(excludedProducts.get(i));
                    }
                    // Both lists are written out and the shorter text wins, with ties going to the
                    // excluded form. With five products included and one excluded, the short
                    // excluded text is normally chosen.
                    productDescription = (included.length() < excluded.length()
                            ? included
                            : excluded).toString();
                }
            }
        }

        // Extras follow even when the product wording is empty, with the divider placed only
        // between entries.
        StringBuilder buf = new StringBuilder(productDescription);
        for (String childDescription : extraDescriptions) {
            if (buf.length() > 0) {
                buf.append(context.getString(R.string.haf_options_divider));
            }
            buf.append(childDescription);
        }
        return buf.toString();
    }
}
