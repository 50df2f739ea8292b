/*
 * Observable data-binding model that holds one Section and a JourneyStyle derived from it. It
 * exposes bindable values for product icon, line visibility, direction text and a tinted
 * background. setSection is the single way to change the section. It rebuilds the style and
 * notifies all bindings, so every getter reflects the new section. Subclasses reach the context
 * and section through the protected getters.
 */
package de.talnolor.navigation.view.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import de.talnolor.android.pkp.R;
import de.talnolor.data.Product;
import de.talnolor.data.Section;
import de.talnolor.ui.span.ResourceIconSpan;
import de.talnolor.utils.JourneyStyle;
import de.talnolor.utils.TimeFormatter;

public class ProductLineModel extends BaseObservable {

    private final Context context;
    private Section section;
    private JourneyStyle productResourceProvider;

    public ProductLineModel(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    protected Context getContext() {
        return context;
    }

    public void setSection(@Nullable Section section) {
        // Comparison is by reference, so setting the same instance again neither rebuilds the
        // style nor notifies.
        if (this.section != section) {
            this.section = section;
            // The section is cast to Product, so any Section passed here must also be a Product or
            // this throws ClassCastException; null clears the style.
            productResourceProvider = section != null
                    ? new JourneyStyle(context, (Product) section)
                    : null;
            notifyChange();
        }
    }

    @Nullable
    protected Section getSection() {
        return section;
    }

    @Bindable
    public Product getProduct() {
        return (Product) getSection();
    }

    public CharSequence getProductLinePrefixText() {
        return context.getText(R.string.haf_home_module_dashboard_with);
    }

    @Bindable
    @Nullable
    public Drawable getProductIcon() {
        return productResourceProvider != null
                ? productResourceProvider.getIcon()
                : null;
    }

    @Bindable
    public boolean isProductLineVisible() {
        return section != null && !TextUtils.isEmpty(section.getLineName());
    }

    @Bindable
    @Nullable
    public JourneyStyle getProductResourceProvider() {
        return productResourceProvider;
    }

    @Bindable
    @Nullable
    public CharSequence getDestinationText() {
        // A missing section or empty direction gives null so no bare arrow is shown.
        if (section == null || TextUtils.isEmpty(section.getDirection())) {
            return null;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The arrow string becomes an icon span, and the non-breaking space after it keeps arrow
        // and direction on one line.
        TimeFormatter.appendSpanned(ssb,
                context.getString(R.string.haf_descr_arrow_right),
                new ResourceIconSpan(context,
                        R.drawable.haf_ic_direction_to),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("\u00a0");
        ssb.append(section.getDirection());

        return ssb;
    }

    @Bindable
    public int getSegmentBackgroundColor() {
        if (getProductResourceProvider() != null) {

            // Keeps the RGB of the product colour and ANDs its alpha with 0x35, e.g. opaque 0xFF
            // alpha becomes 0x35, about 21% opacity, giving a light tint.
            return getProductResourceProvider().getBackgroundColor() & 0x35FFFFFF;
        }

        return Color.TRANSPARENT;
    }

}
