/*
 * Opens a dialog with an expanded view of a tapped list row. The row's message and tag are read
 * from view tags, and the shared MessageViewFactory builds the content: either one view per item
 * of a CombinedFilter, or a tagged view. The content is wrapped in a ScrollView inside an
 * AlertDialog. Rows with no message, or with neither a CombinedFilter nor a tag of index 4,
 * produce no dialog.
 */
package talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import de.talnolor.common.R;
import de.talnolor.ui.view.CustomListView;

public final class ExpandedListItemClickListener implements CustomListView.ItemClickListener {
    public Context context;
    public MessageViewFactory viewFactory;

    public ExpandedListItemClickListener(Context context) {
        this.context = context;
        // Built once per listener, with false as its second argument, and reused for every click.
        this.viewFactory = new MessageViewFactory(context, false);
    }

    @Override
    public final void onItemClick(int position, View view, CustomListView listView) {
        Message message = (Message) view.getTag(R.id.tag_tagged_message);
        NameIndexPair tag = (NameIndexPair) view.getTag(R.id.tag_tagged_tag);
        if (message != null) {
            boolean combined = message instanceof CombinedFilter;
            View content = null;
            // Combined messages and expandable tags are shown in a scrollable dialog
            if (combined || tag != null && tag.index == 4) {
                MessageViewFactory messageViewFactory = this.viewFactory;
                if (combined) {
                    CombinedFilter filter = (CombinedFilter) message;
                    // The throwaway ScrollView only supplies layout parameters. Because
                    // attachToRoot is false, the inflated group is not added to it, so it can
                    // later go into the dialog's own ScrollView.
                    ViewGroup group = (ViewGroup) LayoutInflater.from(messageViewFactory.context)
                            .inflate(R.layout.haf_view_expanded_combined, new ScrollView(messageViewFactory.context), false);
                    for (int i = 0; i < filter.items.size(); i++) {
                        group.addView(messageViewFactory.createMessageView((Message) filter.items.get(i), null));
                    }
                    content = group;
                } else {
                    // A message that is not combined is rendered through a tagged view, using a
                    // placeholder pair with an empty name and index 5.
                    content = messageViewFactory.createTaggedView(message, new NameIndexPair("", 5), null);
                }
            }
            if (content != null) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.context);
                ScrollView scrollView = new ScrollView(this.context);
                scrollView.addView(content);
                builder.setView(scrollView);
                builder.show();
            }
        }
    }
}
