/*
 * Renders a tariff info box definition: a header with icons taken from the definition's messages,
 * an optional icon, a description, a from-to pair and a subline, and sets one content description
 * assembled from the same texts. initViews inflates the layout into this view and caches its
 * children. setTariffInfoBox then fills everything; the caller chooses the message mapping
 * container by name and whether the header and description are limited to one line.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.talnolor.android.R;
import de.talnolor.ui.view.TextViewWithIcons;
import de.talnolor.utils.GraphicUtils;
import de.talnolor.utils.ImageUtils;
import de.talnolor.utils.MessagingUtils;
import de.talnolor.utils.TariffUtils;
import de.talnolor.utils.ViewUtils;

import talnolor.Message;
import talnolor.MessageIconMapper;
import talnolor.MessageMappingRegistry;
import talnolor.MessageRepository;
import talnolor.StringHelpers;
import talnolor.TariffInfoBoxDefinition;

import java.util.ArrayList;
import android.text.style.ImageSpan;

/**
 * View that displays the {@link TariffInfoBoxDefinition}.
 */

public class TariffInfoBoxContentView extends ConstraintLayout {

    public ImageView iconView;

    public TextViewWithIcons headerTextView;

    public TextView descriptionView;

    public TextView fromView;

    public TextView toView;

    public TextView sublineView;

    /**
     * Rebuilt on every setTariffInfoBox call, and holds the text last set as the content
     * description.
     */
    public StringBuilder contentDescriptionBuilder;

    /* Constructor */

    public TariffInfoBoxContentView(Context context) {
        super(context);
        initViews();
    }

    public TariffInfoBoxContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Initialize the required elements
     */
    public final void initViews() {
        // The two-argument inflate attaches the layout to this view, so the lookups below find its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_tariff_info_content, this);
        iconView = findViewById(de.talnolor.spf.R.id.image_tariff_info_icon);
        headerTextView = findViewById(R.id.header_box_text_with_icons);
        descriptionView = findViewById(de.talnolor.spf.R.id.text_tariff_info_desc);
        fromView = findViewById(de.talnolor.spf.R.id.text_tariff_info_from);
        toView = findViewById(de.talnolor.spf.R.id.text_tariff_info_to);
        sublineView = findViewById(de.talnolor.spf.R.id.text_tariff_info_subline);
    }

    /**
     * Setup the view with data from {@param infoBox}
     *
     * @param infoBox The information source
     */
    public void setTariffInfoBox(TariffInfoBoxDefinition infoBox, String infoBoxMapping) {
        // Defaults to a multi-line header and description.
        setTariffInfoBox(infoBox, infoBoxMapping, false);
    }

    /**
     * Setup the view with data from {@param infoBox}
     *
     * @param infoBox     The information source
     * @param singleLine  Sets the max line of the header and description to 1
     */
    public void setTariffInfoBox(TariffInfoBoxDefinition infoBox, String infoBoxMapping, boolean singleLine) {
        // Integer.MAX_VALUE lifts the line limit when single-line mode is off.
        headerTextView.setMaxLines(singleLine ? 1 : Integer.MAX_VALUE);

        // Header TextView
        Context context = getContext();
        // The caller's mapping name selects which registered container turns the box's messages
        // into icon messages.
        MessageRepository mappingsRepository = MessageMappingRegistry.getInstance(getContext())
                .getContainer(infoBoxMapping);

        ArrayList<Message> messages = new MessageIconMapper.Builder(mappingsRepository).map(infoBox);
        ArrayList<Integer> resources = new ArrayList<>();

        // -- extra stuff for accessibility support ----------------------------------------------
        final SpannableStringBuilder contentDescription = new SpannableStringBuilder();
        final SpannableStringBuilder messageHighlighter = new SpannableStringBuilder();
        Message message;
        int iconResource;
        // ---------------------------------------------------------------------------------------

        resources.clear();
        for (int i = 0, l = messages.size(); i < l; ++i) {
            message = messages.get(i);
            // -- make room for the icons -------------------------------------------------------
            contentDescription.append(" ");
            // -- get message icon --------------------------------------------------------------
            iconResource = ImageUtils.getMessageIconResIdByType(context, message);
            // Each message adds a plain space, then a space carrying its icon as an ImageSpan; the
            // exclusive-exclusive flag keeps text appended later outside the span.
            contentDescription.append(" ", new ImageSpan(context, iconResource), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            resources.add(iconResource);
            // -- get a cut of the message subject ----------------------------------------------
            CharSequence treatedSequence = MessagingUtils.getMessageContentDescription(context,
                    message.getMessageStyleType(), MessagingUtils.getMessageLongText(message), false);
            // Non-empty accessibility texts are collected and separated by semicolons, and empty
            // ones are skipped.
            if (!TextUtils.isEmpty(treatedSequence)) {
                messageHighlighter.append(treatedSequence);
                messageHighlighter.append(";");
            }
        }
        // Icons keep the order of the mapped messages.
        headerTextView.setIconsByResIds(resources);

        if (singleLine) {
            // The tariff header text appearance is applied only in single-line mode.
            headerTextView.setTextAppearance(R.style.HaCon_Text_Tariff_Header);
        }

        // Icon ImageView
        final boolean canIcon = infoBox.getIcon() != null;
        if (canIcon) {
            // Unlike the caption view, the icon name is not lowercased here: "bus" yields
            // "haf_bus", and an unknown name falls back to the generic tariff drawable.
            String iconName = StringHelpers.newStringBuilder("haf_").append(infoBox.getIcon()).toString();
            int iconRes = GraphicUtils.getIconResIdByName(getContext(), iconName, R.drawable.haf_tariff_generic);
            iconView.setImageResource(iconRes);
        }
        ViewUtils.setVisible(iconView, canIcon);

        // Description stuff
        contentDescriptionBuilder = new StringBuilder();
        final boolean canHeader = infoBox.getName() != null;
        if (canHeader) {
            // Concatenating with an empty string turns the name into a String before it is
            // appended.
            final CharSequence headerText = "" + infoBox.getName();
            contentDescriptionBuilder.append(headerText).append(TariffUtils.getContentDescEndSymbol(contentDescriptionBuilder));
        }
        if (headerTextView != null) {
            headerTextView.setText(infoBox.getName());
        }
        // The header stays visible for message icons alone, even without a name; with neither a
        // name nor icons it is hidden.
        ViewUtils.setVisible(headerTextView, canHeader || messages.size() > 0, View.GONE);

        // Any non-null description, even an empty one, makes the description view visible.
        final boolean canDescribe = infoBox.getDescription() != null;
        if (canDescribe) {
            descriptionView.setText(infoBox.getDescription());
            contentDescriptionBuilder.append(infoBox.getDescription()).append(TariffUtils.getContentDescEndSymbol(contentDescriptionBuilder));
        }
        ViewUtils.setVisible(descriptionView, canDescribe);
        descriptionView.setSingleLine(singleLine);

        // From & to stuff
        final boolean canDisplayFromTo = infoBox.getFromSection() != null && infoBox.getToSection() != null;
        if (canDisplayFromTo) {
            fromView.setText(infoBox.getFromSection());
            toView.setText(infoBox.getToSection());
            // The spoken text uses a formatted resource string that takes from and to as its two
            // arguments.
            String string = getContext().getString(de.talnolor.spf.R.string.haf_descr_from_to, infoBox.getFromSection(), infoBox.getToSection());
            contentDescriptionBuilder.append(string).append(TariffUtils.getContentDescEndSymbol(contentDescriptionBuilder));
            findViewById(R.id.group_from_to).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.group_from_to).setVisibility(GONE);
        }

        // Subline stuff
        final String sublineText = infoBox.getSubline();
        ViewUtils.setTextAndVisibility(sublineView, sublineText);
        // The subline is added only if setTextAndVisibility left the view visible, so that helper
        // alone decides whether it counts.
        if (ViewUtils.isVisible(sublineView)) {
            contentDescriptionBuilder.append(sublineText).append(TariffUtils.getContentDescEndSymbol(contentDescriptionBuilder));
        }

        // Set on this view rather than on a child, so the box is described as one unit.
        setContentDescription(contentDescriptionBuilder.toString());
    }
}
