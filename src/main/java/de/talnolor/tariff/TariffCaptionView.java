/*
 * Shows the caption row above a group of tariffs. The constructor inflates either the full or the
 * simple caption layout, depending on the configured tariff layout mode, and caches its children.
 * Callers then fill the row through the setters, which set the caption text, a group icon looked
 * up by name, message icons mapped from a message list, and a description line. Several setters
 * null-check the view they touch, because findViewById returns null when the inflated layout has
 * no such id.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.TextViewWithIcons;
import de.talnolor.utils.ImageUtils;
import de.talnolor.utils.MessagingUtils;
import de.talnolor.utils.ViewUtils;

import talnolor.Message;
import talnolor.MessageIconMapper;
import talnolor.MessageList;
import talnolor.MessageMappingRegistry;
import talnolor.MessageRepository;
import androidx.core.view.ViewCompat;
import talnolor.StringHelpers;

import java.util.ArrayList;
import java.util.Locale;
import android.text.style.ImageSpan;

/**
 * A view displaying a tariff caption.
 */
public class TariffCaptionView extends FrameLayout {

    public TextViewWithIcons messagingIconsView;

    public ImageView tariffGroupIconView;

    public TextView descriptionView;

    public View topDividerView;

    public View bottomDividerView;

    public View containerView;

    /* Constructors */

    public TariffCaptionView(Context context) {
        super(context);
        // Full width, with the height wrapping the inflated caption.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int tariffCaptionLayout = R.layout.haf_view_tariff_caption;
        if (MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE) {
            tariffCaptionLayout = R.layout.haf_view_tariff_caption_simple;
        }
        // Attaching to this view adds the inflated children directly, so the lookups below search
        // them.
        LayoutInflater.from(getContext()).inflate(tariffCaptionLayout, this, true);
        messagingIconsView = findViewById(R.id.textWithMessagingIcons);
        tariffGroupIconView = findViewById(de.talnolor.spf.R.id.image_tariffgroup_icon);
        descriptionView = findViewById(de.talnolor.spf.R.id.text_tariff_group_desc);
        topDividerView = findViewById(R.id.divider_top_tariff_caption_simple);
        bottomDividerView = findViewById(R.id.divider_bottom_tariff_caption_simple);
        containerView = findViewById(de.talnolor.spf.R.id.container_tariff_caption);
    }

    /* View setter methods */

    public void setCaptionText(CharSequence text) {
        if (containerView != null) {
            // The container and the icon text view use different tests: an empty string hides the
            // container but leaves the icon text view visible, while null hides both.
            ViewUtils.setVisible(containerView, !TextUtils.isEmpty(text));
        }
        if (messagingIconsView != null) {
            ViewUtils.setVisible(messagingIconsView, text != null);
            messagingIconsView.setText(text);
        }
    }

    public void setIcon(String icon) {
        if (icon != null) {
            // Resource names are built as "haf_" plus the lowercased name; Locale.ROOT keeps the
            // lowercasing independent of the device language, so "Bus" becomes "haf_bus".
            icon = StringHelpers.newStringBuilder("haf_")
                    .append(icon.toLowerCase(Locale.ROOT))
                    .toString();
            // getIdentifier returns 0 when no drawable has that name.
            int resId = getContext().getResources().getIdentifier(
                    icon, "drawable", getContext().getPackageName());
            // The icon is shown only when a drawable is found; a null or unknown name leaves the
            // icon view as it was.
            if (resId > 0) {
                ViewUtils.setVisible(tariffGroupIconView, true);
                tariffGroupIconView.setImageResource(resId);
            }
        }
    }

    public void setMessages(MessageList messageList) {
        if (messagingIconsView != null) {
            Context context = getContext();
            // Message icons come from the mapping container registered for fare set header info.
            MessageRepository mappingsRepository = MessageMappingRegistry.getInstance(getContext())
                    .getContainer("TariffDetailsFareSetHeaderInfo");
            ArrayList<Message> messages =
                    new MessageIconMapper.Builder(mappingsRepository)
                            .map(messageList);

            // -- extra stuff for accessibility support ------------------------------------------
            final ArrayList<Integer> resources = new ArrayList<>();
            final SpannableStringBuilder contentDescription = new SpannableStringBuilder();
            final SpannableStringBuilder messageHighlighter = new SpannableStringBuilder();
            Message message;
            int iconResource;
            // -----------------------------------------------------------------------------------

            resources.clear();
            for (int i = 0, l = messages.size(); i < l; ++i) {
                message = messages.get(i);
                // -- make room for the icons -----------------------------------------------------
                contentDescription.append(" ");
                // -- get message icon ------------------------------------------------------------
                iconResource = ImageUtils.getMessageIconResIdByType(context, message);
                // Each message adds a plain space and then a space carrying its icon as an
                // ImageSpan; the exclusive-exclusive flag keeps text appended later outside the
                // span.
                contentDescription.append(" ", new ImageSpan(context, iconResource), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                resources.add(iconResource);
                // -- get a cut of the message subject --------------------------------------------
                CharSequence treatedSequence = MessagingUtils.getMessageContentDescription(context,message.getMessageStyleType(),
                        MessagingUtils.getMessageLongText(message), false);
                // Empty accessibility texts are skipped, and non-empty ones are joined with
                // semicolons.
                if (!TextUtils.isEmpty(treatedSequence)) {
                    messageHighlighter.append(treatedSequence);
                    messageHighlighter.append(";");
                }
            }
            // Icons are handed over in the same order as the mapped messages; with no messages the
            // list is empty.
            messagingIconsView.setIconsByResIds(resources);
        }
    }

    public void setTextDescription(String textDescription) {
        // Null or empty text leaves the description view untouched rather than hiding it, so its
        // previous text and visibility stay.
        if (textDescription != null && !textDescription.isEmpty()) {
            descriptionView.setText(textDescription);
            ViewUtils.setVisible(descriptionView, true);
        }
    }
}
