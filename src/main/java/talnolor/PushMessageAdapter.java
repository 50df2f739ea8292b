/*
 * A RecyclerView list adapter that shows push messages, each cast to TimedItem. Its diff callback
 * treats items as the same when they are equal, and as unchanged when label, text and date all
 * match, so only changed rows rebind. onCreateViewHolder inflates the message row and looks up its
 * icon, header, badge and body views once. onBindViewHolder fills those views from the item and
 * installs a row click listener.
 */
package talnolor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;

import java.util.Objects;

public final class PushMessageAdapter extends ListAdapter {

    public interface OnItemClickListener {
        void onItemClick(Object item);
    }

    public final class PushMessageViewHolder extends RecyclerView.ViewHolder {
        public final PushMessageAdapter adapter = PushMessageAdapter.this;
        public final ImageView icon;
        public final TextView header;
        public final TextView badge;
        public final TextView body;

        public PushMessageViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(de.talnolor.spf.R.id.image_push_msg_subscr_type);
            this.header = (TextView) view.findViewById(de.talnolor.spf.R.id.text_push_msg_header);
            this.badge = (TextView) view.findViewById(de.talnolor.spf.R.id.text_push_msg_badge);
            this.body = (TextView) view.findViewById(de.talnolor.spf.R.id.text_push_msg_main);
        }
    }

    public final OnItemClickListener listener;

    public PushMessageAdapter(OnItemClickListener onItemClickListener) {
        super(new DiffUtil.ItemCallback() {
            @Override
            public final boolean areItemsTheSame(Object oldItem, Object newItem) {
                TimedItem timedItem = (TimedItem) oldItem;
                TimedItem timedItem2 = (TimedItem) newItem;
                // Item identity is decided by the items themselves, not by a shared attribute.
                return Objects.equals(timedItem, timedItem2);
            }

            @Override
            public final boolean areContentsTheSame(Object oldItem, Object newItem) {
                TimedItem timedItem = (TimedItem) oldItem;
                TimedItem timedItem2 = (TimedItem) newItem;
                CharSequence charSequence = timedItem.getText();
                // Contents match only when the labels are equal, both texts are non-null with the
                // same string, and both dates give the same epoch milliseconds. A null text on
                // either side counts as changed, even when both are null.
                if (Objects.equals(timedItem.getLabel(), timedItem2.getLabel()) && charSequence != null && timedItem2.getText() != null && Objects.equals(charSequence.toString(), timedItem2.getText().toString()) && Objects.equals(Long.valueOf(timedItem.getDate().toEpochMillis()), Long.valueOf(timedItem2.getDate().toEpochMillis()))) {
                    return true;
                }
                return false;
            }
        });
        this.listener = onItemClickListener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PushMessageViewHolder pushMessageViewHolder = (PushMessageViewHolder) viewHolder;
        TimedItem timedItem = (TimedItem) getItem(i);
        // A new click listener is set on each bind, replacing the old one, so a reused row never
        // keeps the previous item's handler.
        pushMessageViewHolder.itemView.setOnClickListener(new ScreenButtonClickListener(20, pushMessageViewHolder));
        ViewUtils.setImageDrawable(pushMessageViewHolder.icon, timedItem.getIcon());
        ViewUtils.setText(pushMessageViewHolder.header, timedItem.getLabel());
        // The badge is shown or hidden according to the item's priority.
        ViewUtils.setVisible(pushMessageViewHolder.badge, timedItem.getPriority());
        ViewUtils.setText(pushMessageViewHolder.body, timedItem.getText());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Inflates with the parent so layout parameters apply but without attaching, because
        // RecyclerView attaches rows itself.
        return new PushMessageViewHolder(from.inflate(R.layout.haf_view_push_message, viewGroup, false));
    }
}
