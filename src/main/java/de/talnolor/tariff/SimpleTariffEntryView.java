/*
 * Shows a tariff entry in the simple layout, reusing the base view's binding and overriding only
 * the buy-button, price and click steps. When the definition uses the default button text and has
 * an external link, the price becomes the buy button's label and the separate price views are
 * hidden. The whole row is made the click target only when an external link exists.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.utils.AccessibilityUtils;
import de.talnolor.utils.TariffUtils;
import de.talnolor.utils.ViewUtils;

import talnolor.DispatchingClickListener2;
import androidx.core.content.ContextCompat;
import talnolor.TariffDefinition;

public class SimpleTariffEntryView extends TariffEntryView {

    public static final int LAYOUT_TYPE2 = 0;

    public SimpleTariffEntryView(Context context) {
        super(context);
    }

    @Override
    public final int getLayoutResId() {
        // Called from the base constructor before this class's constructor body runs, so it
        // returns a constant and must not read instance state.
        return R.layout.haf_view_tariff_entry_simple;
    }

    @Override
    public final void appendBuyButtonText(StringBuilder contentDescBuilder) {
        if (tariffDefinition.isUsingDefaultButtonText()) {
            // With the default button text, a missing or empty price or a missing external link
            // hides the button entirely; for example price "2,90 €" plus a link gives a button
            // labelled "2,90 €".
            if (tariffDefinition.getPriceText() == null || tariffDefinition.getPriceText().isEmpty() || !tariffDefinition.hasExternalLink()) {
                ViewUtils.setVisible(buyButton, false);
            } else {
                // Reaching this branch means the price text is non-empty, so canBuy holds here and
                // the price is also added to the spoken description.
                final boolean canBuy = !TextUtils.isEmpty(tariffDefinition.getPriceText());

                ViewUtils.setTextAndVisible(buyButton, tariffDefinition.getPriceText(), canBuy);

                if (canBuy) {
                    contentDescBuilder.append(tariffDefinition.getPriceText()).append(TariffUtils.getContentDescEndSymbol(contentDescBuilder));
                }
            }
        } else {
            // Custom button text goes through the base rules, and the button is then disabled when
            // there is no external link.
            super.appendBuyButtonText(contentDescBuilder);

            if (!tariffDefinition.hasExternalLink()) {
                buyButton.setEnabled(false);
            }
        }
    }

    @Override
    public final void appendPriceDescription(StringBuilder contentDescBuilder) {
        // The price, prefix and suffix views are hidden only when the price is already on the buy
        // button, which needs default text plus a link; in that case nothing is added to the
        // description here.
        if (tariffDefinition.isUsingDefaultButtonText() && tariffDefinition.hasExternalLink()) {
            ViewUtils.setVisible(priceView, false);
            ViewUtils.setVisible(pricePrefixView, false);
            ViewUtils.setVisible(priceSuffixView, false);
        } else {
            super.appendPriceDescription(contentDescBuilder);
        }
    }

    @Override
    public void setTariffClickListener(TariffEntryView.TariffClickListener clickListener) {
        // The null check covers calls made before a definition is set; without a link the row
        // ignores taps.
        if (tariffDefinition != null && tariffDefinition.hasExternalLink()) {
            setOnClickListener(new DispatchingClickListener2(5, this, clickListener));
        } else {
            setClickable(false);
        }
    }

    @Override
    public void setTariffDefinition(TariffDefinition tariffDefinition, boolean showAdditionalInfo) {
        super.setTariffDefinition(tariffDefinition, showAdditionalInfo);
        // The base call runs first so the fields and the overrides above are applied; with a
        // screen reader on, a linked entry is made clickable so it can be activated.
        if (tariffDefinition.hasExternalLink() && AccessibilityUtils.isScreenReaderEnabled(getContext())) {
            setClickable(true);
        }

        // A config flag adds a cart icon after the buy button's text, spaced by the medium
        // dimension.
        if (tariffDefinition.hasExternalLink() && MainConfig.instance.getBoolean("SIMPLE_TARIFF_LAYOUT_WITH_ICON", false)) {
            Drawable externalLinkIcon = ContextCompat.getDrawable(getContext(), R.drawable.haf_ic_cart);
            buyButton.setCompoundDrawablesWithIntrinsicBounds(null, null, externalLinkIcon, null);
            buyButton.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_medium));
        }
    }
}
