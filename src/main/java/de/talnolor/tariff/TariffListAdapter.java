/*
 * Turns a TariffList into a tree of nodes for a RecyclerView. Each tariff group with at least one
 * definition passing the filter becomes a FareSetEntry whose children are an optional remark,
 * group message sections and TariffEntry rows, followed by a PaddingEntry; list-level message
 * sections, an optional header or a lone no-results node surround them. buildItems builds this
 * under rootItem, onCreateViewHolder picks a holder by node type, and each holder's bind fills it
 * from the node's value. filter and noResultsText are read only in buildItems, so changes to them
 * show after buildItems runs again.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.HafaslibUtils;
import de.talnolor.utils.ViewUtils;

import talnolor.BaseListAdapter;
import talnolor.ExpandedListItemClickListener;
import talnolor.IndexedClickListener;
import talnolor.Message;
import talnolor.MessageAdapter;
import talnolor.MessageList;
import talnolor.MessageMappingRegistry;
import talnolor.TariffDefinition;
import talnolor.TariffFilterState;
import talnolor.TariffGroup;
import talnolor.TariffList;
import talnolor.TreeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class TariffListAdapter extends TreeAdapter {

    /**
     * Node with a position that areContentsTheSame compares: two indexed nodes of the same type
     * whose parents match count as unchanged when their index is equal.
     */
    public static class IndexedEntry<T> extends ValueTreeNode<T> {
        public final int index;

        public IndexedEntry(int type, int index, T value) {
            super(type, value);
            this.index = index;
        }
    }

    /**
     * Type 4 row for one definition; the index is the definition's position in its group before
     * filtering, so it does not shift when the filter hides other definitions.
     */
    public static final class TariffEntry extends IndexedEntry<TariffDefinition> {
        public TariffEntry(TariffDefinition definition, int groupIndex) {
            super(4, groupIndex, definition);
        }
    }

    public static final class RemarkEntry extends ValueTreeNode<String> {
        public RemarkEntry(String remark) {
            super(5, remark);
        }
    }

    /**
     * Type 6 spacer added after each shown group, indexed by the group's position in fareSets.
     */
    public static final class PaddingEntry extends IndexedEntry<Void> {
        public PaddingEntry(int groupIndex) {
            super(6, groupIndex, null);
        }
    }

    /**
     * Type 2 group node holding the group and its position in fareSets; buildItems sets its
     * children and expanded state.
     */
    public static final class FareSetEntry extends IndexedEntry<TariffGroup> {
        public FareSetEntry(TariffGroup fareSet, int index) {
            super(2, index, fareSet);
        }
    }

    /**
     * Type 8 node, the only child of the root when no group has a matching definition; its text
     * may be null.
     */
    public static final class NoResultsEntry extends ValueTreeNode<String> {
        public NoResultsEntry(String errorText) {
            super(8, errorText);
        }
    }

    /**
     * Type 3 for a group's message section, type 1 for a list-level one; the index is the section
     * number passed to addMessageSection and the value is its MessageAdapter.
     */
    public final class MessagesEntry extends IndexedEntry {
        public MessagesEntry(MessageAdapter adapter, int index, boolean grouped) {
            super(grouped ? 3 : 1, index, adapter);
        }
    }

    public final boolean showMessages;
    public final LayoutInflater inflater;
    public final Context context;
    /**
     * Fixed root whose children buildItems replaces on each call.
     */
    public final TreeNode rootItem = new TreeNode();
    /**
     * The data's groups, or one merged group in UNGROUPED mode; set once in the constructor.
     */
    public final List<TariffGroup> fareSets;
    public final boolean autoExpandFirst;
    public final TariffList tariffData;
    public final TariffEntryView.TariffClickListener clickListener;
    public final boolean expandable;
    public boolean hasEntries;
    public String noResultsText;
    public TariffFilterState filter;
    /**
     * Read from MainConfig once in the constructor, while onCreateViewHolder reads the config
     * again for each view it creates.
     */
    public boolean simpleLayout;

    public TariffListAdapter(Context context, TariffList data, boolean showMessages, TariffFilterState filter, TariffActionBinder clickListener, MainConfig.TariffListMode mode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        List<TariffGroup> items;
        // Without data the group list is empty, so buildItems yields only the no-results node.
        if (data == null) {
            items = new ArrayList<>();
        } else {
            // UNGROUPED merges the definitions and messages of every group into one TariffGroup
            // built from just those two lists, the other constructor arguments being null.
            if (mode == MainConfig.TariffListMode.UNGROUPED) {
                ArrayList<TariffDefinition> allFares = new ArrayList<>();
                ArrayList<Message> allMessages = new ArrayList<>();
                for (TariffGroup fareSet : data.getTariffGroups()) {
                    allFares.addAll(fareSet.getTariffDefinitions());
                    for (Message message : HafaslibUtils.messages(fareSet)) {
                        allMessages.add(message);
                    }
                }
                items = Collections.singletonList(new TariffGroup(null, null, allFares, null, allMessages));
            } else {
                items = data.getTariffGroups();
            }
        }
        this.fareSets = items;
        this.tariffData = data;
        this.showMessages = showMessages;
        this.filter = filter;
        this.clickListener = clickListener;
        // AUTO_EXPAND_FIRST also counts as expandable, so CaptionViewHolder gives groups the
        // expand indicator and click listener in both modes.
        this.autoExpandFirst = mode == MainConfig.TariffListMode.AUTO_EXPAND_FIRST;
        this.expandable = mode == MainConfig.TariffListMode.EXPANDABLE || autoExpandFirst;
        this.simpleLayout = MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE;
        // The root is registered before buildItems fills its children.
        setRoot(this.rootItem);
        buildItems();
    }

    @Override
    public final boolean areItemsTheSame(TreeNode oldItem, TreeNode newItem) {
        // The no-results node matches only an equal node, a group node matches only while its
        // expanded state is unchanged, and any other pair returns true here.
        if (oldItem.type == 8) {
            return oldItem.equals(newItem);
        } else
            return !(oldItem instanceof FareSetEntry) || oldItem.expanded == newItem.expanded;
    }

    @Override
    public final boolean areContentsTheSame(TreeNode oldItem, TreeNode newItem) {

        // Parents are compared recursively, so a row counts as changed when its group node
        // changed. Indexed nodes of one type are unchanged when indices match, e.g. TariffEntry 2
        // under FareSetEntry 0 before and after a rebuild; remark and other non-indexed nodes that
        // are not identical fall through to false.
        if (oldItem == newItem) {
            return true;
        } else if (oldItem.type != newItem.type) {
            return false;
        } else if (oldItem.type == 7 || oldItem.type == 8) {
            //Content of the list header and the no results item cannot change
            return true;
        } else if (oldItem.parent != null && !areContentsTheSame(oldItem.parent, newItem.parent)) {
            return false;
        } else if (oldItem instanceof IndexedEntry && newItem instanceof IndexedEntry) {
            //Index has to stay the same
            return (((IndexedEntry) oldItem).index == ((IndexedEntry) newItem).index);
        }

        return false;
    }

    /**
     * Adds nothing when messages are off, the data is null or the registry container yields no
     * messages. Index 0 inserts at the front and any other index appends, so in a group list
     * [remark, entry] the header goes before the remark and the footer after the last entry.
     */
    public final void addMessageSection(LinkedList<TreeNode> items, MessageList messageData, String identifier, int index, boolean grouped) {
        MessageAdapter adapter = null;
        if (showMessages && messageData != null) {
            MessageMappingRegistry messageMappingRegistry = MessageMappingRegistry.getInstance(context);
            adapter = new MessageAdapter<>(context, messageMappingRegistry.getContainer(identifier), messageData);
            if (adapter.getCount() <= 0) adapter = null;
        }
        if (adapter == null) return;
        int position = index == 0 ? 0 : items.size();
        items.add(position, new MessagesEntry(adapter, index, grouped));
    }

    public final void buildItems() {
        LinkedList<TreeNode> items = new LinkedList<>();
        // Stays true until the first group that is actually added, so auto-expand targets the
        // first shown group rather than the first in fareSets.
        boolean isFirst = true;
        for (int i = 0; i < fareSets.size(); i++) {
            final TariffGroup fareSet = fareSets.get(i);
            LinkedList<TreeNode> fareSetItems = new LinkedList<>();
            List<TariffDefinition> definitions = fareSet.getTariffDefinitions();
            for (int j = 0; j < definitions.size(); j++) {
                // A definition fails only if, for some selected key, it has a non-empty value list
                // lacking the selected value: with {class=2}, values [1] exclude it, while a
                // missing or empty list for that key keeps it.
                TariffFilterState filter = this.filter;
                if (filter != null) {
                    TariffDefinition definition = definitions.get(j);
                    boolean matches = true;
                    Iterator iterator = filter.getSelectedOptions().entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        List<String> values = definition.getFilterValues().get(key);
                        if (values != null && !values.isEmpty() && !values.contains(value)) {
                            matches = false;
                            break;
                        }
                    }
                    if (!matches) {
                        continue;
                    }
                }
                fareSetItems.add(new TariffEntry(definitions.get(j), j));
            }
            // A group whose definitions are all filtered out gets no remark or messages and,
            // below, no group node or padding.
            if (!fareSetItems.isEmpty()) {
                // In the simple layout no remark row is added; CaptionViewHolder shows the
                // description in the caption instead.
                String description = simpleLayout ? null : fareSet.getDesc();
                if (description != null) {
                    fareSetItems.add(0, new RemarkEntry(description));
                }
                addMessageSection(fareSetItems, fareSet, "TariffDetailsFareSetHeader", 0, true);
                addMessageSection(fareSetItems, fareSet, "TariffDetailsFareSetFooter", 1, true);
            }
            if (!fareSetItems.isEmpty()) {
                TreeNode item = new FareSetEntry(fareSet, i);
                item.setChildren(fareSetItems);
                // Expanded when it is the first shown group in auto-expand mode, when groups
                // cannot be collapsed, or when the group has no name.
                item.setExpanded((isFirst && autoExpandFirst) || !expandable || TextUtils.isEmpty(fareSet.getName()));
                items.add(item);
                items.add(new PaddingEntry(i));
                isFirst = false;
            }
        }
        // Taken before the list-level message sections are added, so messages alone never count as
        // entries.
        hasEntries = !items.isEmpty();
        if (!hasEntries) {
            // noResultsText may be null; NoResultsViewHolder then shows the no-filter-results
            // string.
            items.add(new NoResultsEntry(noResultsText));
        } else {
            // Header at the front, then the two footers appended in call order.
            addMessageSection(items, tariffData, "TariffDetailsBoxHeader", 0, false);
            addMessageSection(items, tariffData, "TariffDetailsBoxFooter", 1, false);
            addMessageSection(items, tariffData, "TariffDetailsFooter", 2, false);
            // Header row of type 7 only for a filtered simple layout, inserted after the header
            // messages so it ends up on top of them.
            if (filter != null && simpleLayout) {
                items.add(0, new ValueTreeNode<Void>(7, null));
            }
        }
        rootItem.setChildren(items);
    }

    /**
     * Whether a message for the list is better shown as a toast: once the list has entries, the
     * no-results item that shows noResultsText is not part of it.
     */
    public final boolean getMessageAsToast() {
        return hasEntries;
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Without an item animator, tree changes such as expanding a group appear without item
        // animations.
        recyclerView.setItemAnimator(null);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType equals the node types set by the entry classes; any unknown type gets an empty
        // plain View.
        TreeNodeViewHolder vh = null;
        switch (viewType) {
            case 1:
            case 3: {
                // Type 1 list-level messages always use one layout; type 3 group messages depend
                // on the layout mode.
                int layoutId = viewType == 1 ? R.layout.haf_tariff_messages
                        : MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE
                        ? R.layout.haf_tariff_group_messages_simple
                        : R.layout.haf_tariff_group_messages;
                View messageView = inflater.inflate(layoutId, parent, false);
                vh = new MessagesViewHolder(messageView);
                break;
            }
            case 7: {
                View headerView = inflater.inflate(R.layout.haf_view_tariff_list_header, parent, false);
                vh = new TreeNodeViewHolder(headerView);
                break;
            }
            case 2: {
                TariffCaptionView captionView = new TariffCaptionView(context);
                vh = new CaptionViewHolder(captionView);
                break;
            }
            case 4: {
                TariffEntryView tariffEntryView = MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE
                        ? new SimpleTariffEntryView(context)
                        : new TariffEntryView(context);
                vh = new EntryViewHolder(tariffEntryView);
                break;
            }
            case 6: {
                int layoutId = MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE
                        ? R.layout.haf_view_tariff_padding_simple
                        : R.layout.haf_view_tariff_padding;
                View paddingView = inflater.inflate(layoutId, parent, false);
                vh = new TreeNodeViewHolder(paddingView);
                break;
            }
            case 5: {
                View view = inflater.inflate(R.layout.haf_view_tariff_remark_text_view, parent, false);
                vh = new RemarkViewHolder(view);
                break;
            }
            case 8: {
                View view = inflater.inflate(R.layout.haf_view_tariff_list_no_results, parent, false);
                vh = new NoResultsViewHolder(view);
                break;
            }
            default:
                vh = new TreeNodeViewHolder(new View(context));
                break;
        }

        return vh;
    }

    public final class MessagesViewHolder extends TreeNodeViewHolder {
        public CustomListView messageList;

        public MessagesViewHolder(View itemView) {
            super(itemView);
            messageList = itemView.findViewById(de.talnolor.spf.R.id.message_list);
        }

        @Override
        public final void bind(TreeNode item) {
            // Nodes of other classes are ignored; the value is the MessageAdapter built in
            // addMessageSection, and a new click listener is set on each bind.
            if (!(item instanceof MessagesEntry)) return;
            messageList.setAdapter((BaseListAdapter) ((MessagesEntry) item).value);
            messageList.setOnItemClickListener(new ExpandedListItemClickListener(context));
        }
    }

    public static final class NoResultsViewHolder extends TreeNodeViewHolder {
        public final TextView errorView;

        public NoResultsViewHolder(View itemView) {
            super(itemView);
            errorView = itemView.findViewById(de.talnolor.spf.R.id.text_tariff_error_text);
        }

        @Override
        public final void bind(TreeNode item) {
            String errorText = item instanceof NoResultsEntry ? ((NoResultsEntry) item).value : null;
            if (errorText != null) {
                errorView.setText(errorText);
            } else {
                errorView.setText(de.talnolor.spf.R.string.haf_tariff_no_filter_results);
            }
        }
    }

    public final class EntryViewHolder extends TreeNodeViewHolder {
        public TariffEntryView entryView;

        public EntryViewHolder(TariffEntryView itemView) {
            super(itemView);
            entryView = itemView;
        }

        @Override
        public final void bind(TreeNode item) {
            if (!(item instanceof TariffEntry)) return;
            TariffDefinition tariffDefinition = ((TariffEntry) item).value;
            entryView.setTariffDefinition(tariffDefinition, true);
            // One listener, the binder passed to the constructor, handles both tariff taps and
            // additional-info taps.
            entryView.setTariffClickListener(clickListener);
            entryView.setAdditionalInfoClickListener(clickListener);
        }
    }

    public final class CaptionViewHolder extends TreeNodeViewHolder {
        public static final int DEFAULT_POSITION = 0;
        public TariffCaptionView captionView;
        public ImageView expandIndicator;

        public CaptionViewHolder(TariffCaptionView captionView) {
            super(captionView);
            this.captionView = captionView;
            expandIndicator = captionView.findViewById(de.talnolor.spf.R.id.image_tariffgroup_expand_indicator);
        }

        /**
         * A null indicator is ignored; otherwise it is made visible and gets the collapse icon and
         * hide text when expanded, the expand icon and show text when collapsed.
         */
        public static void updateExpandIndicator(ImageView indicator, boolean isExpanded) {
            if (indicator == null) return;
            indicator.setVisibility(View.VISIBLE);
            indicator.setContentDescription(isExpanded ?
                    indicator.getContext().getString(de.talnolor.spf.R.string.haf_descr_information_hide)
                    : indicator.getContext().getString(de.talnolor.spf.R.string.haf_descr_information_show));
            indicator.setImageResource(isExpanded ? de.talnolor.spf.R.drawable.haf_ic_collapse : de.talnolor.spf.R.drawable.haf_ic_expand);
        }

        @Override
        public final void bind(TreeNode item) {
            if (!(item instanceof FareSetEntry)) return;
            final TariffGroup fareSet = ((FareSetEntry) item).value;
            captionView.setCaptionText(fareSet.getName());
            captionView.setIcon(fareSet.getIcon());
            // Only the simple layout shows the group description here, matching buildItems, which
            // adds no RemarkEntry then.
            if (simpleLayout) {
                captionView.setTextDescription(fareSet.getDesc());
                ViewUtils.setVisible(captionView.descriptionView, true);
                ViewUtils.setVisible(captionView.bottomDividerView, true);
            }

            // Only expandable lists get the indicator and a caption click listener.
            if (expandable) {
                updateExpandIndicator(expandIndicator, item.expanded);
                captionView.setOnClickListener(new IndexedClickListener(14, this));
            }
            captionView.setMessages(fareSet);
        }
    }

    public final class RemarkViewHolder extends TreeNodeViewHolder {
        public TextView remarkView;

        public RemarkViewHolder(View itemView) {
            super(itemView);
            remarkView = itemView.findViewById(de.talnolor.spf.R.id.text_tariff_caption);
        }

        @Override
        public final void bind(TreeNode item) {
            if (!(item instanceof RemarkEntry)) return;
            // The remark text appearance is applied on each bind before the text is set.
            ViewUtils.setTextAppearance(remarkView, R.style.HaCon_Text_Tariff_Remark);
            remarkView.setText(((RemarkEntry) item).value);
        }
    }
}
