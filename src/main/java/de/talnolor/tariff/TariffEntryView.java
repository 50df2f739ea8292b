/*
 * Binds a TariffDefinition to a tariff row: name, description, details, info icon, price with
 * prefix and suffix, buy button, an optional additional-info button and three message lists. The
 * constructors inflate the layout chosen by getLayoutResId, which subclasses override, and cache
 * the children; any child the layout lacks stays null. setTariffDefinition is the main entry
 * point: it fills the views in a fixed order, calls the overridable appendPriceDescription and
 * appendBuyButtonText, sets up the message lists and finally stores one content description built
 * from the same texts. The click-listener setters read the stored definition through canBuy, so
 * they belong after a non-null definition is set.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.spf.R;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.GraphicUtils;
import de.talnolor.utils.TariffUtils;
import de.talnolor.utils.ViewUtils;

import talnolor.ActionClickListener3;
import talnolor.DispatchingClickListener2;
import talnolor.ExpandedListItemClickListener;
import talnolor.MessageAdapter;
import talnolor.MessageMappingRegistry;
import talnolor.RssChannelClickListener;
import talnolor.ExternalLink;
import talnolor.TariffDefinition;

/**
 * A base implementation of a view for displaying a {@link TariffDefinition}.
 */
public class TariffEntryView extends FrameLayout {

    public static final int LAYOUT_TYPE = 0;

    public TextView nameView;

    public TextView descriptionView;

    public TextView detailsView;

    public ImageView infoIconView;

    public TextView priceView;

    public TextView pricePrefixView;

    public TextView priceSuffixView;

    public Button buyButton;

    public View ticketBackgroundView;

    public Button additionalInfoButton;

    public CustomListView upperMessageList;

    public CustomListView lowerMessageList;

    public CustomListView iconizedMessageList;

    public View contentView;

    public TariffDefinition tariffDefinition;

    /* Constructors */

    public TariffEntryView(Context context) {
        super(context);
        initViews();
    }

    public TariffEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Runs inside the constructor, so getLayoutResId is dispatched to a subclass before that
     * subclass's fields are initialized.
     */
    public void initViews() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating without attaching and then calling addView keeps contentView pointing at the
        // layout's root, which later receives the content description; inflating with attach would
        // return this frame instead.
        contentView = inflater.inflate(getLayoutResId(), this, false);
        addView(contentView);
        nameView = findViewById(R.id.text_tariff_name);
        descriptionView = findViewById(R.id.text_tariff_description);
        detailsView = findViewById(R.id.text_tariff_details);
        infoIconView = findViewById(R.id.image_tariff_info_icon);
        priceView = findViewById(R.id.text_tariff_price);
        priceSuffixView = findViewById(R.id.text_tariff_price_suffix);
        pricePrefixView = findViewById(R.id.text_tariff_price_prefix);
        buyButton = findViewById(R.id.button_tariff_buy);
        // Ids come from two resource classes, and any id missing from the chosen layout leaves its
        // field null.
        ticketBackgroundView = findViewById(de.talnolor.android.R.id.image_ticket_background);
        additionalInfoButton = findViewById(R.id.button_tariff_additional_info);
        upperMessageList = findViewById(R.id.rt_upper_message_list);
        lowerMessageList = findViewById(R.id.rt_lower_message_list);
        iconizedMessageList = findViewById(R.id.rt_iconized_message_list);
    }

    public int getLayoutResId() {
        return de.talnolor.android.R.layout.haf_view_tariff_entry;
    }

    /**
     * Base rule: the button shows the definition's button text only when canBuy holds, and that
     * text is then added to the description, followed by the end symbol TariffUtils derives from
     * the text so far.
     */
    public void appendBuyButtonText(StringBuilder contentDescBuilder) {
        if (buyButton != null) {
            final boolean canBuy = canBuy();

            ViewUtils.setTextAndVisible(buyButton, tariffDefinition.getButtonText(), canBuy);

            if (canBuy) {
                contentDescBuilder.append(tariffDefinition.getButtonText()).append(TariffUtils.getContentDescEndSymbol(contentDescBuilder));
            }
        }
    }

    /**
     * Builds one adapter per message area from the registry containers for fare header, footer and
     * info, and hides the upper and lower lists when their adapter has no items. Those two lists
     * are not null-checked, so any layout used here must contain them, while the iconized list is
     * optional.
     */
    public final void setupMessageLists() {
        MessageMappingRegistry registry = MessageMappingRegistry.getInstance(getContext());
        MessageAdapter<TariffDefinition> messageAdapter = new MessageAdapter<>(getContext(),
                registry.getContainer("TariffDetailsFareHeader"),
                tariffDefinition);
        upperMessageList.setAdapter(messageAdapter);
        upperMessageList.setOnItemClickListener(new ExpandedListItemClickListener(getContext()));
        ViewUtils.setVisible(upperMessageList, upperMessageList.adapter.getCount() > 0);

        messageAdapter = new MessageAdapter<>(getContext(),
                registry.getContainer("TariffDetailsFareFooter"),
                tariffDefinition);
        lowerMessageList.setAdapter(messageAdapter);
        lowerMessageList.setOnItemClickListener(new ExpandedListItemClickListener(getContext()));
        ViewUtils.setVisible(lowerMessageList, lowerMessageList.adapter.getCount() > 0);

        if (iconizedMessageList != null) {
            messageAdapter = new MessageAdapter<>(getContext(),
                    registry.getContainer("TariffDetailsFareInfo"),
                    tariffDefinition);
            iconizedMessageList.setAdapter(messageAdapter);
        }
    }

    /**
     * Adds the prefix, price and suffix to the description in that order, each only when
     * non-empty; for example prefix "from", price "3,20 €" and suffix "per trip" give three parts,
     * each ending in the end symbol. The price view is hidden when the price is empty.
     */
    public void appendPriceDescription(StringBuilder contentDescBuilder) {
        if (priceView != null) {
            final boolean hasPrice = !TextUtils.isEmpty(tariffDefinition.getPriceText());
            String priceSuffix = tariffDefinition.getPriceSuffix();
            String pricePrefixValue = tariffDefinition.getPricePrefix();
            boolean hasPrefix = !TextUtils.isEmpty(pricePrefixValue);
            boolean hasSuffix = !TextUtils.isEmpty(priceSuffix);
            ViewUtils.setTextAndVisible(priceView, tariffDefinition.getPriceText(), hasPrice);
            ViewUtils.setText(priceSuffixView, priceSuffix);
            ViewUtils.setVisible(priceSuffixView, !TextUtils.isEmpty(priceSuffix), View.INVISIBLE);
            ViewUtils.setText(pricePrefixView, pricePrefixValue);
            ViewUtils.setVisible(pricePrefixView, !TextUtils.isEmpty(pricePrefixValue), View.INVISIBLE);
            if (hasPrefix) {
                contentDescBuilder.append(pricePrefixValue).append(TariffUtils.getContentDescEndSymbol(contentDescBuilder));
            }
            if (hasPrice) {
                contentDescBuilder.append(tariffDefinition.getPriceText()).append(TariffUtils.getContentDescEndSymbol(contentDescBuilder));
            }
            if (hasSuffix) {
                contentDescBuilder.append(priceSuffix).append(TariffUtils.getContentDescEndSymbol(contentDescBuilder));
            }
        }
    }

    public final boolean canBuy() {
        // Needs both a non-empty button text and an external link; it reads tariffDefinition, so
        // calling it before a definition is set throws a NullPointerException.
        return !TextUtils.isEmpty(tariffDefinition.getButtonText()) && tariffDefinition.hasExternalLink();
    }

    public void setAdditionalInfoClickListener(final TariffClickListener clickListener) {
        // The additional-info button is optional in the layout.
        if (additionalInfoButton != null) {
            additionalInfoButton.setOnClickListener(new ActionClickListener3(5, this, clickListener));
        }
    }

    public void setTariffClickListener(final TariffClickListener clickListener) {
        if (buyButton != null) {
            // The buy button gets the listener whenever it exists, whereas the ticket background
            // gets one only when the entry can be bought.
            buyButton.setOnClickListener(new RssChannelClickListener(6, this, clickListener));
        }
        if (canBuy() && ticketBackgroundView != null) {
            ticketBackgroundView.setOnClickListener(new DispatchingClickListener2(6, this, clickListener));
        }
    }

    public void setTariffDefinition(final TariffDefinition tariffDefinition, final boolean showingCreditHint) {
        // The definition is stored first because the append methods, canBuy and setupMessageLists
        // all read this field.
        this.tariffDefinition = tariffDefinition;
        if (tariffDefinition != null) {
            final StringBuilder contentDescBuilder = new StringBuilder();
            if (nameView != null) {
                // The name is shown whenever it is non-null, even when empty, unlike the
                // description and details, which need non-empty text.
                boolean canName = tariffDefinition.getNameText() != null;
                ViewUtils.setTextAndVisible(nameView, tariffDefinition.getNameText(), canName);
                if (canName) {
                    contentDescBuilder.append(tariffDefinition.getNameText()).append(TariffUtils.getContentDescEndSymbol(contentDescBuilder));
                }
            }
            if (descriptionView != null) {
                final boolean canDescribe = !TextUtils.isEmpty(tariffDefinition.getDescriptionText());
                ViewUtils.setTextAndVisible(descriptionView, tariffDefinition.getDescriptionText(), canDescribe);
                if (canDescribe) {
                    contentDescBuilder.append(tariffDefinition.getDescriptionText()).append(TariffUtils.getContentDescEndSymbol(contentDescBuilder));
                }
            }
            if (infoIconView != null) {
                if (tariffDefinition.getIconName() != null) {
                    // The drawable is looked up by "haf_" plus the icon name, falling back to the
                    // generic tariff drawable; the view is shown only when an icon name exists.
                    infoIconView.setImageResource(GraphicUtils.getIconResIdByName(getContext(), "haf_" + tariffDefinition.getIconName(), de.talnolor.android.R.drawable.haf_tariff_generic));
                }
                ViewUtils.setVisible(infoIconView, tariffDefinition.getIconName() != null);
            }
            if (detailsView != null) {
                final boolean canDetail = !TextUtils.isEmpty(tariffDefinition.getDetailsText());
                ViewUtils.setTextAndVisible(detailsView, tariffDefinition.getDetailsText(), canDetail);
                if (canDetail) {
                    contentDescBuilder.append(tariffDefinition.getDetailsText()).append(TariffUtils.getContentDescEndSymbol(contentDescBuilder));
                }
            }
            // Price parts and then the button text come after name, description and details, so
            // the description reads in that order.
            appendPriceDescription(contentDescBuilder);
            appendBuyButtonText(contentDescBuilder);
            // The additional-info button appears only when the caller asks for it, the layout has
            // the button and the definition carries a fare-info link, whose text becomes the
            // label.
            final boolean canCreditHint = showingCreditHint && additionalInfoButton != null && tariffDefinition.getExternalLinkFareInfo() != null;
            if (canCreditHint) {
                additionalInfoButton.setText(tariffDefinition.getExternalLinkFareInfo().getText());
            }
            ViewUtils.setVisible(additionalInfoButton, canCreditHint);

            // The message lists are rebuilt from the new definition on each call.
            setupMessageLists();

            contentView.setContentDescription(contentDescBuilder.toString());
        } else {
            // A null definition clears texts, listeners and adapters so a reused view shows
            // nothing stale; these views are not null-checked here, so the layout must contain
            // them.
            nameView.setText(null);
            descriptionView.setText(null);
            detailsView.setText(null);
            priceView.setText(null);
            priceSuffixView.setText(null);
            pricePrefixView.setText(null);
            if (infoIconView != null) {
                ViewUtils.setVisible(infoIconView, false);
            }
            contentView.setContentDescription(null);
            buyButton.setText(null);
            buyButton.setOnClickListener(null);
            ViewUtils.setVisible(buyButton, false);
            if (ticketBackgroundView != null) {
                ticketBackgroundView.setOnClickListener(null);
            }
            additionalInfoButton.setText(null);
            additionalInfoButton.setOnClickListener(null);
            ViewUtils.setVisible(additionalInfoButton, false);

            upperMessageList.setAdapter(null);
            lowerMessageList.setAdapter(null);

            if (iconizedMessageList != null) {
                iconizedMessageList.setAdapter(null);
            }
        }
    }

    /**
     * Callback taking an external link and a text; the listener setters hand it to the click
     * dispatchers.
     */
    public interface TariffClickListener {
        void onTariffClicked(final ExternalLink tariffAction, final String text);
    }
}
