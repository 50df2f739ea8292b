/*
 * Builds the list of product classes served at a location, one row per product filter option. Each
 * row shows the option's icon and title, plus the location's line signets for that class. getView
 * inflates a fresh row and fills its line container through addGenericProductItems. It then passes
 * the row to applyLineStatus. When the LINE_STATUS_FOR_STOPS setting is on and a matching product
 * has line status, that method wraps the row in an ExpandView. The ExpandView's content comes from
 * a ProductLineStatusProvider that gets this adapter's listener. Callers set productFilters,
 * location and progressMode; the empty view is created lazily and reflects progressMode each time
 * it is requested.
 */
package talnolor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.data.Product;
import de.talnolor.data.ProductFilterOption;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.TalnolorTypesKtxKt;
import de.talnolor.utils.LocationUtils;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationProductsAdapter extends BaseListAdapter {
    public final Context context;
    public EmptyAdapterView emptyView;
    /**
     * One list row per entry; the empty default makes getCount return 0.
     */
    public List<ProductFilterOption> productFilters = Collections.emptyList();
    /**
     * Applied to the empty view on every ensureEmptyView call.
     */
    public boolean progressMode = false;
    /**
     * Handed to each ProductLineStatusProvider that applyLineStatus creates.
     */
    public final ProductLineStatusProvider.Listener listener;
    public Location location;

    /**
     * Click handler of an expandable row; besides what ExpandView.ClickListener does, it swaps the
     * row's expand icon.
     */
    public static final class ExpandStateListener extends ExpandView.ClickListener {
        public ExpandStateListener(final ExpandView container) {
            super(container);
        }

        @Override
        public final void onAction(final View clickedView, final ExpandView container, final boolean expanded) {
            // An expanded row shows the collapse icon, and a collapsed row shows the expand icon.
            ViewUtils.setImageResource(clickedView.findViewById(de.talnolor.spf.R.id.image_location_expand_line),
                    expanded ? de.talnolor.spf.R.drawable.haf_ic_collapse : de.talnolor.spf.R.drawable.haf_ic_expand);
        }
    }

    public LocationProductsAdapter(final Context context, final LocationDetailsScreen.Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final View getEmptyView(CustomListView listView) {
        // Ensures the returned view exists and shows the current progressMode.
        ensureEmptyView();
        return emptyView;
    }

    @Override
    public final synchronized int getCount() {
        return productFilters.size();
    }

    @Override
    public final synchronized View getView(final CustomListView listView, final int i) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on every call; no view is reused.
        final ViewGroup productView = (ViewGroup) inflater.inflate(R.layout.haf_view_location_products_line, listView, false);
        final ProductFilterOption productFilterOption = productFilters.get(i);

        ImageView productImage = productView.findViewById(de.talnolor.spf.R.id.image_location_product);
        if (productImage != null) {
            productImage.setImageDrawable(TalnolorTypesKtxKt.asProductDrawable(productFilterOption.icon, context));
        }
        ViewUtils.setText(productView.findViewById(de.talnolor.spf.R.id.text_location_product), productFilterOption.title);

        final ViewGroup lineContainer = productView.findViewById(de.talnolor.spf.R.id.container_location_lines);
        if (lineContainer != null) {
            // parseValue gives the product class mask used both to pick the line signets and to
            // build their content description.
            addGenericProductItems(context, this.location, productFilterOption.parseValue(), lineContainer);
            lineContainer.setContentDescription(ConnectionTexts.productIcons(this.location, productFilterOption.parseValue()));
        }

        // The returned view may be an ExpandView wrapping the row rather than the row itself.
        return applyLineStatus(productView, productFilterOption.parseValue());
    }

    public final synchronized void ensureEmptyView() {
        if (emptyView == null) {
            emptyView = new EmptyAdapterView(context);
            emptyView.setText(context.getResources().getString(de.talnolor.spf.R.string.haf_location_no_lines));
        }

        // Runs on every call, not just on creation, so a later progressMode change shows the next
        // time the empty view is requested.
        emptyView.setProgressMode(progressMode);
    }

    private static void addGenericProductItems(final Context context, final Location location, final int productFilter, final ViewGroup lineContainer) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Clearing first keeps a refill from adding the signets twice.
        lineContainer.removeAllViews();
        for (Product product : LocationUtils.getProductsForClass(location, productFilter, true)) {
            inflateGenericProductItem(context, inflater, lineContainer, product);
        }
    }

    public final ViewGroup applyLineStatus(final ViewGroup imageGroup, final int productFilter) {
        // Without this setting the row is returned unchanged, with no expand icon handling.
        if (AppSettings.instance.getBoolean("LINE_STATUS_FOR_STOPS", false)) {
            boolean stateAvailable = false;
            for (GenericProduct product : location.getProducts()) {
                // A product matches when all its class bits lie in the filter: class 4 with filter
                // 6 gives 4 & 6 = 4, a match; class 8 gives 0, no match.
                if ((product.getProductClass() & productFilter) == product.getProductClass()) {
                    // The first matching product with a non-empty lineStatus ends the scan.
                    if (stateAvailable || (product.getIcon().lineStatus != null && product.getIcon().lineStatus.length() > 0)) {
                        stateAvailable = true;
                        break;
                    }
                }
            }

            View expandImage = imageGroup.findViewById(de.talnolor.spf.R.id.image_location_expand_line);
            if (expandImage != null) {
                // INVISIBLE keeps the icon's space, so rows with and without status stay aligned.
                expandImage.setVisibility(stateAvailable ? View.VISIBLE : View.INVISIBLE);
                if (stateAvailable) {
                    imageGroup.setClickable(true);
                    ViewUtils.setClickableViewBackground(imageGroup);
                }
            }

            if (stateAvailable) {
                ExpandView expandContainer = new ExpandView(context);
                List<Product> products = new ArrayList<>();
                // The panel lists only products with non-empty lineStatusDetails, a different
                // field from the lineStatus tested above.
                for (Product p : LocationUtils.getProductsForClass(location, productFilter)) {
                    if (p.getIcon().lineStatusDetails != null && p.getIcon().lineStatusDetails.length() > 0) {
                        products.add(p);
                    }
                }

                ProductLineStatusProvider provider = new ProductLineStatusProvider(context, imageGroup, products);
                provider.listener = listener;
                expandContainer.contentProvider = provider;
                expandContainer.updateContent();
                // Clicking the row toggles the container and swaps the icon through onAction.
                imageGroup.setOnClickListener(new ExpandStateListener(expandContainer));
                // The container replaces the row in the list, so the caller displays it instead of
                // imageGroup.
                return expandContainer;
            }
        }
        return imageGroup;
    }

    private static void inflateGenericProductItem(final Context context, final LayoutInflater inflater, final ViewGroup lineContainer, final Product product) {
        final View item = inflater.inflate(R.layout.haf_view_location_line_item, lineContainer, false);
        final ProductSignetView icon = item.findViewById(de.talnolor.spf.R.id.location_product_line_item_signet);
        icon.setProduct(product);

        // A signet with empty text is never added. Because the item was inflated without
        // attaching, a hidden signet leaves nothing behind in the container.
        boolean isVisible = !TextUtils.isEmpty(icon.getText());
        if (isVisible) {
            lineContainer.addView(item);
        }
    }
}
