package talnolor;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

/**
 * Base adapter for the sections of one connection; the connection can be swapped later.
 */
public abstract class BaseSectionAdapter extends BaseListAdapter {
    public final ComponentActivity activity;
    public Connection connection;
    public ItemClickListener listener;

    public BaseSectionAdapter(FragmentActivity baseActivity, Connection connection) {
        this.activity = baseActivity;
        this.connection = connection;
    }

    public interface ItemClickListener {
        /** A part of the connection (e.g. the map preview of a walk) was clicked. */
        void onConnectionPartClicked(ConnectionSection section);
    }

    public interface SectionCallback {
    }
}
