/*
 * Feeds a RecyclerView with drawer rows built from the shared DrawerEntryHolder list. The
 * constructor registers an observer with the holder. Each list change rebuilds items by putting
 * the children of expanded entries right after their parent, records those child positions in
 * expandedIndices, and lets DiffUtil issue the row updates. getItemViewType encodes the entry
 * class plus a bit for child rows, and onCreateViewHolder decodes it to pick a layout and holder
 * class. onBindViewHolder then fills the row from the entry interfaces the entry implements, taps
 * reach the OnEntryClickListener through DrawerClickListener, and setActiveItemTag marks one row
 * as activated.
 */
package de.talnolor.app.menu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.app.menu.entries.ClickableMenuEntry;
import de.talnolor.app.menu.entries.DefaultEntry;
import de.talnolor.app.menu.entries.DividerLineEntry;
import de.talnolor.app.menu.entries.ExpandableEntry;
import de.talnolor.app.menu.entries.HeadlineEntry;
import de.talnolor.app.menu.entries.IconizedMenuEntry;
import de.talnolor.app.menu.entries.MarkerEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.TextualMenuEntry;
import de.talnolor.proguard.Keep;
import de.talnolor.utils.ViewUtils;

import talnolor.AppSettings;
import talnolor.EntryDiffCallback;
import talnolor.EntryViewHolder;
import talnolor.ExpandClickListener;
import talnolor.MarkerEntryViewHolder;
import androidx.core.content.ContextCompat;
import talnolor.TagListBuilder;
import talnolor.TextAndEnumUtils;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public final class TalnolorDrawerAdapter extends RecyclerView.Adapter<EntryViewHolder> {

    /**
     * Flattened rows as displayed: top-level entries in holder order, each expanded
     * ExpandableEntry followed by its children. Only EntryListChangeObserver rebuilds this list.
     */
    public final ArrayList<NavigationMenuEntry> items = new ArrayList<>();
    /**
     * Positions in items that hold children of an expanded entry; getItemViewType adds the 0x8000
     * bit for them. It is cleared and rebuilt together with items on each list change.
     */
    public final BitSet expandedIndices = new BitSet();
    public final OnEntryClickListener clickListener;
    /**
     * Tag of the row shown as activated; it stays null until setActiveItemTag is called, and then
     * no row matches.
     */
    public String activeTag;

    // strong reference, as the entry holder only keeps weak references to its observers
    @Keep
    private final EntryListChangeObserver entryListObserver = new EntryListChangeObserver(this);


    public TalnolorDrawerAdapter(@NonNull OnEntryClickListener onClickListener) {
        super();

        this.clickListener = onClickListener;
        // The observer field is already assigned here because field initializers run before the
        // constructor body. Registration delivers the current entries at once, so items is filled
        // before the constructor returns.
        DrawerEntryHolder.getInstance().observeEntries(entryListObserver);
    }

    /**
     * @return a copy on the registered entries
     */
    public List<NavigationMenuEntry> getEntries() {
        // Reads the holder's list, which has top-level entries only; expanded children that appear
        // in items are not included.
        return new ArrayList<>(DrawerEntryHolder.getInstance().getEntries());
    }

    @Override
    public int getItemCount() {
        // Counts flattened rows, including the children of expanded entries.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        NavigationMenuEntry entry = items.get(position);
        int layoutType;
        // Order matters: MarkerEntry extends DefaultEntry and so gets type 2. Any class other than
        // these four, SimpleEntry among them, makes this throw.
        if (entry instanceof HeadlineEntry) {
            layoutType = 1;
        } else if (entry instanceof DefaultEntry) {
            layoutType = 2;
        } else if (entry instanceof DividerLineEntry) {
            layoutType = 3;
        } else if (entry instanceof ExpandableEntry) {
            layoutType = 4;
        } else {
            throw new IllegalArgumentException("Unknown entry type " + entry.getClass().getSimpleName());
        }

        int viewType = TextAndEnumUtils.toViewType(layoutType);
        // Child rows get the 0x8000 bit on top of the mapped type, so they get their own view type
        // and holder pool apart from top-level rows of the same class.
        if (expandedIndices.get(position)) {
            viewType |= 0x8000;
        }

        return viewType;
    }

    @Override
    public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // the 0x8000 bit marks the children of an expanded entry
        int layoutType = viewType & ~0x8000;

        // Masking keeps the sign bit, so a negative view type stays negative and is rejected, as
        // is any index past the layout table. For example, 0x8002 masks to 2 and, being marked,
        // gets a MarkerEntryViewHolder with layout entry 2.
        if (layoutType < 0 || layoutType >= TextAndEnumUtils.layoutIds(4).length) {
            throw new IllegalArgumentException(TagListBuilder.concat("unknown view type ", layoutType));
        } else {
            int layoutId = TextAndEnumUtils.layoutIds(4)[layoutType];
            if ((viewType & 0x8000) == 0x8000) {
                return new MarkerEntryViewHolder(this, parent, layoutId);
            } else {
                return new EntryViewHolder(this, parent, layoutId);
            }
        }
    }

    /**
     * Sets the currently active item of this adapter by its associated {@link NavigationMenuEntry#getTag()} identifier.
     * All the dependency (deactivating the one that has been active and activate the new one) is handled automatically.
     *
     * @param tag the tag of the currently active entry
     */
    public void setActiveItemTag(String tag) {
        // One pass over the flattened rows finds both the old and the new position. If a tag
        // occurs more than once the last match wins, and a null activeTag matches nothing.
        int oldActive = -1, newActive = -1;

        for (int i = 0; i < items.size(); i++) {
            NavigationMenuEntry entry = items.get(i);
            if (entry.getTag().equals(activeTag)) {
                oldActive = i;
            }

            if (entry.getTag().equals(tag)) {
                newActive = i;
            }
        }

        // Stored before the notifications so that the rebinds they trigger already see the new tag
        // in onBindViewHolder.
        activeTag = tag;

        // Only the two affected rows are rebound; if the new tag maps to the same row as the old
        // one, nothing is notified.
        if (oldActive != newActive) {
            // propagate the update to the adapter so that the UI will be correct
            if (oldActive != -1) {
                notifyItemChanged(oldActive);
            }

            if (newActive != -1) {
                notifyItemChanged(newActive);
            }
        }
    }

    public void setEntries(java.util.List<NavigationMenuEntry> entries) {
        // Does not touch items: rows change only when the holder reports the new list to
        // EntryListChangeObserver. The holder stores the list through LiveData.setValue, which
        // must run on the main thread.
        DrawerEntryHolder.getInstance().setEntries(new ArrayList<>(entries));
    }

    public interface OnEntryClickListener {

        /**
         * Called when a clickable entry is clicked.
         *
         * @param ctx          the context of the clicked view
         * @param clickedEntry the clicked entry
         */
        void onEntryClicked(Context ctx, ClickableMenuEntry clickedEntry);

    }

    @Override
    public void onBindViewHolder(EntryViewHolder viewHolder, int position) {
        NavigationMenuEntry entry = items.get(position);
        Context ctx = viewHolder.itemView.getContext();
        // A row without a context keeps whatever its last bind set.
        if (ctx == null) {
            return;
        }

        Drawable entryBackground = entry.getBackground(ctx);
        // Each row gets a fresh drawable from the constant state so rows do not share mutable
        // drawable state. A drawable without constant state leaves the row with no background.
        if (entryBackground != null && entryBackground.getConstantState() != null) {
            entryBackground = entryBackground.getConstantState().newDrawable();
        } else {
            entryBackground = null;
        }
        viewHolder.itemView.setBackground(entryBackground);

        // Holders are recycled, so each branch sets its values on every bind of a matching entry.
        // The null checks allow layouts that lack a given view.
        if (entry instanceof TextualMenuEntry && viewHolder.titleView != null) {
            TextualMenuEntry textualEntry = (TextualMenuEntry) entry;
            viewHolder.titleView.setText(textualEntry.getTitle(ctx));
            viewHolder.titleView.setTextColor(textualEntry.getTitleTextColor(ctx));

            // Only headline rows are announced as headings by screen readers.
            ViewCompat.setAccessibilityHeading(viewHolder.titleView, entry instanceof HeadlineEntry);
            ViewCompat.setScreenReaderFocusable(viewHolder.titleView, true);
        }

        if (entry instanceof IconizedMenuEntry && viewHolder.iconView != null) {
            Drawable iconDrawable = ((IconizedMenuEntry) entry).getIcon(ctx);
            if (iconDrawable != null && iconDrawable.getConstantState() != null) {
                iconDrawable = iconDrawable.getConstantState().newDrawable();
            } else {
                iconDrawable = null;
            }
            viewHolder.iconView.setImageDrawable(iconDrawable);
            // The icon view is hidden whenever no copyable drawable was obtained.
            ViewUtils.setVisible(viewHolder.iconView, iconDrawable != null);
        }

        if (entry instanceof ClickableMenuEntry) {
            ClickableMenuEntry clickable = (ClickableMenuEntry) entry;
            // A non-clickable entry gets a null listener, which clears one left by an earlier bind
            // of the recycled view.
            viewHolder.itemView.setOnClickListener(clickable.isClickable() ? new DrawerClickListener(viewHolder.adapterRef, clickable) : null);
            viewHolder.itemView.setClickable(clickable.isClickable());
        } else {
            viewHolder.itemView.setClickable(false);
        }

        // Entries are immutable, so the indicator changes only when a rebuilt list with a new
        // ExpandableEntry reaches the adapter.
        if (entry instanceof ExpandableEntry && viewHolder.expandIndicatorView != null) {
            ExpandableEntry expandable = (ExpandableEntry) entry;
            viewHolder.expandIndicatorView.setImageDrawable(expandable.getExpandIndicator(ctx));
            viewHolder.expandIndicatorView.setOnClickListener(new ExpandClickListener(viewHolder.adapterRef, expandable));
        }

        // This block runs after the textual and icon blocks because a MarkerEntry is also a
        // DefaultEntry, so it overwrites the title color and icon set above.
        if (entry instanceof MarkerEntry) {
            MarkerEntry marker = (MarkerEntry) entry;

            // Highlighting replaces the entry's own title color and icon with fixed push-highlight
            // resources.
            if (marker.isHighlighted()) {
                // set special attributes for "active" push state
                if (viewHolder.titleView != null) {
                    viewHolder.titleView.setTextColor(ContextCompat.getColor(viewHolder.titleView.getContext(), de.talnolor.spf.R.color.haf_drawer_text_push_highlight));
                }

                ViewUtils.setImageResource(viewHolder.iconView, de.talnolor.android.R.drawable.haf_menu_push_highlight);
            } else {
                if (viewHolder.titleView != null) {
                    viewHolder.titleView.setTextColor(marker.getTitleTextColor(ctx));
                }

                Drawable drawable = marker.getIcon(ctx);
                if (drawable != null && drawable.getConstantState() != null) {
                    drawable = drawable.getConstantState().newDrawable();
                } else {
                    drawable = null;
                }

                ViewUtils.setImageDrawable(viewHolder.iconView, drawable);
            }

            if (viewHolder.badgeView != null) {
                // A badge state outside the three constants matches no case and leaves the badge
                // view as the previous bind left it.
                switch (marker.getBadgeState()) {
                    case MarkerEntry.BADGE_OFF:
                        viewHolder.badgeView.setVisibility(View.GONE);
                        viewHolder.badgeView.setContentDescription(null);
                        break;
                    case MarkerEntry.BADGE_READ:
                        // Read badges are shown unless the app setting turns them off; the setting
                        // defaults to showing them.
                        if (AppSettings.instance.getBoolean("PUSH_SHOW_BADGE_FOR_READ_MESSAGE", true)) {
                            viewHolder.badgeView.setBackgroundResource(de.talnolor.android.R.drawable.haf_ic_push_badge_read);
                            viewHolder.badgeView.setVisibility(View.VISIBLE);
                            viewHolder.badgeView.setContentDescription(viewHolder.badgeView.getContext().getString(de.talnolor.spf.R.string.haf_descr_push_messages_available));
                        } else {
                            viewHolder.badgeView.setVisibility(View.GONE);
                            viewHolder.badgeView.setContentDescription(null);
                        }
                        break;
                    case MarkerEntry.BADGE_UNREAD:
                        viewHolder.badgeView.setBackgroundResource(de.talnolor.android.R.drawable.haf_ic_push_badge_unread);
                        viewHolder.badgeView.setVisibility(View.VISIBLE);
                        viewHolder.badgeView.setContentDescription(viewHolder.badgeView.getContext().getString(de.talnolor.spf.R.string.haf_descr_push_new_messages_available));
                        break;
                }
            }
        } else if (viewHolder.badgeView != null) {
            // Rows that are not markers hide the badge so that a recycled marker row does not keep
            // showing it.
            viewHolder.badgeView.setVisibility(View.GONE);
        }

        TalnolorDrawerAdapter adapter = viewHolder.adapterRef.get();
        // Activation follows activeTag; if the adapter has been collected, the row is shown as not
        // activated.
        viewHolder.itemView.setActivated(adapter != null && entry.getTag().equals(adapter.activeTag));
    }


    /**
     * DrawerEntryHolder keeps this observer only weakly, and the adapter's strong field keeps it
     * alive. It holds the adapter weakly in turn, so this chain never keeps the adapter from being
     * collected.
     */
    public static final class EntryListChangeObserver implements DrawerEntryHolder.EntryListObserver {

        public final WeakReference<TalnolorDrawerAdapter> adapterRef;

        public EntryListChangeObserver(TalnolorDrawerAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public final void onEntryListChanged(List<NavigationMenuEntry> newList) {
            final TalnolorDrawerAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            // The old rows are copied before clearing because DiffUtil needs both the old and the
            // new list.
            ArrayList<NavigationMenuEntry> oldList = new ArrayList<>(adapter.items);
            adapter.items.clear();
            adapter.expandedIndices.clear();

            // Flattens one level only: children are NonExpandableEntry by type, so none of them
            // can be expanded further.
            for (NavigationMenuEntry entry : newList) {
                adapter.items.add(entry);
                if (entry instanceof ExpandableEntry) {
                    ExpandableEntry expandable = (ExpandableEntry) entry;
                    if (expandable.isExpanded()) {
                        // Children start right after the parent. For example, a parent added as
                        // the third row makes the size 3, two children raise it to 5, and set(3,
                        // 5) marks rows 3 and 4 but not the parent.
                        int currentIndex = adapter.items.size();
                        adapter.items.addAll(expandable.getChildren());
                        adapter.expandedIndices.set(currentIndex, adapter.items.size());
                    }
                }
            }

            // The diff runs on the calling thread, and its result is applied as insert, remove,
            // move and change notifications on this adapter.
            DiffUtil.calculateDiff(new EntryDiffCallback(oldList, adapter.items))
                    .dispatchUpdatesTo(new AdapterListUpdateCallback(adapter));
        }

    }
}
