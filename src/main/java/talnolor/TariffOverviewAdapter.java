/*
 * RecyclerView adapter that flattens tariff groups into a list of typed items and binds each item
 * to a matching view holder. setTariffData builds the whole list: an overview message box; then,
 * for each group, an optional caption, a group header message box, one fare row per info box
 * definition, a group footer message box and padding; and finally an overview footer message box
 * and padding. getItemViewType returns the item's type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder passes the item to the holder.
 */
package talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.tariff.TariffInfoBoxView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.Bindable;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import androidx.core.view.ViewCompat;

/**
 * An Adapter to display tariff info boxes grouped by {@link TariffDetailsData}, together with the
 * messages of the overview and of each group.
 */
public final class TariffOverviewAdapter extends RecyclerView.Adapter<TariffOverviewAdapter.ViewHolder>
{
    /**
     * Base of all list entries; type is the value that getItemViewType reports and that
     * onCreateViewHolder switches on. These item classes are inner classes, so they can only be
     * created through an adapter instance.
     */
    public class Item
    {
        public final int type;

        public Item(int type) {
            this.type = type;
        }
    }

    public final class CaptionItem extends Item
    {
        public final String text;

        public CaptionItem(String text) {
            super(Items.TYPE_CAPTION);
            this.text = text;
        }
    }

    public final class MessagesItem extends Item
    {
        public final BaseListAdapter messageContainer;

        /**
         * Takes a MessageAdapter but stores it as a BaseListAdapter, which MessageListViewHolder
         * sets on its list view.
         */
        public MessagesItem(MessageAdapter messageContainer) {
            super(Items.TYPE_MESSAGES_CONTAINER);
            this.messageContainer = messageContainer;
        }
    }

    public final class TariffItem extends Item
    {
        /**
         * The group is kept next to its info box definition so that a click can report both.
         */
        public final TariffDetailsData group;
        public final TariffInfoBoxDefinition tariffInfo;

        public TariffItem(TariffDetailsData group, TariffInfoBoxDefinition tariffInfo) {
            super(Items.TYPE_FARE);
            this.group = group;
            this.tariffInfo = tariffInfo;
        }
    }

    /**
     * Carries no data; it is bound by the plain ViewHolder, whose bind does nothing.
     */
    public final class PaddingItem extends Item
    {
        public PaddingItem() {
            super(Items.TYPE_PADDING);
        }
    }

    /**
     * MessageHolder to show messages for each fare group in addition to the global messages of the request
     */
    public static final class TariffMessages implements MessageHolder
    {
        @SuppressWarnings("NullableProblems")
        @NonNull
        public final List<TariffDetailsData> groups;

        @SuppressWarnings("NullableProblems")
        @NonNull
        public final List<Message> messages;

        /**
         * @param messages globally valid messages
         * @param groups   data that gets its own messages displayed
         */
        public TariffMessages(
                @NonNull List<Message> messages,
                @NonNull List<TariffDetailsData> groups) {
            this.messages = messages;
            this.groups = groups;
        }

        @NonNull
        @Override
        public final List<? extends MessageList> getChildren() {
            // Returns the same groups list that was passed in, not a copy.
            return groups;
        }

        @NonNull
        @Override
        public final Message getMessage(int index) {
            // The index must lie between 0 and getMessageCount() - 1, because List.get throws
            // otherwise.
            return messages.get(index);
        }

        @Override
        public final int getMessageCount() {
            return messages.size();
        }
    }

    /**
     * View types of the list items.
     */
    private static final class Items
    {
        static final int TYPE_CAPTION = 0;
        static final int TYPE_FARE = 1;
        static final int TYPE_MESSAGES_CONTAINER = 2;
        static final int TYPE_PADDING = 3;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements Bindable<Item>
    {
        public ViewHolder(final View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Item data) {
            // do nothing, needs to be overridden if a subclass has to do something
        }
    }

    public final class InfoBoxViewHolder extends ViewHolder
    {
        public TariffInfoBoxView infoBoxView;

        public InfoBoxViewHolder(TariffInfoBoxView itemView) {
            super(itemView);
            infoBoxView = itemView;
        }

        @Override
        public final void bind(Item data) {
            if (!(data instanceof TariffItem)) {
                return;
            }

            TariffItem tariffItem = (TariffItem) data;
            final TariffDetailsData detailsData = tariffItem.group;

            final TariffInfoBoxDefinition tariffInfoBox = tariffItem.tariffInfo;
            infoBoxView.setTariffInfoBox(tariffInfoBox);

            // The click listener is set only while the action button is visible and is cleared
            // otherwise, because a recycled holder could still carry the listener from an earlier
            // item.
            if (ViewUtils.isVisible(infoBoxView.actionButton)) {
                infoBoxView.setOnClickListener(new NoticeClickListener(this, detailsData, tariffInfoBox, 2));
            } else {
                infoBoxView.setOnClickListener(null);
            }
        }
    }

    public static final class CaptionViewHolder extends ViewHolder
    {
        public TextView captionView;

        public CaptionViewHolder(TextView itemView) {
            super(itemView);
            captionView = itemView;
        }

        @Override
        public final void bind(Item data) {
            if (!(data instanceof CaptionItem)) {
                return;
            }

            CaptionItem captionItem = (CaptionItem) data;
            captionView.setText(captionItem.text);
            // Marks the caption as an accessibility heading, so screen readers can move between
            // the group captions.
            ViewCompat.setAccessibilityHeading(captionView, true);
        }
    }

    public static final class MessageListViewHolder extends ViewHolder
    {
        public CustomListView listView;

        public MessageListViewHolder(View itemView) {
            super(itemView);
            // The list view is looked up once, in the constructor, and reused on each bind.
            listView = itemView.findViewById(de.talnolor.spf.R.id.message_list);
        }

        @Override
        public final void bind(Item data) {
            if (!(data instanceof MessagesItem)) {
                return;
            }

            MessagesItem messageItem = (MessagesItem) data;
            listView.setAdapter(messageItem.messageContainer);

            // Each bind sets a new click listener built with the list view's context.
            listView.setOnItemClickListener(new ExpandedListItemClickListener(listView.getContext()));
        }
    }

    public final Context context;
    /**
     * setTariffData replaces this list as a whole rather than editing it in place.
     */
    public ArrayList<Item> items;
    public Listener listener;

    public TariffOverviewAdapter(Context context, Listener listener) {
        items = new ArrayList<>();
        this.context = context;
        this.listener = listener;
    }

    public interface Listener
    {
        /** A fare row's info box with an action was clicked. */
        void onTariffInfoBoxClicked(TariffDetailsData group, TariffInfoBoxDefinition infoBox);
    }

    /**
     * Adds a MessagesItem only when the message adapter built from the data and the named
     * container mapping has at least one entry, so an empty message section takes no row. The
     * items parameter hides the field, so additions go to the list being built.
     */
    public final void addInfoBox(ArrayList<Item> items, MessageHolder data, String messageContainerType) {
        MessageMappingRegistry messageMappingRegistry = MessageMappingRegistry.getInstance(context);
        MessageRepository messageMapping = messageMappingRegistry.getContainer(messageContainerType);
        MessageAdapter messageContainer = new MessageAdapter<>(context, messageMapping, data);

        if (messageContainer.getCount() > 0) {
            items.add(new MessagesItem(messageContainer));
        }
    }

    /**
     * The new list is built completely and assigned at the end. For example, one group with a
     * caption and two info boxes, with every message adapter empty, gives five items: caption,
     * fare, fare, padding, padding.
     */
    public final void setTariffData(List<TariffDetailsData> groups, List<Message> messages) {
        TariffMessages messageHolder = new TariffMessages(messages, groups);
        ArrayList<Item> newItems = new ArrayList<>();

        // overall for request
        addInfoBox(newItems, messageHolder, "TariffOverviewHeader");

        // groups (transport related results and group specific messages)
        for (TariffDetailsData group : groups) {
            if (group.getCaption() != null) {
                newItems.add(new CaptionItem(group.getCaption()));
            }

            // group messages
            addInfoBox(newItems, group, "TariffOverviewGroupHeader");

            for (TariffInfoBoxDefinition tariffInfo : group.getTariffInfoBoxDefinitions()) {
                newItems.add(new TariffItem(group, tariffInfo));
            }

            addInfoBox(newItems, group, "TariffOverviewGroupFooter");

            // spacing below group
            newItems.add(new PaddingItem());
        }

        addInfoBox(newItems, messageHolder, "TariffOverviewFooter");
        newItems.add(new PaddingItem());

        this.items = newItems;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The item's type is used directly as the view type, so each Items constant maps to one
        // holder class in onCreateViewHolder.
        return items.get(position).type;
    }

    @Override
    public final void onBindViewHolder(final ViewHolder holder, final int position) {
        final Item item = items.get(position);
        // Each holder checks the item's class itself and ignores an item of the wrong class
        // instead of failing.
        holder.bind(item);
    }

    @Override
    public final ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        // An unknown view type falls to the fare layout through the default label that it shares
        // with TYPE_FARE.
        switch (viewType) {
            case Items.TYPE_FARE:
            default:
                final View fareView = inflater.inflate(R.layout.haf_tariff_info_box, parent, false);
                TariffInfoBoxView infoBoxView = fareView.findViewById(de.talnolor.spf.R.id.content_tariff_infobox_group);
                return new InfoBoxViewHolder(infoBoxView);

            case Items.TYPE_CAPTION:
                final View groupView = inflater.inflate(R.layout.haf_view_tariff_info_box_caption, parent, false);
                TextView captionView = groupView.findViewById(de.talnolor.spf.R.id.caption_tariff_infobox_group);
                return new CaptionViewHolder(captionView);

            case Items.TYPE_MESSAGES_CONTAINER:
                final View messagesContainer = inflater.inflate(R.layout.haf_tariff_messages, parent, false);
                return new MessageListViewHolder(messagesContainer);

            case Items.TYPE_PADDING:
                final View paddingView = inflater.inflate(R.layout.haf_view_tariff_info_box_padding, parent, false);
                // Padding rows use the base ViewHolder, whose bind does nothing.
                return new ViewHolder(paddingView);
        }
    }
}
