/*
 * Shows a list of tickets whose root view is built once and reused. onCreateView inflates the
 * layout only on its first call; on later calls it detaches the cached view from its old parent
 * before returning it. onAttach reads the mode from the arguments, and the mode decides whether a
 * long press offers deletion. onResume posts work to the wait text and to the list, and the
 * adapter tags each row view with its definition so the listeners can read it back.
 */
package talnolor;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.spf.R;
import de.talnolor.ticketing.TicketEntryView;

import java.util.ArrayList;
import java.util.List;
import talnolor.BaseFragment;

/**
 * Fragment which displays a list of tickets.
 */
public class TicketListFragment extends BaseFragment {

    /*
     * Constants
     */
    public final static int MODE_NONE = 0;

    /*
     * Member-Fields
     */

    public int mode;

    /**
     * The root view
     */
    public View contentView = null;

    /**
     * View displaying the list
     */
    public ListView ticketList = null;

    /**
     * View for progress message
     */
    public TextView waitText = null;

    /**
     * Creates a new instance of this fragment.
     */
    public TicketListFragment() {
        retainView = true;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        retainView = true;
        // Without arguments the mode keeps its current value, which is 0 (MODE_NONE) on a new
        // instance; if the arguments lack the key, getInt also gives 0.
        BaseBundle args = getArguments();
        if (args != null) {
            mode = args.getInt("de.talnolor.ticketing.TicketListFragment.EXTRA_MODE");
        }
    }

    /**
     * Creates the layout for this fragment.
     *
     * @param inflater           Layout inflater.
     * @param container          Parent container
     * @param savedInstanceState Bundle containing saved state.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        if (this.contentView == null) {
            // attachToRoot is false, so the container is not changed; the framework attaches the
            // returned view itself.
            this.contentView = inflater.inflate(
                    de.talnolor.android.R.layout.haf_ticket_list, container, false);

            this.ticketList = (ListView) this.contentView
                    .findViewById(R.id.list_ticket_view);

            this.waitText = (TextView) this.contentView
                    .findViewById(R.id.text_ticket_wait);

        } else {
            // The cached view may still belong to the previous container, and adding a view that
            // already has a parent throws IllegalStateException.
            ViewGroup parent = (ViewGroup) this.contentView.getParent();
            if (parent != null) {
                parent.removeView(this.contentView);
            }
        }

        return this.contentView;
    }

    /**
     * Fill list view
     */
    @Override
    public final void onResume() {
        super.onResume();

        // A new empty list on each resume, which is handed to the runnable posted to the list.
        final List<TicketDefinition> definitions = new ArrayList<>();

        // The wait text gets its runnable only if it exists and is not GONE.
        if (this.waitText != null && this.waitText.getVisibility() != View.GONE) {
            this.waitText.post(new DispatchingUiRunnable(20, this));
        }

        // Both views are null until onCreateView has run, and posting is skipped then.
        if (this.ticketList != null) {
            this.ticketList.post(new TaggedRunnable(11, this, definitions));
        }
    }

    /**
     * The only constructor sets info to empty, infoHidden to true and imageVisible to false, so
     * the adapter shows neither info nor image for these definitions.
     */
    public static final class TicketDefinition {
        public final String name;
        public final String info;
        public final Object tag;
        public final boolean infoHidden;
        public final boolean imageVisible;

        public TicketDefinition(String name, Integer tag) {
            this.name = name;
            info = "";
            this.tag = tag;
            infoHidden = true;
            imageVisible = false;
        }
    }

    public final class TicketItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Reads the definition that getView stored on the row view; no further action follows.
            TicketDefinition definition = (TicketDefinition) view.getTag(R.id.tag_ticket_definition);
            if (definition != null) {
                TicketListFragment ticketListFragment = TicketListFragment.this;
                ticketListFragment.getClass();
            }
        }
    }

    public final class TicketItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            TicketDefinition tag = (TicketDefinition) view.getTag(R.id.tag_ticket_definition);
            TicketListFragment outer = TicketListFragment.this;

            // A long press shows the delete confirmation and consumes the event (true) only in
            // mode 1; otherwise it returns false and does nothing else.
            if (outer.mode == 1) {
                new YesOrNoDialog(outer.getContext(), R.string.haf_ticket_delete, R.string.haf_ticket_delete_confirm)
                        .show(new CallbackAdapter(2, outer, tag));

                return true;
            }

            return false;
        }
    }

    public static final class TicketAdapter extends ArrayAdapter<TicketDefinition> {

        /**
         * The context
         */
        public final Context context;

        /**
         * The list of definitions
         */
        public final List<TicketDefinition> definitions;

        public TicketAdapter(Context context,
                             List<TicketDefinition> definitions) {
            // The layout resource is passed to the superclass, but getView builds its own view and
            // does not inflate it.
            super(context, de.talnolor.android.R.layout.haf_view_ticket_entry,
                    definitions);

            this.context = context;
            this.definitions = definitions;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            // position indexes the same list that was given to the superclass.
            TicketDefinition definition = this.definitions.get(position);

            // convertView is not used; each call builds a new entry view.
            TicketEntryView view = new TicketEntryView(this.context);

            // Setup view
            view.setImageVisibility(definition.imageVisible);

            view.setNameText(definition.name);

            // The info text is set only for definitions whose info is not hidden.
            if (!definition.infoHidden) {
                view.setInfoText(definition.info);
            }

            // Set tag to retrieve ticket later
            view.setTag(R.id.tag_ticket_definition, definition);

            return view;
        }

    }

}
