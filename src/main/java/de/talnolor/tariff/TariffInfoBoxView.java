/*
 * Shows one tariff info box: a content section, an optional price with prefix and suffix, an
 * action button, a multiple-tariff icon and upper and lower message lists. The constructor
 * inflates the layout into this vertical LinearLayout and looks up the child views.
 * setTariffInfoBox then fills them from a TariffInfoBoxDefinition and shows or hides each one.
 * Accessibility text is gathered in the content view's StringBuilder as each part is filled, and
 * is set as this view's content description at the end.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import de.talnolor.android.R;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.TariffUtils;
import de.talnolor.utils.ViewUtils;

import talnolor.ExpandedListItemClickListener;
import talnolor.MessageAdapter;
import talnolor.MessageMappingRegistry;
import talnolor.TariffInfoBoxDefinition;
import talnolor.TariffGroup;

public class TariffInfoBoxView extends LinearLayout {

    public TariffInfoBoxContentView contentView;
    public TextView priceView;
    public TextView pricePrefixView;
    public TextView priceSuffixView;
    public View priceDividerView;
    public FlexboxLayout priceFlexbox;
    public Button actionButton;
    public ImageView multipleTariffIcon;
    public CustomListView upperMessageList;
    public CustomListView lowerMessageList;

    /**
     * Inflating with this as root attaches the layout's children directly, so each findViewById
     * below searches that inflated layout; nothing is shown until setTariffInfoBox is called.
     */
    public TariffInfoBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_tariff_info_box, this);
        contentView = findViewById(de.talnolor.spf.R.id.tariff_info_content);
        priceView = findViewById(de.talnolor.spf.R.id.text_tariff_info_price);
        pricePrefixView = findViewById(de.talnolor.spf.R.id.text_tariff_info_price_prefix);
        priceSuffixView = findViewById(de.talnolor.spf.R.id.text_tariff_info_price_suffix);
        priceDividerView = findViewById(de.talnolor.spf.R.id.tariff_info_divider_price);
        priceFlexbox = findViewById(de.talnolor.spf.R.id.flexbox_tariffinfo_price);
        actionButton = findViewById(de.talnolor.spf.R.id.button_ticket_info_action);
        multipleTariffIcon = findViewById(de.talnolor.spf.R.id.image_tariff_info_multiple_tariff);
        upperMessageList = findViewById(de.talnolor.spf.R.id.rt_upper_message_list);
        lowerMessageList = findViewById(de.talnolor.spf.R.id.rt_lower_message_list);
    }

    /**
     * contentView is filled first because its contentDescriptionBuilder is taken right after and
     * extended, so the final description reads content, then price, then button text.
     */
    public void setTariffInfoBox(TariffInfoBoxDefinition infoBox) {
        contentView.setTariffInfoBox(infoBox, "TariffOverviewBoxInfo");
        StringBuilder contentDescriptionBuilder = contentView.contentDescriptionBuilder;
        String price = infoBox.getPrice();
        // A null or empty price hides priceView after this block and leaves the description
        // without a price part.
        boolean hasPrice = price != null && !price.isEmpty();
        if (hasPrice) {
            priceView.setText(infoBox.getPrice());
            ViewUtils.setTextAndVisibility(pricePrefixView, infoBox.getPricePrefix());
            ViewUtils.setText(priceSuffixView, infoBox.getPriceSuffix());
            // Unlike the prefix, which setTextAndVisibility handles, the suffix visibility is
            // decided from the text actually set, with View.INVISIBLE passed for the empty case.
            ViewUtils.setVisible(priceSuffixView, priceSuffixView.getText().length() > 0, View.INVISIBLE);

            // Separates the price part from the content text already in the builder.
            contentDescriptionBuilder.append(" ");
            StringBuilder priceContentDescription = new StringBuilder();
            String pricePrefix = infoBox.getPricePrefix();
            // Each non-empty part is followed by the end symbol chosen from the builder so far;
            // prefix "from", price "5.00" and an empty suffix give "from", symbol, "5.00", symbol,
            // and the suffix is skipped.
            if (pricePrefix != null) {
                pricePrefix = pricePrefix.length() > 0 ? pricePrefix : null;
                if (pricePrefix != null) {
                    priceContentDescription.append(pricePrefix);
                    priceContentDescription.append(TariffUtils.getContentDescEndSymbol(priceContentDescription));
                }
            }
            String price2 = infoBox.getPrice();
            if (price2 != null) {
                price2 = price2.length() > 0 ? price2 : null;
                if (price2 != null) {
                    priceContentDescription.append(price2);
                    priceContentDescription.append(TariffUtils.getContentDescEndSymbol(priceContentDescription));
                }
            }
            String priceSuffix = infoBox.getPriceSuffix();
            if (priceSuffix != null) {
                priceSuffix = priceSuffix.length() > 0 ? priceSuffix : null;
                if (priceSuffix != null) {
                    priceContentDescription.append(priceSuffix);
                    priceContentDescription.append(TariffUtils.getContentDescEndSymbol(priceContentDescription));
                }
            }
            contentDescriptionBuilder.append(priceContentDescription);
        }
        ViewUtils.setVisible(priceView, hasPrice);

        // An external link takes precedence over fare sets for the button text; the button shows
        // when either exists.
        boolean hasExternalLink = infoBox.getExternalLink() != null;
        boolean hasFareSets = infoBox.getFareSets() != null && infoBox.getFareSets().size() > 0;
        String buttonText = null;
        // Reset first, so a later call without fare sets does not keep the icon shown by an
        // earlier one.
        ViewUtils.setVisible(multipleTariffIcon, false);
        if (hasExternalLink) {
            buttonText = infoBox.getExternalLink().getText();
            if (buttonText == null) {
                buttonText = getContext().getString(de.talnolor.spf.R.string.haf_tariff_info_buy_default);
            }
        } else if (hasFareSets) {
            // Counts definitions over all fare sets: groups with 1 and 2 definitions give 3, so
            // the icon is shown; one definition in total hides it.
            int fareCount = 0;
            for (TariffGroup fareSet : infoBox.getFareSets()) {
                fareCount += fareSet.getTariffDefinitions().size();
            }
            Resources res = getContext().getResources();
            buttonText = res.getString(de.talnolor.spf.R.string.haf_tariff_info_ticket_text);
            ViewUtils.setVisible(multipleTariffIcon, fareCount > 1);
        }
        ViewUtils.setText(actionButton, buttonText);
        ViewUtils.setVisible(actionButton, hasExternalLink || hasFareSets);

        // With no link, fare sets or price the whole price row and the button are hidden;
        // otherwise the row and its divider are shown.
        if (!hasExternalLink && !hasFareSets && !hasPrice) {
            ViewUtils.setVisible(priceFlexbox, false);
            ViewUtils.setVisible(actionButton, false);
        } else {
            ViewUtils.setVisible(priceFlexbox, true);
            ViewUtils.setVisible(priceDividerView, true);
        }

        // Both lists are built from the same definition but take different message containers from
        // the registry by identifier; a list whose adapter has no items is hidden.
        MessageMappingRegistry messageMappingRegistry = MessageMappingRegistry.getInstance(getContext());
        MessageAdapter upperMessageAdapter = new MessageAdapter<>(getContext(), messageMappingRegistry.getContainer("TariffOverviewBoxHeader"), infoBox);
        upperMessageList.setAdapter(upperMessageAdapter);
        upperMessageList.setOnItemClickListener(new ExpandedListItemClickListener(getContext()));
        MessageAdapter lowerMessageAdapter = new MessageAdapter<>(getContext(), messageMappingRegistry.getContainer("TariffOverviewBoxFooter"), infoBox);
        lowerMessageList.setAdapter(lowerMessageAdapter);
        lowerMessageList.setOnItemClickListener(new ExpandedListItemClickListener(getContext()));
        ViewUtils.setVisible(upperMessageList, upperMessageList.adapter.getCount() > 0);
        ViewUtils.setVisible(lowerMessageList, lowerMessageList.adapter.getCount() > 0);

        // The button text joins the description only when the button ended up visible.
        if (ViewUtils.isVisible(actionButton) && !TextUtils.isEmpty(buttonText)) {
            contentDescriptionBuilder.append(buttonText);
            contentDescriptionBuilder.append(TariffUtils.getContentDescEndSymbol(contentDescriptionBuilder));
        }

        setContentDescription(contentDescriptionBuilder.toString());
    }
}
