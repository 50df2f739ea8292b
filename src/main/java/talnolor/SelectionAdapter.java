/*
 * Diffs and binds a tree list with four row kinds: a title header from a ListSelectionHandler,
 * expandable entries from SelectableItem nodes, a footer button from a ClickableTextItem, and
 * spacers. Each view holder binds only the node class it knows and returns early for any other.
 * The entry holder maps the item's getters onto its texts, icon, option descriptions, badge and
 * action buttons. The item's selected flag decides whether the action area is expanded. Clicks go
 * through small listener objects that receive the holder and a number.
 */
package talnolor;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.ViewUtils;

import java.util.Objects;

public final class SelectionAdapter extends TreeAdapter<TreeAdapter.TreeNodeViewHolder> {

    public final Callback callback;

    public SelectionAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean areItemsTheSame(@NonNull TreeAdapter.TreeNode oldItem, @NonNull TreeAdapter.TreeNode newItem) {
        // An old header or footer node matches whatever new node it is compared with.
        // areContentsTheSame then reports a change when the view type differs, so the row is
        // rebound rather than moved.
        if (oldItem instanceof ListSelectionHandler || oldItem instanceof ClickableTextItem) {
            return true;
        }
        // Selectable items are matched here by isSameItem. Their contents are compared by
        // isSameContent in areContentsTheSame.
        if (oldItem instanceof SelectableItem && newItem instanceof SelectableItem) {
            return oldItem.isSameItem(newItem);
        }
        return false;
    }

    @Override
    public final boolean areContentsTheSame(@NonNull TreeAdapter.TreeNode oldItem, @NonNull TreeAdapter.TreeNode newItem) {
        // The same instance is equal at once; nodes of different types never have equal contents,
        // which also covers header and footer nodes matched above.
        if (oldItem == newItem) {
            return true;
        } else if (oldItem.type != newItem.type) {
            return false;
        } else if (oldItem instanceof ListSelectionHandler && newItem instanceof ListSelectionHandler) {
            // Headers and footers compare only their value text. A footer whose click listener
            // changed while its text did not counts as unchanged and is not rebound.
            return Objects.equals(((ListSelectionHandler) oldItem).value, ((ListSelectionHandler) newItem).value);
        } else if (oldItem instanceof ClickableTextItem && newItem instanceof ClickableTextItem) {
            return Objects.equals(((ClickableTextItem) oldItem).value, ((ClickableTextItem) newItem).value);
        } else if (oldItem instanceof SelectableItem && newItem instanceof SelectableItem) {
            return oldItem.isSameContent(newItem);
        }
        return false;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Layouts are inflated without attaching, because RecyclerView adds each row to the parent
        // itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // 1: header, 2: entry, 3: footer, 4: spacer
        switch (viewType) {
            case 1:
                return new HeaderViewHolder(inflater.inflate(R.layout.haf_view_push_subscription_header, parent, false));
            case 2:
                return new SelectionViewHolder(inflater.inflate(R.layout.haf_view_push_subscription_entry, parent, false));
            case 3:
                return new FooterViewHolder(inflater.inflate(R.layout.haf_view_push_subscription_footer, parent, false));
            case 4:
                return new TreeAdapter.TreeNodeViewHolder(inflater.inflate(R.layout.haf_view_push_subscription_spacer, parent, false));
        }
        // An unknown view type gets an empty plain View in the base holder, which shows nothing.
        return new TreeAdapter.TreeNodeViewHolder(new View(parent.getContext()));
    }

    /**
     * Told the position of an item the user has just selected.
     */
    public interface Callback {
        void onItemSelected(int position);
    }

    public static final class HeaderViewHolder extends TreeAdapter.TreeNodeViewHolder {

        public final TextView titleText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(de.talnolor.spf.R.id.text_title);
        }

        @Override
        public final void bind(TreeAdapter.TreeNode item) {
            // Only ListSelectionHandler nodes bind; any other node leaves the recycled view with
            // its previous text.
            if (!(item instanceof ListSelectionHandler)) {
                return;
            }
            titleText.setText(((ListSelectionHandler<?>) item).value);
            // Marks the title as an accessibility heading so it can be navigated as a section
            // start.
            ViewCompat.setAccessibilityHeading(titleText, true);
        }
    }

    /**
     * Declared inner so each holder is tied to its SelectionAdapter, which the adapter field makes
     * reachable from the holder.
     */
    public final class SelectionViewHolder extends TreeAdapter.TreeNodeViewHolder {
        public final SelectionAdapter adapter = SelectionAdapter.this;

        public static final int defaultType = 0;

        public final View container;
        public final View expandedArea;
        public final View divider;
        public final ImageView typeImage;
        public final ImageView expandImage;
        public final TextView departureText;
        public final TextView arrivalText;
        public final TextView subText;
        public final OptionDescriptionView optionsDescription;
        public final OptionDescriptionView flagDescription;
        public final TextView badgeText;
        public final Button messagesButton;
        public final Button detailsButton;
        public final Button alternativesButton;
        public final Button editButton;
        public final Button deleteButton;

        /**
         * All child views are looked up once here and reused on every bind.
         */
        public SelectionViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(de.talnolor.spf.R.id.container_subscr);
            typeImage = itemView.findViewById(de.talnolor.spf.R.id.image_subscr_type);

            departureText = itemView.findViewById(de.talnolor.spf.R.id.text_subscr_departure);
            arrivalText = itemView.findViewById(de.talnolor.spf.R.id.text_subscr_arrival);
            subText = itemView.findViewById(de.talnolor.spf.R.id.text_subscr_sub);
            optionsDescription = itemView.findViewById(de.talnolor.spf.R.id.options_description);
            flagDescription = itemView.findViewById(de.talnolor.spf.R.id.flag_description);
            badgeText = itemView.findViewById(de.talnolor.spf.R.id.text_subscr_badge);

            expandImage = itemView.findViewById(de.talnolor.spf.R.id.image_subscr_expand);
            expandedArea = itemView.findViewById(de.talnolor.spf.R.id.container_subscr_expanded_area);
            messagesButton = itemView.findViewById(de.talnolor.spf.R.id.btn_subscr_messages);
            detailsButton = itemView.findViewById(de.talnolor.spf.R.id.btn_subscr_details);
            alternativesButton = itemView.findViewById(de.talnolor.spf.R.id.btn_subscr_alternatives);
            editButton = itemView.findViewById(de.talnolor.spf.R.id.btn_subscr_edit);
            deleteButton = itemView.findViewById(de.talnolor.spf.R.id.btn_subscr_delete);
            divider = itemView.findViewById(de.talnolor.spf.R.id.divider);
        }

        @Override
        public final void bind(@NonNull TreeAdapter.TreeNode item) {
            // Non-selectable nodes return early, leaving texts and listeners from the previous
            // binding in place.
            if (!(item instanceof SelectableItem)) {
                return;
            }
            SelectableItem selectable = (SelectableItem) item;

            // Listeners are created anew on every bind, each holding this holder, and the number
            // passed selects which action it handles.
            container.setOnClickListener(new SelectionClickListener(this, 0));
            // The item's key becomes the row's accessibility description.
            container.setContentDescription(selectable.getKey());

            // Without an icon the image gets the missing-image background colour, and the null
            // drawable clears any icon left from an earlier row.
            typeImage.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), selectable.getIcon() == null ? de.talnolor.spf.R.color.online_image_background_missing : de.talnolor.spf.R.color.online_image_background));
            typeImage.setImageDrawable(selectable.getIcon());

            // Title, category and summary go to the departure, arrival and sub texts in that
            // order.
            ViewUtils.setTextAndVisibility(departureText, selectable.getTitle());
            ViewUtils.setTextAndVisibility(arrivalText, selectable.getCategory());
            ViewUtils.setTextAndVisibility(subText, selectable.getSummary());
            // Orders 0 and 1 pick the sub text style; any other value keeps whatever style an
            // earlier binding left on this recycled view.
            switch (selectable.getOrder()) {
                case 0:
                    subText.setTextAppearance(itemView.getContext(), R.style.HaCon_Text_Push_Sub);
                    break;
                case 1:
                    subText.setTextAppearance(itemView.getContext(), R.style.HaCon_Text_Push_SubRss);
                    break;
            }
            // getIconRes and getColor supply the visibility values of the two description views,
            // and getCount supplies the badge's background resource.
            flagDescription.setVisibility(selectable.getIconRes());
            flagDescription.setDescriptionText(selectable.getSubtitle());
            optionsDescription.setVisibility(selectable.getColor());
            optionsDescription.setDescriptionText(selectable.getDescription());
            ViewUtils.setVisible(badgeText, selectable.isHighlighted());
            badgeText.setBackgroundResource(selectable.getCount());

            // selected drives three things together: the collapse or expand icon, and whether the
            // expanded action area is enabled and shown.
            expandImage.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), selectable.selected ? de.talnolor.spf.R.drawable.haf_ic_collapse : de.talnolor.spf.R.drawable.haf_ic_expand));
            expandedArea.setEnabled(selectable.selected);
            ViewUtils.setVisible(expandedArea, selectable.selected);
            // Each button's visibility comes from its own flag. Messages, delete, details and
            // alternatives use SubscriptionClickListener with 0, 1, 2 and 3, while the row and
            // edit use SelectionClickListener with 0 and 1.
            ViewUtils.setVisible(messagesButton, selectable.isPinned());
            messagesButton.setOnClickListener(new SubscriptionClickListener(this, 0));
            ViewUtils.setVisible(detailsButton, selectable.isExpanded());
            detailsButton.setOnClickListener(new SubscriptionClickListener(this, 2));
            ViewUtils.setVisible(alternativesButton, selectable.isVisible());
            alternativesButton.setOnClickListener(new SubscriptionClickListener(this, 3));
            ViewUtils.setVisible(editButton, selectable.isRemovable());
            editButton.setOnClickListener(new SelectionClickListener(this, 1));
            ViewUtils.setVisible(deleteButton, selectable.isClickable());
            deleteButton.setOnClickListener(new SubscriptionClickListener(this, 1));
            // The divider is shown according to the node's enabled field.
            ViewUtils.setVisible(divider, selectable.enabled);
        }
    }

    public static final class FooterViewHolder extends TreeAdapter.TreeNodeViewHolder {

        public final Button addButton;

        public FooterViewHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(de.talnolor.spf.R.id.button_add);
        }

        @Override
        public final void bind(TreeAdapter.TreeNode item) {
            // Only ClickableTextItem nodes bind; the item supplies both the button text and its
            // click handler.
            if (!(item instanceof ClickableTextItem)) {
                return;
            }
            addButton.setText(((ClickableTextItem) item).value);
            addButton.setOnClickListener(((ClickableTextItem) item).clickListener);
        }
    }
}
